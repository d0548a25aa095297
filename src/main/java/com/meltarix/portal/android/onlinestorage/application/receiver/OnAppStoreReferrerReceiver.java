/*
 * Takes no injected dependencies: a ReferrerTracker is created inline for each matching broadcast.
 * The intent's action is never checked, so any intent delivered here that carries the extra is
 * evaluated.
 */
package com.meltarix.portal.android.onlinestorage.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.application.tracking.ReferrerTracker;

import timber.log.Timber;

/**
 * Reports a referrer extra of "AIO" to the {@link ReferrerTracker}; other referrers are only logged.
 */
public class OnAppStoreReferrerReceiver extends BroadcastReceiver {

    private static final String TRACK_REFERRER_STRING_KEY = "referrer";
    private static final String TRACK_REFERRER_STRING_VALUE = "AIO";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.hasExtra(TRACK_REFERRER_STRING_KEY)) {
            final String referrer = intent.getStringExtra(TRACK_REFERRER_STRING_KEY);
            // Calling equals on the constant first means a null value from getStringExtra, such as
            // a non-string extra under the key, cannot throw; it falls through to the log branch.
            if (TRACK_REFERRER_STRING_VALUE.equals(referrer)) {
                final ReferrerTracker referrerTracker = new ReferrerTracker();
                referrerTracker.onAIOReferrerReceived();
            } else {
                Timber.d("received the following referrer: %s", referrer);
            }
        } else {
            Timber.d("Referrer link extra is null.");
        }
    }
}
