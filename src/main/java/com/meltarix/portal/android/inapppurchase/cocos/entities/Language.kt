/*
 * Text for a product in one language: its code, an optional contract URL, and lists of pros and
 * cons. The no-argument constructor sets contractUrl to "" rather than null.
 */
package com.meltarix.portal.android.inapppurchase.cocos.entities

import com.fasterxml.jackson.annotation.JsonProperty

data class Language(
    @JsonProperty("code") val code: String,
    @JsonProperty("contractUrl") val contractUrl: String?,
    @JsonProperty("pros") val pros: List<String>,
    @JsonProperty("cons") val cons: List<String>
) {
    constructor() : this(
        code = "",
        contractUrl = "",
        pros = emptyList(),
        cons = emptyList()
    )
}
