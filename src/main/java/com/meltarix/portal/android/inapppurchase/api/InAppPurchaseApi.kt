package com.meltarix.portal.android.inapppurchase.api

import com.meltarix.portal.android.inapppurchase.InAppPurchaseLibInitializer
import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher
import com.meltarix.portal.android.inapppurchase.persistence.ProductsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Public purchase-state query of the library for the host and its modules.
 */
class InAppPurchaseApi {

    internal lateinit var playStoreDataFetcher: PlayStoreDataFetcher
    internal lateinit var database: ProductsDatabase

    init {
        InAppPurchaseLibInitializer.component?.inject(this)
    }

    /**
     * The CoCos id of the stored product of [moduleType] that the user owns one of the Play
     * products of, or null when none is owned (or the library is not initialised).
     */
    suspend fun getActiveProductId(moduleType: String): String? {
        if (!::playStoreDataFetcher.isInitialized || !::database.isInitialized) {
            return null
        }
        val purchased = playStoreDataFetcher.getPurchasedProductIds()
        return withContext(Dispatchers.IO) {
            database.productsDao().getProductsForModule(moduleType)
                .firstOrNull { product -> product.productIds.any { it in purchased } }
                ?.cocosId
        }
    }
}
