/*
 * Holds one ConfigBase result as a read-only property, nothing more.
 */
package unnamed

class ResultHolder(val result: ConfigBase)
