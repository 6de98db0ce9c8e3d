/*
 * One date pattern: two-digit day, two-digit month, four-digit year, with no separators and no
 * time part.
 */
package unnamed

enum class DateFormatType(val format: String) {
    NO_SEPERATOR_NO_TIME("ddMMyyyy"),
}
