/*
 * Checked base type, so callers of the login methods can catch every mapped refusal at once; the
 * cause keeps the server error.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * A login the OAuth2 server refused for a reason the app handles on its own.
 */
public class OAuth2LoginException extends Exception {

    public OAuth2LoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
