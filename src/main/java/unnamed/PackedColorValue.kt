/*
 * Exposes a color's packed Long value together with its spaceId.
 */
package unnamed

interface PackedColorValue : bh6 {
    val packedValue: Long
    val spaceId: Int
}
