/*
 * Marker types: Nestable and its inner Nested interface both extend Marker and declare no members
 * of their own.
 */
package unnamed

interface Nestable : Marker {
  interface Nested : Marker
}
