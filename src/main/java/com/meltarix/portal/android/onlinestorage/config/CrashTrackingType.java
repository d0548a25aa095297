/*
 * Names the crash tracker to use and turns configured text into one of its values, ignoring case.
 */
package com.meltarix.portal.android.onlinestorage.config;

/**
 * Which crash tracker the app uses.
 */
public enum CrashTrackingType {
    SENTRY, NONE;

    /**
     * Parses a configured name; anything unknown or null gives the fallback.
     */
    public static CrashTrackingType fromName(String name, CrashTrackingType fallback) {
        for (CrashTrackingType type : values()) {
            // equalsIgnoreCase is false for null, so null falls through to the fallback; "Sentry"
            // or "sentry" both match SENTRY.
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return fallback;
    }
}
