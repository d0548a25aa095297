/*
 * Converts dp to pixels by the display density, rounded; e.g. 16 dp at density 1.5 gives 24.
 */
package com.meltarix.portal.android.lib.util;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
