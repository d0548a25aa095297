/*
 * Shows and cancels the module's notifications through NotificationManagerCompat.
 * showCloudNotification posts with the account's uuid as tag and the shared id, so each account
 * has at most one cloud notification and a new one replaces the old. cancel takes the same tag and
 * id to remove it.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.android.onlinestorage.R;

/**
 * The app's cloud notifications. Each account's notification is tagged with the account uuid and
 * uses id {@link #CLOUD_NOTIFICATION_ID}.
 */
public class NotificationManagerProxy {

    /**
     * Shared by all accounts; the tag keeps their notifications apart.
     */
    public static final int CLOUD_NOTIFICATION_ID = 1346;
    private static final String CHANNEL_ID = "cloud";

    private final Context context;
    private final NotificationManagerCompat notificationManager;

    public NotificationManagerProxy(Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    public void cancelAllCloudNotifications() {
        // Cancels every notification this app has posted, not only those with the cloud id.
        notificationManager.cancelAll();
    }

    public void cancel(String tag, int id) {
        notificationManager.cancel(tag, id);
    }

    /**
     * Shows (or replaces) the cloud notification of one account. Needs POST_NOTIFICATIONS on API 33+;
     * without it nothing is shown.
     */
    @SuppressWarnings("MissingPermission")
    public void showCloudNotification(String accountUuid, String title, String text) {
        // Returns early when the user has switched notifications off for the app.
        if (!notificationManager.areNotificationsEnabled()) {
            return;
        }
        // Notification channels exist from API 26 on. Creating an existing channel again only
        // updates its name, so doing it on every show does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.cloud_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_cloud)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        notificationManager.notify(accountUuid, CLOUD_NOTIFICATION_ID, builder.build());
    }
}
