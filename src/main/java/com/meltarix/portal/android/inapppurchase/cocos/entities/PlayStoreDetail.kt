/*
 * Store listing values that convertToProductEntity copies into a ProductEntity. priceAmountMicros
 * gives the price in millionths of the currency unit.
 */
package com.meltarix.portal.android.inapppurchase.cocos.entities

import kotlin.jvm.JvmOverloads

data class PlayStoreDetail @JvmOverloads constructor(
    val productId: String,
    val description: String,
    val title: String,
    val price: String,
    val subscriptionPeriod: String,
    val freeTrialPeriod: String,
    val priceAmountMicros: Long
)
