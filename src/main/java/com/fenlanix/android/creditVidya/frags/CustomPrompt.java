package com.fenlanix.android.creditVidya.frags;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;

/*******************************************************************************
 * Full-screen dialog that hosts the WebView of a popup window opened by a page.
 * Links loaded inside the popup are handed to an external browser.
 *******************************************************************************/
public class CustomPrompt extends DialogFragment {


    public View promptView;
    //The message carries the WebViewTransport for the popup webview, which is
    //eventually appended to layout.
    public Message pendingMessage;

    public LinearLayout contentLayout;


    // Empty constructor is required for DialogFragment to re-create the dialog after a change in
    // orientation, or other similar reasons
    public CustomPrompt() {
    }


    public static void dismissPrompt(CustomPrompt prompt) {
        prompt.clearAndDismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        RelativeLayout emp = new RelativeLayout(getActivity());
        emp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog prompt = new Dialog(getActivity());
        prompt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prompt.setContentView(emp);
        prompt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prompt.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return prompt;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        promptView = inflater.inflate(R.layout.layout_prompt, container, false);
        contentLayout = promptView.findViewById(R.id.ln_main);
        attachWebView(pendingMessage);

        return promptView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setCancelable(true);
    }




    public final void clearAndDismiss() {
        if (contentLayout == null) {
            return;
        }

        contentLayout.removeAllViews();
        try {
            dismiss();
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }



    /**
     * Webview client for the popup webview; every URL it would load is opened
     * in the user's browser instead.
     */
    public class ExternalLinkWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favi) {

            super.onPageStarted(view, url, favi);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {

                Intent userPreferredBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                startActivity(userPreferredBrowserIntent);

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);

            }
            return true;
        }
    }

    /**
     * Chrome client for the popup webview. onCreateWindow attaches a further webview
     * for the new window's message to the content layout of this dialog.
     */
    public class PopupChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        //This is the callback that runs whenever an element inside the page requiring a new
        //window is clicked, or a new window is prompted.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserClicked, Message msg) {

            attachWebView(msg);
            return true;
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * Creates the popup webview, adds it to the layout and hands it to the message's transport.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void attachWebView(Message msg) {

        if (msg == null) {
            return;
        } else if (msg.obj == null || !(msg.obj instanceof WebView.WebViewTransport))
            return;

        WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
        WebView wv = new WebView(requireContext());
        wv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setSupportMultipleWindows(true);
        wv.getSettings().getAllowContentAccess();
        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(true);

        //Clear cached resources
        wv.clearCache(true);

        //The cookie store is shared with the page that opened the popup, so its session cookies stay.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true);

        wv.setWebViewClient(new ExternalLinkWebViewClient());
        wv.setWebChromeClient(new PermissionChromeClient(this));

        contentLayout.addView(wv);
        transport.setWebView(wv);
        msg.sendToTarget();


    }
}
