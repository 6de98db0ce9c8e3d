package unnamed

import android.os.Bundle
import android.util.Log

/**
 * Holds the tracker of the document upload screens. The default one writes each event to the log
 * (tag "DocUpload"); a host may set its own.
 */
class AnalyticsManager private constructor() {
    var tracker: DocEventInterface? = LogTracker()

    class LogTracker : DocEventInterface {
        override fun logEvent(name: String, bundle: Bundle) = log("event", name, bundle)
        override fun trackEvent(name: String, bundle: Bundle) = log("event", name, bundle)
        override fun sendEvent(name: String, bundle: Bundle) = log("event", name, bundle)
        override fun sendEvent(name: String, bundle: Bundle, error: Throwable?, isError: Boolean) =
            if (isError) logException(name, bundle, error, false) else log("event", name, bundle)
        override fun trackCustomEvent(name: String, bundle: Bundle) = log("custom", name, bundle)
        override fun logScreenView(screen: String) = log("screen", screen, null)
        override fun trackScreen(screen: String) = log("screen", screen, null)
        override fun sendScreenEvent(screen: String, bundle: Bundle) = log("screen", screen, bundle)
        override fun logException(name: String, bundle: Bundle, throwable: Throwable?, fatal: Boolean) {
            Log.e(TAG, "$name fatal=$fatal $bundle", throwable)
        }
        override fun logError(name: String, bundle: Bundle, throwable: Throwable?, fatal: Boolean) =
            logException(name, bundle, throwable, fatal)

        private fun log(kind: String, name: String, bundle: Bundle?) {
            Log.i(TAG, "$kind $name ${bundle ?: ""}")
        }
    }

    companion object {
        const val TAG = "DocUpload"
        private val manager = AnalyticsManager()

        @JvmStatic
        fun getInstance(): AnalyticsManager = manager
    }
}
