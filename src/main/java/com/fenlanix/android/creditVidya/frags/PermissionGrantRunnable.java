/*
 * Posted by PermissionChromeClient through runOnUiThread, it answers a WebView permission request
 * on the UI thread.
 */
package com.fenlanix.android.creditVidya.frags;

import android.annotation.TargetApi;
import android.webkit.PermissionRequest;

public class PermissionGrantRunnable implements Runnable {

    private final PermissionRequest request;
    private final PermissionChromeClient chromeClient;

    public PermissionGrantRunnable(PermissionChromeClient chromeClient, PermissionRequest request) {
        this.chromeClient = chromeClient;
        this.request = request;
    }

    @Override
    @TargetApi(21)
    public void run() {
        // Passes back the full array the page requested, so every requested resource is granted at
        // once; request must be non-null.
        request.grant(request.getResources());
    }
}
