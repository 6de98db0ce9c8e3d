package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenlanix.android.NewCR.DataClass.CreditInquiries

/**
 * The list of credit enquiries of the report (lender and date, newest as given), under a title,
 * added to the container. No enquiries gives only the title and a "No enquiries" line.
 */
class InquiryDetailsWidget(
    parent: ViewGroup,
    private val details: ArrayList<CreditInquiries.CreditInquiryDetails>,
    title: String
) {
    val rootView: LinearLayout = crCard(parent.context)

    init {
        rootView.addView(crText(parent.context, title, 16f, true))
        if (details.isEmpty()) {
            rootView.addView(crText(parent.context, "No enquiries", 12f, false))
        }
        for (inquiry in details) {
            rootView.addView(crRow(parent.context, inquiry.bankName ?: "", inquiry.dateOfInquiry ?: ""))
        }
        parent.addView(rootView)
    }
}

/** A vertical card with 16dp padding, used by the credit report detail widgets. */
internal fun crCard(context: Context): LinearLayout {
    val card = LinearLayout(context)
    card.orientation = LinearLayout.VERTICAL
    val pad = crDp(context, 16)
    card.setPadding(pad, pad, pad, pad)
    return card
}

internal fun crText(context: Context, value: String, size: Float, bold: Boolean): TextView {
    val tv = TextView(context)
    tv.text = value
    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    if (bold) tv.setTypeface(tv.typeface, Typeface.BOLD)
    return tv
}

/** A row with a label on the left and its value on the right. */
internal fun crRow(context: Context, label: String, value: String): LinearLayout {
    val row = LinearLayout(context)
    row.orientation = LinearLayout.HORIZONTAL
    val pad = crDp(context, 4)
    row.setPadding(0, pad, 0, pad)
    val labelView = crText(context, label, 12f, false)
    labelView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    row.addView(labelView)
    row.addView(crText(context, value, 12f, true))
    return row
}

internal fun crDp(context: Context, value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
