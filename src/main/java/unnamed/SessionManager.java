package unnamed;

import android.content.Context;

/**
 * Gate of the offer buttons: an application can only be started within a logged-in session.
 */
public final class SessionManager {

    private final PrefsUtil prefs;

    private SessionManager(PrefsUtil prefs) {
        this.prefs = prefs;
    }

    public static SessionManager getInstance(Context context) {
        return new SessionManager(PrefsUtil.getInstance(context));
    }

    public boolean canProceed() {
        return prefs.isLoggedIn();
    }
}
