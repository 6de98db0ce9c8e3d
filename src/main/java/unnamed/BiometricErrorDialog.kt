package unnamed

import android.content.Context
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.AlertDialogHelper

/**
 * Shown when the device check before the digital gold section fails or is cancelled: one button,
 * which hands control back to the listener (DigitalGoldActivity asks again).
 */
class BiometricErrorDialog {

    fun show(context: Context, listener: AlertDialogHelper.OkCallback) {
        AlertDialogHelper.showOkDialog(
            context,
            context.getString(R.string.biometric_error_title),
            context.getString(R.string.biometric_error_message),
            context.getString(R.string.biometric_error_retry),
            listener
        )
    }
}
