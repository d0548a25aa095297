/*
 * Builds the X-UI-APP header value from a string resource and the installed package's version
 * name, joined by a slash.
 */
package com.meltarix.portal.android.lib.rest;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meltarix.android.loginlogic.R;

/**
 * Headers the app's backends expect on every request.
 */
public class HeaderProvider {

    private final Context context;

    public HeaderProvider(Context context) {
        // Keeps the application context, so holding this object does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Value of "X-UI-APP": the client name and its version, e.g. "onlinestorage.android/6.43.0".
     */
    public String getXuiAppHeader() {
        return context.getString(R.string.xuiapp) + "/" + versionName();
    }

    private String versionName() {
        try {
            // A missing package or a null version name both yield "0", so the header never carries
            // "null".
            final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "0";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
