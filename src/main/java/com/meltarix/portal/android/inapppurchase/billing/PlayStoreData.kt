package com.meltarix.portal.android.inapppurchase.billing

import com.android.billingclient.api.ProductDetails

/**
 * One answer of the Play Store: details of the requested subscriptions and the ids already owned.
 */
data class PlayStoreData(
    val productDetails: List<ProductDetails>,
    val purchasedProductIds: List<String>
)
