package unnamed

import android.os.Bundle
import java.io.Serializable

/**
 * Receives the events of the document upload screens: plain and custom events, screen views and
 * errors. A host can pass its own (Serializable) tracker in the upload arguments.
 */
interface DocEventInterface : Serializable {
    fun logEvent(name: String, bundle: Bundle)
    fun trackEvent(name: String, bundle: Bundle)
    fun sendEvent(name: String, bundle: Bundle)
    fun trackCustomEvent(name: String, bundle: Bundle)
    fun logScreenView(screen: String)
    fun trackScreen(screen: String)
    fun sendScreenEvent(screen: String, bundle: Bundle)
    fun logException(name: String, bundle: Bundle, throwable: Throwable?, fatal: Boolean)
    fun logError(name: String, bundle: Bundle, throwable: Throwable?, fatal: Boolean)
}
