package unnamed;

import android.os.Bundle;

/**
 * Receives the analytics events that form components raise (a field changed, a value rejected).
 */
public interface EventInterface {
    void trackComponentEvent(String eventName, Bundle bundle);

    void trackComponentErrorEvent(String eventName, Throwable exception, Bundle bundle);
}
