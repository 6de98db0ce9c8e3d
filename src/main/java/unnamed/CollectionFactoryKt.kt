/*
 * Top-level generic helpers that hand map, set and list creation to their factory objects.
 */
package unnamed

fun <K : Any?, V : Any?> createMap(): ConcurrentMap2<K, V> = MapFactory.emptyMap()

fun <E> createSet(): ConcurrentSet<E> = SetFactory.create<E>()

fun <E> createList(): ConcurrentList<E> = ListFactory.emptyList<E>()
