package com.fenlanix.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditVidya.frags.CustomPrompt;

import unnamed.BroadcastManagerHelper;
import unnamed.AndroidJsBridge;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.PermissionHelper;

public class WebViewActivityPL extends BaseActivity {
    /**
     * Set from the "fromSecureCC" extra and compared only against the literal "true" in
     * onBackPressed; any other value, including this default, just finishes.
     */
    String fromSecureCC = "false";
    /**
     * Becomes true whenever the extra is present, whatever value it holds.
     */
    Boolean fromMore = false;
    WebView webView;
    RelativeLayout mainLayout, progressLayout;
    ImageView backButton;
    /**
     * Holds the WebView's file-chooser callback between onShowFileChooser and onFileChooserResult;
     * it is set back to null once answered, so the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Location-permission state: the callback and the origin it belongs to are kept together until
     * onLocationPermissionResult can answer them.
     */
    private GeolocationPermissions.Callback geolocationCallback;
    private String pendingOrigin;
    /**
     * A camera capture request waiting for the runtime CAMERA permission result.
     */
    private PermissionRequest pendingPermissionRequest;

    @Override
    public String getScreenName() {
        return ("WebViewActivity");
    }

    /**
     * Steps back through WebView history when it can; otherwise, when opened from the secure card
     * flow, restarts HomeActivityNew with NEW_TASK|CLEAR_TASK, which clears this activity's task,
     * and in every other case just finishes.
     */
    @Override

    public void onBackPressed() {
        super.onBackPressed();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (fromSecureCC.equals("true")) {
                Intent intent = new Intent(this, HomeActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                finish();

            }
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setup step runs inside one try; any exception shows an OK dialog whose callback
        // finishes the activity.
        try {
            setContentView(R.layout.activity_web_view);

            Intent intent = getIntent();

            webView = findViewById(R.id.webView_bill);
            mainLayout = findViewById(R.id.layout_relative);
            backButton = findViewById(R.id.backButton);
            progressLayout = findViewById(R.id.progressLayoutWeb);



            mainLayout.setVisibility(View.VISIBLE);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Remote debugging of page content is switched on only when the FLAG_DEBUGGABLE bit is
            // set in the application flags.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setSupportMultipleWindows(true);
            // Geolocation permission data is kept under the app's private files directory.
            String databasePath = getFilesDir().getPath();
            webSettings.setGeolocationDatabasePath(databasePath);
            // Lets media on the page play without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            // Passing true also clears the disk cache; with history cleared as well, canGoBack
            // stays false until the user navigates inside this session.
            webView.clearCache(true);
            webView.clearHistory();

            // Create and set the WebViewClient
            PageLoadWebViewClient webViewClient = new PageLoadWebViewClient();
            webView.setWebViewClient(webViewClient);

            AndroidJsBridge bridge = new AndroidJsBridge(this);
            // Page scripts reach the bridge as window.Android.
            webView.addJavascriptInterface(bridge, "Android");

            // The constructor registers activity-result launchers, and registerForActivityResult
            // must run before the activity reaches STARTED, so this client has to be built during
            // onCreate.
            WebChromeClientImpl chromeHelper = new ChromeClientHelper(this);
            webView.setWebChromeClient(chromeHelper);

            String url = intent.getStringExtra("loadUrl");

            if (intent.hasExtra("fromSecureCC")) {
                fromSecureCC = intent.getStringExtra("fromSecureCC");

            }
            if (intent.hasExtra("fromMore")) {
                fromMore = true;
            }

            // Loaded only after the client and extras are in place, so the first page load already
            // drives the progress overlay.
            webView.loadUrl(url);

            // The on-screen back button closes the screen directly and does not walk WebView
            // history, unlike the hardware back key.
            backButton.setOnClickListener(this::closeWithRefresh);
        } catch (Exception e) {
          AlertDialogHelper.showOkDialog(this,"Alert", "Something went wrong please try again later", "OK", this::finish);
        }
    }

    /**
     * Broadcasts the "homerefreshmtuzo" action through BroadcastManagerHelper so a listener can
     * refresh, then finishes; calling overridePendingTransition right after finish sets the
     * slide-down exit animation.
     */
    private void closeWithRefresh(View view) {
        Intent intent = new Intent("homerefreshmtuzo");
        BroadcastManagerHelper.getInstance(this).sendBroadcast(intent);
        finish();
        overridePendingTransition(0, R.anim.slide_bottom_dialog);
    }

    @Override
    public void onDestroy() {

        // webView stays null if setContentView threw before findViewById ran.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here while history exists; otherwise super handles it,
        // which leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, for example after returning from Settings or the file picker.
        setStatusBarColorDG(R.color.white, true);
    }

    /**
     * Shows the progress overlay from the start of each page load until it finishes.
     */
    private class PageLoadWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressLayout.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Every branch returns true, so the WebView never loads the URL by itself; allowed
            // hosts are loaded explicitly through view.loadUrl.
            String url = request.getUrl().toString();

            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // Adding BROWSABLE and clearing component and selector lets only
                        // activities that accept browsable links resolve the intent, never a named
                        // internal component.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // When parsing or launching fails, the error is recorded and the page stays
                    // where it was.
                    FirebaseCrashlytics.getInstance().recordException(e);

                }
            } else {
                // .com and .in hosts stay inside the WebView, everything else goes to an external app
                if (!url.isEmpty() && Uri.parse(url).getHost() != null && !Uri.parse(url).getHost().isEmpty() && (Uri.parse(url).getHost().endsWith(".com") || Uri.parse(url).getHost().endsWith(".in"))) {
                    String hostname = Uri.parse(url).getHost();
                    view.loadUrl(url);
                    return true;

                } else {
                    try {
                        // ACTION_VIEW goes to whichever app handles the scheme or host; the
                        // activity finishes only when startActivity succeeds, and if no handler
                        // exists the page stays put.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            return true;
        }
    }

    /**
     * An inner class, so it reads and writes the enclosing activity's pending-callback fields
     * directly; the launchers are registered on that activity.
     */
    public class WebChromeClientImpl extends WebChromeClient {

        private final ActivityResultLauncher<Intent> fileChooserLauncher;
        private final ActivityResultLauncher<String> locationPermissionLauncher, cameraPermissionLauncher;
        private WebViewActivityPL activity;

        public WebChromeClientImpl(WebViewActivityPL activity) {

            cameraPermissionLauncher = registerForActivityResult(new RequestPermission(), this::onCameraPermissionResult);

            fileChooserLauncher = registerForActivityResult(new StartActivityForResult(), this::onFileChooserResult);

            locationPermissionLauncher = registerForActivityResult(new RequestPermission(), this::onLocationPermissionResult);

            this.activity = activity;

        }

        /**
         * Any earlier pending callback is first answered with null so it is not left waiting;
         * returning true tells the WebView the app will deliver the result, and it still returns
         * true after an exception.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try {
                if (WebViewActivityPL.this.filePathCallback != null) {
                    WebViewActivityPL.this.filePathCallback.onReceiveValue(null);
                }
                WebViewActivityPL.this.filePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Accepts any MIME type; only a single Uri is read back in onFileChooserResult.
                intent.setType("*/*");

                Intent chooserIntent = Intent.createChooser(intent, "File Browser");
                fileChooserLauncher.launch(chooserIntent);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The message is read and dropped; returning true marks it handled, so the WebView
            // does not do its default console logging.
            consoleMessage.message();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        /**
         * The resultMsg is stored on a CustomPrompt; returning true tells the WebView the
         * new-window request is being handled.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            showWindowPrompt(resultMsg);

            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // When the permission is already held, the origin is allowed and retain=true lets the
            // WebView remember that choice.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, true);
            } else {

                // When PermissionHelper.shouldShowRationale reports true, the origin is denied
                // without being remembered, and a dialog then offers the app's Settings page.
                if (PermissionHelper.shouldShowRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    callback.invoke(origin, false, false);
                    AlertDialogHelper.showOkDialog(activity, "Alert", "Please grant permission from settings App", "OK", new AlertDialogHelper.OkCallback() {
                        @Override
                        public void dialogResultOk() {
                            // The package: URI opens this app's details screen in system Settings,
                            // where the user can grant location.
                            Intent myAppSettings = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                    .fromParts("package", activity.getPackageName(), null));
                            myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(myAppSettings);
                        }
                    });
                } else {


                    // Stored before launching so that onLocationPermissionResult can complete this
                    // same request.
                    pendingOrigin = origin;

                    geolocationCallback = callback;

                    locationPermissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }


        }

        /**
         * Only resources whose names contain "VIDEO_CAPTURE" count. Example: resources
         * [AUDIO_CAPTURE, VIDEO_CAPTURE] give hasVideo = true, and once CAMERA is held both
         * resources are granted; a request with only AUDIO_CAPTURE is denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            try {
                if (request.getResources() != null) {
                    if (request.getResources().length > 0) {
                        boolean hasVideo = false;
                        for (int count = 0; count < request.getResources().length; count++) {

                            if (request.getResources()[count].contains("VIDEO_CAPTURE")) {
                                hasVideo = true;
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                                    // The grant is posted to the UI thread.
                                    activity.runOnUiThread(() -> grantPermissionRequest(request));
                                } else {
                                    // Parked on the activity until onCameraPermissionResult runs.
                                    activity.pendingPermissionRequest = request;
                                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                                }

                            }
                        }
                        if (!hasVideo) {
                            request.deny();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }

        /**
         * On grant, completes the parked geolocation request, allowed and retained, and also
         * grants a parked camera request if CAMERA is already held; on denial, only a message
         * dialog is shown.
         */
        private void onLocationPermissionResult(Boolean isGranted) {
            if (isGranted) {
                if (pendingOrigin != null) {
                    geolocationCallback.invoke(pendingOrigin, true, true);
                }

                try {
                    if (pendingPermissionRequest != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AlertDialogHelper.showMessageDialog(activity, "Alert", "Please grant permission from settings App", "OK");
            }
        }

        /**
         * Records the request as pending before granting every resource it asked for.
         */
        private void grantPermissionRequest(PermissionRequest request) {
            activity.pendingPermissionRequest = request;
            request.grant(request.getResources());
        }

        /**
         * On grant, the parked camera request receives all of its requested resources; on denial,
         * a message dialog is shown.
         */
        private void onCameraPermissionResult(Boolean isGranted) {
            if (isGranted) {

                if (pendingPermissionRequest != null) {
                    pendingPermissionRequest.grant(pendingPermissionRequest.getResources());
                }

            } else {
                AlertDialogHelper.showMessageDialog(activity, "Alert", "Please grant permission from settings App", "OK");
            }
        }


        /**
         * Runs one second after a prompt is shown, through the delayed post in showPromptFragment.
         */
        private void dismissPromptDelayed() {
            if (activity != null) {
                dismissPromptDialog();
            }
        }

        /**
         * Removes any earlier prompt tagged "abcde" before adding the new one; the auto-dismiss is
         * posted on the current thread's Looper, and none is posted if that thread has no Looper.
         */
        private void showPromptFragment(DialogFragment dialogFragment) {
            dismissPromptDialog();
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(dialogFragment, "abcde")
                    .commit();

            Looper looper = Looper.myLooper();
            if (looper != null) {
                new Handler(looper).postDelayed(this::dismissPromptDelayed, 1000);
            }
        }

        /**
         * On RESULT_OK with a data Uri, that single Uri is delivered and the field is cleared, so
         * the fallback below is skipped. Example: the user backs out, giving RESULT_CANCELED, so
         * the fallback delivers null instead.
         */
        private void onFileChooserResult(ActivityResult result) {
            try {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Intent intent = result.getData();
                    Uri result1 = intent.getData();

                    if (result1 != null) {
                        Uri[] uris = {result1};
                        ValueCallback<Uri[]> callback = filePathCallback;
                        callback.onReceiveValue(uris);
                        filePathCallback = null;
                    }
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        private void showWindowPrompt(Message resultMsg) {
            CustomPrompt prompt = new CustomPrompt();
            prompt.pendingMessage = resultMsg;
            showPromptFragment(prompt);
        }

        /**
         * Finds the prompt by its tag and reports whether one existed; dismissAllowingStateLoss
         * still works after the activity has saved its state.
         */
        private Boolean dismissPromptDialog() {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("abcde");
            if (fragment != null) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismissAllowingStateLoss();
                return true;
            }
            return false;
        }
    }
    /**
     * Adds nothing to WebChromeClientImpl; it is the type instantiated in onCreate.
     */
    private class ChromeClientHelper extends WebViewActivityPL.WebChromeClientImpl {
        public ChromeClientHelper(WebViewActivityPL webViewActivityPL) {
            super(webViewActivityPL);
        }
    }
}
