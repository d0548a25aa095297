/*
 * Made by OAuth2Authenticator for the error description Perm.ACCOUNT_LOCKED, which becomes the
 * message.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The account is locked.
 */
public class AccountLockedException extends OAuth2LoginException {

    public AccountLockedException(String message, Throwable cause) {
        super(message, cause);
    }
}
