/*
 * Exposes the sign-up URL applied from the app settings, reading it on every call so a newly
 * applied value shows without a new instance.
 */
package com.meltarix.portal.android.onlinestorage.config;

import androidx.annotation.Nullable;

/**
 * The sign-up page from the app settings; null means the bundled signup_url applies.
 */
public class RegistrationConfig {

    private final AppSettingsPreferences appSettingsPreferences;

    public RegistrationConfig(AppSettingsPreferences appSettingsPreferences) {
        this.appSettingsPreferences = appSettingsPreferences;
    }

    @Nullable
    public String getRegistrationUrl() {
        return appSettingsPreferences.getRegistrationUrl();
    }
}
