// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, play-services-analytics),
// which the registries here do not serve. Written from the app's calls: it holds the hit parameters,
// of which the app reads the client id "&cid" (a random id kept for the install, as the SDK does).
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tracker {
    static final String CLIENT_ID = "&cid";
    private static final String PREFS = "com.google.android.gms.analytics.prefs";

    private final Map<String, String> params = new HashMap<>();

    public Tracker(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString(CLIENT_ID, clientId).apply();
        }
        params.put(CLIENT_ID, clientId);
    }

    public String get(String key) {
        return params.get(key);
    }

    public void set(String key, String value) {
        params.put(key, value);
    }
}
