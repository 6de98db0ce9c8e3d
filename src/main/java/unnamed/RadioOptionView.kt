package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import com.bumptech.glide.Glide
import com.fenlanix.android.R
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel

/**
 * One choice of a bottom-sheet option list: a radio row (with an optional icon) added to the
 * parent; a tap reports the option's value.
 */
class RadioOptionView(
    parent: ViewGroup,
    entity: KeyValueModel,
    listener: OnOptionClickListener,
    isSelected: Boolean,
    iconUrl: String?,
    categoryId: Int
) {

    interface OnOptionClickListener {
        fun btnClicked(value: String)
    }

    init {
        val row: View = LayoutInflater.from(parent.context).inflate(R.layout.radio_option_view, parent, false)
        val radio: RadioButton = row.findViewById(R.id.rbOption)
        val icon: ImageView = row.findViewById(R.id.ivOptionIcon)
        radio.text = entity.value
        radio.isChecked = isSelected
        if (!iconUrl.isNullOrEmpty()) {
            icon.visibility = View.VISIBLE
            Glide.with(parent.context).load(iconUrl).into(icon)
        } else {
            icon.visibility = View.GONE
        }
        // Category 1 lists are compact (a capped height), so their rows get less padding.
        if (categoryId == 1) {
            row.setPadding(row.paddingLeft, row.paddingTop / 2, row.paddingRight, row.paddingBottom / 2)
        }
        val click = View.OnClickListener { listener.btnClicked(entity.value ?: "") }
        radio.setOnClickListener(click)
        row.setOnClickListener(click)
        parent.addView(row)
    }
}
