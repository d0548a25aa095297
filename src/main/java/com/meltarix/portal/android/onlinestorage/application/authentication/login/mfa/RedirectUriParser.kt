/*
 * Turns the browser redirect URI into an authorization code. A foreign scheme throws
 * IllegalArgumentException. Otherwise the redirect is accepted only when its state parameter
 * equals the verifier last generated by the shared CodeVerifierUtil. An accepted redirect returns
 * code, which takes priority over error. If only error is present, its value is thrown. All other
 * cases throw "state_error".
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa

import android.net.Uri

internal class RedirectUriParser(private val codeVerifierUtil: CodeVerifierUtil) {

    @Throws(AuthorizationCodeGrantException::class)
    fun extractAuthorizationCode(uri: Uri): String {
        if ("com.eue.androidcloud.redirect" != uri.scheme) {
            throw IllegalArgumentException("Wrong uri scheme: ${uri.scheme}")
        } else {
            val state = uri.getQueryParameter("state")
            if (state != null && state == codeVerifierUtil.lastCodeVerifier) {
                uri.getQueryParameter("code")?.let { return it }
                uri.getQueryParameter("error")?.let {
                    throw AuthorizationCodeGrantException(it)
                }
            }
            throw AuthorizationCodeGrantException("state_error")
        }
    }
}
