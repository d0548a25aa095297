/*
 * Persists a list of app version strings in a private preferences file as one semicolon-joined
 * string under a single key. It reads the value back either split into a list or as the raw joined
 * text.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes

import android.content.Context
import android.content.SharedPreferences

class AppVersionHistoryPreferences(context: Context) {
    private val preferences by lazy {
        context.getSharedPreferences(APP_VERSIONS_PREFERENCES, Context.MODE_PRIVATE)
    }

    fun getVersions(): List<String> = preferences.getStringList(KEY_APP_VERSIONS)

    fun getVersionsAsString(): String = preferences.getString(KEY_APP_VERSIONS, "-")!!

    fun putVersions(appVersions: List<String>) {
        preferences.edit().putStringList(KEY_APP_VERSIONS, appVersions).apply()
    }

    private fun SharedPreferences.Editor.putStringList(key: String, value: List<String>): SharedPreferences.Editor {
        putString(key, value.joinToString(SEPARATOR))
        return this
    }

    /**
     * A missing key reads as an empty string, so the result is a one-element list holding an empty
     * string rather than an empty list.
     */
    private fun SharedPreferences.getStringList(key: String): List<String> {
        return getString(key, "")?.split(SEPARATOR) ?: emptyList()
    }

    companion object {
        private const val KEY_APP_VERSIONS = "key_versions"
        private const val APP_VERSIONS_PREFERENCES = "app_versions_preferences"
        private const val SEPARATOR = ";"
    }
}
