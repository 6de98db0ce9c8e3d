/*
 * Holds the views of one question row in a RecyclerView list: the header, the question and
 * sub-question text, and the yes and no options, each as a layout plus a radio button. All of them
 * are looked up once, when the holder is created.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold

/**
 * Every lookup runs in the constructor, so the row layout must contain all eight ids with these
 * view types, or creating the holder throws.
 */
class CovidQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val itemLayout: LinearLayout = itemView.findViewById(R.id.llItem)
    val questionText: TvOpenSansSemiBold = itemView.findViewById(R.id.tvQuestion)
    val subQuestionText: TvOpenSansRegular = itemView.findViewById(R.id.tvSubQuestion)
    val yesLayout: LinearLayout = itemView.findViewById(R.id.llYes)
    val noLayout: LinearLayout = itemView.findViewById(R.id.llNo)
    val yesRadio: RadioButton = itemView.findViewById(R.id.rbYes)
    val noRadio: RadioButton = itemView.findViewById(R.id.rbNo)
    val covidHeader: TvOpenSansSemiBold = itemView.findViewById(R.id.tvCovidHeader)
}
