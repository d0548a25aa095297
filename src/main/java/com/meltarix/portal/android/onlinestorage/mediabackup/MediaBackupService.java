/*
 * An Android service that, when started, reads the auto-upload switch, logs it and stops itself;
 * it cannot be bound.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

/**
 * Runs the media backup while auto upload is on. This build has no upload backend, so a start
 * only checks the switch and ends the service again.
 */
public class MediaBackupService extends Service {

    public static void stopService(Context context) {
        // Stops the service through an explicit intent; this has no effect when the service isn't
        // running.
        context.stopService(new Intent(context, MediaBackupService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean enabled = new AutoUploadManager(this).isAutoUploadEnabled();
        Timber.i("Media backup requested, auto upload enabled: %s", enabled);
        // Stops only if startId belongs to the latest start, so a newer start request isn't cut
        // short.
        stopSelf(startId);
        // The system does not restart the service after killing its process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
