/*
 * Lists the shared preferences files that AppDataCleaner wipes, and opens the per-account consent
 * preferences file.
 */
package com.meltarix.portal.android.onlinestorage.application.data

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoUserConsentStorage
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId

/**
 * Static registry of named shared preferences used by the app.
 */
enum class AppSharedPrefsRegistry(val preferenceName: String) {
    MOBSI_STORE("AndroidMail.MobSi"),
    APP_STATS("application-stats"),
    BATCH_TRACKING_HELPER("BatchedURlSettings"),
    ONLINE_STORAGE_ACCOUNT_MANAGER("OnlineStorageAccountManager"),
    SENTRY_EVENTS("SentryEvents");

    companion object {
        /**
         * Consent preferences are stored per account, so the file name comes from the account id
         * and this file is not among the entries that clean iterates.
         */
        @JvmStatic
        fun getTracoConsentUserPreferences(accountId: AccountId, context: Context): SharedPreferences {
            return context.getSharedPreferences(TracoUserConsentStorage.getPreferenceFileName(accountId), Context.MODE_PRIVATE)
        }
    }
}
