// Stand-in for Google Analytics' CampaignTrackingReceiver (com.google.android.gms.analytics,
// play-services-analytics), which the registries here do not serve. Written from the app's call:
// it is handed the install-referrer intent and keeps its "referrer" extra as the campaign of the install.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    static final String CAMPAIGN = "&cd";
    private static final String PREFS = "com.google.android.gms.analytics.prefs";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(CAMPAIGN, referrer).apply();
        }
    }
}
