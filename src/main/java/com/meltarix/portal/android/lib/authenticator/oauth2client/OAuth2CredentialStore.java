/*
 * Maps a client id to its secret; called once for each client factory built.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

/**
 * Supplies the secret of an OAuth2 client; the client ids come with the endpoint configuration.
 */
public interface OAuth2CredentialStore {

    String clientSecret(String clientId);
}
