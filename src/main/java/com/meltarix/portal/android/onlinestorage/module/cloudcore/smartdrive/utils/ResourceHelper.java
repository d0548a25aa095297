/*
 * Returns the resources of the application context captured at construction.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Gives the module access to the app's resources.
 */
public class ResourceHelper {

    private final Context context;

    public ResourceHelper(Context context) {
        // The application context outlives any activity, so holding it keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    public Resources getResources() {
        return context.getResources();
    }
}
