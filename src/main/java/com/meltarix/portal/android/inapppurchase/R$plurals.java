/*
 * Holds the identifier of the iap_free_trial_button plurals resource, whose wording is chosen by a
 * count.
 */
package com.meltarix.portal.android.inapppurchase;

public final class R$plurals {
    public static final int iap_free_trial_button = 0x7f110016;
}
