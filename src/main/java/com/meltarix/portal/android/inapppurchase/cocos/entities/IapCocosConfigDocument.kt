/*
 * Top-level config document that pairs the entry-point list with the product list. The no-argument
 * constructor gives two empty lists.
 */
package com.meltarix.portal.android.inapppurchase.cocos.entities

import com.fasterxml.jackson.annotation.JsonProperty

data class IapCocosConfigDocument(
    @JsonProperty("entryPoints") val cocosEntryPoints: List<CocosEntryPoints>,
    @JsonProperty("products") val cocosProducts: List<CocosProduct>
) {
    constructor() : this(
        cocosEntryPoints = emptyList(),
        cocosProducts = emptyList()
    )
}
