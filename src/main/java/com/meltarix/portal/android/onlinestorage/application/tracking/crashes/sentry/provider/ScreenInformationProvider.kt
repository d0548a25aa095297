/*
 * Reads the current display metrics from the context's resources on every call, because
 * displayMetrics is a getter rather than a stored value.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider

import android.content.Context

class ScreenInformationProvider(private val context: Context) {

    private val displayMetrics get() = context.resources.displayMetrics

    /**
     * Longer side first, in pixels, e.g. "1920x1080".
     */
    fun getScreenResolution(): String {
        val metrics = displayMetrics
        // Ordering the sides by length gives the same string in portrait and landscape.
        val longSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        return "${longSide}x$shortSide"
    }

    fun getScreenDensity(): Float = displayMetrics.density

    fun getScreenDpi(): Int = displayMetrics.densityDpi
}
