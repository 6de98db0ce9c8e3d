package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.secureCcCustomAdsN.model.SecureCCAdsDescModel

/**
 * The feature lines of a card ad, one text row each.
 */
class FeatureAdapter(
    private val context: Context,
    private val features: List<SecureCCAdsDescModel.SecureCCAdsFeatureModel>
) : RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {

    class FeatureViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val textView = TVInterRegular(context, null)
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return FeatureViewHolder(textView)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.textView.text = features[position].feature_description ?: ""
    }

    override fun getItemCount(): Int = features.size
}
