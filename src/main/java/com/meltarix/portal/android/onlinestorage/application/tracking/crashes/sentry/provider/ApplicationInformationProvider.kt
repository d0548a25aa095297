/*
 * Reads the running app's name, version name, version code and package name from its
 * ApplicationInfo and PackageInfo, plus the OS release string. When a lookup fails it falls back
 * to "unknown", an empty string or 0.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import timber.log.Timber

class ApplicationInformationProvider(private val context: Context) {

    fun getApplicationName(): String {
        try {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            // A labelRes of 0 means there is no string resource, so the raw nonLocalizedLabel is
            // tried instead. If that is also null, or any step throws, the result is "unknown".
            if (stringId != 0) {
                return context.getString(stringId)
            } else {
                val name = applicationInfo.nonLocalizedLabel
                if (name != null) {
                    return name.toString()
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting application name.")
        }

        return UNKNOWN
    }

    /**
     * Looked up afresh on every getter call; a missing package yields null, which the getters turn
     * into "" or 0.
     */
    private fun getPackageInfo(): PackageInfo? {
        var pInfo: PackageInfo?
        try {
            pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "Error getting package info.")
            pInfo = null
        }

        return pInfo
    }

    fun getVersionName(): String {
        val pInfo = getPackageInfo()
        return pInfo?.versionName ?: ""
    }

    fun getVersionCode(): Int {
        val pInfo = getPackageInfo()
        return pInfo?.versionCode ?: 0
    }

    fun getPackageName(): String {
        val pInfo = getPackageInfo()
        return pInfo?.packageName ?: ""
    }

    fun getBuildVersionRelease(): String = Build.VERSION.RELEASE

    companion object {
        private const val UNKNOWN = "unknown"
    }

}
