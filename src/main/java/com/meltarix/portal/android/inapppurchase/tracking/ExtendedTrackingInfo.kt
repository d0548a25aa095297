package com.meltarix.portal.android.inapppurchase.tracking

/**
 * Context of one tracked action. [selectedPage] counts from 1; [productId] is the CoCos id of the
 * product concerned; [errorType] is the billing response code of a failed purchase, as text.
 */
data class ExtendedTrackingInfo(
    val campaign: String?,
    val variant: String?,
    val totalPages: Int?,
    val selectedPage: Int?,
    val productId: String?,
    val errorType: String?
)
