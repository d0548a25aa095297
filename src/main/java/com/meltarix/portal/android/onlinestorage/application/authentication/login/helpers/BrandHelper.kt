package com.meltarix.portal.android.onlinestorage.application.authentication.login.helpers

import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController
import com.meltarix.portal.android.onlinestorage.application.authentication.login.SmartCredentials

object BrandHelper {

    private val gmxComDomains: List<String> = listOf(
        "caramail.com", "caramail.fr",
        "gmx.ca", "gmx.cn", "gmx.co.in", "gmx.co.uk", "gmx.com.br", "gmx.com.my", "gmx.com.tr", "gmx.es", "gmx.fr",
        "gmx.hk", "gmx.ie", "gmx.it", "gmx.li", "gmx.ph", "gmx.pt", "gmx.ru", "gmx.se", "gmx.sg", "gmx.tw",
        "gmx.us", "gmx.com", "gmx.tm"
    )

    /**
     * Keyed by the exact email string, with no case folding; entries are never removed.
     */
    private val brandCache = mutableMapOf<String, Int>()

    @JvmStatic
    fun findCachedBrandType(oAuth2LoginController: OAuth2LoginController, smartCredentials: SmartCredentials): Int {
        // The first lookup for an address may run a real login attempt through findBrandType;
        // later lookups return the stored brand without logging in.
        if (!brandCache.containsKey(smartCredentials.emailAddress)) {
            brandCache[smartCredentials.emailAddress] = findBrandType(oAuth2LoginController, smartCredentials)
        }

        return brandCache.getValue(smartCredentials.emailAddress)
    }

    @JvmStatic
    fun findBrandType(oAuth2LoginController: OAuth2LoginController, smartCredentials: SmartCredentials): Int {
        // Only @gmx.com, @gmx.us and @gmx.tm addresses try a login; all others are classified from
        // the domain alone.
        return if (isPossibleGmxComAlias(smartCredentials.emailAddress)) {
            gmxLoginDoubleCheck(oAuth2LoginController, smartCredentials)
        } else {
            guessBrandType(smartCredentials.emailAddress)
        }
    }

    @JvmStatic
    fun findBrandName(oAuth2LoginController: OAuth2LoginController, smartCredentials: SmartCredentials): String {
        return Brand.getBrandName(findBrandType(oAuth2LoginController, smartCredentials))
    }

    private fun guessBrandType(email: String): Int {
        val split = EmailSplitter().split(email)
        val domain = split[1]
        if ("web.de" == domain) {
            return Brand.WEBDE
        } else if (gmxComDomains.contains(domain)) {
            return Brand.GMXCOM
        }
        return Brand.GMX
    }

    /**
     * Starts a doLogin call with GMX Billigtarif (brand type 6) since we can not be sure if it is a normal GMX or a
     * GMX Billigtarif. If it does not work, the login will be started with the GMX domain (brand type 5).
     *
     * @param brandType DON'T USE IN EXTERNAL CALL
     */
    private fun gmxLoginDoubleCheck(
        oAuth2LoginController: OAuth2LoginController,
        smartCredentials: SmartCredentials,
        brandType: Int = guessBrandType(smartCredentials.emailAddress)
    ): Int {
        var currentBrand = brandType
        try {
            oAuth2LoginController.doLogin(smartCredentials, currentBrand)
        } catch (e: Exception) {
            // Only a rejected GMXCOM attempt retries with GMX, so recursion is at most one level
            // deep; any other failure keeps the current brand.
            if (Brand.GMXCOM == currentBrand && e is AccountNotFoundPasswordWrongException) {
                currentBrand = gmxLoginDoubleCheck(oAuth2LoginController, smartCredentials, Brand.GMX)
            }
        }
        // The result names the brand tried last, whether or not that login succeeded.
        return currentBrand
    }

    private fun isPossibleGmxComAlias(email: String): Boolean {
        return email.endsWith("@gmx.com") || email.endsWith("@gmx.us") || email.endsWith("@gmx.tm")
    }
}
