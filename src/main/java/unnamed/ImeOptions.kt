/*
 * Holds five text-input settings as a value. equals checks every field, and hashCode folds the
 * same fields in the same order with the multiplier 31, so objects that compare equal also hash
 * equal. toString lists each field by name, and Default is one shared instance, built once when
 * the companion object initializes.
 */
package unnamed

/**
 * Default arguments are evaluated on each constructor call, so ga3.a.b(), ja3.a.h() and jx2.b.a()
 * run again for every instance that omits those parameters.
 */
class ImeOptions constructor(
    val singleLine: Boolean = false,
    val capitalization: ga3 = ga3.a.b(),
    val autoCorrect: Boolean = true,
    val keyboardType: ja3 = ja3.a.h(),
    val imeAction: jx2 = jx2.b.a()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ImeOptions) return false

        if (singleLine != other.singleLine) return false
        if (capitalization != other.capitalization) return false
        if (autoCorrect != other.autoCorrect) return false
        if (keyboardType != other.keyboardType) return false
        if (imeAction != other.imeAction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = singleLine.hashCode()
        result = 31 * result + capitalization.hashCode()
        result = 31 * result + autoCorrect.hashCode()
        result = 31 * result + keyboardType.hashCode()
        result = 31 * result + imeAction.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImeOptions(singleLine=$singleLine, capitalization=${capitalization}, " +
                "autoCorrect=$autoCorrect, keyboardType=${keyboardType}, " +
                "imeAction=${imeAction})"
    }

    companion object {
        /**
         * Options with every parameter left at its default.
         */
        val Default = ImeOptions()
    }
}
