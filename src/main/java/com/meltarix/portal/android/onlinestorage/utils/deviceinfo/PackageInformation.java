/*
 * Holds the application context, or the given context when it has none, and reads the running
 * app's own version code through the package manager.
 */
package com.meltarix.portal.android.onlinestorage.utils.deviceinfo;

import android.content.Context;
import android.content.pm.PackageManager;

import timber.log.Timber;

/**
 * The app's own package data.
 */
public class PackageInformation {

    private final Context context;

    public PackageInformation(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @return the version code, 0 if the package cannot be read
     */
    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        try {
            // Flag 0 asks for no extra package data. The int versionCode field is deprecated,
            // which is why the warning is suppressed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Cannot read own package info");
            // A failed lookup is logged and reported as 0, so a caller cannot tell it apart from a
            // real code of 0.
            return 0;
        }
    }
}
