/*
 * Keeps the PIN and the biometric flag in a private preferences file, and the unlocked flag in
 * memory. isLocked combines them: the app counts as locked only while a PIN is set and setUnlocked
 * has not been called since the process started or since the last setLocked or clear.
 */
package com.meltarix.portal.android.onlinestorage.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * PIN-lock settings: the PIN (kept as entered, compared as a string), whether biometrics may
 * unlock, and whether the app was unlocked in this process. Every new process starts locked.
 */
class PinlockStore(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** "" while no PIN is set. */
    var pin: String
        get() = preferences.getString(KEY_PIN, null) ?: ""
        set(value) = preferences.edit().putString(KEY_PIN, value).apply()

    var isBiometricProtectionEnabled: Boolean
        get() = preferences.getBoolean(KEY_BIOMETRIC, false)
        set(value) = preferences.edit().putBoolean(KEY_BIOMETRIC, value).apply()

    val isLockConfigured: Boolean
        get() = pin.isNotEmpty()

    val isLocked: Boolean
        get() = isLockConfigured && !unlocked

    fun setUnlocked() {
        unlocked = true
    }

    fun setLocked() {
        unlocked = false
    }

    @SuppressLint("ApplySharedPref")
    fun clear() {
        // commit writes synchronously, so the PIN and the biometric flag are gone before clear
        // returns; the unlocked flag is reset as well.
        preferences.edit().clear().commit()
        unlocked = false
    }

    companion object {
        private const val PREFS_NAME = "PinlockStore"
        private const val KEY_PIN = "pin"
        private const val KEY_BIOMETRIC = "biometric_protection"

        /** Shared by all instances, which the graph creates anew for each user. */
        @Volatile
        private var unlocked = false
    }
}
