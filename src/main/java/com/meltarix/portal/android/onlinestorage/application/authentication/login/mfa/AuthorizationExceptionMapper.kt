/*
 * Picks a string resource for an error code; the unavailable and server error codes share one
 * text.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa

import androidx.annotation.StringRes
import com.meltarix.portal.android.onlinestorage.R

/**
 * Maps the error codes of an authorization redirect (RFC 6749, 4.1.2.1) and the app's own
 * "state_error" to user texts.
 */
class AuthorizationExceptionMapper {

    @StringRes
    fun mapErrorCodeToLocalizedMessage(errorCode: String?): Int {
        // Matching is exact and case-sensitive; null and every unknown code fall back to the
        // generic login error.
        return when (errorCode) {
            "access_denied" -> R.string.alert_error_2fa_access_denied
            "temporarily_unavailable", "server_error" -> R.string.alert_error_2fa_server_unavailable
            "state_error" -> R.string.alert_error_2fa_state
            else -> R.string.alert_error_login_generic
        }
    }
}
