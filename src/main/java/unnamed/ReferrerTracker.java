package unnamed;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Reports where the install came from (the install referrer's UTM values stored in the session)
 * to analytics: as user properties, and as one "Install_Referrer" event tied to the user.
 */
public class ReferrerTracker {

    private final Application application;
    private final PrefsUtil prefs;

    public ReferrerTracker(Application application, PrefsUtil prefs) {
        this.application = application;
        this.prefs = prefs;
    }

    public void track() {
        HashMap<String, Object> params = new HashMap<>();
        put(params, "utm_source", prefs.getReferrerUtmSource());
        put(params, "utm_medium", prefs.getReferrerUtmMedium());
        put(params, "utm_campaign", prefs.getReferrerUtmCampaign());
        put(params, "utm_content", prefs.getReferrerUtmContent());
        put(params, "referrer_url", prefs.getReferrerUtmUrl());
        if (params.isEmpty()) {
            return;
        }
        Analytics.setUserProperties(params);
        params.put("GUserId", prefs.getUserGid());
        Analytics.logEvent("Install_Referrer", params, application);
    }

    private static void put(HashMap<String, Object> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
