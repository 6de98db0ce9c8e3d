/*
 * Builds an insertion-ordered set on top of a persistent hash map from each element to its
 * ElementLinks. Root and last name the first and last elements. add and remove leave the receiver
 * unchanged and return a new set with the neighbours' links rewritten. Iteration starts at root
 * and follows these links.
 */
package unnamed

/**
 * Immutable set that keeps insertion order: every element is stored in the map
 * together with links to its previous and next element.
 */
class PersistentSet<E>(
  val root: Any?,
  val last: Any?,
  val map: PersistentHashMap<E, ElementLinks>
) : BaseSet<E>(), ConcurrentList<E> {

  override val size: Int
    get() = map.size

  @Suppress("UNCHECKED_CAST")
  override fun add(element: E): ConcurrentList<E> =
    if (map.containsKey(element)) this
    else when {
      isEmpty() -> map.put(
        element,
        ElementLinks()
      ).let { PersistentSet(element, element, it) }

      else -> {
        // The element is appended after last. For a, b plus c, b's links get next c, c's links
        // point back to b, root stays a and last becomes c.
        val lastElement = last as E
        val lastElementLinks = map[lastElement]!!
        val newMap = map.put(lastElement, lastElementLinks.withNext(element))
          .put(element, ElementLinks(lastElement))
        PersistentSet(root, element, newMap)
      }
    }

  override fun contains(element: E): Boolean =
    map.containsKey(element)

  override fun iterator(): Iterator<E> =
    OrderedSetIterator(root, map)

  @Suppress("UNCHECKED_CAST")
  override fun remove(element: E): ConcurrentList<E> {
    // Removing an absent element returns the same instance.
    val links = map[element] ?: return this
    // The neighbours are linked across the gap. For a, b, c with b removed, a's next becomes c and
    // c's previous becomes a.
    val newMap = map.remove(element).run {
      when (links.hasPrevious()) {
        true -> {
          val n = this[links.previous() as E]!!
          put(links.previous() as E, n.withNext(links.next()))
        }
        else -> this
      }
    }.run {
      when (links.hasNext()) {
        true -> {
          val n = this[links.next() as E]!!
          put(links.next() as E, n.withPrevious(links.previous()))
        }
        else -> this
      }
    }
    // Root changes only when the first element is removed, and last changes only when the final
    // element is removed.
    val newRoot = when (links.hasPrevious()) {
      true -> root
      else -> links.next()
    }
    val newLast = when (links.hasNext()) {
      true -> last
      else -> links.previous()
    }
    return PersistentSet(newRoot, newLast, newMap)
  }

  companion object {
    /**
     * One shared instance serves every element type through the unchecked cast in emptySet.
     */
    val empty: PersistentSet<Any?> =
      PersistentSet(EndMarker, EndMarker, PersistentHashMap.empty())

    @Suppress("UNCHECKED_CAST")
    fun <E> emptySet(): ConcurrentList<E> = empty as PersistentSet<E>
  }
}
