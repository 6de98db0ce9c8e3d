package unnamed;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's log: messages go to logcat under the caller's tag, caught exceptions also to
 * Crashlytics as non-fatal reports.
 */
public final class Logger3 {

    static final String DEFAULT_TAG = "Fenlanix";

    private Logger3() {
    }

    static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    static String text(Object message) {
        return String.valueOf(message);
    }

    /**
     * Logs the exception and reports it to Crashlytics. Without an initialised Firebase app (no
     * google-services configuration) only the logcat line is written.
     */
    public static void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.e(DEFAULT_TAG, text(throwable.getMessage()), throwable);
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (IllegalStateException notInitialised) {
            Log.w(DEFAULT_TAG, "Crashlytics unavailable: " + notInitialised.getMessage());
        }
    }

    public static void log(Throwable throwable) {
        logException(throwable);
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    public static void error(Throwable throwable) {
        logException(throwable);
    }

    public static void exception(Throwable throwable) {
        logException(throwable);
    }

    public static void log(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void logDebug(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void logResponse(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void logRequest(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void logEvent(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void logMessage(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void logTime(String tag, Object message) {
        Log.d(tag(tag), text(message));
    }

    public static void logVerbose(String tag, Object message) {
        Log.v(tag(tag), text(message));
    }

    public static void info(String tag, Object message) {
        Log.i(tag(tag), text(message));
    }

    public static void logInfo(String tag, Object message) {
        Log.i(tag(tag), text(message));
    }

    public static void warn(String tag, Object message) {
        Log.w(tag(tag), text(message));
    }

    public static void logWarning(String tag, Object message) {
        Log.w(tag(tag), text(message));
    }

    public static void logError(String tag, Object message) {
        Log.e(tag(tag), text(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag(tag), text(message));
    }
}
