/*
 * Bridges the page to a Kotlin callback; nulls from JavaScript become empty strings before
 * onCredentials runs.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.registration

import android.webkit.JavascriptInterface

/**
 * Object the registration page reaches as `window.MaM_Mail_App`: the page calls
 * `MaM_Mail_App.registrationFinished(email, password)` once the new account exists.
 */
class RegistrationWebInterface(private val onCredentials: (String, String) -> Unit) {

    /**
     * Without this annotation, the WebView hides the method from the page.
     */
    @JavascriptInterface
    fun registrationFinished(email: String?, password: String?) {
        onCredentials(email ?: "", password ?: "")
    }
}
