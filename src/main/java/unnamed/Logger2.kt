package unnamed

/**
 * The app log (Logger3) under the name the CC and PL screens use.
 */
object Logger2 {

    @JvmStatic
    val instance: Logger2
        get() = this

    @JvmStatic
    fun log(tag: String?, message: Any?) = Logger3.log(tag, message)

    @JvmStatic
    fun log(throwable: Throwable?) = Logger3.logException(throwable)

    @JvmStatic
    fun d(tag: String?, message: Any?) = Logger3.debug(tag, message)

    @JvmStatic
    fun debug(tag: String?, message: Any?) = Logger3.debug(tag, message)

    @JvmStatic
    fun logDebug(tag: String?, message: Any?) = Logger3.debug(tag, message)

    @JvmStatic
    fun logEvent(tag: String?, message: Any?) = Logger3.debug(tag, message)

    @JvmStatic
    fun info(tag: String?, message: Any?) = Logger3.info(tag, message)

    @JvmStatic
    fun error(tag: String?, message: Any?) = Logger3.logError(tag, message)

    @JvmStatic
    fun logError(tag: String?, message: Any?) = Logger3.logError(tag, message)

    @JvmStatic
    fun logError(throwable: Throwable?) = Logger3.logException(throwable)

    @JvmStatic
    fun logException(throwable: Throwable?) = Logger3.logException(throwable)
}
