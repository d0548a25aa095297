/*
 * Made by OAuth2Authenticator for the error description Perm.IP_BLOCKED, which becomes the
 * message.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * Logins from this IP address are blocked.
 */
public class IpBlockedException extends OAuth2LoginException {

    public IpBlockedException(String message, Throwable cause) {
        super(message, cause);
    }
}
