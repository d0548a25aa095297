package com.meltarix.portal.android.inapppurchase.cocos.entities

import com.meltarix.portal.android.inapppurchase.data.CrownType
import com.meltarix.portal.android.inapppurchase.persistence.entities.HighlightEntity
import com.meltarix.portal.android.inapppurchase.persistence.entities.ProductEntity

/**
 * The pros, then the cons, of this language as highlight rows of one product.
 */
fun Language.convertToHighlightEntityList(cocosId: String, moduleType: String): List<HighlightEntity> =
    pros.map { HighlightEntity(0, cocosId, moduleType, it, true) } +
        cons.map { HighlightEntity(0, cocosId, moduleType, it, false) }

/**
 * ProductEntity is a Java Room entity, whose constructor Kotlin cannot call with named arguments;
 * the named call in convertToProductEntity lands here and is passed on in order.
 */
internal fun ProductEntity(
    cocosId: String,
    productImage: String,
    productIds: List<String>,
    productPrice: String,
    productTitle: String,
    productDescription: String,
    productBilledFrequency: String,
    productTrialPeriodFrequency: String,
    bestSeller: Boolean,
    crownType: CrownType,
    productId: String,
    moduleType: String?,
    contractURL: String?,
    priceAmountMicro: Long
): ProductEntity = ProductEntity(
    cocosId, productImage, productIds, productPrice, productTitle, productDescription, productBilledFrequency,
    productTrialPeriodFrequency, bestSeller, crownType, productId, moduleType, contractURL, priceAmountMicro
)
