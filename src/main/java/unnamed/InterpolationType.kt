/*
 * Two named interpolation modes; nothing in this file applies them.
 */
package unnamed

enum class InterpolationType {
    EXPONENTIAL,
    LINEAR,
}
