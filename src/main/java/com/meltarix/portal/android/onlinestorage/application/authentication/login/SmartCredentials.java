/*
 * Immutable holder passed to LoginCommand. Nothing here checks that exactly one of password and
 * authorizationCode is set, and the address is kept untrimmed; LoginCommand and LoginAliasChecker
 * trim it themselves when comparing.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

/**
 * What a login is made with: the e-mail address and either a password or an authorization code.
 */
public class SmartCredentials {

    private final String emailAddress;
    private final String password;
    private final String authorizationCode;

    public SmartCredentials(String emailAddress, String password, String authorizationCode) {
        this.emailAddress = emailAddress;
        this.password = password;
        this.authorizationCode = authorizationCode;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
