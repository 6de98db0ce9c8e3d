/*
 * Handles each newly issued FCM registration token: it logs the token, records in preferences that
 * a token exists, and passes the token to CleverTap. The registration step only logs the token.
 */
package com.fenlanix.android.fcm;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.PrefsUtil;
import unnamed.Logger3;

public class FCMInstanceIDService extends FirebaseMessagingService
{
    /**
     * Called when a new FCM registration token is issued for this app instance.
     */

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        Logger3.info("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        // Set before the CleverTap call, so the flag is stored even if that call throws.
        PrefsUtil.getInstance(getApplicationContext()).setHaveFcmToken(true);
        sendRegistrationToServer(refreshedToken);
        //adding token to clevertap
        try {
            // A NullPointerException from getting or using the CleverTap default instance is
            // logged instead of thrown. Any other exception is not caught here.
            CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(getApplicationContext());
            clevertapDefaultInstance.pushFcmRegistrationId(refreshedToken, true);
        } catch (NullPointerException e) {
            Logger3.error(e);
        }
    }

    public final void sendRegistrationToServer(String token) {
        Logger3.info("MyFirebaseIIDService", "sendRegistrationToServer: " + token);
    }
}
