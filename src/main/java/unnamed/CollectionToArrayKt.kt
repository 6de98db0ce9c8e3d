/*
 * Copies a collection's elements into arrays, as Java's Collection.toArray does. Both functions
 * size the array from size but follow the iterator: if more elements arrive, the array grows, and
 * if fewer arrive, the result is cut to the count actually read.
 */
package unnamed

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

public fun Collection<*>.toArray(): Array<Any?> {
	val size = this.size
	if (size == 0) return EMPTY_ARRAY
	val iterator = this.iterator()
	if (!iterator.hasNext()) return EMPTY_ARRAY
	var result = arrayOfNulls<Any>(size)
	var i = 0
	while (true) {
		result[i] = iterator.next()
		if (++i >= result.size) {
			if (!iterator.hasNext()) return result
			// Grow by about half, capped just below Int.MAX_VALUE
			val newSize = ((i * 3 + 1) ushr 1).let { if (it > i) it else if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError() }
			// For example, a size of 4 that yields a fifth element grows to (4*3+1) ushr 1 = 6
			// slots.
			val copy = result.copyOf(newSize)
			result = copy
		} else if (!iterator.hasNext()) return result.copyOf(i)
	}
}

public fun <T> Collection<T>.toArrayInto(destination: kotlin.Array<T?>): kotlin.Array<T?> {
	val size = this.size
	if (size == 0) {
		// For an empty collection, null is written at index 0 of a non-empty destination.
		if (destination.isNotEmpty()) destination[0] = null
		return destination
	}
	val iterator = this.iterator()
	if (!iterator.hasNext()) {
		if (destination.isNotEmpty()) destination[0] = null
		return destination
	}
	// Reuses destination when it is big enough; otherwise reflection makes a new array of the same
	// element type.
	var result = if (size <= destination.size) destination else java.lang.reflect.Array.newInstance(destination.javaClass.componentType, size) as kotlin.Array<T?>
	var i = 0
	while (true) {
		result[i] = iterator.next()
		if (++i >= result.size) {
			if (!iterator.hasNext()) return result
			// Grow by about half, capped just below Int.MAX_VALUE
			val newSize = ((i * 3 + 1) ushr 1).let { if (it > i) it else if (i < Int.MAX_VALUE - 2) Int.MAX_VALUE - 2 else throw OutOfMemoryError() }
			val copy = result.copyOf(newSize)
			result = copy
		} else if (!iterator.hasNext()) {
			// When the caller's array has room left, a null after the last element marks where the
			// elements end.
			if (result === destination) {
				destination[i] = null
				return destination
			}
			return result.copyOf(i)
		}
	}
}
