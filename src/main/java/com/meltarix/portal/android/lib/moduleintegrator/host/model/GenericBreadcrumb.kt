/*
 * Value object for one breadcrumb: @JvmOverloads gives Java callers constructors that leave off
 * trailing defaults, so data is empty, level INFO, type DEFAULT and timestamp the moment of
 * construction unless given.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model

import java.util.Date

/**
 * A crash-report breadcrumb, independent of the crash tracker in use. [data] is a copy of
 * [customData].
 */
class GenericBreadcrumb @JvmOverloads constructor(
    val message: String,
    val category: String,
    customData: Map<String, String> = emptyMap(),
    val level: BreadcrumbLevel = BreadcrumbLevel.INFO,
    val type: BreadcrumbType = BreadcrumbType.DEFAULT,
    val timestamp: Date = Date()
) {
    val data: Map<String, String> = HashMap(customData)
}
