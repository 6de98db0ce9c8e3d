/*
 * Checks whether the first 16 floats form exactly a 4x4 identity matrix, using exact float
 * comparison.
 */
package unnamed

internal fun FloatArray.isIdentity(): Boolean {
    for (i in 0..3) {
        for (j in 0..3) {
            if (this[i * 4 + j] != (if (i == j) 1.0f else 0.0f)) return false
        }
    }
    return true
}
