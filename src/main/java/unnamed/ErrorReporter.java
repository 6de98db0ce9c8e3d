package unnamed;

/**
 * Reports an outcome (mostly a failure) as an analytics event: event name, category and the
 * detail such as the server's message.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String event, String category, Object detail) {
        Analytics.logEvent(event, category, detail);
    }

    public static void reportError(String event, String category, Object detail) {
        report(event, category, detail);
    }

    public static void reportEvent(String event, String category, Object detail) {
        report(event, category, detail);
    }

    public static void record(String event, String category, Object detail) {
        report(event, category, detail);
    }

    public static void log(String event, String category, Object detail) {
        report(event, category, detail);
    }

    public static void logEvent(String event, String category, Object detail) {
        report(event, category, detail);
    }

    public static void trackEvent(String event, String category, Object detail) {
        report(event, category, detail);
    }

    public static void logScreen(String screenName) {
        Analytics.trackScreen(screenName);
    }
}
