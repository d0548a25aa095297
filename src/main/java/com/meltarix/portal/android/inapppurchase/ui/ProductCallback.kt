/*
 * Lets a product card pass purchase and contract-link taps to its host.
 */
package com.meltarix.portal.android.inapppurchase.ui

/**
 * Button callbacks of a product card.
 */
interface ProductCallback {
    fun onPurchaseClick(productId: String)
    fun onOpenContractClick(url: String)
}
