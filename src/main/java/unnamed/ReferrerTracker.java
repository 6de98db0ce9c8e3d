package unnamed;

import android.app.Application;

import java.util.HashMap;

/**
 * Reports where the user came from (the install referrer and its UTM fields) once the user is
 * logged in, as an analytics event.
 */
public class ReferrerTracker {
    private final Application application;
    private final PrefsUtil prefsUtil;

    public ReferrerTracker(Application application, PrefsUtil prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
    }

    public void track() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("utm_source", prefsUtil.getReferrerUtmSource());
        params.put("utm_medium", prefsUtil.getReferrerUtmMedium());
        params.put("utm_campaign", prefsUtil.getReferrerUtmCampaign());
        params.put("utm_content", prefsUtil.getReferrerUtmContent());
        params.put("utm_term", prefsUtil.getReferrerUtmTerm());
        params.put("referrer_url", prefsUtil.getReferrerUtmUrl());
        Analytics.logEventWithMap("Install_Referrer", params);
    }
}
