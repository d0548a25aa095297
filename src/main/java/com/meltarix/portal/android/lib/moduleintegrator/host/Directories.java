/*
 * Holds the application context of the given context, or the given context itself when
 * getApplicationContext returns null.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.content.Context;

/**
 * Where the app keeps temporary and downloaded files.
 */
public class Directories {

    private final Context context;

    public Directories(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
