/*
 * Abstract pair of String conversions, forward and backward, left to subclasses.
 */
package unnamed

abstract class TextTransformer {

    abstract fun transformForward(text: String): String

    abstract fun transformBackward(text: String): String
}
