/*
 * Hosts a bill payment page in a WebView, opened from the URL in the launch intent's loadUrl
 * extra. JavaScript is enabled, and a JavaScript bridge named Android is attached only when that
 * start URL's host passes isBillerHost. BillWebViewClient shows the progress layout when a page
 * starts and hides it when the page finishes. It keeps navigation inside the WebView only for
 * biller hosts and sends every other link to an external app through ACTION_VIEW. Downloads also
 * leave the app through ACTION_VIEW, and back presses step through WebView history before closing
 * the activity.
 */
package com.fenlanix.android.billpayment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.creditReport.AlertDialogHelper;

import unnamed.AndroidJsBridge;
import unnamed.DialogHelper;

public class BillPaymentWebView extends BaseActivity {

    public WebView webView;
    public RelativeLayout progressLayout;

    @Override
    public String getScreenName() {
        return "BBPS";
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first; the activity handles back normally only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent launchIntent = getIntent();
        webView = (WebView) findViewById(R.id.webView_bill);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayoutWeb);
        // The progress dialog is shown before any page loads and dismissed when a page finishes.
        // The progress layout is toggled separately by the client callbacks.
        DialogHelper.showProgressDialog("Please wait", webView.getContext(), true);
        webView.getSettings().setJavaScriptEnabled(true);
        BillWebViewClient billWebViewClient = new BillWebViewClient();
        webView.setWebViewClient(billWebViewClient);
        String loadUrl = launchIntent.getStringExtra("loadUrl");
        // The bridge is decided once, against the start URL; later navigation does not add or
        // remove it.
        if (loadUrl != null && !loadUrl.isEmpty() && isBillerHost(Uri.parse(loadUrl))) {
            webView.addJavascriptInterface(new AndroidJsBridge(this), "Android");
        }
        webView.loadUrl(loadUrl);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The download URL is opened by whichever app handles it; if none is installed,
                // the user sees an alert and the exception is recorded.
                i.setData(Uri.parse(s));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    AlertDialogHelper.showMessageDialog(webView.getContext(), "Alert",
                            webView.getContext().getString(R.string.no_app_to_open_link), "Ok");
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while history exists, so in that case the key never reaches the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarColorDG(R.color.white, true);
    }

    public static RelativeLayout getProgressLayout(BillPaymentWebView billPaymentWebView) {
        return billPaymentWebView.progressLayout;
    }

    private static boolean isBillerHost(Uri uri) {
        String host = uri.getHost();
        // Matches by suffix including its leading dot, so subdomains pass while the bare domain
        // and look-alike hosts without that dot do not; a URL with no host fails.
        return host != null && host.endsWith(".setu.co");
    }

    public class BillWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, so the dialog shown in onCreate is dismissed by the
            // first page that finishes.
            getProgressLayout(BillPaymentWebView.this).setVisibility(View.GONE);
            DialogHelper.dismissLoader();
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getProgressLayout(BillPaymentWebView.this).setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            String link = request.getUrl().toString();
            // Returning true stops the WebView from loading the link itself, both after handing it
            // to another app and after failing to. Only biller hosts return false and load in
            // place.
            if (link == null || link.isEmpty() || !isBillerHost(Uri.parse(link))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    return true;

                } catch (Exception e) {
                    AlertDialogHelper.showMessageDialog(webView.getContext(), "Alert",
                            webView.getContext().getString(R.string.no_app_to_open_link), "Ok");
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return true;
                }
            } else {
                return false;
            }
        }
    }
}
