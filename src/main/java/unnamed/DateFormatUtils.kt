package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date display helpers of the offer screens. */
object DateFormatUtils {

    /** millis (epoch) in the given SimpleDateFormat pattern, e.g. "dd MMMM, yyyy". */
    @JvmStatic
    fun getFormattedDate(millis: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.US).format(Date(millis))
    }
}
