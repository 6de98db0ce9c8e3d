/*
 * Caches the views of one document-upload list row, including a nested list, a password field and
 * a terms checkbox, so binding code can reach them without repeated lookups. setupScrollTouch lets
 * the row's inner scroll view scroll inside the parent list.
 */
package unnamed

import com.fenlanix.android.R

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.docupload.components.TvOpenSansRegular
import com.fenlanix.android.docupload.components.TvOpenSansSemiBold

class DocUploadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val docImage: ImageView = itemView.findViewById(R.id.ivDocImage)
    val childDocName: TvOpenSansRegular = itemView.findViewById(R.id.tvChildDocName)
    val frontBackSection: LinearLayout = itemView.findViewById(R.id.llFrontBackSection)
    val passwordLayout: TextInputLayout = itemView.findViewById(R.id.txtDUPassword)
    val passwordEditText: TextInputEditText = itemView.findViewById(R.id.etPassword)
    val uploadText: TvOpenSansSemiBold = itemView.findViewById(R.id.tvUpload)
    val divider: View = itemView.findViewById(R.id.divider)
    val multiDocRecyclerView: RecyclerView = itemView.findViewById(R.id.rvMultiDoc)
    val aadharTermCheckBox: CheckBox = itemView.findViewById(R.id.cbAadharTerm)
    val tnCSection: LinearLayout = itemView.findViewById(R.id.llTnC)
    val scrollView: NestedScrollView = itemView.findViewById(R.id.scroll_view)

    /**
     * On touch down the parent is told not to intercept, so drags reach the scroll view; touch up
     * lets it intercept again. Returning false leaves the scroll view's own handling in place.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupScrollTouch() {
        scrollView.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                itemView.parent.requestDisallowInterceptTouchEvent(true)
            } else if (event?.action == MotionEvent.ACTION_UP) {
                itemView.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // Keeps the scroll view from taking focus itself.
        scrollView.isFocusable = false
    }
}
