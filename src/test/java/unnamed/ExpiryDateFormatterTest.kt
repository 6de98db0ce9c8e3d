package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar

/** Expiry dates: a past expiry becomes this month, a coming one is moved to one month from now. */
class ExpiryDateFormatterTest {
    @Test
    fun pastExpiryGivesNowAndFutureGivesNextMonth() {
        val fmt = SimpleDateFormat("MM/yyyy")
        val now = Calendar.getInstance()
        val thisMonth = fmt.format(now.time)
        now.add(Calendar.MONTH, 1)
        val nextMonth = fmt.format(now.time)
        assertEquals(thisMonth, ExpiryDateFormatter().formatExpiryDate("MM/yyyy", "01/2000"))
        assertEquals(nextMonth, ExpiryDateFormatter().formatExpiryDate("MM/yyyy", "01/2999"))
        assertEquals(nextMonth, ExpiryDateFormatter().formatExpiryDate("MM/yyyy", thisMonth))
    }
}
