/*
 * Passes the builder and an array of eight new MutableTrieNode instances up to
 * PersistentHashMapBase.
 */
package unnamed

class SegmentedMap<K, V>(builder: PersistentHashMapBuilder<K, V>) :
    PersistentHashMapBase<K, V, K>(builder, nodes(SEGMENT_COUNT))
{

    companion object {

        private const val SEGMENT_COUNT = 8

        private fun <K, V> nodes(n: Int): Array<TrieNode<K, V>> = Array(n) { MutableTrieNode() }
    }
}
