/*
 * Turns the callback-based PlayBilling queries into suspending calls. fetch connects through the
 * shared BillingClientProvider, then asks for product details and owned subscriptions one after
 * the other. A failed query surfaces as an exception rather than as partial data.
 */
package com.meltarix.portal.android.inapppurchase.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Asks the Play Store (or its stand-in) for subscription details and owned subscriptions.
 * Throws IllegalStateException when billing is unavailable or a query fails.
 */
class PlayStoreDataFetcher(private val billingClientProvider: BillingClientProvider) {

    suspend fun fetch(productIds: List<String>): PlayStoreData {
        val billing = connectedBilling()
        // Details first, then purchases, both on the same connected billing.
        return PlayStoreData(queryProductDetails(billing, productIds), queryPurchasedProductIds(billing))
    }

    /**
     * Null when Play returns no details carrying exactly this id.
     */
    suspend fun getProductDetails(productId: String): ProductDetails? =
        queryProductDetails(connectedBilling(), listOf(productId)).firstOrNull { it.productId == productId }

    private suspend fun connectedBilling(): PlayBilling =
        billingClientProvider.getConnectedBilling() ?: throw IllegalStateException("Play billing is unavailable")

    private suspend fun queryProductDetails(billing: PlayBilling, productIds: List<String>): List<ProductDetails> {
        // An empty id list returns at once without asking Play.
        if (productIds.isEmpty()) {
            return emptyList()
        }
        // The callback resumes the coroutine once: with the details on OK, otherwise with an
        // IllegalStateException carrying the response code and debug message.
        return suspendCancellableCoroutine { continuation ->
            billing.queryProductDetails(productIds) { result, details ->
                if (result.responseCode == BillingResponseCode.OK) {
                    continuation.resume(details)
                } else {
                    continuation.resumeWithException(
                        IllegalStateException("Product details query failed: ${result.responseCode} ${result.debugMessage}")
                    )
                }
            }
        }
    }

    private suspend fun queryPurchasedProductIds(billing: PlayBilling): List<String> =
        suspendCancellableCoroutine { continuation ->
            billing.queryPurchases { result, purchases ->
                if (result.responseCode == BillingResponseCode.OK) {
                    // Only PURCHASED purchases count, pending ones do not, and each purchase adds
                    // all of its product ids; for A (PURCHASED, [x, y]) and B (PENDING, [z]) the
                    // result is [x, y].
                    continuation.resume(
                        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.flatMap { it.products }
                    )
                } else {
                    continuation.resumeWithException(
                        IllegalStateException("Purchases query failed: ${result.responseCode} ${result.debugMessage}")
                    )
                }
            }
        }
}
