/*
 * Turns a CocosProduct into persistence entities. It picks the language that matches the caller's
 * code, or English if there is no match. That language supplies the highlights and the contract
 * URL, and the store listing supplies the price, title and billing periods.
 */
@file:JvmName("CocosProductKt")

package com.meltarix.portal.android.inapppurchase.cocos.entities

import com.meltarix.portal.android.inapppurchase.data.CrownType
import com.meltarix.portal.android.inapppurchase.persistence.entities.HighlightEntity
import com.meltarix.portal.android.inapppurchase.persistence.entities.ProductEntity

fun CocosProduct.convertToHighlightEntityList(langCode: String, moduleType: String): List<HighlightEntity> {
    val selectedLanguage = getLanguageByCode(langCode)
    // The language's own converter builds the highlights from cocosId and moduleType.
    val highlights = selectedLanguage?.convertToHighlightEntityList(cocosId, moduleType)
    // If neither the requested language nor English exists, the result is an empty list rather
    // than null.
    return highlights ?: emptyList()
}

fun CocosProduct.convertToProductEntity(
    playStoreDetail: PlayStoreDetail,
    moduleType: String,
    langCode: String
): ProductEntity {
    val selectedLanguage = getLanguageByCode(langCode)

    // Parenthesised text is removed from the store title, so "Monthly (My App)" becomes "Monthly".
    // bestSeller and crownType are always set to neutral values here. contractURL is empty when no
    // language matches.
    return ProductEntity(
        cocosId = cocosId,
        productImage = productImage,
        productIds = productIds,
        productPrice = playStoreDetail.price,
        productTitle = playStoreDetail.title.replace(Regex("\\([^)]*\\)"), "").trim(),
        productDescription = playStoreDetail.description,
        productBilledFrequency = playStoreDetail.subscriptionPeriod,
        productTrialPeriodFrequency = playStoreDetail.freeTrialPeriod,
        bestSeller = false,
        crownType = CrownType.NONE,
        productId = playStoreDetail.productId,
        moduleType = moduleType,
        contractURL = selectedLanguage?.contractUrl ?: "",
        priceAmountMicro = playStoreDetail.priceAmountMicros
    )
}

// Falls back to the English entry when the requested language is missing.
private fun CocosProduct.getLanguageByCode(langCode: String): Language? {
    // Returns null only when neither the requested code nor "en" is present.
    return this.languages.firstOrNull { it.code == langCode } ?: this.languages.firstOrNull { it.code == "en" }
}

/**
 * A product with no SKUs counts as free.
 */
fun CocosProduct.isFreeProduct(): Boolean =
    productIds.isEmpty()
