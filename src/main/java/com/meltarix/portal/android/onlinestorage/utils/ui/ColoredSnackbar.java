/*
 * Builds a Material Snackbar on the given view with a primary-colour background, white message
 * text and accent-coloured action text. It returns the snackbar without showing it, so the caller
 * can add an action and call show().
 */
package com.meltarix.portal.android.onlinestorage.utils.ui;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.onlinestorage.R;

/**
 * Snackbars in the brand colours: primary background, white text, accent action.
 */
public final class ColoredSnackbar {

    private ColoredSnackbar() {
    }

    public static Snackbar make(View anchor, @StringRes int text, int duration) {
        final Snackbar snackbar = Snackbar.make(anchor, text, duration);
        // Both colours are resolved through the anchor view's own context and resources.
        snackbar.setBackgroundTint(ContextCompat.getColor(anchor.getContext(), R.color.colorPrimary));
        snackbar.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(ContextCompat.getColor(anchor.getContext(), R.color.colorAccent));
        return snackbar;
    }
}
