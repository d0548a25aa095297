/*
 * Refreshes the stored Traco consent for every account, but only when the brand supports Traco.
 * Each account's uuid is passed to TracoDataDownloader, and the returned details map is stored by
 * TracoUserConsentStorage under that account's AccountId.
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager
import com.meltarix.portal.android.onlinestorage.config.BrandCapabilities
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId

class TracoConsentUpdater internal constructor(
    private val accountManager: HostAccountManager,
    private val tracoDataDownloader: TracoDataDownloader,
    private val tracoUserConsentStorage: TracoUserConsentStorage
) {

    @Throws(RequestException::class)
    fun getTracoConsents() {
        if (BrandCapabilities.hasTraco()) {

            accountManager.listOfAccounts.map { it.uuid }.forEach {
                val response = tracoDataDownloader.fetchTracoConsents(it)
                val tracoResponse = response.body()

                // A failed response, or a missing body or details, throws RequestException and
                // ends the loop; accounts processed before it stay stored and later ones are not
                // updated.
                if (response.isSuccessful && tracoResponse?.details != null) {
                    tracoUserConsentStorage.persistTracoUserConsent(AccountId(it), tracoResponse.details)
                } else {
                    throw RequestException("Getting user consent wasn't successful")
                }
            }
        }
    }

}
