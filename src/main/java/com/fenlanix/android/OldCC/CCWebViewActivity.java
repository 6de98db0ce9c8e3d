/*
 * Shows a credit-card web flow in a WebView and turns its status URL into a thank-you screen.
 * onCreate builds the page URL from the cc_url extra plus the session access token, stores
 * cc_group and cardType, passes the request data extra to setApiRequestData, binds views in
 * initialization, then configures the toolbar and the WebView. The WebViewClient shows a loading
 * dialog while pages load and logs load errors with the card type. When a URL containing
 * /cc-status.aspx is reached, it maps the status query value to a code, starts CCThanksActivityNew
 * with it and finishes.
 */
package com.fenlanix.android.OldCC;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenlanix.android.R;
import com.fenlanix.android.components.LollipopFixedWebView;
import com.fenlanix.android.newCC.CCThanksActivityNew;

import java.util.HashMap;
import java.util.Set;

import unnamed.BaseApiActivity;
import unnamed.ErrorReporter;
import unnamed.UserSessionManager;
import unnamed.DebugLogger;
import unnamed.LoadingDialog;

@SuppressWarnings("deprecation")
public class CCWebViewActivity extends BaseApiActivity {

    public LollipopFixedWebView webView;

    public Context context;

    public String url;

    public Toolbar toolbar;

    public TextView titleView;

    /**
     * Used both as the query key read from the status URL and as the extra key passed to
     * CCThanksActivityNew.
     */
    public String statusKey = "status";

    /**
     * Like statusKey, used both as the query key and as the extra key for the forwarded message.
     */
    public String messageKey = "str_message";

    public String ccGroup;

    /**
     * Empty by default, so logs and the thank-you extra carry "" when no cardType extra arrives.
     */
    public String cardType = "";

    @Override
    public String getScreenName() {
        return "CC_WEBVIEW";
    }

    @Override
    public void initialization() {
        super.initialization();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        webView = (LollipopFixedWebView) findViewById(R.id.webView_tnc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_webview_activity);
        context = this;

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("cc_url")) {
            url = intent.getStringExtra("cc_url");
            // The token is joined with "&", so cc_url is expected to carry a query string already;
            // for example a URL ending in ?a=1 becomes ?a=1&token= followed by the access token.
            url = url + "&token=" + UserSessionManager.getInstance(getApplicationContext()).getAccessToken();
        }

        if (intent != null && intent.hasExtra("cc_group")) {
            ccGroup = intent.getStringExtra("cc_group");
        }
        if (intent != null && intent.hasExtra("cardType")) {
            cardType = intent.getStringExtra("cardType");
        }
        Intent data = getIntent();

        // A missing PL_REQUEST_DATA extra yields null here, which is passed on to
        // setApiRequestData unchanged.
        HashMap requestData = (HashMap) data.getSerializableExtra(PL_REQUEST_DATA);

        setApiRequestData(requestData);

        // Must run before the toolbar and WebView setup below, since it assigns toolbar, titleView
        // and webView.
        initialization();

        titleView.setText("Credit Card");

        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(false);  // Do not accept cookies

        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        webView.setClickable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript and DOM storage are enabled before loadUrl, so the first page already has
        // them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted: each page start shows the dialog and each page finish
                // hides it.
                LoadingDialog.hide();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show("", CCWebViewActivity.this, false);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Only logs the error with the card type as the third value; the page itself is
                // left as it is.
                ErrorReporter.log("Credit Card","CC_WEBVIEW_ERROR",getCardTypeOf(CCWebViewActivity.this));
            }

            // Other URLs return false and load in this WebView. For the status URL, the query is
            // parsed, the thank-you screen is opened and this activity finishes, and false is
            // still returned.
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                DebugLogger.log("My Webview", url);
                if (!url.contains("/cc-status.aspx")) return false;
                LoadingDialog.hide();
                HashMap<String, String> queryMap = parseQueryParams(url);
                Intent intent = new Intent(CCWebViewActivity.this, CCThanksActivityNew.class);
                intent.putExtra("cc_group", getCcGroupOf(CCWebViewActivity. this));
                intent.putExtra("cardType", getCardTypeOf(CCWebViewActivity. this));
                ErrorReporter.log("Credit Card","CC_WEBVIEW_COMPLETE","CARD TYPE: "+getCardTypeOf(CCWebViewActivity. this)+" STATUS "+statusKey);

                // Normalizes the status value: "14" stays "14", "19" or "10" become "19", "2" or
                // "7" become "2", and "11" stays "11". Anything else, including a missing status,
                // becomes "0"; for example status=10 forwards "19".
                if ("14".equalsIgnoreCase(queryMap.get(statusKey)))
                    intent.putExtra(statusKey, "14");
                else if ("19".equalsIgnoreCase(queryMap.get(statusKey)) || "10".equalsIgnoreCase(queryMap.get(statusKey)))
                    intent.putExtra(statusKey, "19");
                else if ("2".equalsIgnoreCase(queryMap.get(statusKey)) || "7".equalsIgnoreCase(queryMap.get(statusKey)))
                    intent.putExtra(statusKey, "2");
                else if ("11".equalsIgnoreCase(queryMap.get(statusKey)))
                    intent.putExtra(statusKey, "11");

                else
                    intent.putExtra(statusKey, "0");

                // The message is forwarded as found; when the str_message key is absent, null is
                // put.
                intent.putExtra(messageKey, queryMap.get(messageKey));

                startActivity(intent);
                finish();
                return false;
            }

        });
    }

    /**
     * Static accessors reading this activity's fields, called from the anonymous WebViewClient.
     */
    public static String getCcGroupOf(CCWebViewActivity activity) {
        return activity.ccGroup;
    }
    public static String getCardTypeOf(CCWebViewActivity activity) {
        return activity.cardType;
    }

    /**
     * Collects each query parameter into a map, keeping the first decoded value of a repeated key
     * and skipping null keys and values. For example, a query of status=10&str_message=ok gives
     * status mapped to 10 and str_message mapped to ok.
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        Uri uri = Uri.parse(url);
        Set<String> args = uri.getQueryParameterNames();
        HashMap<String, String> queryMap = new HashMap<String, String>();
        for (String key : args) {
            if (key == null) continue;
            String val = uri.getQueryParameter(key);
            if (val != null) queryMap.put(key, val);
        }

        return queryMap;
    }
}
