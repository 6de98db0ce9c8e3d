package unnamed

import android.app.Application
import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Numeric fields capped at a maximum: an edit is kept only if the whole resulting text is a number <= max. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaxValueInputFilterTest {
    private val filter = MaxValueInputFilter(100)
    private fun edit(dest: String, start: Int, end: Int, typed: String) =
        filter.filter(typed, 0, typed.length, SpannedString(dest), start, end)

    @Test
    fun keepsEditsUpToMaxAndDropsOthers() {
        assertNull(edit("10", 2, 2, "0"))      // 100 == max
        assertEquals("", edit("10", 2, 2, "1")) // 101 > max
    }

    @Test
    fun replacedRangeIsLeftOutAndNonNumbersAreDropped() {
        assertNull(edit("950", 1, 3, "9"))     // "950" with "50" replaced by "9" -> 99
        assertEquals("", edit("9", 1, 1, "a"))
    }
}
