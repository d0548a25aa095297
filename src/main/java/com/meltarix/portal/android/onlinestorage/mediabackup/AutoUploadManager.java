/*
 * Reads the auto-upload switch from the private preferences file on every call, so a later write
 * to the key is seen without a new instance.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The auto-upload (media backup) switch, stored in the preferences file "media_backup".
 */
public class AutoUploadManager {

    public static final String PREFERENCES_NAME = "media_backup";
    public static final String KEY_AUTO_UPLOAD_ENABLED = "autoUpload.enabled";

    private final SharedPreferences preferences;

    public AutoUploadManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAutoUploadEnabled() {
        // The switch is off when the key has never been written.
        return preferences.getBoolean(KEY_AUTO_UPLOAD_ENABLED, false);
    }
}
