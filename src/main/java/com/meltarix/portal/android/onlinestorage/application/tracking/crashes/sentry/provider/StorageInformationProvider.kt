/*
 * Uses StatFs on the data directory and on primary external storage to report total or free bytes.
 * It checks the mount state before touching the external path.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider

import android.os.Environment
import android.os.StatFs

import timber.log.Timber

/**
 * Sizes in bytes; -1 when unknown or, for external storage, not mounted.
 */
class StorageInformationProvider {

    fun getTotalInternalStorage(): Long = sizeOf(Environment.getDataDirectory().path, total = true)

    fun getUnusedInternalStorage(): Long = sizeOf(Environment.getDataDirectory().path, total = false)

    fun getTotalExternalStorage(): Long =
        if (isExternalStorageMounted()) sizeOf(externalPath(), total = true) else UNKNOWN

    fun getUnusedExternalStorage(): Long =
        if (isExternalStorageMounted()) sizeOf(externalPath(), total = false) else UNKNOWN

    private fun isExternalStorageMounted(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    @Suppress("DEPRECATION")
    private fun externalPath(): String = Environment.getExternalStorageDirectory().path

    private fun sizeOf(path: String, total: Boolean): Long {
        return try {
            val stat = StatFs(path)
            // The result is block size times block count, computed in longs, so 4096 × 1000 blocks
            // gives 4096000. availableBlocksLong counts only the blocks available to apps.
            stat.blockSizeLong * (if (total) stat.blockCountLong else stat.availableBlocksLong)
        } catch (e: Exception) {
            Timber.e(e, "Error getting storage size of %s", path)
            UNKNOWN
        }
    }

    companion object {
        private const val UNKNOWN = -1L
    }
}
