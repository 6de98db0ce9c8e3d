/*
 * Passes colour components through we5.k with fixed bounds -2.0 and 2.0 on every conversion path
 * of this ri0 subclass, and f and e report those same two bounds for every component index.
 */
package unnamed

class ClampedColorSpace(
    name: String,
    id: Int
) : ri0(name, di0.a.c(), id, null) {

    override fun f(component: Int): Float {
        return -2.0f
    }

    override fun e(component: Int): Float {
        return 2.0f
    }

    /**
     * Overwrites the first three entries in place and returns the same array, so callers see their
     * own array changed.
     */
    override fun b(v: FloatArray): FloatArray {
        v[0] = clampComponent(v[0])
        v[1] = clampComponent(v[1])
        v[2] = clampComponent(v[2])
        return v
    }

    override fun l(v: FloatArray): FloatArray {
        v[0] = clampComponent(v[0])
        v[1] = clampComponent(v[1])
        v[2] = clampComponent(v[2])
        return v
    }

    // Bits of the first clamped component in the high half, the second in the low half
    override fun j(r: Float, g: Float, b: Float) =
        (clampComponent(r).toBits().toLong() shl 32) or
            (clampComponent(g).toBits().toLong() and 0xFFFFFFFFL)

    /**
     * Only b is used; r and g are ignored.
     */
    override fun m(r: Float, g: Float, b: Float): Float {
        return clampComponent(b)
    }

    fun clampComponent(f: Float) = we5.k(f, -2.0f, 2.0f)

    override fun n(r: Float, g: Float, b: Float, a: Float, colorSpace: ri0) =
        bi0.a(clampComponent(r), clampComponent(g), clampComponent(b), a, colorSpace)
}
