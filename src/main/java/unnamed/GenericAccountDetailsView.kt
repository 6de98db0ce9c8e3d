package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlanix.android.NewCR.DataClass.AccountDetails

/**
 * Detail card of a loan account (any type but the credit cards): lender, number, status, dates,
 * sanctioned amount, balance, overdue and EMIs paid and missed.
 */
class GenericAccountDetailsView(parent: ViewGroup, account: AccountDetails) {
    val rootView: LinearLayout = crCard(parent.context)

    init {
        val context = parent.context
        rootView.addView(crText(context, account.accountName ?: "", 16f, true))
        rootView.addView(crRow(context, "Account number", account.accountNumber ?: ""))
        rootView.addView(crRow(context, "Status", if (account.isActive) "Active" else "Closed"))
        rootView.addView(crRow(context, "Opened on", account.openDate ?: "-"))
        if (!account.isActive) rootView.addView(crRow(context, "Closed on", account.closeDate ?: "-"))
        rootView.addView(crRow(context, "Last payment", account.lastPaymentDate ?: "-"))
        rootView.addView(crRow(context, "Sanctioned amount", "\u20b9" + account.highestCredit))
        rootView.addView(crRow(context, "Current balance", "\u20b9" + account.currentBalance))
        rootView.addView(crRow(context, "Amount overdue", "\u20b9" + (account.amountOverDue ?: "0")))
        rootView.addView(crRow(context, "EMIs paid on time", account.paidEmiCount.toString()))
        rootView.addView(crRow(context, "EMIs missed", account.missedEmiCount.toString()))
        parent.addView(rootView)
    }
}
