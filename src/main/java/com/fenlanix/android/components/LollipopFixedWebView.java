/*
 * WebView whose constructor passes its context through getFixedContext, which returns the given
 * context unchanged.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public static Context getFixedContext(Context context) {
        return context;
    }
}
