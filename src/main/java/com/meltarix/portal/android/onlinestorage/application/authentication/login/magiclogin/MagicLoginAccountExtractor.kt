/*
 * Looks for a system account of one fixed type that the app has not added yet, and returns its
 * name and stored password so a login can be offered with consent.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin

import android.accounts.AccountManager
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager

class MagicLoginAccountExtractor(private val androidAccountManager: AccountManager) {

    fun getAccountToLogin(hostAccountManager: HostAccountManager): MagicLoginAccountCredentials? {
        val primaryAccounts =
            androidAccountManager.getAccountsByType("de.einsundeins.Account")

        if (primaryAccounts.isNotEmpty()) {
            // Only the first account of the type is checked, and its name is trimmed before it is
            // compared and used.
            val primaryAccountEmail = primaryAccounts[0].name.trim()
            val isPrimaryAccountAddedToDriveApp = hostAccountManager.listOfAccounts.any {
                StringUtils.areEqual(it.loginName, primaryAccountEmail)
            }

            // Null is returned when no such account exists or when its name already matches a host
            // account's login name.
            if (!isPrimaryAccountAddedToDriveApp) {
                return MagicLoginAccountCredentials(
                    primaryAccountEmail,
                    androidAccountManager.getPassword(primaryAccounts[0])
                )
            }
        }

        return null
    }
}
