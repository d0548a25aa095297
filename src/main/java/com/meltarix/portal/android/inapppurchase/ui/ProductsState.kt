package com.meltarix.portal.android.inapppurchase.ui

import com.meltarix.portal.android.inapppurchase.data.ProductData

/**
 * What the pager shows: placeholder cards while loading, then the entry point's products.
 */
data class ProductsState(
    val productDataList: List<ProductData>,
    val isPlaceHolderData: Boolean
)
