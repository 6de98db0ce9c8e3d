package unnamed;

import android.os.Bundle;

/**
 * Receives the analytics events of the document and encryption helpers.
 */
public interface DocEventInterface {
    void sendEvent(String name, Bundle params, Throwable error, boolean isError);
}
