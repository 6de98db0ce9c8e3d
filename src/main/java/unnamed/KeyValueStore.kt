/*
 * Contract for inserting string key, value and category records, counting and checking key-value
 * matches, querying an event log and comparing two version numbers.
 */
package unnamed

interface KeyValueStore {

    fun query(eventName: String?, normalizedEventName: String): UserEventLog

    fun isCompatible(localVersion: Int, remoteVersion: Int): Boolean

    fun insertRecord(key: String?, value: String?, category: String?): Long

    fun countMatches(key: String, value: String): Int

    fun containsAllPairs(key: String, pairs: Set<ho4<String, String>>): Boolean

    fun exists(key: String, value: String): Boolean

    fun isEmpty(key: String, value: String): Boolean
}
