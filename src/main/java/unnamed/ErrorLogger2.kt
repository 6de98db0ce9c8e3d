package unnamed

import android.util.Log

/**
 * The app log (Logger3) under the name the gold and help desk screens use.
 */
object ErrorLogger2 {

    @JvmStatic
    fun log(tag: String?, message: Any?) = Logger3.log(tag, message)

    @JvmStatic
    fun log(throwable: Throwable?) = Logger3.logException(throwable)

    @JvmStatic
    fun logError(throwable: Throwable?) = Logger3.logException(throwable)

    /** The throwable's stack trace as text, for a log line. */
    @JvmStatic
    fun getStackTrace(throwable: Throwable?): String = Log.getStackTraceString(throwable)
}
