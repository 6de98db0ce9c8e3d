/*
 * Sink that consumes written bytes by skipping them in the source buffer, has no timeout, and
 * ignores flush and close.
 */
package unnamed

import java.io.EOFException

/**
 * No-op [Sink].
 */
internal class NoOpSink : Sink {
    override fun flush() {
        /* Do nothing. */
    }

    @Throws(EOFException::class)
    override fun write(source: Buffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun timeout(): Timeout = Timeout.NONE

    override fun close() {
        /* Do nothing. */
    }
}
