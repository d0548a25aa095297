/*
 * Holds three dimension resource identifiers as constants: iapBannerGradientHeight, offset and
 * pageMargin.
 */
package com.meltarix.portal.android.inapppurchase;

public final class R$dimen {
    public static final int iapBannerGradientHeight = 0x7f0700e8;
    public static final int offset = 0x7f070363;
    public static final int pageMargin = 0x7f070364;
}
