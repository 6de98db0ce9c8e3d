package unnamed;

/**
 * The app log (Logger3) under the name BaseActivity uses.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logException(Throwable throwable) {
        Logger3.logException(throwable);
    }

    public static void debug(String tag, Object message) {
        Logger3.debug(tag, message);
    }

    public static void info(String tag, Object message) {
        Logger3.info(tag, message);
    }

    public static void error(String tag, Object message) {
        Logger3.logError(tag, message);
    }
}
