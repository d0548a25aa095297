/*
 * Persists, per crash fingerprint, an occurrence count and the last send time in a private
 * preferences file, read by get and written by put.
 */
package com.meltarix.portal.android.lib.sentrythrottling

import android.content.Context

/**
 * Per fingerprint: how often the event occurred and when it was last sent, stored as
 * "<count>;<lastCapturedMillis>" in its own preferences file.
 */
class SentryEventStore(context: Context, prefsName: String) {

    private val preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun get(fingerprint: String): StoredEvent? {
        // Any absent, short or non-numeric value reads as no entry, e.g. "3;abc" returns null, so
        // the caller treats the crash as new.
        val parts = preferences.getString(fingerprint, null)?.split(SEPARATOR) ?: return null
        val count = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val lastCaptured = parts.getOrNull(1)?.toLongOrNull() ?: return null
        return StoredEvent(count, lastCaptured)
    }

    fun put(fingerprint: String, event: StoredEvent) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following get sees it.
        preferences.edit().putString(fingerprint, "${event.count}$SEPARATOR${event.lastCapturedMillis}").apply()
    }

    data class StoredEvent(val count: Int, val lastCapturedMillis: Long)

    companion object {
        private const val SEPARATOR = ";"
    }
}
