package unnamed;

import android.app.Activity;

/**
 * The object that the app's web screens (WebViewActivityPL, WebViewActivityCC, BillPaymentWebView)
 * expose to their pages as "Android", tied to the activity that shows the page.
 */
public class AndroidJsBridge {
    public final Activity activity;

    public AndroidJsBridge(Activity activity) {
        this.activity = activity;
    }
}
