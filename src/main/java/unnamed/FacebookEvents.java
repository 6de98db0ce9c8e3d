/*
 * Sends app analytics events through the Facebook SDK's AppEventsLogger, and passes each failure
 * to Firebase Crashlytics instead of throwing it. initialize must run first, since it activates
 * the SDK and stores the shared static logger that the three logging methods use. Until then
 * logger is null, and each logging call only records the resulting exception.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvents {

    /**
     * Shared by every logging method and set only by a successful initialize.
     */
    public static AppEventsLogger logger;

    public static void initialize(Application application) {
        try {
            FacebookSdk.sdkInitialize(application);
            AppEventsLogger.activateApp(application);
            logger = AppEventsLogger.newLogger(application);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void logTutorialCompletion(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("fb_content", status);
            logger.logEvent("fb_mobile_tutorial_completion", params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void logPurchase(String id) {
        try {
            Bundle params = new Bundle();
            params.putString("fb_content", id);
            // Each purchase is logged with a fixed amount of 1 in INR, whatever item id is passed.
            logger.logPurchase(BigDecimal.valueOf(1), Currency.getInstance("INR"), params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void logAddToCart(String id) {
        try {
            Bundle params = new Bundle();
            params.putString("fb_content", id);
            params.putString("fb_currency", "INR");
            logger.logEvent("fb_mobile_add_to_cart", 1.0, params);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
