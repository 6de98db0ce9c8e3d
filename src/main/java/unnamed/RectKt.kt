/*
 * Builds lg5 values from packed Longs; the second function adds r46.i and r46.g of size to the
 * offset's od4 parts.
 */
package unnamed

fun rectFromCorners(topLeft: Long, bottomRight: Long): lg5 {
    return lg5(
        od4.o(topLeft),
        od4.p(topLeft),
        od4.o(bottomRight),
        od4.p(bottomRight)
    )
}

fun rectFromOffsetAndSize(offset: Long, size: Long): lg5 {
    return lg5(
        od4.o(offset),
        od4.p(offset),
        od4.o(offset) + r46.i(size),
        od4.p(offset) + r46.g(size)
    )
}
