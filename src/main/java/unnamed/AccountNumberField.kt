package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenlanix.android.R

/**
 * Bank account number input of the payout bank form: digits only, 9 to 18 long. isValid shows
 * the error under the field when the number does not fit.
 */
class AccountNumberField(parent: ViewGroup, label: String, hint: String) {

    private val input: EditText
    private val error: TextView

    init {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.account_number_field, parent, false)
        view.findViewById<TextView>(R.id.tvAccountNumberLabel).text = label
        input = view.findViewById(R.id.etAccountNumber)
        input.hint = hint
        error = view.findViewById(R.id.tvAccountNumberError)
        parent.addView(view)
    }

    var accountNumber: String
        get() = input.text?.toString() ?: ""
        set(value) {
            input.setText(value)
        }

    val isValid: Boolean
        get() {
            val number = accountNumber.trim()
            val message = when {
                number.isEmpty() -> "Please enter your account number"
                !number.all { it.isDigit() } || number.length !in 9..18 -> "Please enter a valid account number"
                else -> null
            }
            error.text = message ?: ""
            error.visibility = if (message == null) View.GONE else View.VISIBLE
            return message == null
        }
}
