/*
 * Declares AdsMarker, a member-free interface that only extends ThemeSpec.
 */
package unnamed

abstract interface AdsMarker : ThemeSpec
