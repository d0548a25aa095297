/*
 * Holds one brand's client id, secret, endpoint strings and scope, and builds an OAuth2 client
 * from them on demand.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import org.dmfs.oauth2.client.BasicOAuth2AuthorizationProvider;
import org.dmfs.oauth2.client.BasicOAuth2Client;
import org.dmfs.oauth2.client.BasicOAuth2ClientCredentials;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.rfc5545.Duration;

import java.net.URI;

/**
 * The OAuth2 client of one brand: its endpoints and credentials.
 */
public class OAuth2ClientFactory {

    /** Lifetime assumed for access tokens whose answer carries no expires_in. */
    private static final Duration DEFAULT_TOKEN_TTL = new Duration(1, 0, 3600);

    private final String clientId;
    private final String clientSecret;
    private final String authorizationEndpoint;
    private final String tokenEndpoint;
    private final String contextEndpoint;
    private final String scope;

    /**
     * Takes the values as given. JsonOAuth2ClientFactoryFactory passes endpoints that have already
     * been through EndpointSettings.apply.
     */
    public OAuth2ClientFactory(String clientId, String clientSecret, String authorizationEndpoint,
                               String tokenEndpoint, String contextEndpoint, String scope) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.authorizationEndpoint = authorizationEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.contextEndpoint = contextEndpoint;
        this.scope = scope;
    }

    public String clientId() {
        return clientId;
    }

    public String authorizationEndpoint() {
        return authorizationEndpoint;
    }

    public String tokenEndpoint() {
        return tokenEndpoint;
    }

    public String contextEndpoint() {
        return contextEndpoint;
    }

    /**
     * The scope the client asks for; empty for none.
     */
    public String scope() {
        return scope;
    }

    /**
     * Builds a new client on every call, with the redirect URI given per call and not stored.
     * URI.create throws IllegalArgumentException for an endpoint string that is not a valid URI.
     * Token answers without expires_in get DEFAULT_TOKEN_TTL.
     */
    public OAuth2Client oAuth2Client(URI redirectUri) {
        return new BasicOAuth2Client(
                new BasicOAuth2AuthorizationProvider(URI.create(authorizationEndpoint), URI.create(tokenEndpoint), DEFAULT_TOKEN_TTL),
                new BasicOAuth2ClientCredentials(clientId, clientSecret),
                redirectUri);
    }
}
