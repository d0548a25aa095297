/*
 * Maps an int brand code to a fixed portal string. Only codes 2 and 6 get an underscore and the
 * country appended. Codes 0 and 5 share one value, and any other code yields "unknown".
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

/**
 * The Trop "portal" value of the app's brand; the international brands carry the account's
 * country, e.g. "gmx_at".
 */
public final class PortalParameter {

    private PortalParameter() {
    }

    public static String getPortalParameter(int brand, String country) {
        switch (brand) {
            case 0:
            case 5:
                return "gmxnet";
            case 1:
                return "webde";
            case 2:
                return withCountry("mailcom", country);
            case 3:
                return "1und1";
            case 6:
                return withCountry("gmx", country);
            default:
                return "unknown";
        }
    }

    private static String withCountry(String portal, String country) {
        // A null or empty country returns the portal unchanged instead of leaving a trailing
        // underscore.
        return country == null || country.isEmpty() ? portal : portal + "_" + country;
    }
}
