/*
 * Keeps an ordered list of version strings in AppVersionHistoryPreferences, appends only when a
 * version differs from the last entry, and exposes the stored list as text.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes

/**
 * The app versions this installation went through, oldest first.
 */
class AppVersionHistory(private val preferences: AppVersionHistoryPreferences) {

    /**
     * Appends the version unless it is already the latest one.
     */
    fun applyNewAppVersion(version: String) {
        // Nothing stored yet reads as one empty string.
        val versions = preferences.getVersions().filter { it.isNotEmpty() }
        // Only the last entry is compared, so returning to an older version appends it again, as
        // in A;B;A.
        if (versions.lastOrNull() != version) {
            preferences.putVersions(versions + version)
        }
    }

    /**
     * E.g. "6.42.0;6.43.0", or "-" when no update has been recorded.
     */
    fun getAppVersionsHistoryInfo(): String = preferences.getVersionsAsString()
}
