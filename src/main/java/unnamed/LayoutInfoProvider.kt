/*
 * Read-only contract exposing layout direction, a density scope and a readiness flag.
 */
package unnamed

interface LayoutInfoProvider {
    val layoutDirection: ac3
    val densityScope: yb3
    val isReady: Boolean
}
