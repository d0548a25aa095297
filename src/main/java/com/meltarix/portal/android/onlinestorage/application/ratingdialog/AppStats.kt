/*
 * Keeps a count of app starts in a private SharedPreferences file whose name comes from
 * AppSharedPrefsRegistry. incrementAppStartCount adds one to the count, and getAppStartCount reads
 * it back.
 */
package com.meltarix.portal.android.onlinestorage.application.ratingdialog

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry
import dagger.Reusable

@Reusable
class AppStats(context: Context) {

    private val sharedPreferences: SharedPreferences by lazy { context.getSharedPreferences(APP_STATS_PREF_NAME, Context.MODE_PRIVATE) }

    /**
     * Reads the stored count, which is 0 when the key is missing, and writes it back plus one, so
     * the first call stores 1.
     */
    fun incrementAppStartCount() {
        sharedPreferences
            .edit()
            .putInt(PREF_STAT_APP_STARTS, sharedPreferences.getInt(PREF_STAT_APP_STARTS, 0) + 1)
            .apply()
    }

    fun getAppStartCount(): Int {
        return sharedPreferences.getInt(PREF_STAT_APP_STARTS, 0)
    }

    companion object {
        val APP_STATS_PREF_NAME = AppSharedPrefsRegistry.APP_STATS.preferenceName
        const val PREF_STAT_APP_STARTS = "app_starts"
    }
}
