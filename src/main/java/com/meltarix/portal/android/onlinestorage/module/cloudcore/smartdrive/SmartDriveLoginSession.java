/*
 * Gives request code an AccessTokenProvider for one account and loads the account's mobile context
 * on demand. Tokens are cached per scope until one minute before expiry. On a cache miss, the
 * encrypted refresh token is read from the Android account, decrypted and exchanged through the
 * brand's OAuth2 client, and a rotated refresh token is stored back. The mobile context is fetched
 * with a default-scope token and parsed into a PacExposer and a ScopeResolver; the fetch is
 * retried on each call until it succeeds. All state is guarded by this object's monitor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.mobilecontext.MobileContextParser;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.authenticator.OAuthCredentialStore;
import com.meltarix.portal.android.onlinestorage.network.PacExposer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;

import timber.log.Timber;

/**
 * The OAuth session of one account: access tokens per scope, obtained with the refresh token
 * stored on the account's Android account, and the account's mobile context, fetched from the
 * brand's context endpoint.
 */
public class SmartDriveLoginSession {

    /**
     * User-data key on the Android account that holds the refresh token, encrypted and Base64
     * encoded by EncryptHelper.
     */
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * A cached token is used only while more than this much of its lifetime remains.
     */
    private static final long EXPIRY_MARGIN_MILLIS = TimeUnit.MINUTES.toMillis(1);
    /**
     * Lifetime assumed when the token's expiry date cannot be read.
     */
    private static final long DEFAULT_LIFETIME_MILLIS = TimeUnit.MINUTES.toMillis(5);

    private final Context context;
    private final SimpleHostAccount account;
    private final OkHttpClient okHttpClient;
    /**
     * Keyed by key(scope), so a null scope uses the empty-string entry.
     */
    private final Map<String, CachedToken> accessTokens = new HashMap<>();
    private final AccessTokenProvider accessTokenProvider = new AccessTokenProvider() {
        @Override
        public String getAccessToken(@Nullable String scope) throws RequestException {
            return SmartDriveLoginSession.this.getAccessToken(scope);
        }

        @Override
        public void invalidateAccessToken(@Nullable String scope) {
            // Drops the cached token for the scope under the session's lock, so the next
            // getAccessToken refreshes it.
            synchronized (SmartDriveLoginSession.this) {
                accessTokens.remove(key(scope));
            }
        }
    };
    private PacExposer pacExposer;
    /**
     * Set together with pacExposer, so it is non-null whenever pacExposer is.
     */
    private ScopeResolver scopeResolver;

    public SmartDriveLoginSession(Context context, SimpleHostAccount account, OkHttpClient okHttpClient) {
        // Keeps the application context so a long-lived session does not hold an activity.
        this.context = context.getApplicationContext();
        this.account = account;
        this.okHttpClient = okHttpClient;
    }

    public SimpleHostAccount getAccount() {
        return account;
    }

    public AccessTokenProvider getAccessTokenProvider() {
        return accessTokenProvider;
    }

    /**
     * Fetches the mobile context if it is not loaded yet; blocks, so call it off the main thread.
     */
    public boolean isMobileContextAvailable() {
        return getPacExposer() != null;
    }

    @Nullable
    public synchronized PacExposer getPacExposer() {
        // A failed load leaves pacExposer null, so each later call tries the request again.
        if (pacExposer == null) {
            loadMobileContext();
        }
        return pacExposer;
    }

    @Nullable
    public synchronized String resolveScope(@Nullable String atHint) {
        // Null when no mobile context could be loaded; otherwise scopeResolver is set as well.
        return getPacExposer() == null ? null : scopeResolver.resolve(atHint);
    }

    private void loadMobileContext() {
        final String endpoint = account.getMobileContextEndpoint();
        // Without an endpoint nothing is requested, and the session stays without a mobile
        // context.
        if (StringUtils.isEmpty(endpoint)) {
            Timber.w("No mobile context endpoint for the account's brand");
            return;
        }
        try {
            // Runs under the lock taken by getPacExposer. The token call re-enters that lock, and
            // other token requests wait until this network call ends.
            final Request request = new Request.Builder()
                    .url(endpoint)
                    .header("Authorization", "Bearer " + getAccessToken(null))
                    .build();
            try (Response response = okHttpClient.newCall(request).execute()) {
                final ResponseBody body = response.body();
                // A non-success status or a missing body leaves both fields null.
                if (!response.isSuccessful() || body == null) {
                    Timber.w("Mobile context request answered %d", response.code());
                    return;
                }
                final String json = body.string();
                final MobileContextParser parser = new MobileContextParser();
                final MobileContext mobileContext = parser.parse(json);
                // A null parse result also leaves the session without a mobile context.
                if (mobileContext != null) {
                    scopeResolver = parser.parseScopes(json);
                    pacExposer = new PacExposer(mobileContext);
                }
            }
        } catch (IOException | RequestException | IllegalArgumentException e) {
            Timber.w(e, "Could not load the mobile context");
        }
    }

    private synchronized String getAccessToken(@Nullable String scope) throws RequestException {
        final CachedToken cached = accessTokens.get(key(scope));
        // A token expiring at time T is returned while now is before T minus 60 s; at T minus 30 s
        // it is refreshed instead.
        if (cached != null && cached.expiresAtMillis - EXPIRY_MARGIN_MILLIS > System.currentTimeMillis()) {
            return cached.value;
        }
        try {
            final AccountManager accountManager = AccountManager.get(context);
            final Account androidAccount = account.getAndroidAccountDontCreate();
            final String encryptedRefreshToken = accountManager.getUserData(androidAccount, KEY_REFRESH_TOKEN);
            // A missing or empty stored token fails here, and the RequestException catch below
            // rethrows it unwrapped.
            if (StringUtils.isEmpty(encryptedRefreshToken)) {
                throw new RequestException("No refresh token stored for the account");
            }
            final EncryptHelper encryptHelper = EncryptHelper.getInstance(context);
            // The OAuth2 client comes from the factory for the account's brand name.
            final OAuth2ClientFactory clientFactory = new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore(),
                    context.getResources()).oAuth2ClientFactory(Brand.getBrandName(account.getBrand()));
            final OAuth2AccessToken token = new OAuth2Authenticator(clientFactory, okHttpClient)
                    .refreshAccessToken(encryptHelper.decryptBase64(encryptedRefreshToken), scope);
            // When the server sends a new refresh token, it is encrypted and replaces the stored
            // one; otherwise the old one stays.
            if (token.hasRefreshToken()) {
                accountManager.setUserData(androidAccount, KEY_REFRESH_TOKEN,
                        encryptHelper.encryptBase64(token.refreshToken().toString()));
            }
            final String accessToken = token.accessToken().toString();
            // Cached only after a successful refresh, with the absolute expiry from expiresAt.
            accessTokens.put(key(scope), new CachedToken(accessToken, expiresAt(token)));
            return accessToken;
        } catch (RequestException e) {
            throw e;
        } catch (Exception e) {
            // I/O, OAuth protocol errors and a missing Android account alike
            throw new RequestException("Could not get an access token", e);
        }
    }

    private static long expiresAt(OAuth2AccessToken token) {
        try {
            return token.expirationDate().getTimestamp();
        } catch (ProtocolException e) {
            // With no readable expiry date the token gets now plus five minutes, which with the
            // one-minute margin gives four minutes of reuse.
            return System.currentTimeMillis() + DEFAULT_LIFETIME_MILLIS;
        }
    }

    private static String key(@Nullable String scope) {
        // Null and empty scope share one cache entry.
        return scope == null ? "" : scope;
    }

    /**
     * The token string together with its absolute expiry in epoch milliseconds.
     */
    private static final class CachedToken {
        final String value;
        final long expiresAtMillis;

        CachedToken(String value, long expiresAtMillis) {
            this.value = value;
            this.expiresAtMillis = expiresAtMillis;
        }
    }
}
