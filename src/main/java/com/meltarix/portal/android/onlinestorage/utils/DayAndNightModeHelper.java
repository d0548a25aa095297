/*
 * Reads the stored setting, keeps only the explicit day or night values, and hands the result to
 * AppCompatDelegate as the app's default night mode.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

/**
 * Applies the day/night setting stored in the default preferences under {@link #KEY_DAY_NIGHT_MODE}
 * as the string of an AppCompatDelegate night mode ("-1" follow system, "1" day, "2" night).
 */
public class DayAndNightModeHelper {

    public static final String KEY_DAY_NIGHT_MODE = "pref_day_night_mode";

    private final Context context;

    public DayAndNightModeHelper(Context context) {
        this.context = context;
    }

    public void applyDayNightMode() {
        // setDefaultNightMode sets the mode for the whole process, not for a single activity.
        AppCompatDelegate.setDefaultNightMode(getNightMode());
    }

    private int getNightMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString(KEY_DAY_NIGHT_MODE, null);
        if (value != null) {
            try {
                int mode = Integer.parseInt(value);
                // Only 1 and 2 pass: "2" gives night, while "-1", "3" or a non-number such as
                // "auto" end at follow-system.
                if (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES) {
                    return mode;
                }
            } catch (NumberFormatException ignored) {
                // falls back to the system setting
            }
        }
        return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }
}
