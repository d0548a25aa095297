/*
 * Carries a LoginErrorType along with the usual message and cause; the message is the constant's
 * name, so logs and stack traces show the error type.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

/**
 * A failed login, classified for the screen by its {@link LoginErrorType}.
 */
public class LoginException extends Exception {

    private final LoginErrorType errorType;

    public LoginException(LoginErrorType errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }

    public LoginException(LoginErrorType errorType, Throwable cause) {
        super(errorType.name(), cause);
        this.errorType = errorType;
    }

    public LoginErrorType getErrorType() {
        return errorType;
    }
}
