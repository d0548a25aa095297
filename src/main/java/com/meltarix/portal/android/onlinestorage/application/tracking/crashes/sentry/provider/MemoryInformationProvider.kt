/*
 * Reports heap figures for this process from Runtime and system-wide RAM figures from
 * ActivityManager.MemoryInfo, giving 0 or false when the system lookup fails.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider

import android.app.ActivityManager
import android.app.ActivityManager.MemoryInfo
import android.content.Context

import timber.log.Timber

class MemoryInformationProvider(private val context: Context) {

    fun getMaxHeapSize() : Long = Runtime.getRuntime().maxMemory()

    /**
     * Heap still obtainable before the limit, counting unallocated headroom: with max 256 MB,
     * total 64 MB and free 16 MB, used is 48 MB and the result is 208 MB.
     */
    fun getAvailableHeapSize() : Long {
        val runtime = Runtime.getRuntime()
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        return runtime.maxMemory() - usedMemory
    }

    fun getTotalMemory(): Long {
        val memInfo = getMemInfo()
        return memInfo?.totalMem ?: 0
    }

    fun getAvailableMemory(): Long {
        val memInfo = getMemInfo()
        return memInfo?.availMem ?: 0
    }

    fun getLowMemory(): Boolean {
        val memInfo = getMemInfo()
        return memInfo?.lowMemory ?: false
    }

    /**
     * Fetched anew on each call; a failed service lookup or cast yields null.
     */
    private fun getMemInfo(): MemoryInfo? {
        var memoryInfo: MemoryInfo?
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            memoryInfo = MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
        } catch (e: Exception) {
            memoryInfo = null
            Timber.e(e, "Error getting MemoryInfo.")
        }

        return memoryInfo
    }

}
