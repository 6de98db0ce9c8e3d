/*
 * Sends each java.util.logging record to LogSink, with a level mapped by LogRecordMapper. The
 * message passes through unformatted, and because nothing is buffered, flush and close do nothing.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.LogRecord

object LogForwardingHandler : Handler() {

  override fun publish(record: LogRecord) {
    LogSink.log(
      loggerName = record.loggerName,
      level = LogRecordMapper.level(record),
      message = record.message,
      thrown = record.thrown,
    )
  }

  override fun flush() = Unit

  override fun close() = Unit
}
