package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Shares the referral message with the share link appended, through WhatsApp when asked and
 * installed, else through the system share sheet.
 */
class WhatsAppHelper(private val context: Context) {

    private var shareLink: String = ""

    fun setShareLink(link: String) {
        shareLink = link
    }

    fun share(message: String, viaWhatsApp: Boolean) {
        val text = if (shareLink.isEmpty() || message.contains(shareLink)) message else message + "\n" + shareLink
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (viaWhatsApp) {
            try {
                context.startActivity(Intent(intent).setPackage(WHATSAPP_PACKAGE))
                return
            } catch (e: ActivityNotFoundException) {
                // WhatsApp is not installed: fall through to the share sheet.
            }
        }
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private const val WHATSAPP_PACKAGE = "com.whatsapp"
    }
}
