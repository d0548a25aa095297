/*
 * Exposes the Play data fetcher and the database from the library's graph for the host's use.
 */
package com.meltarix.portal.android.inapppurchase.api

import com.meltarix.portal.android.inapppurchase.InAppPurchaseLibInitializer
import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher
import com.meltarix.portal.android.inapppurchase.persistence.ProductsDatabase

/**
 * Public API of the library for the host and its modules; its injector sets the fields below.
 */
class InAppPurchaseApi {

    internal lateinit var playStoreDataFetcher: PlayStoreDataFetcher
    internal lateinit var database: ProductsDatabase

    /**
     * Injection runs once, at construction; without a graph the lateinit fields stay unset, and
     * reading them throws.
     */
    init {
        InAppPurchaseLibInitializer.component?.inject(this)
    }
}
