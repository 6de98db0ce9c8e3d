package unnamed;

import android.content.Context;

/**
 * The user's session data (SharedPreferences "ZIP_SHIP_DELIVERY" and "global"), the same store
 * and the same single instance as PrefsUtil under the name most screens use: PrefsUtil creates
 * its instance as a UserSessionManager.
 */
public class UserSessionManager extends PrefsUtil {

    public UserSessionManager(Context context) {
        super(context);
    }

    public static UserSessionManager getInstance(Context context) {
        return (UserSessionManager) PrefsUtil.getInstance(context);
    }

    public static UserSessionManager getPrefs(Context context) {
        return getInstance(context);
    }
}
