package unnamed;

import android.os.Bundle;

/**
 * Firebase Remote Config values, the same single instance as RemoteConfigManager under the name
 * some screens use: RemoteConfigManager creates its instance as a ConfigManager2.
 */
public class ConfigManager2 extends RemoteConfigManager {

    public static ConfigManager2 getInstance() {
        return (ConfigManager2) RemoteConfigManager.getInstance();
    }

    public static void trackEvent(String action, Bundle extras) {
        RemoteConfigManager.trackEvent(action, extras);
    }

    public String getLlMinAge() {
        return getLoanMinAge();
    }

    public String getLlMaxAge() {
        return getLoanMaxAge();
    }
}
