package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlanix.android.HomeRevamp.Model.CRPaymentHistory

/**
 * Month-by-month payment history of one account: each reported month with "On time" or the days
 * past due. A null or empty history shows "No payment history reported".
 */
class PaymentHistoryView(parent: ViewGroup, history: List<CRPaymentHistory>?, val activity: Activity) {
    val rootView: LinearLayout = crCard(parent.context)

    init {
        val context = parent.context
        rootView.addView(crText(context, "Payment history", 16f, true))
        if (history.isNullOrEmpty()) {
            rootView.addView(crText(context, "No payment history reported", 12f, false))
        } else {
            for (entry in history) {
                rootView.addView(crRow(context, "${entry.month_name ?: entry.month} ${entry.year}", status(entry)))
            }
        }
        parent.addView(rootView)
    }

    fun status(entry: CRPaymentHistory): String =
        if (entry.days_past_due <= 0) "On time" else "${entry.days_past_due} days late"
}
