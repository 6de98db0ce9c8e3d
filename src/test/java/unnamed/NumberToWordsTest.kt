package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

/** The amount in words under the EMI calculator's and salary forms' amount fields (Indian grouping). */
class NumberToWordsTest {
    @Test
    fun spellsAmountsInLakhsAndCrores() {
        assertEquals("One Lakh Twenty Three Thousand Four Hundred and Fifty Six", NumberToWords.toWords(123456))
        assertEquals("One Hundred and Five", NumberToWords.toWords(105))
        assertEquals("Two Crore Fifty Lakh", NumberToWords.toWords(25000000))
        assertEquals("Seventeen", NumberToWords.toWords(17))
        assertEquals("", NumberToWords.toWords(0))
    }
}
