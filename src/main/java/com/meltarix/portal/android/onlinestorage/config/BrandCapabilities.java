/*
 * Answers feature questions from the build flavour alone: two flags are computed once from
 * BuildConfig.FLAVOR when the class loads, and every switch returns one of them, its negation or a
 * constant, so no answer changes while the app runs.
 */
package com.meltarix.portal.android.onlinestorage.config;

import com.meltarix.portal.android.onlinestorage.BuildConfig;

/**
 * Feature switches per product flavour (eue, mailcom, gmx, webde).
 */
public final class BrandCapabilities {

    /**
     * An exact, case-sensitive match; a flavour that matches neither flag gets the Mobsi and Traco
     * switches and none of the single-brand ones.
     */
    private static final boolean EUE = "eue".equals(BuildConfig.FLAVOR);
    private static final boolean MAILCOM = "mailcom".equals(BuildConfig.FLAVOR);

    private BrandCapabilities() {
    }

    /** User data (names, demographics) from the Mobsi service. */
    public static boolean hasMobsi() {
        return !MAILCOM;
    }

    /** Tracking consent flags from the Traco service. */
    public static boolean hasTraco() {
        return !MAILCOM;
    }

    public static boolean supportsMagicLogin() {
        return true;
    }

    public static boolean supportsWebViewSignUp() {
        return true;
    }

    public static boolean supportsLocalizedPasswordForgottenUrl() {
        return MAILCOM;
    }

    public static boolean supportsOnlyEueAccounts() {
        return EUE;
    }

    public static boolean supportsOnlyMailcomAccounts() {
        return MAILCOM;
    }
}
