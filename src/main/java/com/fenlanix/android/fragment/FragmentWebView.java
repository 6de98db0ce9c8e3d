/*
 * Shows a web page in a WebView and closes its activity when the page cannot be shown. The caller
 * sets the URL, and optionally whether links leave the app, through setUrl before the view is
 * created. onCreateView configures the WebView, loads the URL and attaches UrlLoadingClient. The
 * client shows a loading dialog for each page and finishes the activity on a main-frame error.
 * After each page it searches the page text for the page URL, and the find listener receives the
 * result. The URL is kept across recreation through the saved state.
 */
package com.fenlanix.android.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.LollipopFixedWebView;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseResponse;

import unnamed.AppUtils;
import unnamed.LoadingDialog;

@SuppressLint("SetJavaScriptEnabled")
public class FragmentWebView extends BaseFragment {
    public LollipopFixedWebView webView;
    public String url;
    public Context context;
    /**
     * When false, all navigation stays inside the WebView; when true, every link is handed to
     * other apps. It is not saved with the state, so a recreated fragment starts from false.
     */
    public boolean openExternally = false;

    public static FragmentWebView newInstance(Context context) {
        return new FragmentWebView();
    }

    @Override
    public String getScreenName() {
        return "WebViewPPnTNC";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        context = getContext();
        CookieSyncManager.createInstance(getContext());
        // CookieManager is a single instance for the whole process, so turning cookies off here
        // applies to every WebView in the app.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(false);
        webView = view.findViewById(R.id.webView_tnc);
        WebSettings ws = webView.getSettings();
        // Form data and passwords are not stored, while JavaScript, file access and content access
        // are allowed.
        ws.setSaveFormData(false);
        ws.setSavePassword(false);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        webView.setScrollbarFadingEnabled(false);
        if (savedInstanceState != null) {
            // After recreation the saved URL replaces the field; if the key is absent, the current
            // value is kept.
            url = savedInstanceState.getString("url", url);
        }
        webView.loadUrl(url);
        FragmentWebView.UrlLoadingClient client = new FragmentWebView.UrlLoadingClient(url);
        webView.setWebViewClient(client);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);

        // A finished search without matches is treated as a failed page load.
        webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                if (!isDoneCounting) {
                    // Zero matches hide the WebView and show an alert whose OK button closes the
                    // activity; nothing is shown when the fragment has no activity.
                    if (numberOfMatches == 0) {
                        webView.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            AlertDialogHelper.showOkDialog(getActivity(), "Alert", getActivity().getResources().getString(R.string.there_might_be_server_or_net_issue), "Ok", new AlertDialogHelper.OkCallback() {
                                @Override
                                public void dialogResultOk() {
                                    getActivity().finish();

                                }
                            });
                        }
                    }
                }
            }
        });


        return view;
    }


    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    /**
     * Varargs flag: only the first value is read, and leaving it out keeps the current
     * openExternally. It must run before onCreateView, which loads url.
     */
    public void setUrl(String url, boolean... openExernaly) {
        if (openExernaly.length != 0) {
            this.openExternally = openExernaly[0];
        }
        this.url = url;
    }

    public class UrlLoadingClient extends WebViewClient {
        public final String url;

        public UrlLoadingClient(String url) {

            this.url = url;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the link itself; every other path returns
            // true, so the WebView stays on the current page.
            if (!openExternally) {
                return false;
            } else if (openExternally) {
                // A URL that as a whole matches the e-mail pattern opens a share chooser with that
                // address; anything else goes to an ACTION_VIEW intent.
                if (Patterns.EMAIL_ADDRESS.matcher(url).matches()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url});
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.setType("text/plain");
                    getContext().startActivity(Intent.createChooser(intent, "Share using"));


                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload also fires for failed sub-resources, so only a failed main-frame
            // request closes the screen.
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame() && getActivity() != null) {
                AppUtils.showNoNetworkAlert(getActivity());
                getActivity().finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (getActivity() != null) {
                // The dialog is shown on every page start, and onPageFinished dismisses it.
                LoadingDialog.show(
                        getResources().getString(R.string.loading), getActivity(), false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Searches the loaded page for the text of its own URL; the result goes to the find
            // listener set in onCreateView.
            view.findAllAsync(url);
            LoadingDialog.dismiss();
        }
    }


}
