/*
 * Reads developer switches from the private "developer_preferences" file; both getters default to
 * false when their key is missing, so a device without the file runs with both off.
 */
package com.meltarix.portal.android.onlinestorage.developer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches a developer can set on the device (file "developer_preferences").
 */
public class DeveloperPreferences {

    public static final String PREFERENCES_NAME = "developer_preferences";
    public static final String KEY_STRICT_MODE = "developer.strictMode";
    public static final String KEY_TRACKING_TOASTS = "developer.trackingToast";

    private final SharedPreferences preferences;

    public DeveloperPreferences(Context context) {
        // Opened once; SharedPreferences reflects later writes to the same file, so each getter
        // sees the current value.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isStrictModeOn() {
        return preferences.getBoolean(KEY_STRICT_MODE, false);
    }

    /** Whether every tracking pixel is also shown as a toast. */
    public boolean isTrackingToastOn() {
        return preferences.getBoolean(KEY_TRACKING_TOASTS, false);
    }
}
