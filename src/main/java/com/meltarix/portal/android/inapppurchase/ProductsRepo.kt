/*
 * Reads one entry point and its products from ProductsDatabase and merges them into ProductData
 * cards. For each card it adds the highlights and decides the crown, preselection, active state
 * and purchasability. All work is synchronous Room access through one DAO.
 */
package com.meltarix.portal.android.inapppurchase

import com.meltarix.portal.android.inapppurchase.data.CrownType
import com.meltarix.portal.android.inapppurchase.data.ProductData
import com.meltarix.portal.android.inapppurchase.persistence.ProductsDatabase

/**
 * Read side of the stored configuration: the cards of one entry point, in the entry point's order,
 * with crowns, preselection and the user's active product applied. Call off the main thread.
 */
class ProductsRepo(private val database: ProductsDatabase) {

    class EntryPointProducts(
        val campaign: String,
        val variant: String?,
        val products: List<ProductData>
    )

    /**
     * Null when no entry point [entryPointId] is stored.
     */
    fun getEntryPointProducts(entryPointId: String, activeProductId: String?): EntryPointProducts? {
        val dao = database.productsDao()
        val entryPoint = dao.getEntryPoint(entryPointId) ?: return null
        /**
         * Keyed by CoCos id for lookup; if several rows share an id, associateBy keeps the last
         * one.
         */
        val products = dao.getProducts(entryPoint.products).associateBy { it.cocosId }
        /**
         * Walks the entry point's own id list, so the cards keep its order; ids without a stored
         * product are dropped.
         */
        val productData = entryPoint.products.mapNotNull { products[it] }.map { product ->
            val highlights = dao.getHighlights(product.cocosId, product.moduleType.orEmpty())
            // A card is active when the given id equals its CoCos id or any of its Play ids, so a
            // user holding Play id x matches a card listing x. A card is purchasable only with at
            // least one Play id.
            ProductData(
                cocosId = product.cocosId,
                productId = product.productId,
                title = product.productTitle,
                description = product.productDescription,
                price = product.productPrice,
                billingPeriod = product.productBilledFrequency,
                freeTrialPeriod = product.productTrialPeriodFrequency,
                contractUrl = product.contractURL,
                pros = highlights.filter { it.isPro }.map { it.text },
                cons = highlights.filterNot { it.isPro }.map { it.text },
                crownType = when {
                    // The entry point's special wins over any bestseller mark: a product named
                    // both special and bestseller gets SPECIAL. The product's stored crownType
                    // applies only when neither holds.
                    product.cocosId == entryPoint.special -> CrownType.SPECIAL
                    product.cocosId == entryPoint.bestseller || product.bestSeller -> CrownType.BESTSELLER
                    else -> product.crownType
                },
                preselected = product.cocosId == entryPoint.preSelected,
                active = activeProductId != null &&
                    (activeProductId == product.cocosId || activeProductId in product.productIds),
                purchasable = product.productIds.isNotEmpty()
            )
        }
        return EntryPointProducts(entryPoint.campaign, entryPoint.variant, productData)
    }
}
