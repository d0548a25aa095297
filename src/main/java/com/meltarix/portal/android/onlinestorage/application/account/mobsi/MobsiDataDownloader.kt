/*
 * Downloads per-account user data for each host account and stores it through that account's
 * manager, but only when the brand capability allows it. The public loop handles failures one
 * account at a time. A CommandException is only logged, any other Exception is also reported as a
 * handled crash, and the loop moves on to the next account. The private step turns request and
 * service-unavailable failures, unsuccessful responses and empty bodies into CommandException, so
 * they all end up in the log-only branch.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.commands.CommandException
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager
import com.meltarix.portal.android.onlinestorage.config.BrandCapabilities
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException
import timber.log.Timber

open class MobsiDataDownloader(
    private val accountManager: HostAccountManager,
    private val mobsiManagerProvider: MobsiManagerProvider,
    private val mobsiNetworkExecutorProvider: MobsiNetworkExecutorProvider
) {

    open fun downloadMobsiDataRespectingBrandCapability() {
        // Brands without the capability make no network calls at all.
        if (!BrandCapabilities.hasMobsi()) return

        for (hostAuthenticationAccount in accountManager.listOfAccounts) {
            try {
                val accountUuid = hostAuthenticationAccount.uuid
                downloadMobsiData(accountUuid)
            } catch (e: CommandException) {
                Timber.w(e, "error while requesting the mobsi for %s", hostAuthenticationAccount.loginName)
            } catch (e: Exception) {
                Timber.w(e, "Unrecoverable error during mobsi request")
                CrashInfo.submitHandledCrash(e, "Unrecoverable error during mobsi request")
            }
        }
    }

    @Throws(CommandException::class)
    private fun downloadMobsiData(accountUuid: String) {
        try {
            val response = mobsiNetworkExecutorProvider.mobsiNetworkExecutor.getUserData(accountUuid)
            val userDataResponse = response.body()

            // A successful status with a null body also counts as a failure, so
            // storeDemographicData is never given null.
            if (!response.isSuccessful || userDataResponse == null) {
                throw CommandException("Failed to download UserData")
            }
            mobsiManagerProvider.getMobsiManager(accountUuid).storeDemographicData(userDataResponse)
        } catch (e: RequestException) {
            throw CommandException(e)
        } catch (e: ServiceUnavailableException) {
            throw CommandException(e)
        }
    }
}
