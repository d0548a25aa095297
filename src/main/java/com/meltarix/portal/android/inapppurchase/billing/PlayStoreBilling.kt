/*
 * Builds one BillingClient per instance and maps each PlayBilling call onto it, always for
 * subscriptions (SUBS). Request objects are assembled here from the plain arguments, so callers
 * never touch Play's builders.
 */
package com.meltarix.portal.android.inapppurchase.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * [PlayBilling] on Google Play's BillingClient.
 */
class PlayStoreBilling(context: Context, listener: PurchasesUpdatedListener) : PlayBilling {

    /**
     * Play's builder refuses to build a client unless pending purchases are enabled; one-time
     * products are enabled for that, though the queries below ask only for subscriptions.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(listener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Asynchronous: the setup result arrives through the listener.
     */
    override fun startConnection(listener: BillingClientStateListener) = billingClient.startConnection(listener)

    override fun queryProductDetails(productIds: List<String>, listener: ProductDetailsResponseListener) {
        // Each id becomes its own SUBS product entry; PlayStoreDataFetcher skips this call when
        // the id list is empty.
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(),
            listener
        )
    }

    /**
     * Lists the user's current subscription purchases, answered asynchronously through the
     * listener.
     */
    override fun queryPurchases(listener: PurchasesResponseListener) = billingClient.queryPurchasesAsync(
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
        listener
    )

    override fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String,
        obfuscatedAccountId: String
    ): BillingResult {
        // The offer token selects one offer of this product, as listed in its subscription offer
        // details.
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams))
            .setObfuscatedAccountId(obfuscatedAccountId)
            .build()
        return billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Acknowledges by purchase token; the result arrives through the listener.
     */
    override fun acknowledgePurchase(purchaseToken: String, listener: AcknowledgePurchaseResponseListener) =
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(),
            listener
        )

    override fun endConnection() = billingClient.endConnection()
}
