/*
 * Posts a high-importance notification with today's spend amount; tapping it opens the splash
 * screen with deep-link extras. onHandleIntent acts only on the show action and then calls the
 * static showSpendNotification. That method reads the static appContext, requestCode and
 * spendAmount fields, so appContext must be set before it runs or the first getString call throws
 * a NullPointerException. Each call registers the channel and posts under notification id 1, so a
 * newer spend notification replaces the one already shown.
 */
package com.fenlanix.android.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.fenlanix.android.R;
import com.fenlanix.android.splash.SplashActivity;

public class NotificationIntentService extends IntentService {

    /**
     * Request code for the PendingIntent; with flags 0, an equal intent under the same code gets
     * back the existing PendingIntent rather than a new one.
     */
    public static int requestCode;
    /**
     * Inserted verbatim into the text, so the empty default yields "You have spent ₹  today.".
     */
    public static String spendAmount = "";
    public static Context appContext;

    public NotificationIntentService() {
        super("ShowNotificationIntentService");
    }


    public static void showSpendNotification() {
        String NOTIFICATION_CHANNEL_ID = "my_channel_01";
        CharSequence name = appContext.getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_HIGH;

        Intent notificationIntent = new Intent(appContext, SplashActivity.class);
        notificationIntent.putExtra("wzrk_dl", "https://www.app.example/spends");
        notificationIntent.putExtra("snc", "snc");
        notificationIntent.putExtra("from", "Notification");


        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, requestCode,
                notificationIntent, 0);


        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

        Notification notification = new Notification.Builder(appContext)
                .setContentTitle(appContext.getString(R.string.app_name))
                .setContentText("You have spent "+ "\u20b9"+" " + spendAmount + " today.")
                .setSmallIcon(2131231590).setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.notif_large_icon))
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pendingIntent).build();


        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(mChannel);
        notificationManager.notify(1, notification);

    }


    @Override
    public void onHandleIntent(Intent intent) {
        // Null intents and intents with any other action are ignored without posting anything.
        if (intent != null && "com.fenlanix.android.notifications.action.show".equals(intent.getAction())) {
            showSpendNotification();
        }
    }
}
