package com.fenlanix.android.creditVidya.frags;

import android.webkit.PermissionRequest;
import android.webkit.WebView;

/**
 * The chromeclient handling the permission states of the webview prompt.
 * Also handles close action for the webview prompt.
 */
public class PermissionChromeClient extends CustomPrompt.PopupChromeClient {

    private final CustomPrompt prompt;

    public PermissionChromeClient(CustomPrompt prompt) {
        prompt.super();
        this.prompt = prompt;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        CustomPrompt.dismissPrompt(prompt);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        prompt.requireActivity().runOnUiThread(new PermissionGrantRunnable(this, request));
    }
}
