/*
 * Hosts a WebView that opens the URL passed in the launching intent and decides which navigations
 * stay inside the app. WebClient handles navigation and the progress overlay. ChromeClient turns
 * page requests for the camera, location, file picking and popups into Android permission and
 * activity-result flows. The pending request, callbacks and origin live in fields on the activity:
 * one handler stores them and a later result handler completes them. The result launchers are
 * registered when ChromeClientImpl is built in onCreate, before the activity starts, which
 * registerForActivityResult requires.
 */
package com.fenlanix.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditVidya.frags.CustomPrompt;

import androidx.core.app.ActivityCompat;
import unnamed.AndroidJsBridge;
import unnamed.BroadcastManagerHelper;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

/**
 * The back button, the back key and onBackPressed each try WebView history first before leaving
 * the screen.
 */
public class WebViewActivityCC extends BaseActivity {
    public WebView webView;
    public RelativeLayout progressLayout, layoutRelative;
    public ImageView backButton;
    /**
     * Kept as a string and compared with "true" in onBackPressed, so any other extra value acts
     * like the default "false".
     */
    public String fromSecureFlag = "false";
    public Boolean fromMore =false;
    /**
     * Holds the page's file-upload callback between onShowFileChooser and onFileChooserResult; it
     * must be completed once and then cleared.
     */
    public ValueCallback<Uri[]> fileUploadCallback;
    /**
     * Holds a page camera request while the runtime CAMERA permission dialog is open.
     */
    public PermissionRequest pendingPermissionRequest;
    /**
     * Holds the geolocation callback and origin together while the location permission dialog is
     * open, so the result handler can answer the right origin.
     */
    public GeolocationPermissions.Callback geolocationCallback;
    public String pendingOrigin;


    @SuppressLint({ "SetJavaScriptEnabled",  "AddJavascriptInterface" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        webView = findViewById(R.id.webView_bill);
        progressLayout = findViewById(R.id.progressLayoutWeb);
        layoutRelative = findViewById(R.id.layout_relative);
        backButton = findViewById(R.id.backButton);
        layoutRelative.setVisibility(View.VISIBLE);


        // JavaScript, DOM storage, geolocation and file access are enabled because the loaded
        // pages rely on them; geolocation decisions are stored under the app's files directory.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationDatabasePath(WebViewActivityCC.this.getFilesDir().getPath());
        webSettings.setMediaPlaybackRequiresUserGesture(false);


        WebClient webClient = new WebClient();
        webView.setWebViewClient(webClient);
        // Page scripts reach the bridge object as window.Android.
        webView.addJavascriptInterface(new AndroidJsBridge(WebViewActivityCC.this), "Android");
        // ChromeClientImpl is built here, inside onCreate, so its activity-result launchers are
        // registered early enough.
        webView.setWebChromeClient(new ChromeClientImpl(WebViewActivityCC.this));
        String loadUrl = intent.getStringExtra("loadUrl");
        if (intent.hasExtra("fromSecureCC")) {
            fromSecureFlag = intent.getStringExtra("fromSecureCC");
        }
        // Only the presence of the extra matters; its value is not read.
        if (intent.hasExtra("fromMore")) {
            fromMore = true;
        }
        webView.loadUrl(loadUrl);

        backButton.setOnClickListener(v -> {
            closeWithRefresh(v);
        });
    }

    /**
     * Broadcasts the "homerefreshmtuzo" action before finishing, so listeners can refresh when
     * this screen closes. The transition plays no enter animation and slides the closing screen
     * toward the bottom.
     */
    private void closeWithRefresh(View v) {
        Intent intent = new Intent("homerefreshmtuzo");
        BroadcastManagerHelper.getInstance(WebViewActivityCC.this).sendBroadcast(intent);
        finish();
        overridePendingTransition(0, R.anim.slide_bottom_dialog);
    }

    /**
     * Keeps portal pages in this WebView and hands every other navigation to another app, then
     * closes this screen.
     */
    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null && url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent != null) {
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {

                if (url != null && !url.isEmpty()) {
                    if (Uri.parse(url).getHost() != null && !Uri.parse(url).getHost().isEmpty() && Uri.parse(url).getHost().endsWith("portal.example")){
                        String host = Uri.parse(url).getHost();
                        // The page is loaded explicitly because the method returns true, which
                        // stops the WebView from loading the URL itself.
                        view.loadUrl(url);
                        return true;
                    }
                }
                // Other URLs, including null or empty ones, go to whichever app handles
                // ACTION_VIEW; if none does, the exception is printed and the screen stays open.
                try {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent1);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress overlay shows from page start until onPageFinished hides it.
            super.onPageStarted(view, url, favicon);
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressLayout.setVisibility(View.GONE);

        }

    }


    /**
     * Defined as an inner class, so its handlers read and write the activity's pending-request
     * fields directly.
     */
    public class ChromeClient extends WebChromeClient {
        public WebViewActivityCC activity;
        /**
         * Each launcher's result comes back to the matching handler below: camera and location
         * permission grants, and the file picker result.
         */
        public final ActivityResultLauncher<String> cameraPermissionLauncher =
                registerForActivityResult(new RequestPermission(), this::onCameraPermissionResult);
        public final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(
                new StartActivityForResult(),
                this::onFileChooserResult);
        public final ActivityResultLauncher<String> locationPermissionLauncher =
                registerForActivityResult(new RequestPermission(), this::onLocationPermissionResult);


        public ChromeClient(WebViewActivityCC activity) {
            super();
            this.activity = activity;
        }


        /**
         * Returning true marks console messages as handled, so the WebView does not log them
         * itself.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            return true;
        }

        /**
         * Returning true tells the WebView the app will create the popup window; resultMsg is
         * passed on to the prompt fragment.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            openPopupWindow(resultMsg);
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        public final void openPopupWindow(Message resultMsg) {
            CustomPrompt promptFragment = new CustomPrompt();
            promptFragment.pendingMessage = resultMsg;
            showPromptDialog(promptFragment);
        }

        /**
         * An earlier prompt is dismissed first, so at most one fragment tagged "abcde" is shown.
         * State-loss-tolerant commit and dismiss avoid exceptions when called after the activity
         * has saved its state.
         */
        public final void showPromptDialog(DialogFragment promptFragment) {
            dismissPromptFragment();
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(promptFragment, "abcde").commitAllowingStateLoss();
        }

        /**
         * Returns true only when an "abcde" fragment existed and was dismissed.
         */
        public final Boolean dismissPromptFragment() {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag("abcde");
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismissAllowingStateLoss();
                return true;
            } else {
                return false;
            }
        }
        /**
         * Looks at each requested resource. One containing "VIDEO_CAPTURE" is granted at once if
         * CAMERA is already held; otherwise the request is parked in pendingPermissionRequest and
         * the system dialog is launched. A request without video is denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            try {
                String[] data = request.getResources();
                if (data != null && data.length > 0) {
                    boolean hasVideo = false;
                    for (int i = 0; i < request.getResources().length; i++) {
                        if (request.getResources()[i].contains("VIDEO_CAPTURE")) {
                            hasVideo = true;
                            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                            if (permission == PackageManager.PERMISSION_GRANTED) {
                                // Granting goes through the UI thread because the WebView
                                // permission callback may arrive on another thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        grantPermissionRequest(request);
                                    }
                                });
                            } else {
                                pendingPermissionRequest = request;
                                cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                            }
                        }
                    }
                    if (!hasVideo) {
                        request.deny();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Grants every resource the page asked for, not only video.
         */
        public final void grantPermissionRequest(PermissionRequest request) {
            pendingPermissionRequest = request;
            request.grant(request.getResources());
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            // Without the permission, a needed rationale means the user refused before, so the
            // page is refused (not retained) and sent to Settings. Otherwise the origin and
            // callback are stored and the system dialog is launched. With the permission, the
            // origin is allowed and the choice is retained.
            int permission = ContextCompat.checkSelfPermission(WebViewActivityCC.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(WebViewActivityCC.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    callback.invoke(origin, false, false);
                    AlertDialogHelper.showMessageDialog(WebViewActivityCC.this,"Alert","Please grant permission from settings App","OK");
                } else {
                    pendingOrigin=origin;
                    geolocationCallback = callback;
                    locationPermissionLauncher.launch(android.Manifest.permission.ACCESS_COARSE_LOCATION);

                }
            } else {
                callback.invoke(origin,true,true);
            }
        }
        /**
         * On grant, the parked camera request gets all its resources; on refusal, the request is
         * left as is and the user is sent to Settings.
         */
        public final void onCameraPermissionResult(Boolean isGranted) {
            if (isGranted) {
                if (pendingPermissionRequest != null) {
                    pendingPermissionRequest .grant(pendingPermissionRequest .getResources());
                }
            } else {
                AlertDialogHelper.showMessageDialog(activity,"Alert","Please grant permission from settings App","OK");
            }
        }
        /**
         * Completes the stored geolocation callback with allow-and-retain. It also grants any
         * parked camera request whose CAMERA permission is held by now.
         */
        public final void onLocationPermissionResult(Boolean isGranted) {
            if (isGranted) {
                geolocationCallback.invoke(pendingOrigin, true, true);
                try {
                    if (pendingPermissionRequest != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialogHelper.showMessageDialog(activity,"Alert","Please grant permission from settings App","OK");
            }
        }
        /**
         * Returning true means the app now owns filePathCallback and must call it, with null for
         * no file.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            try {

                // An earlier unanswered callback gets null first, so the page waiting on it is
                // completed before it is replaced.
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                Intent chooserIntent = Intent.createChooser(intent, "File Browser");
                fileChooserLauncher.launch(chooserIntent);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return true;
        }

        /**
         * A successful pick with a URI passes a one-element array and clears the callback. A
         * cancel, or an OK result with no data or URI, reaches the null branch below, so the page
         * always gets an answer.
         */
        public final void onFileChooserResult(ActivityResult result) {
            try {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        Uri resultUri = result.getData().getData();
                        if (resultUri != null) {
                            Uri[] resultUris = {resultUri};
                            fileUploadCallback.onReceiveValue(resultUris);
                            fileUploadCallback = null;
                        }
                    }
                }
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Branch order: go back in web history if possible; otherwise open HomeActivityNew when
        // fromSecureFlag is "true"; otherwise finish.
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (fromSecureFlag.equals("true")) {
            Intent intent = new Intent(WebViewActivityCC.this, HomeActivityNew.class);
            startActivity(intent);
        }
        else {
             finish();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks web history first and is consumed while history remains. Other keys,
        // and back with no history, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getScreenName(){
        return "WebViewActivityCC";
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so its resources are
        // released.
        if(webView!=null) webView.destroy();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets a white status bar each time the screen returns to the foreground.
        setStatusBarColorDG(R.color.white, true);
    }
}
