/*
 * Adds copy() and apply(ft0.b): ft0 to dp6<S> for state type S.
 */
package unnamed

interface StatefulController<S> : dp6<S> {
    fun copy(): StatefulController<S>

    fun apply(builder: ft0.b): ft0
}
