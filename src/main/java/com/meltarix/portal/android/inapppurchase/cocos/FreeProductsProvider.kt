/*
 * Read-only lookup over the free-products map passed to the library's init.
 */
package com.meltarix.portal.android.inapppurchase.cocos

import com.meltarix.portal.android.inapppurchase.cocos.entities.PlayStoreDetail

/**
 * Play-like details for CoCos products without SKUs, keyed by CoCos id, as given to the library's init.
 */
internal class FreeProductsProvider(private val freeProducts: Map<String, PlayStoreDetail>) {

    /**
     * Null for an id that is not in that map.
     */
    fun getFreeProductForId(cocosId: String): PlayStoreDetail? = freeProducts[cocosId]
}
