/*
 * Holds identifiers for the colorOnPrimary and colorSecondary theme attributes as constants.
 */
package com.meltarix.portal.android.inapppurchase;

public final class R$attr {
    public static final int colorOnPrimary = 0x7f04014c;
    public static final int colorSecondary = 0x7f04016a;
}
