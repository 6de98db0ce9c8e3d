/*
 * Receives FCM messages. Each message is first given to CleverTap's handler. A message with a data
 * payload is then copied into a Bundle for CleverTap. A message with only a notification payload
 * is shown as a local notification, stored in the notification repository and announced through a
 * "notirefresh" broadcast. Any Throwable raised while handling is reported to Crashlytics and
 * logged, so it does not escape the service.
 */
package com.fenlanix.android.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenlanix.android.HomeRevamp.Model.NotificationTable;
import com.fenlanix.android.HomeRevamp.repo.NotificationRepo;
import com.fenlanix.android.notifications.data.NotificationModel;

import java.util.Map;

import unnamed.BroadcastManagerHelper;
import unnamed.DateFormatter;
import unnamed.NotificationDisplayer;
import unnamed.Logger3;

public class NotificationFCM extends FirebaseMessagingService
{

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message body received.
     */
    public final void showNotification(String message)
    {
        // The model is built before the blank check, but it is only displayed or stored when the
        // message has text.
        NotificationModel notiModel = new NotificationModel();
        notiModel.setTitle("CreditNest");
        notiModel.setMessage(message);

        // Null, empty or whitespace-only bodies are dropped: nothing is displayed or inserted. For
        // example, a body of "  " trims to empty.
        if(message != null && !TextUtils.isEmpty(message.trim()))
        {
            NotificationDisplayer mNotificationDisplayer = new NotificationDisplayer(notiModel);
            mNotificationDisplayer.display(NotificationFCM.this);
            // kept for the inbox that the home's bell opens
            NotificationRepo.getInstance(this).insert(new NotificationTable(notiModel.getTitle(), message, "", "",
                    new DateFormatter("dd MMM, HH:mm").getCurrentDateTime(), false));
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Logger3.info("NotificationFCM", "From: " + remoteMessage.getFrom());

        try {
            CTFcmMessageHandler pushMessageHandler = new CTFcmMessageHandler();
            pushMessageHandler.createNotification(getApplicationContext(), remoteMessage);
            // The data payload takes priority. A message carrying both data and a notification
            // payload goes only down this branch, so the local notification and the refresh
            // broadcast are skipped.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> ctMap = remoteMessage.getData();
                Bundle ctExtras = new Bundle();
                // Map keys are unique, so each entry becomes one Bundle string.
                for (Map.Entry<String, String> entry : ctMap.entrySet()) {
                    ctExtras.putString(entry.getKey(), entry.getValue());
                }

                // hand the data payload to clevertap
                CleverTapAPI.getNotificationInfo(ctExtras);
            } else if (remoteMessage.getNotification() != null) {


                // Check if message contains a notification payload.
                Logger3.info("NotificationFCM", "Message Notification Body: " + remoteMessage.getNotification().getBody());
                showNotification(remoteMessage.getNotification().getBody());
                // Sent even when showNotification skipped a blank body.
                sendRefreshBroadcast();
            }
        }catch (Throwable e){
            // Catching Throwable also covers Errors, not only Exceptions.
            FirebaseCrashlytics crashlytics =  FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
            Logger3.error(e);
        }
    }

    public void sendRefreshBroadcast() {
        // Listeners for the "notirefresh" action receive a visibility extra of 0. The intent goes
        // through BroadcastManagerHelper rather than Context.sendBroadcast.
        Intent mRefreshIntent = new Intent("notirefresh");
        mRefreshIntent.putExtra("visibility", 0);
        BroadcastManagerHelper.getInstance(getApplicationContext()).sendBroadcast(mRefreshIntent);
    }

    @Override
    public void onNewToken(String s) {
        // Only defers to the superclass; token handling is in FCMInstanceIDService.
        super.onNewToken(s);
    }
}
