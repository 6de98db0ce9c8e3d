/*
 * Declares a closeable, flushable destination that takes byteCount bytes from an okio Buffer and
 * exposes its own Timeout.
 */
package unnamed

import okio.Buffer
import okio.Timeout
import java.io.Closeable
import java.io.Flushable
import java.io.IOException

interface ByteSink : Closeable, Flushable {
    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    @Throws(IOException::class)
    override fun flush()

    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
