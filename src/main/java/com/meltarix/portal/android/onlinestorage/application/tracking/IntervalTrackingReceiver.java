/*
 * Flushes batched tracking on a repeating alarm. init schedules a broadcast to this receiver about
 * one second later, then every three hours. onReceive injects ModulesManager and calls forceSend
 * when the host tracker is a FileHostTracker. When the host component is not ready, the broadcast
 * only logs an error.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.modules.FileHostTracker;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;

import javax.inject.Inject;

import timber.log.Timber;

public class IntervalTrackingReceiver extends BroadcastReceiver {

    /**
     * Delay in milliseconds before the first alarm after init.
     */
    private static final long INTERVAL_TRACKING_RECEIVER_DELAY = 1000L;

    @Inject
    ModulesManager modulesManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HostComponentProvider.isComponentReady()) {
            // Injection must happen before modulesManager is read, since the field is only set
            // here.
            HostComponentProvider.getHostComponent().inject(this);

            HostTracker tracker = modulesManager.getHostApi().getHostTracker();
            if (tracker instanceof FileHostTracker) {
                ((FileHostTracker) tracker).forceSend();
            }
        } else {
            Timber.e("IntervalTrackingReceiver was not able to forceSend some trackings since HostComponent is not ready.");
        }
    }

    public static void init(Context context) {
        Timber.v("Init IntervalTrackingReceiver");

        // The same request code and intent are used each time, so repeated init calls produce the
        // same PendingIntent, and setRepeating replaces the earlier alarm instead of adding one.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, IntervalTrackingReceiver.class), PendingIntent.FLAG_IMMUTABLE);

        // RTC alarms do not wake the device; a due alarm is delivered when the device next wakes.
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);

        // Repeats every three hours
        alarmManager.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + INTERVAL_TRACKING_RECEIVER_DELAY,
                10800000,
                pendingIntent);
    }
}
