package unnamed;

/**
 * Debug lines of the web view screens, written through Logger3.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log(String tag, Object message) {
        Logger3.debug(tag, message);
    }
}
