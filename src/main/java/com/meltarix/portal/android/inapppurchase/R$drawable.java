/*
 * Holds the identifier of the ic_upsell_crown drawable as a single constant.
 */
package com.meltarix.portal.android.inapppurchase;

public final class R$drawable {
    public static final int ic_upsell_crown = 0x7f080286;
}
