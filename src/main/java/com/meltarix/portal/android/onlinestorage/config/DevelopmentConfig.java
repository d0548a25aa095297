/*
 * Decides whether development mode is on from the build type and a boolean resource, read anew on
 * every call.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.BuildConfig;
import com.meltarix.portal.android.onlinestorage.R;

/**
 * Development mode: on in debug builds, or when the development_mode resource says so.
 */
public class DevelopmentConfig {

    private final Context context;

    public DevelopmentConfig(Context context) {
        this.context = context;
    }

    public boolean isDevelopmentModeOn() {
        // Short-circuits: a debug build never reads the resource, so the resource can only switch
        // the mode on, not off.
        return BuildConfig.DEBUG || context.getResources().getBoolean(R.bool.development_mode);
    }
}
