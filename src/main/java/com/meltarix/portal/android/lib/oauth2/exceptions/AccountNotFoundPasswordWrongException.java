/*
 * Made by OAuth2Authenticator for Perm.ACCOUNT_NOT_FOUND or Perm.PASSWORD_WRONG, and for a
 * password grant answered invalid_grant.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The account does not exist or the password is wrong.
 */
public class AccountNotFoundPasswordWrongException extends OAuth2LoginException {

    public AccountNotFoundPasswordWrongException(String message, Throwable cause) {
        super(message, cause);
    }
}
