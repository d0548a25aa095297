/*
 * Supplies cocos context data for host accounts: the constructor inputs go straight to the generic
 * provider, and this subclass only defines how one host account becomes a cocos Account. That
 * conversion copies the hashed account id, maps the host brand onto the cocos brand set and always
 * marks the account as not paymail.
 */
package com.meltarix.portal.android.onlinestorage.application.cocos

import android.content.pm.PackageInfo

import com.meltarix.portal.android.cocos.model.context.Account
import com.meltarix.portal.android.cocos.model.context.AccountBuilder
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.config.cocos.GenericCocosContextProvider
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation

/**
 * Implementation for host cocos context provider.
 * Implements [getCocosAccount] with the account brand identifier.
 */
open class HostCocosContextProvider(
    deviceClass: String,
    accounts: Array<SimpleHostAccount>,
    packageInfo: PackageInfo?,
    appSettingsPreferences: AppSettingsPreferences,
    packageInformation: PackageInformation
) : GenericCocosContextProvider<SimpleHostAccount>(
    deviceClass,
    accounts,
    packageInfo,
    packageInformation,
    appSettingsPreferences
) {

    /**
     * Builds a new Account on each call from the account's mapped brand and hashed id; nothing is
     * cached between calls.
     */
    override fun getCocosAccount(account: SimpleHostAccount): Account {
        val accountBuilder = AccountBuilder()
        accountBuilder.setBrand(getAccountBrand(account))
        accountBuilder.setHashedAccountId(account.hashedAccountId)
        accountBuilder.setIsPaymail(false)

        return accountBuilder.build()
    }

    // Maps the host brand id to the cocos brand
    private fun getAccountBrand(currentAccount: SimpleHostAccount): AccountBrand {
        // Any brand not listed here maps to UNKNOWN instead of throwing; plain GMX becomes GMXNET,
        // while GMXCOM keeps its own value.
        return when (currentAccount.brand) {
            Brand.WEBDE -> AccountBrand.WEBDE
            Brand.MAILCOM -> AccountBrand.MAILCOM
            Brand.EUE -> AccountBrand.EUE
            Brand.GMX -> AccountBrand.GMXNET
            Brand.GMXCOM -> AccountBrand.GMXCOM
            else -> AccountBrand.UNKNOWN
        }
    }
}
