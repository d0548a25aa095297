/*
 * Stores the installation id, the A/B bucket and three server-supplied strings in the
 * application_preferences file. The id and bucket are created on first read, under a class-wide
 * lock and with a synchronous write, so once they exist every instance in the process sees the
 * same value. The three settings are plain reads that return null when absent. applySettings
 * replaces all three in one batch.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;

import java.util.UUID;

/**
 * App-wide settings: the installation id, the A/B bucket and the values applied from the
 * app-settings document of the config server. The file is not part of the data wiped after the
 * last account is removed.
 */
public class AppSettingsPreferences {

    public static final String APPLICATION_PREFERENCES = "application_preferences";

    private static final String KEY_INSTALLATION_ID = "installation.id";
    private static final String KEY_BUCKET = "cocos.bucket";
    private static final String KEY_REGISTRATION_URL = "appSettings.registration.url";
    private static final String KEY_CRASH_TRACKING_TYPE = "appSettings.crashTracking.type";
    private static final String KEY_CRASH_TRACKING_URL = "appSettings.crashTracking.serverUrl";

    /**
     * The lock is static so that all instances share it. This matters because the command provider
     * creates a new instance for every command.
     */
    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;
    private final PreferencesToRxJavaConverter converter;
    private final BucketProvider bucketProvider;

    public AppSettingsPreferences(Context context, PreferencesToRxJavaConverter converter,
                                  BucketProvider bucketProvider) {
        this.preferences = context.getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
        this.converter = converter;
        this.bucketProvider = bucketProvider;
    }

    /**
     * Created on first use and kept for the life of the installation.
     */
    @SuppressLint("ApplySharedPref")
    public String getInstallationId() {
        synchronized (LOCK) {
            String id = preferences.getString(KEY_INSTALLATION_ID, null);
            // The check and the write both run under LOCK, so concurrent first calls agree on one
            // id. commit() puts it on disk before it is returned.
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_INSTALLATION_ID, id).commit();
            }
            return id;
        }
    }

    @SuppressLint("ApplySharedPref")
    public int getBucket() {
        synchronized (LOCK) {
            int bucket = preferences.getInt(KEY_BUCKET, -1);
            // -1 is the absent default, so only a stored value of zero or more is reused.
            if (bucket < 0) {
                bucket = bucketProvider.provideBucket();
                preferences.edit().putInt(KEY_BUCKET, bucket).commit();
            }
            return bucket;
        }
    }

    public String getRegistrationUrl() {
        return preferences.getString(KEY_REGISTRATION_URL, null);
    }

    public String getCrashTrackingType() {
        return preferences.getString(KEY_CRASH_TRACKING_TYPE, null);
    }

    public String getCrashTrackingServerUrl() {
        return preferences.getString(KEY_CRASH_TRACKING_URL, null);
    }

    /**
     * Stores the applied settings; a null value removes the setting so the bundled default applies.
     */
    public void applySettings(String registrationUrl, String crashTrackingType, String crashTrackingUrl) {
        // All three changes go into one editor and one apply(), so readers see them together.
        SharedPreferences.Editor editor = preferences.edit();
        put(editor, KEY_REGISTRATION_URL, registrationUrl);
        put(editor, KEY_CRASH_TRACKING_TYPE, crashTrackingType);
        put(editor, KEY_CRASH_TRACKING_URL, crashTrackingUrl);
        editor.apply();
    }

    private static void put(SharedPreferences.Editor editor, String key, String value) {
        // An empty string is handled like null and removes the key, so the getter then returns
        // null.
        if (value == null || value.isEmpty()) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }
}
