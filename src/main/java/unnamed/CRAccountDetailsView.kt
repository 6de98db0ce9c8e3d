package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlanix.android.NewCR.DataClass.AccountDetails

/**
 * Detail card of a credit-card account: card, number, status, limit, balance, the share of the
 * limit in use, overdue and the reporting date. Filled by bind.
 */
class CRAccountDetailsView(private val parent: ViewGroup) {
    val rootView: LinearLayout = crCard(parent.context)

    init {
        parent.addView(rootView)
    }

    fun bind(account: AccountDetails) {
        val context = parent.context
        rootView.removeAllViews()
        rootView.addView(crText(context, account.accountName ?: "", 16f, true))
        rootView.addView(crRow(context, "Card number", account.accountNumber ?: ""))
        rootView.addView(crRow(context, "Status", if (account.isActive) "Active" else "Closed"))
        rootView.addView(crRow(context, "Credit limit", "\u20b9" + account.maximumLimit))
        rootView.addView(crRow(context, "Current balance", "\u20b9" + account.currentBalance))
        rootView.addView(crRow(context, "Limit used", utilisation(account).toString() + "%"))
        rootView.addView(crRow(context, "Amount overdue", "\u20b9" + (account.amountOverDue ?: "0")))
        rootView.addView(crRow(context, "Reported on", account.reportedDate ?: "-"))
    }

    /** Balance as a whole percentage of the limit; a card with no limit reported gives 0. */
    fun utilisation(account: AccountDetails): Int =
        if (account.maximumLimit <= 0) 0 else Math.abs(account.currentBalance) * 100 / account.maximumLimit
}
