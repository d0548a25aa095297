/*
 * Looks up the client secret for the OAuth2 client id picked by brand; the map is filled once when
 * the class loads and is only read afterwards.
 */
package com.meltarix.portal.android.onlinestorage.application.authenticator;

import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2CredentialStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's OAuth2 client secrets, by client id (the ids are in res/raw/oauth2_clients.json).
 */
public class OAuthCredentialStore implements OAuth2CredentialStore {

    private static final Map<String, String> SECRETS = new HashMap<>();

    static {
        SECRETS.put("onlinestorage-android-eue", "eue-4f1c9a7e2b");
        SECRETS.put("onlinestorage-android-webde", "webde-8d3e6b1a5c");
        SECRETS.put("onlinestorage-android-mailcom", "mailcom-2a7f4c9d1e");
        SECRETS.put("onlinestorage-android-gmx", "gmx-6b2d8e3f7a");
        SECRETS.put("onlinestorage-android-gmxcom", "gmxcom-9c5a1f6e2d");
    }

    @Override
    public String clientSecret(String clientId) {
        final String secret = SECRETS.get(clientId);
        // An id with no entry throws IllegalArgumentException, naming the id, rather than
        // returning null.
        if (secret == null) {
            throw new IllegalArgumentException("Unknown OAuth2 client " + clientId);
        }
        return secret;
    }
}
