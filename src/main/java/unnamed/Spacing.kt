/*
 * Defines three oo5 values from four fractions each, plus a created state.
 */
package unnamed

val paddingLarge = oo5(0.16f, 0.24f, 0.08f, 0.24f)
val paddingSmall = oo5(0.08f, 0.12f, 0.04f, 0.10f)
val paddingMedium = oo5(0.08f, 0.12f, 0.04f, 0.12f)
val lazyDefaults: n85<xo5> = createState { v21.b }
