/*
 * Gives each way the purchase screen can close its own result code, counting up from
 * RESULT_FIRST_USER so none clashes with RESULT_OK or RESULT_CANCELED. PURCHASE_SUCCESS is 1 and
 * ERROR_BILLING_UNAVAILABLE is 4.
 */
package com.meltarix.portal.android.inapppurchase.ui

import android.app.Activity

/**
 * Result codes of the purchase screen. Leaving by back or up gives Activity.RESULT_CANCELED.
 */
enum class InAppPurchaseActivityResult(val value: Int) {
    PURCHASE_SUCCESS(Activity.RESULT_FIRST_USER),
    ERROR_NO_PRODUCTS(Activity.RESULT_FIRST_USER + 1),
    ERROR_OBFUSCATED_USER_ID_EMPTY(Activity.RESULT_FIRST_USER + 2),
    ERROR_BILLING_UNAVAILABLE(Activity.RESULT_FIRST_USER + 3)
}
