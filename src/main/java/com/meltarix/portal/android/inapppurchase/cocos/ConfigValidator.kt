package com.meltarix.portal.android.inapppurchase.cocos

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.meltarix.portal.android.inapppurchase.billing.PlayStoreData
import com.meltarix.portal.android.inapppurchase.cocos.entities.CocosEntryPoints
import com.meltarix.portal.android.inapppurchase.cocos.entities.CocosProduct
import com.meltarix.portal.android.inapppurchase.cocos.entities.isFreeProduct
import com.meltarix.portal.android.inapppurchase.cocos.entities.PlayStoreDetail

internal class ConfigValidator(private val freeProductProvider: FreeProductsProvider) {

    /**
     * Given cocosProducts(Possible product ids), and playStore product details (and purchased
     * product ids), we need to figure out the ProductId to be used for every cocosId.
     *
     * Free products are products that don't need to be backed by a play store Id.
     * If there are cocos product ids present for a free product, they are meaningless
     * and will be ignored on a free product.
     *
     * Every [CocosProduct] has a [CocosProduct.cocosId] which is a unique (and maybe human readable) identifier
     * for a cocos base product
     *
     * The [CocosProduct.productIds] is a 'list' of possible product ids to be used for this base product.
     * All of them have to result in identical play store products, otherwise an [IllegalStateException] is thrown.
     */
    fun filterOutAndValidateProducts(
        cocosProducts: List<CocosProduct>,
        playStoreData: PlayStoreData
    ): Map<String, ProductUnion> {

        // Products whose ids are all missing from the Play Store are silently dropped here, and
        // the remaining ones keep only their found ids, so the lookups below never hit an unknown
        // id.
        return filterCocosProductsWithProductIdsPresentInPlayStoreOrFreeProducts(
            cocosProducts,
            playStoreData.productDetails
        )
            .associate { product ->
                when {
                    // Checked before validation, so a free product's productIds are never looked
                    // up or compared.
                    product.isFreeProduct() -> product.cocosId to ProductUnion(
                        product,
                        getFreeProductPlayStoreDetails(product)
                    )
                    // A single mismatching product aborts the whole result instead of being
                    // skipped.
                    areProductDetailsIdenticalForProduct(
                        product,
                        playStoreData.productDetails
                    ).not() -> throw IllegalStateException(
                        "The CoCos ProductIds for product id ${product.cocosId} " +
                                "do not result in identical products from the play store. Either the wrong ProductIds have been given, " +
                                "or there are differences in the play store config"
                    )
                    else -> {
                        val playStoreProductDetails =
                            findPlayStoreProductDetailsForGivenCocosProductsIds(
                                product.productIds,
                                playStoreData.productDetails
                            )
                        // The order of productIds decides the outcome: the first id not yet
                        // purchased is the one offered.
                        val playStorePurchasableDetail = findMatchingPurchasablePlayStoreDetails(
                            playStoreData.purchasedProductIds,
                            playStoreProductDetails
                        )
                        product.cocosId to ProductUnion(
                            product,
                            playStorePurchasableDetail
                        )
                    }
                }
            }
    }

    /**
     * This function finds the first productId that is not bought yet.
     * If all productIds are bought, or the first one is not a subscription,
     * an [NoAvailableProductIdException] is thrown
     */
    private fun findMatchingPurchasablePlayStoreDetails(
        purchasedProductIds: List<String>,
        products: List<ProductDetails>
    ): PlayStoreDetail {
        return products.firstOrNull { it.productId !in purchasedProductIds }?.let {
            // A non-subscription first candidate throws the same exception as when every id is
            // already purchased.
            if (it.productType == BillingClient.ProductType.SUBS) {
                // Only the first offer is read: a free first pricing phase is the trial, the last
                // phase the recurring price. A subscription without them fails with a
                // NullPointerException or a NoSuchElementException.
                it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList.run {
                    return@let PlayStoreDetail(
                        productId = it.productId,
                        description = it.description,
                        title = it.title,
                        price = this!!.last().formattedPrice,
                        subscriptionPeriod = this.last().billingPeriod,
                        freeTrialPeriod = if (this.first().priceAmountMicros == 0L) this.first().billingPeriod else "",
                        priceAmountMicros = this.last().priceAmountMicros

                    )
                }
            } else throw NoAvailableProductIdException("All the configured ProductIds have already been sold to this user")
        } ?: throw NoAvailableProductIdException("All the configured ProductIds have already been sold to this user")
    }

    /**
     * Inner function for filtering out cocos products IDs that are not present in the Play Store.
     */
    private fun filterCocosProductsWithProductIdsPresentInPlayStoreOrFreeProducts(
        cocosProducts: List<CocosProduct>,
        playStoreProducts: List<ProductDetails>
    ): List<CocosProduct> {

        val playStoreProductIdsSet = playStoreProducts.map { it.productId }.toSet()

        return cocosProducts
            .filter { it.isFreeProduct() || it.productIds.intersect(playStoreProductIdsSet).isNotEmpty() }
            .map {
                if (it.isFreeProduct()) {
                    it
                } else {
                    // Kotlin's intersect keeps the order of productIds and drops duplicates, so
                    // the preference order used later survives.
                    it.copy(
                        productIds = it.productIds.intersect(playStoreProductIdsSet).toList()
                    )
                }
            }
    }

    private fun getFreeProductPlayStoreDetails(cocosProduct: CocosProduct): PlayStoreDetail {
        // A product is free when it has no ids, so a missing provider entry leaves no way to price
        // it.
        return freeProductProvider.getFreeProductForId(cocosProduct.cocosId)
            ?: throw IllegalStateException(
                "No cocos ProductIds configured and no free product could be provided for id: ${cocosProduct.cocosId}." +
                        " Either add ProductIds in CoCos or provide a valid free product for the ID"
            )
    }

    private fun areProductDetailsIdenticalForProduct(
        cocosProduct: CocosProduct,
        playStoreProducts: List<ProductDetails>
    ): Boolean {
        val relatedPlayStoreProductDetails =
            findPlayStoreProductDetailsForGivenCocosProductsIds(
                cocosProduct.productIds,
                playStoreProducts
            )

        // first() cannot fail here, because filtering leaves at least one id per non-free product.
        return areTheSame(relatedPlayStoreProductDetails, relatedPlayStoreProductDetails.first())
    }

    private fun areTheSame(
        relatedPlayStoreProductDetails: List<ProductDetails>,
        firstPlayStoreProductDetails: ProductDetails
    ): Boolean {

        return relatedPlayStoreProductDetails.all {

            // Both sides must be subscriptions. Any in-app product makes the check false and so
            // leads to the IllegalStateException in the caller.
            if (firstPlayStoreProductDetails.productType == BillingClient.ProductType.SUBS && it.productType == BillingClient.ProductType.SUBS) {

                val firstMainProductPriceDetail =
                    firstPlayStoreProductDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                        0
                    )
                val productPriceDetail =
                    it.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)

                // priceAmountMicros and offers beyond the first phase are not compared. Two ids
                // that differ only there count as identical.
                if (firstPlayStoreProductDetails.title == it.title &&
                    firstPlayStoreProductDetails.description == it.description &&
                    firstMainProductPriceDetail?.formattedPrice == productPriceDetail?.formattedPrice &&
                    firstMainProductPriceDetail?.billingPeriod == productPriceDetail?.billingPeriod
                ) {
                    return@all true
                } else {
                    return@all false
                }
            } else {
                false
            }
        }
    }

    private fun findPlayStoreProductDetailsForGivenCocosProductsIds(
        cocosProductIds: List<String>,
        playStoreProducts: List<ProductDetails>
    ) = cocosProductIds
        .map { cocosProductId -> playStoreProducts.firstOrNull { playStoreProduct -> playStoreProduct.productId == cocosProductId } }
        .also {
            // One missing id fails the whole lookup rather than being dropped.
            if (it.any { productDetails -> productDetails == null }) {
                throw IllegalStateException("Not all ProductIds could be fetched from the Play Store")
            }
        }
        .filterNotNull()

    /**
     * Filter out invalid entry points.
     * Entry points are invalid if there aren't any products configured or
     * if any of their product ids is not among the valid cocos product ids.
     */
    fun filterOutInvalidEntryPoints(
        cocosEntryPoints: List<CocosEntryPoints>,
        validCocosProductIds: Set<String>
    ): List<CocosEntryPoints> {
        // any() rejects entry points with an empty product list. Otherwise all() would accept them
        // vacuously.
        return cocosEntryPoints.filter { entry ->
            entry.products.any() &&
                    entry.products.all {
                        it in validCocosProductIds
                    }
        }
    }
}
