/*
 * Receives a Boolean result from the WebView API and holds the CustomPrompt given at construction;
 * onReceiveValue ignores the value.
 */
package com.fenlanix.android.creditVidya.frags;

import android.webkit.ValueCallback;

public class CookieRemovalCallback implements ValueCallback<Boolean> {

    private final CustomPrompt prompt;

    public CookieRemovalCallback(CustomPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onReceiveValue(Boolean value) {}
}
