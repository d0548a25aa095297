/*
 * Made by OAuth2Authenticator for Perm.USE_AUTHORIZATION_CODE_GRANT. The password grant passes
 * eue_brand or the requested brand, while the authorization-code path passes null, and then the
 * message ends in "null".
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The server does not take a password for this account: the login must run through the browser
 * (authorization-code grant) with the client of the given brand.
 */
public class UseAuthorizationCodeGrantException extends OAuth2LoginException {

    private final String eueBrand;

    public UseAuthorizationCodeGrantException(String eueBrand, Throwable cause) {
        super("Use the authorization code grant with brand " + eueBrand, cause);
        this.eueBrand = eueBrand;
    }

    public String getEueBrand() {
        return eueBrand;
    }
}
