/*
 * Extends PushHandler with a method that handles a notification bundle and returns a boolean.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface NotificationHandler extends PushHandler {
    boolean handleNotification(Context context, Bundle notificationBundle, int from) ;
}
