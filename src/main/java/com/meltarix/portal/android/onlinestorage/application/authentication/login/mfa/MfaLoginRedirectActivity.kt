/*
 * Drives the multi-factor login round trip through a browser tab. The activity is entered in two
 * ways. An intent without the redirect scheme starts the web flow: it enables the redirect
 * receiver component, builds an authorization URL from the email and brand extras and opens it in
 * a custom tab. An intent whose data has the redirect scheme is taken as the browser coming back:
 * the receiver is disabled again and the URI is forwarded to AuthActivity. Injection in onCreate
 * has to run before the web flow, which uses both injected members.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.android.lib.browser.CustomTabsLauncher
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider
import javax.inject.Inject

class MfaLoginRedirectActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_KEY_BRAND = "brand"
        @VisibleForTesting
        const val EXTRA_KEY_EMAIL = "email"

        @VisibleForTesting
        const val REDIRECT_URI = "com.eue.androidcloud.redirect://authorization_code_grant"
    }

    @Inject
    lateinit var oAuth2LoginController: OAuth2LoginController

    @Inject
    lateinit var customTabsLauncher: CustomTabsLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        HostComponentProvider.getHostComponent().inject(this)
        // A null intent.data also falls through to the web flow.
        if (intent.data != null && "com.eue.androidcloud.redirect" == intent.data!!.scheme) {
            // Disabling the receiver here means later links with this scheme stop reaching it
            // until the next web flow enables it again.
            setMultiFactorIntentFilterState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
            startLoginActivity()
        } else {
            startMfaWebFlow()
        }
    }

    private fun startMfaWebFlow() {
        val bundle = intent.extras
        if (bundle != null) {
            val email = bundle.getString(EXTRA_KEY_EMAIL)
            val brand = bundle.getString(EXTRA_KEY_BRAND)
            if (email != null && brand != null) {
                // The receiver is enabled before the browser opens, so the redirect back from the
                // browser has a component to land on.
                setMultiFactorIntentFilterState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                // REDIRECT_URI uses the same scheme that onCreate and RedirectUriParser check for.
                val uri = oAuth2LoginController.createAuthorizationUrl(email, brand, REDIRECT_URI)
                customTabsLauncher.launch(uri, this)
                finish()
            }
        }
    }

    private fun startLoginActivity() {
        val localLoginIntent = Intent(this, AuthActivity::class.java)
        localLoginIntent.data = intent.data
        // If AuthActivity is already in the task, CLEAR_TOP removes the activities above it, and
        // that instance receives the redirect URI.
        localLoginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        finish()
        startActivity(localLoginIntent)
    }

    // Enables or disables the activity that receives the MFA redirect
    private fun setMultiFactorIntentFilterState(state: Int) {
        // The target is named by fixed package and class strings. DONT_KILL_APP keeps the app
        // process alive while the component state changes.
        val redirectReceiverActivity = ComponentName("com.meltarix.portal.android.onlinestorage.eue", "com.meltarix.portal.android.onlinestorage.eue.MfaRedirectReceiverActivity")
        packageManager.setComponentEnabledSetting(redirectReceiverActivity, state, PackageManager.DONT_KILL_APP)
    }
}
