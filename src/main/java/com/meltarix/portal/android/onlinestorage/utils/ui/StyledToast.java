/*
 * Creates a Toast from a string resource without showing it, always using the application context
 * rather than the caller's context.
 */
package com.meltarix.portal.android.onlinestorage.utils.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * The one place the app builds its toasts, so they look the same everywhere.
 */
public final class StyledToast {

    private StyledToast() {
        // static helper
    }

    public static Toast make(Context context, @StringRes int textRes, int duration) {
        return Toast.makeText(context.getApplicationContext(), textRes, duration);
    }
}
