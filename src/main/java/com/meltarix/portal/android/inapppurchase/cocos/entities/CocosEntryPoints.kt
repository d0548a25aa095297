/*
 * Holds one entry point read from JSON by Jackson: its product list, bestseller, preselected and
 * campaign values, and an optional special product and variant.
 */
package com.meltarix.portal.android.inapppurchase.cocos.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped when reading, and a null special or variant is left out when
 * writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CocosEntryPoints(
    @JsonProperty("name") val name: String,
    @JsonProperty("products") val products: List<String>,
    @JsonProperty("bestseller") val bestseller: String,
    @JsonProperty("special") val special: String?,
    @JsonProperty("preSelected") val preSelected: String,
    @JsonProperty("campaign") val campaign: String,
    @JsonProperty("variant") val variant: String?
) {
    /**
     * Jackson uses this no-argument constructor. It fills special and variant with empty strings
     * rather than null, so they still appear when written.
     */
    constructor() : this(
        name = "",
        products = emptyList(),
        bestseller = "",
        special = "",
        preSelected = "",
        campaign = "",
        variant = ""
    )
}
