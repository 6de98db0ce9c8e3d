/*
 * Builds and posts a system notification from a NotificationModel. It picks a launch intent, adds
 * the deep-link and offer extras, and wraps the intent in a one-shot pending intent. The
 * notification is then styled with a downloaded big picture or with expanding text. The channel is
 * created just before posting, and any throwable along the way is sent to Crashlytics and logged
 * rather than passed to the caller.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fenlanix.android.R;
import com.fenlanix.android.notifications.data.NotificationModel;
import com.fenlanix.android.splash.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class NotificationDisplayer extends BaseNotification {

    public final NotificationModel model;

    public NotificationDisplayer(NotificationModel model) {
        this.model = model;
    }

    @Override
    public void display(Context context, Intent... intentArray) {
        try {

            // Defaults to opening SplashActivity; a non-null first argument replaces it, and any
            // further arguments are ignored.
            Intent launchIntent;
                launchIntent = new Intent(context, SplashActivity.class);

            if (intentArray != null && intentArray.length > 0 && intentArray[0] != null) {
                launchIntent = intentArray[0];
            }
            launchIntent.putExtra("wzrk_dl", model.getDeepLink());
            launchIntent.putExtra("offer_id", model.getOfferData());
            // The clicked value is both the key and the value of this extra, and it is added only
            // when non-empty.
            if (!TextUtils.isEmpty(model.getNotificationClicked()))
                launchIntent.putExtra(model.getNotificationClicked(), model.getNotificationClicked());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the pending intent fire only once; the request code comes from
            // RequestCodes.next(), and different request codes keep separate PendingIntents
            // instead of reusing a matching one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, RequestCodes.next(), launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.notif_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_large_icon))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentTitle(model.getTitle())
                    .setContentText(model.getMessage())
                    .setChannelId("my_channel_01")
                    .setContentIntent(pendingIntent);

            if (!TextUtils.isEmpty(model.getTickerText())) {
                notificationBuilder.setTicker(model.getTickerText());
            }

            if (!TextUtils.isEmpty(model.getImageURL())) {
                NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
                URL imageURL;
                // The image is fetched on the calling thread, through the Firebase Performance
                // wrapper. On IOException the failure is logged and the style is still applied,
                // only without a picture.
                try {
                    imageURL = new URL(model.getImageURL());
                    URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(imageURL.openConnection());
                    try (InputStream inputStream = connection.getInputStream()) {
                        notificationStyle.bigPicture(BitmapFactory.decodeStream(inputStream));
                    } finally {
                        // Only HTTP connections have disconnect; other URL schemes just close the
                        // stream in the try-with-resources.
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                } catch (IOException e) {
                    Logger2.log(e);
                }
                notificationStyle.setBigContentTitle(model.getTitle());
                notificationStyle.setSummaryText(model.getMessage());
                notificationBuilder.setStyle(notificationStyle);
            } else {
                NotificationCompat.BigTextStyle bigTextStyle;
                bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(model.getTitle());
                bigTextStyle.bigText(model.getMessage());
                notificationBuilder.setStyle(bigTextStyle);
            }

            // Creating a channel whose id already exists does not make a duplicate, so this can
            // run on every display.
            String channelName = context.getString(com.razorpay.R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            // Because the id is always 1, each new notification replaces the one from this class
            // that is still showing.
            notificationManager.notify(1, notificationBuilder.build());
        } catch (Throwable t) {
            FirebaseCrashlytics.getInstance().recordException(t);
            Logger2.log(t);
        }
    }
}
