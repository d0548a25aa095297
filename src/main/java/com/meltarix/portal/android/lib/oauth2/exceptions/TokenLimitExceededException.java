/*
 * Made by OAuth2Authenticator for the error description Perm.TOKEN_LIMIT_EXCEEDED, which becomes
 * the message.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The account has too many tokens.
 */
public class TokenLimitExceededException extends OAuth2LoginException {

    public TokenLimitExceededException(String message, Throwable cause) {
        super(message, cause);
    }
}
