package unnamed

import java.util.Calendar

/**
 * Whether a date of birth gives an age, in whole years today, between the bounds (inclusive).
 */
object AgeRangeChecker {

    fun isInRange(dateOfBirth: Calendar, minAge: Int, maxAge: Int): Boolean {
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR)
        if (today.get(Calendar.DAY_OF_YEAR) < dateOfBirth.get(Calendar.DAY_OF_YEAR)) age--
        return age in minAge..maxAge
    }
}
