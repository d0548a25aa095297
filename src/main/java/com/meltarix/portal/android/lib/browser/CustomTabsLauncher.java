/*
 * Opens a URL in a Custom Tab, falling back to a plain view intent.
 */
package com.meltarix.portal.android.lib.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import timber.log.Timber;

/**
 * Opens web pages in a Custom Tab, or in any browser when no Custom Tabs browser is installed.
 */
public class CustomTabsLauncher {

    public void launch(String url, Activity activity) {
        launch(Uri.parse(url), activity);
    }

    public void launch(Uri uri, Activity activity) {
        try {
            // A missing handler shows up as ActivityNotFoundException. The fallback starts a plain
            // ACTION_VIEW intent; if that also finds no activity, the failure is only logged and
            // never thrown to the caller.
            new CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException noBrowser) {
                Timber.w(noBrowser, "No browser to open %s", uri);
            }
        }
    }
}
