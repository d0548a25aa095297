package com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa

/**
 * The authorization-code redirect carried an error (its "error" value) or a wrong state
 * ("state_error").
 */
class AuthorizationCodeGrantException(val error: String) : Exception(error)
