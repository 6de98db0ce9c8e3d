package unnamed

import java.util.Calendar

/**
 * Whether a date of birth gives an age, in whole years today, between the bounds (inclusive).
 */
object AgeRangeChecker {

    fun isInRange(dateOfBirth: Calendar, minAge: Int, maxAge: Int): Boolean {
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - dateOfBirth.get(Calendar.YEAR)
        val birthdayPassed = today.get(Calendar.MONTH) > dateOfBirth.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == dateOfBirth.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) >= dateOfBirth.get(Calendar.DAY_OF_MONTH))
        if (!birthdayPassed) age--
        return age in minAge..maxAge
    }
}
