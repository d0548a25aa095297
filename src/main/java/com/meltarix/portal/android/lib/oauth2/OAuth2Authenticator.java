/*
 * Builds each token request, runs it through the dmfs OAuth2 client made by OAuth2ClientFactory
 * and an OkHttpRequestExecutor, and maps token errors to login exceptions in translated. The
 * password grant wraps its request with readingEueBrand, whose handler turns a TokenRequestError
 * into a private BrandedTokenError carrying the answer's eue_brand; loginWithUsernamePassword
 * unwraps it. Errors without a known description are rethrown unchanged, and refresh errors are
 * never translated.
 */
package com.meltarix.portal.android.lib.oauth2;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountLockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException;
import com.meltarix.portal.android.lib.oauth2.exceptions.IpBlockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.exceptions.TokenLimitExceededException;
import com.meltarix.portal.android.lib.oauth2.exceptions.UseAuthorizationCodeGrantException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import okhttp3.OkHttpClient;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2AuthCodeAuthorization;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.errors.TokenRequestError;
import org.dmfs.oauth2.client.http.requests.AuthorizationCodeTokenRequest;
import org.dmfs.oauth2.client.http.requests.RefreshTokenRequest;
import org.dmfs.oauth2.client.http.requests.ResourceOwnerPasswordTokenRequest;
import org.dmfs.oauth2.client.scope.EmptyScope;
import org.dmfs.oauth2.client.scope.StringScope;
import org.dmfs.rfc3986.encoding.Precoded;
import org.dmfs.rfc3986.uris.LazyUri;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth2 grants of one brand's client (password, authorization code with PKCE, refresh) over the
 * app's OkHttpClient. Token errors whose error_description names a known account state
 * ("Perm.&lt;REASON&gt;") become the matching {@link OAuth2LoginException}.
 */
public class OAuth2Authenticator {

    /** Redirect URI for the grants that do not use one. */
    private static final URI NO_REDIRECT_URI = URI.create("urn:ietf:wg:oauth:2.0:oob");
    /**
     * Description that asks for the browser login; translated turns it into
     * UseAuthorizationCodeGrantException.
     */
    private static final String USE_AUTHORIZATION_CODE_GRANT = "Perm.USE_AUTHORIZATION_CODE_GRANT";

    private final OAuth2ClientFactory clientFactory;
    /**
     * Built once from the given OkHttpClient and shared by every grant this instance runs.
     */
    private final HttpRequestExecutor executor;

    public OAuth2Authenticator(OAuth2ClientFactory clientFactory, OkHttpClient okHttpClient) {
        this.clientFactory = clientFactory;
        this.executor = new OkHttpRequestExecutor(okHttpClient);
    }

    /**
     * @param brandName the brand the login is made for; the brand of the browser login when the
     *                  server asks for one without naming a brand ("eue_brand" in its error answer)
     */
    public OAuth2AccessToken loginWithUsernamePassword(String email, String password, String brandName)
            throws IOException, ProtocolError, ProtocolException, OAuth2LoginException {
        try {
            // The password grant needs no redirect, so the client is made with the out-of-band
            // URI; the request is wrapped so that a token error arrives as BrandedTokenError.
            return clientFactory.oAuth2Client(NO_REDIRECT_URI).accessToken(
                    readingEueBrand(new ResourceOwnerPasswordTokenRequest(scope(clientFactory.scope()), email, password)), executor);
        } catch (BrandedTokenError error) {
            // The brand from the error answer wins; with eue_brand missing or empty the requested
            // brand goes into a UseAuthorizationCodeGrantException. translated either returns an
            // exception, thrown here, or throws the original TokenRequestError itself.
            throw translated(error.error, error.eueBrand != null ? error.eueBrand : brandName, true);
        }
    }

    /**
     * @param breadcrumbs a note for the log only
     */
    public OAuth2AccessToken loginWithAuthorizationCode(final String code, URI redirectUri, String codeVerifier, String breadcrumbs)
            throws IOException, ProtocolError, ProtocolException, OAuth2LoginException {
        // The anonymous authorization below just echoes the received code and this scope; an empty
        // factory scope becomes EmptyScope.
        final OAuth2Scope scope = scope(clientFactory.scope());
        final OAuth2AuthCodeAuthorization authorization = new OAuth2AuthCodeAuthorization() {
            @Override
            public CharSequence code() {
                return code;
            }

            @Override
            public OAuth2Scope scope() {
                return scope;
            }
        };
        try {
            // The same redirect URI is given to the client and, as already-encoded text through
            // Precoded, to the request, together with the PKCE code verifier from the browser
            // step.
            return clientFactory.oAuth2Client(redirectUri).accessToken(
                    new AuthorizationCodeTokenRequest(authorization, new LazyUri(new Precoded(redirectUri.toString())), codeVerifier),
                    executor);
        } catch (TokenRequestError error) {
            // No brand and no password fallback here: invalid_grant with an unknown description is
            // rethrown as the TokenRequestError.
            throw translated(error, null, false);
        }
    }

    /**
     * A new access token for the scope (none: the client's scope) from a refresh token. The answer
     * may carry a new refresh token that replaces the old one.
     */
    public OAuth2AccessToken refreshAccessToken(String refreshToken, @Nullable String scope)
            throws IOException, ProtocolError, ProtocolException {
        // Example: a scope of null or "" uses clientFactory.scope(); if that is empty too, the
        // request goes out with EmptyScope. Token errors surface unchanged, as no translation runs
        // here.
        return clientFactory.oAuth2Client(NO_REDIRECT_URI).accessToken(
                new RefreshTokenRequest(scope(scope == null || scope.isEmpty() ? clientFactory.scope() : scope), refreshToken),
                executor);
    }

    /**
     * The authorization request of the browser login. The state is the code verifier: the redirect
     * is accepted only if it brings the verifier of the latest request back.
     */
    public Uri createAuthorizationUrl(String loginHint, String codeVerifier, String codeChallenge, String redirectUri) {
        // Query parameters are appended in this order and encoded by Uri.Builder; the challenge
        // method is fixed to S256, so codeChallenge must be the S256 challenge of codeVerifier.
        final Uri.Builder builder = Uri.parse(clientFactory.authorizationEndpoint()).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientFactory.clientId())
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .appendQueryParameter("state", codeVerifier);
        // A null or empty hint adds no login_hint parameter at all.
        if (loginHint != null && !loginHint.isEmpty()) {
            builder.appendQueryParameter("login_hint", loginHint);
        }
        // An empty client scope likewise leaves out the scope parameter.
        if (!clientFactory.scope().isEmpty()) {
            builder.appendQueryParameter("scope", clientFactory.scope());
        }
        return builder.build();
    }

    /**
     * Shared by all grants: null and "" both map to EmptyScope, anything else is passed on
     * unchanged as a StringScope.
     */
    private static OAuth2Scope scope(String scope) {
        return scope == null || scope.isEmpty() ? EmptyScope.INSTANCE : new StringScope(scope);
    }

    /**
     * The login exception for the error; the error itself is thrown when it names no account state
     * the app knows.
     */
    private static OAuth2LoginException translated(TokenRequestError error, @Nullable String brandName, boolean passwordGrant)
            throws TokenRequestError {
        // A null description is read as "", which matches no case and falls through to the checks
        // below.
        final String description = error.description() == null ? "" : error.description();
        // Example: the description Perm.PASSWORD_WRONG gives AccountNotFoundPasswordWrongException
        // with that text as its message, for either grant.
        switch (description) {
            case "Perm.ACCOUNT_NOT_FOUND":
            case "Perm.PASSWORD_WRONG":
                return new AccountNotFoundPasswordWrongException(description, error);
            case "Perm.ACCOUNT_LOCKED":
                return new AccountLockedException(description, error);
            case "Perm.TOKEN_LIMIT_EXCEEDED":
                return new TokenLimitExceededException(description, error);
            case "Perm.IP_BLOCKED":
                return new IpBlockedException(description, error);
            default:
                break;
        }
        if (USE_AUTHORIZATION_CODE_GRANT.equals(description)) {
            return new UseAuthorizationCodeGrantException(brandName, error);
        }
        // Example: a password grant answered invalid_grant with the description Perm.OTHER is
        // treated as bad credentials, while the same answer to the code grant is rethrown.
        if (passwordGrant && "invalid_grant".equals(error.error())) {
            // RFC 6749: invalid resource owner credentials
            return new AccountNotFoundPasswordWrongException(description, error);
        }
        // Throwing here rather than returning lets callers write throw translated(...) while
        // unknown errors keep their own type.
        throw error;
    }

    /**
     * The request with token errors carrying the "eue_brand" member of the error answer, which
     * {@link TokenRequestError} does not keep.
     */
    private static HttpRequest<OAuth2AccessToken> readingEueBrand(final HttpRequest<OAuth2AccessToken> request) {
        // Delegates method, headers and entity unchanged, so only the error handling differs from
        // the wrapped request.
        return new HttpRequest<OAuth2AccessToken>() {
            @Override
            public HttpMethod method() {
                return request.method();
            }

            @Override
            public Headers headers() {
                return request.headers();
            }

            @Override
            public HttpRequestEntity requestEntity() {
                return request.requestEntity();
            }

            @Override
            public HttpResponseHandler<OAuth2AccessToken> responseHandler(HttpResponse response)
                    throws IOException, ProtocolError, ProtocolException {
                final HttpResponseHandler<OAuth2AccessToken> handler = request.responseHandler(response);
                return answer -> {
                    try {
                        return handler.handleResponse(answer);
                    } catch (TokenRequestError error) {
                        // Only TokenRequestError is wrapped; the body is read a second time here,
                        // which works with OkHttpRequestExecutor because each contentStream call
                        // returns a new stream over the buffered bytes.
                        throw new BrandedTokenError(error, eueBrand(answer));
                    }
                };
            }
        };
    }

    @Nullable
    private static String eueBrand(HttpResponse response) {
        // Reads the whole body into memory; try-with-resources closes the stream even when parsing
        // fails.
        try (InputStream in = response.responseEntity().contentStream()) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The body is decoded as UTF-8; an absent eue_brand yields "" from optString.
            final String eueBrand = new JSONObject(out.toString("UTF-8")).optString("eue_brand", "");
            // Empty is turned into null so the caller falls back to the requested brand.
            return eueBrand.isEmpty() ? null : eueBrand;
        } catch (IOException | JSONException e) {
            // An unreadable or non-JSON body only loses the brand; the token error is still
            // reported.
            return null;
        }
    }

    /**
     * Extends ProtocolError so it can leave the response handler, whose signature allows only
     * IOException, ProtocolError and ProtocolException; it is caught only in
     * loginWithUsernamePassword.
     */
    private static final class BrandedTokenError extends ProtocolError {

        final TokenRequestError error;
        @Nullable
        final String eueBrand;

        BrandedTokenError(TokenRequestError error, @Nullable String eueBrand) {
            // Keeps the original message and cause, so the wrapper reads like the error it
            // carries.
            super(error.getMessage(), error);
            this.error = error;
            this.eueBrand = eueBrand;
        }
    }
}
