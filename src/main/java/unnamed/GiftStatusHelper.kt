/*
 * Maps a gift's status string to the action label, background, enabled state, text colour and
 * expiry caption shown for it. Status checks compare case-insensitively against the STATUS_
 * constants, and a null or unknown status falls into each when's else branch. bindActionButton
 * ties these together: it sets enabled state, background and label, then colours the text by
 * reading that label back, so the label must be set before applyButtonTextColor runs.
 * buildGiftMessage chooses one of three string templates and passes it, with the part to
 * highlight, to SpanTextFormatter.
 */
package unnamed

import android.content.Context
import android.text.Spanned
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterSemiBold
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.core.content.ContextCompat

class GiftStatusHelper {

    private val acceptGiftLabel = "Accept Gift"
    private val expiredLabel = "Expired"
    private val cancelLabel = "Cancel"
    private val cancelledLabel = "Cancelled"
    private val acceptedLabel = "Accepted"
    private val inProcessLabel = "In Process"

    private val statusGifted = "STATUS_GIFTED"
    private val statusExpired = "STATUS_EXPIRED"
    private val statusCancelled = "STATUS_CANCELLED"
    private val statusAccepted = "STATUS_ACCEPTED"
    private val statusInProcess = "STATUS_INPROCESS"

    private val blueBgRes = R.drawable.rect_blue_color_bg_curved
    private val acceptedBgRes = R.drawable.rect_app_color_bg_curved_accepted
    private val acceptedAltBgRes = R.drawable.rect_app_color_bg_curved_accepted
    private val inProcessBgRes = R.drawable.rect_app_color_bg_curved_inprocess

    private val spanHelper = SpanTextFormatter()

    /**
     * Ownership matters only for STATUS_GIFTED: the owner sees Accept Gift, anyone else sees
     * Cancel. A null or unrecognised status yields In Process.
     */
    fun getActionLabel(status: String?, isMyGift: Boolean): String = when {
        status.equals(statusGifted, ignoreCase = true) && !isMyGift -> cancelLabel
        status.equals(statusGifted, ignoreCase = true) && isMyGift -> acceptGiftLabel
        status.equals(statusExpired, ignoreCase = true) -> expiredLabel
        status.equals(statusAccepted, ignoreCase = true) -> acceptedLabel
        status.equals(statusCancelled, ignoreCase = true) -> cancelledLabel
        status.equals(statusInProcess, ignoreCase = true) -> inProcessLabel
        else -> inProcessLabel
    }

    fun buildGiftMessage(
        context: Context,
        senderName: String,
        receiverName: String,
        wtToShow: String,
        isMyGift: Boolean,
        statusOfGift: String
    ): Spanned {
        val textSize = 1.1f
        // Accepted gifts split by ownership: non-owners get the gifted-you wording naming the
        // sender, owners get the accepted wording naming the receiver. Every other status uses the
        // complete-sender template with the receiver name only, and the weight is not shown.
        return if (isMyGift.not() && statusOfGift.equals(statusAccepted, ignoreCase = true)) {
            spanHelper.highlightTextRelative(
                context,
                context.getString(R.string.dg_template_with_weight_gifted_you, senderName, wtToShow),
                context.getString(R.string.dg_spanned_txt_template_with_weight_gifted_you, wtToShow),
                color = R.color.black,
                dimen = textSize
            )
        } else if (isMyGift && statusOfGift.equals(statusAccepted, ignoreCase = true)) {
            spanHelper.highlightTextRelative(
                context,
                context.getString(R.string.dg_template_accepted_gift, receiverName, wtToShow),
                context.getString(R.string.dg_spanned_txt_template_accepted_gift, wtToShow),
                color = R.color.black,
                dimen = textSize
            )
        } else {
            spanHelper.highlightTextRelative(
                context,
                context.getString(R.string.dear_template_complete_sender, receiverName),
                context.getString(R.string.dear_template_spanned_txt_complete_sender),
                color = R.color.black,
                dimen = textSize
            )
        }
    }

    /**
     * Null or unknown status falls back to the blue background, same as STATUS_GIFTED; cancelled
     * and in-process share one drawable.
     */
    fun getBackgroundRes(status: String?): Int = when {
        status.equals(statusGifted, ignoreCase = true) -> blueBgRes
        status.equals(statusExpired, ignoreCase = true) -> acceptedBgRes
        status.equals(statusAccepted, ignoreCase = true) -> acceptedAltBgRes
        status.equals(statusCancelled, ignoreCase = true) || status.equals(statusInProcess, ignoreCase = true) -> inProcessBgRes
        else -> blueBgRes
    }

    fun applyButtonTextColor(context: Context, button: TVInterMedium) {
        // The colour follows the visible label, so it tracks getActionLabel: Accept Gift or Cancel
        // gets white, anything else black.
        val isActionLabel = button.text.toString().equals(acceptGiftLabel, ignoreCase = true) ||
                button.text.toString().equals(cancelLabel, ignoreCase = true)
        button.setTextColor(
            ContextCompat.getColor(context, if (isActionLabel) R.color.white else R.color.black)
        )
    }

    fun setExpiryLabel(context: Context, expLabel: TVInterSemiBold, status: String, date: String) {
        // Dates without a dash come as dd/MM/yyyy and are shown as dd-MMM-yyyy
        val formattedDate = if (date.contains("-")) {
            date
        } else {
            // Locale.ENGLISH keeps the month abbreviation in English whatever the device locale;
            // parse throws ParseException on input that does not fit the pattern.
            val parsed = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date)
            SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(parsed)
        }

        // Gifted, in-process and unknown statuses all use the plain expiry template.
        val labelRes = when {
            status.equals(statusExpired, ignoreCase = true) -> R.string.dg_template_expired_date_gift
            status.equals(statusAccepted, ignoreCase = true) -> R.string.dg_template_accepted_date_gift
            status.equals(statusCancelled, ignoreCase = true) -> R.string.dg_template_cancelled_date_gift
            else -> R.string.dg_template_exp_date_gift
        }
        expLabel.text = context.getString(labelRes, formattedDate)
    }

    fun bindActionButton(context: Context, btn: TVInterMedium, status: String, isMyGift: Boolean) {
        // Only a status outside these four, such as STATUS_GIFTED or an unknown value, leaves the
        // button enabled.
        val isClickable = status.equals(statusAccepted, ignoreCase = true).not() &&
                status.equals(statusExpired, ignoreCase = true).not() &&
                status.equals(statusInProcess, ignoreCase = true).not() &&
                status.equals(statusCancelled, ignoreCase = true).not()

        btn.isEnabled = isClickable
        btn.background = ContextCompat.getDrawable(context, getBackgroundRes(status))
        btn.text = getActionLabel(status, isMyGift)
        applyButtonTextColor(context, btn)
    }

    /**
     * Same four statuses that disable the button in bindActionButton; a null status returns false.
     */
    fun isTerminalStatus(status: String?): Boolean = status.equals(statusAccepted, ignoreCase = true) ||
            status.equals(statusExpired, ignoreCase = true) ||
            status.equals(statusInProcess, ignoreCase = true) ||
            status.equals(statusCancelled, ignoreCase = true)

    /**
     * These return the raw constant strings, for callers that send or compare status values.
     */
    fun getAcceptedOrCancelledStatus(isAccepted: Boolean): String = if (isAccepted) statusAccepted else statusCancelled

    fun getInProcessOrCancelledStatus(isInProcess: Boolean): String = if (isInProcess) statusInProcess else statusCancelled

    fun getStatusAccepted(): String = statusAccepted

    fun getStatusCancelled(): String = statusCancelled
}
