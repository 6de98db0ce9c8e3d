/*
 * Two script kinds whose toString returns the lowercase name given to each.
 */
package unnamed

internal enum class ScriptType(private val stringName: String) {
    TEMPLATE("template"),
    FUNCTION("function");

    override fun toString(): String {
        return stringName
    }

    companion object
}
