/*
 * Reads and writes two keys in one private SharedPreferences file. Each getter supplies its own
 * default when the key is absent.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's crash-tracking choice and the time of the last fatal crash, in a private preferences
 * file, so that every instance sees the same values. Crash tracking is on until the user turns it
 * off.
 */
public class CrashTrackingPreferences {

    private static final String PREFERENCES_NAME = "crash_tracking_preferences";
    private static final String KEY_TRACKING_CRASHES = "tracking_crashes";
    private static final String KEY_CRASH_TIME = "crash_time";

    private final SharedPreferences preferences;

    public CrashTrackingPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean trackingCrashes() {
        return preferences.getBoolean(KEY_TRACKING_CRASHES, true);
    }

    public void setTrackingCrashes(boolean trackingCrashes) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // later read in this process already sees the new value.
        preferences.edit().putBoolean(KEY_TRACKING_CRASHES, trackingCrashes).apply();
    }

    /**
     * @return epoch millis of the last fatal crash, 0 if none
     */
    public long getCrashTime() {
        return preferences.getLong(KEY_CRASH_TIME, 0L);
    }

    /**
     * Written with commit(): it is set while the process is crashing.
     */
    public void setCrashTime(long crashTime) {
        // commit() blocks until the write is on disk. A background apply() could be lost when the
        // process ends right after it.
        preferences.edit().putLong(KEY_CRASH_TIME, crashTime).commit();
    }
}
