package unnamed;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Puts the app-wide services back into their logged-out state after a logout: analytics and
 * crash reports no longer carry the user's id, and Remote Config is fetched afresh.
 */
public class AppInitializer {

    private final Application application;

    public AppInitializer(Application application) {
        this.application = application;
    }

    public void initialize() {
        try {
            FirebaseAnalytics.getInstance(application).setUserId(null);
            FirebaseCrashlytics.getInstance().setUserId("");
            RemoteConfigManager.resetInstance();
        } catch (IllegalStateException firebaseNotInitialised) {
            Logger3.logError("AppInitializer", "Firebase unavailable: " + firebaseNotInitialised.getMessage());
        }
    }
}
