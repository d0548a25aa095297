/*
 * Picks the crash tracker and the server it reports to, preferring values applied from the app
 * settings over the bundled string resources. Both getters read the settings on every call, so a
 * newly applied value counts from the next call on.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;

/**
 * Crash tracker choice and server (Sentry DSN): the values applied from the app settings, else the
 * bundled defaults (crash_tracking_type, sentry_dsn).
 */
public class CrashTrackingConfig {

    private final Context context;
    private final AppSettingsPreferences appSettingsPreferences;

    public CrashTrackingConfig(Context context) {
        this.context = context;
        // Builds its own settings reader, with a new BucketProvider, instead of taking a shared
        // one.
        this.appSettingsPreferences = new AppSettingsPreferences(context, new PreferencesToRxJavaConverter(), new BucketProvider());
    }

    public CrashTrackingType getCrashTrackingType() {
        // Two fallbacks: a stored name that matches no type, or none stored, gives the resource
        // value, and an unmatched resource value gives NONE.
        CrashTrackingType fallback = CrashTrackingType.fromName(
                context.getString(R.string.crash_tracking_type), CrashTrackingType.NONE);
        return CrashTrackingType.fromName(appSettingsPreferences.getCrashTrackingType(), fallback);
    }

    public String getCrashTrackerServerUrl() {
        String applied = appSettingsPreferences.getCrashTrackingServerUrl();
        // Both branches pass through EndpointSettings, so the server property also rewrites a
        // stored URL.
        return applied != null ? EndpointSettings.apply(applied) : EndpointSettings.get(context, R.string.sentry_dsn);
    }
}
