package unnamed

open class SetOperations() : SetOperationsBase() {
    companion object {
        @JvmStatic
        fun <T> minusAll(set: Set<T>, elements: Iterable<T>): Set<T> {
            val other = th0.B(elements)
            if (other.isEmpty()) return set.toSet()

            if (other is Set<*>) {
                return set.filterNotTo(LinkedHashSet()) { other.contains(it) }
            }

            val result = set.toMutableSet()
            result.removeAll(other)
            return result
        }


        @JvmStatic
        fun <T>  minusElement(set: Set<T>, element: T)  : Set<T>  {
            var removed = false
            // keeps every element except the first one equal to [element]
            return set.filterTo(LinkedHashSet(io3.e(set.size))) { if (!removed && it == element) { removed = true; false } else true }
        }


        /**
         * Returns a set containing all elements of the original set and then the given [elements].
         * The returned set preserves the element iteration order of the original set.
         */
        @JvmStatic
        fun <T>  plusAll(set: Set<T>,  elements: Iterable<T> ): Set<T> {
            val result = LinkedHashSet<T>(io3.e(ph0.v(elements)?.plus(set.size) ?: set.size * 2))
            result.addAll(set)
            result.addAll(elements)
            return result
        }

        /**
         * Returns a set containing all elements of the original set and then the given [element].
         */
        @JvmStatic
        fun <T>  plusElement(set: Set<T>, element: T): Set<T> {
            val result = LinkedHashSet<T>(io3.e(set.size + 1))
            result.addAll(set)
            result.add(element)
            return result
        }
    }
}
