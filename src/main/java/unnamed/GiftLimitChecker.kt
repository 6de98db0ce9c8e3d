/*
 * Checks a buy or sell amount against the daily transaction limit in a dashboard response, and
 * shows a one-button dialog when that limit is used up or would be passed. The limit string is
 * parsed after removing commas, and today's total is taken from ybuytxn or yselltxn depending on
 * isBuyTransaction. Their difference decides which message is shown. The returned value is true
 * exactly when a dialog is shown, and false when the amount fits within what remains.
 */
package unnamed

import com.fenlanix.android.creditReport.AlertDialogHelper
import android.content.Context
import androidx.navigation.NavController
import com.fenlanix.android.R
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse.ILGolddashboardResponseData
import java.text.DecimalFormat
import androidx.core.content.ContextCompat

object GiftLimitChecker {

    private val STATE_OK        = 0
    private val STATE_EXHAUSTED = 1
    private val STATE_REMAINING = 2

    fun checkTransactionLimit(
        context: Context,
        txnAmount: Double,
        dashboardResponseData: ILGolddashboardResponseData,
        navigationController: NavController,
        resetGift: Boolean,
        isBuyTransaction: Boolean = false
    ): Boolean {
        var isTxnAllowed = true
        var msgBox = STATE_OK
        var remainingVolume = 0.0

        val maxLim = dashboardResponseData.txnlimitperday
        // "1,00,000" becomes 100000.0; a value that is still not numeric throws
        // NumberFormatException.
        val mTotalDailyTxnLimit = maxLim.replace(",", "").trim().toDouble()

        val mTotalTxnToDay = if (isBuyTransaction)
            dashboardResponseData.ybuytxn
        else
            dashboardResponseData.yselltxn

        val txnVolumeByUser = txnAmount + mTotalTxnToDay

        remainingVolume = mTotalDailyTxnLimit - mTotalTxnToDay

        when {
            // Example: a limit of 100000 and a total today of 99999.5 leave 0.5, so the exhausted
            // message shows and remainingVolume is zeroed. With a total of 99500 and an amount of
            // 1000, 100500 exceeds the limit, so the remaining-limit message shows 500.
            remainingVolume <= 1 -> {
                msgBox = STATE_EXHAUSTED
                isTxnAllowed = true
                remainingVolume = 0.0
            }
            txnVolumeByUser > mTotalDailyTxnLimit -> msgBox = STATE_REMAINING
            else -> isTxnAllowed = false
        }

        if (isTxnAllowed && msgBox != STATE_OK) {
            var title: String
            var message = ""
            when (msgBox) {
                STATE_EXHAUSTED -> {
                    title   = " "
                    message = context.getString(R.string.dg_exhaust_limit, "₹" + maxLim)
                }
                STATE_REMAINING -> {
                    title   = " "
                    // The remaining volume is formatted with at most two fraction digits, so 500.0
                    // appears as 500.
                    message = context.getString(
                        R.string.dg_remaining_limit,
                        "₹" + DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols).format(remainingVolume)
                    )
                }
                else -> {
                    title   = ""
                    message = ""
                }
            }
            AlertDialogHelper.showOkDialog(
                context,
                title,
                message,
                "OK",
                object : AlertDialogHelper.OkCallback {
                    override fun dialogResultOk() {
                        // The back stack is popped only after an exhausted-limit dialog and only
                        // when resetGift is set; msgBox no longer changes once the dialog is
                        // shown.
                        if (resetGift && msgBox == STATE_EXHAUSTED) {
                            navigationController.popBackStack()
                        }
                    }
                }
            )
        }
        return isTxnAllowed
    }
}
