/*
 * Adds an inclusive test of an offset's od4.o and od4.p values against the i()..j() and l()..e()
 * ranges of an lg5, plus a conversion from yb3 to lg5.
 */
package unnamed

fun lg5.containsInclusive(offset: Long): Boolean {
    val left = i()
    val right = j()
    return if (od4.o(offset) in left..right) {
        val top = l()
        val bottom = e()
        od4.p(offset) in top..bottom
    } else {
        false
    }
}

fun yb3.toRect(): lg5 {
    val bounds = zb3.c(this)
    val topLeft = d(bounds.m())
    val bottomRight = d(bounds.f())
    return og5.a(topLeft, bottomRight)
}
