package unnamed;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Receives the analytics events of the document upload screens and of the encryption helpers:
 * plain and custom events, screen views and errors. A host can pass its own (Serializable) tracker
 * in the upload arguments.
 */
public interface DocEventInterface extends Serializable {
    void sendEvent(String name, Bundle params, Throwable error, boolean isError);

    void sendEvent(String name, Bundle params);

    void logEvent(String name, Bundle params);

    void trackEvent(String name, Bundle params);

    void trackCustomEvent(String name, Bundle params);

    void logScreenView(String screen);

    void trackScreen(String screen);

    void sendScreenEvent(String screen, Bundle params);

    void logException(String name, Bundle params, Throwable error, boolean fatal);

    void logError(String name, Bundle params, Throwable error, boolean fatal);
}
