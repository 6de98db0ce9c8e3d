/*
 * Shares one FieldSet built from zero and two empty arrays.
 */
package unnamed

object EmptyFieldSetHolder {
    @JvmField
    val EMPTY = FieldSet(0, longArrayOf(), arrayOfNulls(0))

    @JvmStatic
    fun getEmpty(): FieldSet = EMPTY
}
