/*
 * Reports a root guess from two checks: first whether the build tags contain test-keys, then
 * whether any path in a fixed list of su and superuser locations exists.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider

import android.os.Build

import java.io.File

class RootInformationProvider {

    /**
     * True for a test-keys build or when an su binary or a superuser app is present.
     */
    fun isRooted(): Boolean {
        // Build.TAGS can be null, and the ?. together with == true makes a null count as false.
        if (Build.TAGS?.contains("test-keys") == true) {
            return true
        }
        return ROOT_FILES.any { File(it).exists() }
    }

    companion object {
        private val ROOT_FILES = listOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su"
        )
    }
}
