/*
 * Contract for comparing values and three-way merging ours, base and theirs; implementers must
 * supply isEquivalent, and merge returns null unless overridden.
 */
package unnamed

interface ThreeWayMerger<T> {
  fun isEquivalent(left: T, right: T): Boolean

  fun merge(ours: T?, base: T?, theirs: T?): T? = null
}
