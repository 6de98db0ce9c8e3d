/*
 * Interface adding nothing to Spec beyond a distinct type.
 */
package unnamed

interface ThemeSpec : Spec
