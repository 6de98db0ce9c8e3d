package unnamed

/**
 * The app log (Logger3) under the name the error module and camera screen use.
 */
object ErrorLogger {

    @JvmStatic
    fun log(tag: String?, message: Any?) = Logger3.log(tag, message)

    @JvmStatic
    fun log(throwable: Throwable?) = Logger3.logException(throwable)

    @JvmStatic
    fun logDebug(tag: String?, message: Any?) = Logger3.debug(tag, message)

    @JvmStatic
    fun logError(throwable: Throwable?) = Logger3.logException(throwable)

    @JvmStatic
    fun logException(throwable: Throwable?) = Logger3.logException(throwable)
}
