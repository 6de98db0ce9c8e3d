package unnamed

open class NumberParsing : StringConversionsBase() {
    companion  object {
        // Returns null when the string is not a valid floating-point number.
        @JvmStatic
        fun parseDoubleOrNull(s: String): Double? {
            var d: Double? = null
            try {
                if (FloatPattern.regex.matches(s)) {
                    d = s.toDouble()
                }
            } catch (e: NumberFormatException) {
            }
            return d
        }
    }
}
