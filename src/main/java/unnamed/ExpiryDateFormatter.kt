/*
 * Returns the current period when the given expiry lies before it, and otherwise the next month,
 * both formatted with the given pattern.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar

class ExpiryDateFormatter {
    fun formatExpiryDate(format: String, formattedDate: String): String {
        val cal = Calendar.getInstance()
        val dateFormat = SimpleDateFormat(format)
        // Formatting and parsing today truncates it to the pattern's precision; with MM/yyyy, any
        // day of this month compares as its first day.
        val currentDateAsFormat = dateFormat.parse(dateFormat.format(cal.time))
        val expiryFormat = dateFormat.parse(formattedDate)
        return if (expiryFormat.before(currentDateAsFormat)) {
            dateFormat.format(currentDateAsFormat)
        } else {
            cal.add(Calendar.MONTH, 1)
            dateFormat.format(cal.time)
        }
    }
}
