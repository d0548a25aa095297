/*
 * Tracks installs from a referrer link and a later login. onAIOReferrerReceived sends a pixel and
 * sets a flag in the default shared preferences. onUserLoggedIn sends a second pixel only while
 * that flag is set, then clears it, so each receipt leads to at most one login pixel. Both write
 * with commit(), so the flag is stored synchronously.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import timber.log.Timber;

public class ReferrerTracker {

    private static final String FLAG_AIO_FROM_REFERRER = "flagAIOFromReferrer";

    private final Context context;
    private final Tracker tracker;

    public ReferrerTracker() {
        this.context = ComponentProvider.getApplicationComponent().getContext();
        this.tracker = ComponentProvider.getApplicationComponent().getTracker();
    }

    @SuppressLint("ApplySharedPref")
    public void onAIOReferrerReceived() {
        tracker.callTracker(TrackerSection.ACTION_INSTALL_REFERRER_LINK);
        Timber.d("onAIOReferrerReceived");
        getSharedPrefs().edit().putBoolean(FLAG_AIO_FROM_REFERRER, true).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void onUserLoggedIn() {
        // Logins without a preceding referrer receipt, or after the flag was already cleared, send
        // nothing.
        if (getSharedPrefs().getBoolean(FLAG_AIO_FROM_REFERRER, false)) {
            tracker.callTracker(TrackerSection.ACTION_USER_LOGIN_FROM_REFERRER);
            Timber.d("onUserLoggedIn from Referrer");
            getSharedPrefs().edit().putBoolean(FLAG_AIO_FROM_REFERRER, false).commit();
        }
    }

    private SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
