/*
 * Keeps each account's Traco consent flags in a SharedPreferences file obtained from
 * AppSharedPrefsRegistry, with one boolean per consent key. persistTracoUserConsent replaces the
 * stored set with a newly downloaded map, and clean empties it. getFlagsOptedOutInt reduces the
 * stored values of the requested TracoFlags to OPT_OUT or NO_OPT_OUT.
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent

import android.content.Context
import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import timber.log.Timber

class TracoUserConsentStorage internal constructor(
    private val context: Context
) {
    companion object {
        const val OPT_OUT = 1
        const val NO_OPT_OUT = 0

        fun getPreferenceFileName(accountId: AccountId): String {
            return "traco.consent.user.preferences.$accountId"
        }

        val brainFlags = arrayOf(TracoFlag.BRAIN_TRACKING)
    }

    fun persistTracoUserConsent(accountId: AccountId, consent: Map<String, Boolean>) {
        val sharedPreferences = AppSharedPrefsRegistry.getTracoConsentUserPreferences(accountId, context)

        // get current keys
        val currentSet = sharedPreferences.all.keys.toSet()

        // iterate through new consent & remove obsolete
        val newSet: MutableSet<String> = mutableSetOf()
        val sharedPreferencesEditor = sharedPreferences.edit()
        consent.forEach { (key, value) ->
            sharedPreferencesEditor.putBoolean(key, value)
            newSet.add(key)
        }
        sharedPreferencesEditor.apply()

        // Obsolete keys are those stored before this call but absent from the new map. For
        // example, stored {a, b} and consent {b, c} leave {a}, which is removed in a second apply
        // after the writes.
        val obsoleteKeys = currentSet.minus(newSet)

        val sharedPreferencesEditorRemove = sharedPreferences.edit()
        obsoleteKeys.forEach {
            sharedPreferencesEditorRemove.remove(it)
        }
        sharedPreferencesEditorRemove.apply()
    }

    fun clean(accountId: AccountId) {
        val editor = AppSharedPrefsRegistry.getTracoConsentUserPreferences(accountId, context).edit()
        editor.clear()
        editor.apply()
    }

    private fun isAnyFlagOptedOut(accountId: AccountId, vararg flags: TracoFlag): Boolean {
        val sharedPreferences = AppSharedPrefsRegistry.getTracoConsentUserPreferences(accountId, context)
        // A NullPointerException while reading all entries is logged and treated as an empty map,
        // so it reaches the final return.
        val accountFlags: Map<String, *> = try {
            sharedPreferences.all
        } catch (e: NullPointerException) {
            Timber.w(e, "While retrieving Traco constent values from preferences")
            emptyMap<String, Any?>()
        }
        if (accountFlags.isNotEmpty()) {
            val flagStrings = flags.map { it.value }
            val filteredMap = accountFlags.filterKeys { flagStrings.contains(it) }

            // Requested flags that are not stored count as not opted out. Otherwise a single
            // requested key stored as false makes the result true.
            if (filteredMap.isEmpty()) return false

            return filteredMap.any { it.value == false }
        }

        // Note: As the optout preference is not set, we also return true here
        return true
    }

    /**
     * Gives OPT_OUT (1) when isAnyFlagOptedOut is true, which also covers an account with nothing
     * stored, and NO_OPT_OUT (0) otherwise.
     */
    fun getFlagsOptedOutInt(accountId: AccountId, vararg flags: TracoFlag): Int {
        val optedOut = isAnyFlagOptedOut(accountId, *flags)
        return if (optedOut) OPT_OUT else NO_OPT_OUT
    }
}
