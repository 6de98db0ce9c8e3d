package unnamed

/**
 * The app log (Logger3) under the name the document upload screens use.
 */
object AppLogger {

    @JvmStatic
    fun log(tag: String?, message: Any?) = Logger3.log(tag, message)

    @JvmStatic
    fun debug(tag: String?, message: Any?) = Logger3.debug(tag, message)

    @JvmStatic
    fun e(tag: String?, message: Any?) = Logger3.logError(tag, message)

    @JvmStatic
    fun logError(tag: String?, message: Any?) = Logger3.logError(tag, message)

    @JvmStatic
    fun logError(throwable: Throwable?) = Logger3.logException(throwable)

    @JvmStatic
    fun logException(throwable: Throwable?) = Logger3.logException(throwable)
}
