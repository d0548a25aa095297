package com.meltarix.portal.android.inapppurchase.data

/**
 * One product card of an entry point, as the purchase screen shows it.
 * [productId] is the Play product id bought by the card's button; [purchasable] is false for
 * free products, which have none of their own.
 */
data class ProductData(
    val cocosId: String,
    val productId: String,
    val title: String,
    val description: String,
    val price: String,
    val billingPeriod: String,
    val freeTrialPeriod: String,
    val contractUrl: String?,
    val pros: List<String>,
    val cons: List<String>,
    val crownType: CrownType,
    val preselected: Boolean,
    val active: Boolean,
    val purchasable: Boolean
)
