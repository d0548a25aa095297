/*
 * Integer brand constants, with a lookup from number to configuration key.
 */
package com.meltarix.portal.android.lib.brand;

/**
 * Brand numbers of the accounts and their names (the keys of the OAuth2 client configuration).
 */
public final class Brand {

    public static final int WEBDE = 1;
    public static final int MAILCOM = 2;
    public static final int EUE = 3;
    public static final int UNKNOWN = 4;
    public static final int GMX = 5;
    public static final int GMXCOM = 6;

    private Brand() {
    }

    /**
     * Any number without its own case, UNKNOWN included, maps to "unknown".
     * JsonOAuth2ClientFactoryFactory uses the default entry for it unless the configuration has
     * that key.
     */
    public static String getBrandName(int brand) {
        switch (brand) {
            case WEBDE:
                return "webde";
            case MAILCOM:
                return "mailcom";
            case EUE:
                return "eue";
            case GMX:
                return "gmx";
            case GMXCOM:
                return "gmxcom";
            default:
                return "unknown";
        }
    }
}
