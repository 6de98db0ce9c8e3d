/*
 * Decompresses bytes from source into a sink through a java.util.zip.Inflater. Each inflateInto
 * lends the inflater the unread part of the source's head segment via refillInput, inflates into
 * the sink's tail, then skips from the source only the consumed bytes via releaseInput.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/** A source that uses [Inflater] to decompress data read from another source. */
class InflaterSource(
    val source: j10,
    inflater: Inflater,
) : b86 {
  val inflater: Inflater

  /**
   * Number of bytes of the source's head segment handed to the inflater that
   * have not been skipped in the source yet.
   */
  var pendingBytes = 0

  var closed = false

  init {
    this.inflater = inflater
  }

  @Throws(IOException::class)
  override fun read(sink: b10, byteCount: Long): Long {
    do {
      val result = inflateInto(sink, byteCount)
      if (result > 0L) {
        return result
      }
      if (inflater.finished() || inflater.needsDictionary()) return -1L
    } while (!source.f0())
    throw EOFException("source exhausted prematurely")
  }

  @Throws(IOException::class)
  fun inflateInto(sink: b10, byteCount: Long): Long {
    require(byteCount >= 0) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }
    if (byteCount == 0L) return 0L

    try {
      val tail = sink.S(1)
      // Caps the write at the room left in tail below offset 8192.
      val maxToCopy = minOf(byteCount, (8192 - tail.c).toLong())

      refillInput()
      val bytesInflated = inflater.inflate(
          tail.a, tail.c,
          maxToCopy.toInt()
      )

      releaseInput()

      if (bytesInflated > 0) {
        tail.c += bytesInflated
        sink.L(sink.P() + bytesInflated.toLong())
        return bytesInflated.toLong()
      }
      if (tail.b == tail.c) {
        sink.a = tail.b()
        lx5.b(tail)
      }
      return 0L
    } catch (e: DataFormatException) {
      throw IOException(e)
    }
  }

  @Throws(IOException::class)
  fun refillInput(): Boolean {
    if (!inflater.needsInput()) return false
    if (source.f0()) return true

    // Assign buffer bytes to the inflater.
    val head = source.buffer.a!!
    // With head.b 100 and head.c 600, the inflater gets 500 bytes.
    pendingBytes = head.c - head.b
    inflater.setInput(head.a, head.b, pendingBytes)
    return false
  }

  @Throws(IOException::class)
  fun releaseInput() {
    if (pendingBytes == 0) return
    // Skips only consumed bytes: 500 pending with 120 remaining skips 380 and leaves 120 pending.
    val toRelease = pendingBytes - inflater.remaining
    pendingBytes -= toRelease
    source.skip(toRelease.toLong())
  }

  override fun timeout(): bq6 = source.timeout()

  @Throws(IOException::class)
  override fun close() {
    if (closed) return
    inflater.end()
    closed = true
    source.close()
  }
}
