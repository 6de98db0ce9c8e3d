package com.fenlanix.android.activity;

public class ChromeClientImpl extends WebViewActivityCC.ChromeClient {
    public ChromeClientImpl(WebViewActivityCC activity) {
        // ChromeClient is an inner class, so the activity also serves as its enclosing instance
        activity.super(activity);
    }

}
