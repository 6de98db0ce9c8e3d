/*
 * Builds a ResultCallbacks widget for a context, wired to the given callback.
 */
package unnamed;

import android.content.Context;

public interface WidgetFactory {

    ResultCallbacks createWidget(Context context, ResultCallbacks.ResultCallback callback);
}
