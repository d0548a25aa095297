/*
 * Works per category: it fetches the document and asks Play about every SKU the document names.
 * ConfigValidator then keeps the products and entry points that pass, and everything is written in
 * one DAO call. All of it runs on the injected I/O dispatcher.
 */
package com.meltarix.portal.android.inapppurchase.cocos

import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher
import com.meltarix.portal.android.inapppurchase.cocos.entities.CocosEntryPoints
import com.meltarix.portal.android.inapppurchase.cocos.entities.IapCocosConfigDocument
import com.meltarix.portal.android.inapppurchase.cocos.entities.convertToHighlightEntityList
import com.meltarix.portal.android.inapppurchase.cocos.entities.convertToProductEntity
import com.meltarix.portal.android.inapppurchase.persistence.ProductsDatabase
import com.meltarix.portal.android.inapppurchase.persistence.entities.EntryPointEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Locale

/**
 * Downloads the IAP CoCos document of every category, validates it against the Play Store and
 * stores products, highlights and entry points. A category whose download or validation fails
 * keeps what was stored before.
 */
class IapConfigurationDownloader internal constructor(
    private val requestExecutors: CocosRequestExecutors,
    private val database: ProductsDatabase,
    private val playStoreDataFetcher: PlayStoreDataFetcher,
    private val configValidator: ConfigValidator,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Returns true when every category was downloaded and stored.
     */
    suspend fun download(): Boolean = withContext(ioDispatcher) {
        // map is eager, so every category is tried even after one fails, and all only combines the
        // results afterwards; an empty category set yields true.
        requestExecutors.categories.map { category ->
            try {
                store(category, requestExecutors.execute(category))
                true
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the worker stops the download instead of counting as
                // a failed category.
                throw e
            } catch (e: Exception) {
                // IOException, IllegalStateException and NoAvailableProductIdException all end here.
                Timber.w(e, "IAP configuration for %s not updated", category)
                false
            }
        }.all { it }
    }

    private suspend fun store(moduleType: String, document: IapCocosConfigDocument) {
        // Play ids of all products, each asked for once; an empty list skips the details query.
        val productIds = document.cocosProducts.flatMap { it.productIds }.distinct()
        val playStoreData = playStoreDataFetcher.fetch(productIds)
        // Keys of the returned map are the CoCos ids kept, and the entry points are checked
        // against them.
        val products = configValidator.filterOutAndValidateProducts(document.cocosProducts, playStoreData)
        val entryPoints = configValidator.filterOutInvalidEntryPoints(document.cocosEntryPoints, products.keys)
        // Device language, such as "de", passed to both conversions below.
        val langCode = Locale.getDefault().language

        // Reached only after all network work and validation succeeded, so an exception above
        // leaves the module's stored rows untouched.
        database.productsDao().replaceModuleData(
            moduleType,
            products.values.map { it.cocosProduct.convertToProductEntity(it.playStoreDetail, moduleType, langCode) },
            products.values.flatMap { it.cocosProduct.convertToHighlightEntityList(langCode, moduleType) },
            entryPoints.map { it.toEntity(moduleType) }
        )
    }

    /**
     * Copies the entry point's fields into a row tagged with the module type.
     */
    private fun CocosEntryPoints.toEntity(moduleType: String) =
        EntryPointEntity(moduleType, name, products, bestseller, special, preSelected, campaign, variant)
}
