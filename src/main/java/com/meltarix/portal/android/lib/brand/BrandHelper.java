/*
 * Maps the app's package name to a Brand number.
 */
package com.meltarix.portal.android.lib.brand;

import android.app.Application;

/** The brand of the installed app, told by the last part of its application id (e.g. ".eue"). */
public final class BrandHelper {

    private BrandHelper() {
    }

    public static int detectBrand(Application application) {
        final String packageName = application.getPackageName();
        // Takes the text after the last dot, or the whole name when there is none, since
        // lastIndexOf gives -1. An ending of .gmxcom yields GMXCOM; any other ending, such as a
        // debug suffix, yields UNKNOWN.
        return brandOf(packageName.substring(packageName.lastIndexOf('.') + 1));
    }

    private static int brandOf(String flavor) {
        switch (flavor) {
            case "webde":
                return Brand.WEBDE;
            case "mailcom":
                return Brand.MAILCOM;
            case "eue":
                return Brand.EUE;
            case "gmx":
                return Brand.GMX;
            case "gmxcom":
                return Brand.GMXCOM;
            default:
                return Brand.UNKNOWN;
        }
    }
}
