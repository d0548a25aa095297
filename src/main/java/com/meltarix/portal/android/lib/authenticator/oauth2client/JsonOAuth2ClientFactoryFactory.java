/*
 * oAuth2ClientFactory takes the brand's entry from the cached configuration and asks the
 * credential store for the secret by client id. It passes each endpoint through
 * EndpointSettings.apply. clients() reads and parses the resource once, under a lock.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import android.content.res.Resources;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.onlinestorage.config.EndpointSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the OAuth2 client of a brand from the raw resource {@code oauth2_clients} (JSON object
 * keyed by brand name, with a {@code "default"} entry for unknown brands). Its endpoint URLs go
 * through {@link EndpointSettings#apply(String)}, so a run or test can point them at its server.
 * Without a "context_endpoint" the mobile context is at {@code mobile_context_path} on the token
 * endpoint's server.
 */
public class JsonOAuth2ClientFactoryFactory {

    private final OAuth2CredentialStore credentialStore;
    private final Resources resources;
    private JSONObject clients;

    public JsonOAuth2ClientFactoryFactory(OAuth2CredentialStore credentialStore, Resources resources) {
        this.credentialStore = credentialStore;
        this.resources = resources;
    }

    public OAuth2ClientFactory oAuth2ClientFactory(String brandName) {
        try {
            final JSONObject all = clients();
            // If the brand is missing and there is no default entry, getJSONObject throws
            // JSONException, which is rethrown as IllegalArgumentException. A missing client_id or
            // token_endpoint fails the same way.
            final JSONObject client = all.has(brandName) ? all.getJSONObject(brandName) : all.getJSONObject("default");
            final String clientId = client.getString("client_id");
            final String tokenEndpoint = client.getString("token_endpoint");
            final String contextEndpoint = client.has("context_endpoint") ? client.getString("context_endpoint")
                    : URI.create(tokenEndpoint).resolve("/" + resources.getString(R.string.mobile_context_path)).toString();
            return new OAuth2ClientFactory(
                    clientId,
                    credentialStore.clientSecret(clientId),
                    EndpointSettings.apply(client.getString("authorization_endpoint")),
                    EndpointSettings.apply(tokenEndpoint),
                    EndpointSettings.apply(contextEndpoint),
                    client.optString("scope", ""));
        } catch (JSONException e) {
            throw new IllegalArgumentException("No valid OAuth2 client configuration for brand " + brandName, e);
        }
    }

    /**
     * Synchronized so concurrent callers read the resource only once. If parsing throws, clients
     * stays null and the next call reads the resource again.
     */
    private synchronized JSONObject clients() throws JSONException {
        if (clients == null) {
            try (InputStream in = resources.openRawResource(R.raw.oauth2_clients)) {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                clients = new JSONObject(out.toString("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the OAuth2 client configuration", e);
            }
        }
        return clients;
    }
}
