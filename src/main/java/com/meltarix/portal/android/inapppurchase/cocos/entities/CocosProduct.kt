/*
 * Describes one product read from JSON. Its "id" is mapped to cocosId and its "skus" to
 * productIds, with text for each language and optional UI options.
 */
package com.meltarix.portal.android.inapppurchase.cocos.entities

import com.fasterxml.jackson.annotation.JsonProperty

data class CocosProduct(
    @JsonProperty("id") val cocosId: String,
    @JsonProperty("skus") val productIds: List<String>,
    @JsonProperty("productImage") val productImage: String,
    @JsonProperty("languages") val languages: List<Language>,
    @JsonProperty("uiOptions") val uiOptions: UiOptions?
) {
    /**
     * Strings and lists start empty here, but uiOptions starts as null.
     */
    constructor() : this(
        cocosId = "",
        productIds = emptyList(),
        productImage = "",
        languages = emptyList(),
        uiOptions = null
    )
}
