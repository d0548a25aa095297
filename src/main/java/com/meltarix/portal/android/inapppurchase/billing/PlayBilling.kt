package com.meltarix.portal.android.inapppurchase.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener

/**
 * The billing calls the library makes, all for subscriptions. [PlayStoreBilling] passes them to
 * Play's BillingClient; a stand-in named by a setting may answer them instead (see
 * [BillingClientProvider]). Implementations take (Context, PurchasesUpdatedListener).
 */
interface PlayBilling {
    /**
     * The listener gets the setup result and, later, any disconnect notice.
     */
    fun startConnection(listener: BillingClientStateListener)
    fun queryProductDetails(productIds: List<String>, listener: ProductDetailsResponseListener)
    fun queryPurchases(listener: PurchasesResponseListener)
    /**
     * Returns only whether the flow could start; the purchase outcome reaches the
     * PurchasesUpdatedListener passed at construction.
     */
    fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String,
        obfuscatedAccountId: String
    ): BillingResult
    fun acknowledgePurchase(purchaseToken: String, listener: AcknowledgePurchaseResponseListener)
    fun endConnection()
}
