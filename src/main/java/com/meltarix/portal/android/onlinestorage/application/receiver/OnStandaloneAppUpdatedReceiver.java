/*
 * Runs follow-up work after the app package is replaced by an update. It re-registers for cloud
 * messaging on a background thread and records the current version name in the app version
 * history.
 */
package com.meltarix.portal.android.onlinestorage.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.BuildConfig;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessaging;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.AppVersionHistory;

import javax.inject.Inject;

import timber.log.Timber;

public class OnStandaloneAppUpdatedReceiver extends BroadcastReceiver {

    @Inject
    CloudMessaging cloudMessaging;

    @Inject
    AppVersionHistory appVersionHistory;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Injection happens before the action check, so both fields are set for any broadcast;
        // other actions do nothing further.
        HostComponentProvider.getHostComponent().inject(this);
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            Timber.i("Standalone App updated");
            cloudMessaging.registerCloudMessagingIfNeededOnBackgroundThread(true);
            appVersionHistory.applyNewAppVersion(BuildConfig.VERSION_NAME);
        }
    }
}
