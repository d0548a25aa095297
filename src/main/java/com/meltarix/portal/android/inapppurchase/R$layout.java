/*
 * Holds identifiers for three layouts as constants: activity_in_app_purchase, ad_banner_fragment
 * and product_card.
 */
package com.meltarix.portal.android.inapppurchase;

public final class R$layout {
    public static final int activity_in_app_purchase = 0x7f0d001c;
    public static final int ad_banner_fragment = 0x7f0d001d;
    public static final int product_card = 0x7f0d011d;
}
