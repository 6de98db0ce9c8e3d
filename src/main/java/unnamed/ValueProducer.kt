/*
 * Producer that also exposes a ThreeWayMerger of the same type.
 */
package unnamed

interface ValueProducer<T> : Producer<T> {
    val source: ThreeWayMerger<T>
}
