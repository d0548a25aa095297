/*
 * Reads the installation id from app settings and offers it with its dashes removed.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;

/**
 * The random id of this installation (a UUID, created on first use).
 */
public class Installation {

    private final AppSettingsPreferences appSettingsPreferences;

    public Installation(AppSettingsPreferences appSettingsPreferences) {
        this.appSettingsPreferences = appSettingsPreferences;
    }

    public String getId() {
        return appSettingsPreferences.getInstallationId();
    }

    /**
     * The id as 32 hex characters (the UUID without dashes).
     */
    public String getIdAs32Characters() {
        // A 36-character id in 8-4-4-4-12 form loses its four dashes, which leaves 32 characters.
        return getId().replace("-", "");
    }
}
