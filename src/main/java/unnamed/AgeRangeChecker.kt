package unnamed

import java.util.Calendar

/**
 * Date checks of the date fields: whether a date of birth gives an age, in whole years today,
 * between the bounds (inclusive), is old enough in days, or a date lies on the allowed side of a limit.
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

    /** A past date: not later than minDate (millis), or than now when minDate is 0. */
    fun isValidPastDate(date: Calendar, minDate: Long): Boolean =
        date.timeInMillis <= if (minDate > 0) minDate else System.currentTimeMillis()

    /** A coming date: not earlier than minDate (millis), or than the start of today when minDate is 0. */
    fun isValidFutureDate(date: Calendar, minDate: Long): Boolean {
        if (minDate > 0) return date.timeInMillis >= minDate
        val today = Calendar.getInstance()
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        return date.timeInMillis >= today.timeInMillis
    }

    /** At least minimumDays whole days lie between the date of birth and now. */
    fun isAgeValid(dateOfBirth: Calendar, minimumDays: Long): Boolean =
        (System.currentTimeMillis() - dateOfBirth.timeInMillis) / (24L * 60 * 60 * 1000) >= minimumDays
}
