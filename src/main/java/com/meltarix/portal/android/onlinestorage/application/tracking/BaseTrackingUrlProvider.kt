/*
 * Builds a tracking URL by filling placeholders in a template with the current time in
 * milliseconds, app version, brand, device model, OS version and a hashed account id. The selected
 * account from OnlineStorageAccountManager supplies the brand code and opt-out flag.
 * HostAccountManager supplies the hash for that account's id.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking

import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager

class BaseTrackingUrlProvider(
    val hostAccountManager: HostAccountManager,
    val accountManager: OnlineStorageAccountManager
) {

    fun generateBatchBaseUrlStringBuilder(
        rawUrl: String,
        versionCode: String,
        deviceModel: String,
        osVersion: String
    ): StringBuilder {
        val account = accountManager.getSelectedAccount()
        // HID stays empty when no account is selected, when the opt-out flag is 1, or when the
        // host account or its hash is missing. The brand is still resolved for an opted-out
        // account.
        var sha256Hid = ""
        var brandParam = TrackingBrand()
        if (account != null) {
            if (1 != account.optOutFlag) {
                val hostAccount = hostAccountManager.getAccount(account.accountId.value)
                val hashedAccountId = hostAccount?.hashedAccountId
                if (hashedAccountId != null) {
                    sha256Hid = hashedAccountId
                }
            }
            brandParam = getTrackingBrandParam(account.brand)
        }
        val finalUrl = rawUrl
            .replace("{MSTIMESTAMP}", System.currentTimeMillis().toString())
            .replace("{APPVERSION}", versionCode)
            .replace("{BRAND}", brandParam.brand)
            .replace("{DEVICEMODEL}", deviceModel)
            .replace("{OSVERSION}", osVersion)
            .replace("{HID}", sha256Hid)
        // A non-empty country is appended as an extra parameter. For example, brand code 6 adds
        // "&country=int", while code 1 has no country and leaves the URL unchanged.
        return if (!StringUtils.isEmpty(brandParam.country)) {
            StringBuilder("$finalUrl&country=${brandParam.country}")
        } else StringBuilder(finalUrl)
    }

    /**
     * Codes not listed, including 4, give the brand "unknown" and an empty country.
     */
    private fun getTrackingBrandParam(accountBrand: Int): TrackingBrand {
        return when (accountBrand) {
            0 -> TrackingBrand("gmx", "net")
            1 -> TrackingBrand("webde")
            2 -> TrackingBrand("mailcom")
            3 -> TrackingBrand("1und1")
            5 -> TrackingBrand("gmx", "net")
            6 -> TrackingBrand("gmx", "int")
            else -> TrackingBrand()
        }
    }

    private data class TrackingBrand(val brand: String = "unknown", val country: String = "")
}
