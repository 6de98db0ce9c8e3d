package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.fenlanix.android.R

/**
 * The popup that offers the guaranteed (FLDG) credit line to a user whose loan application has
 * reached the state that qualifies; "Continue" hands over to the listener.
 */
object FldgPopupHelper {

    fun show(context: Context, listener: SubmitListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.fldg_popup_title)
            .setMessage(R.string.fldg_popup_message)
            .setPositiveButton(R.string.fldg_popup_continue) { dialog, _ ->
                dialog.dismiss()
                listener.clickedSubmitBtn()
            }
            .setNegativeButton(R.string.fldg_popup_later) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
