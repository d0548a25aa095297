/*
 * Turns login credentials into a refresh token for one brand and maps every failure of that
 * exchange onto a LoginException with a LoginErrorType. loginAccount wraps loginToOAuth2, which
 * picks a brand with decideWhereToLogin and then runs doLogin against an OAuth2Authenticator built
 * per call from the brand's client factory and the application's OkHttpClient. CodeVerifierUtil is
 * state shared between flows: createAuthorizationUrl generates a new verifier and sends its
 * challenge, and a later authorization-code login reads the last verifier back, so the URL must be
 * created before the code is redeemed. deleteRefreshToken separately asks the server to revoke a
 * stored token.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountLockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException;
import com.meltarix.portal.android.lib.oauth2.exceptions.IpBlockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.exceptions.TokenLimitExceededException;
import com.meltarix.portal.android.lib.oauth2.exceptions.UseAuthorizationCodeGrantException;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.helpers.BrandHelper;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.CodeVerifierUtil;
import com.meltarix.portal.android.onlinestorage.application.authenticator.OAuthCredentialStore;
import com.meltarix.portal.android.onlinestorage.config.BrandCapabilities;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThrowableHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Request;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.errors.TokenRequestError;

import timber.log.Timber;

/**
 * Manages the communcation with the oauth2 server.
 */
public class OAuth2LoginController {

    private final Context context;
    private final CodeVerifierUtil codeVerifierUtil;
    /**
     * Built once in the constructor and asked for a per-brand OAuth2ClientFactory on every login,
     * URL or revoke call.
     */
    private final JsonOAuth2ClientFactoryFactory jsonOAuth2ClientFactoryFactory;

    public OAuth2LoginController(Context context, CodeVerifierUtil codeVerifierUtil) {
        this.context = context;
        this.codeVerifierUtil = codeVerifierUtil;
        // The credential store is created here rather than passed in, so each controller gets its
        // own store.
        OAuthCredentialStore oAuthCredentialStore = new OAuthCredentialStore();
        jsonOAuth2ClientFactoryFactory = new JsonOAuth2ClientFactoryFactory(oAuthCredentialStore, context.getResources());
    }

    /**
     * Returns only on success; every failure leaves as a LoginException. handleProtocolError and
     * handleSslHandshakeException always throw, while handleOAuth2LoginException throws only for
     * its known subtypes.
     */
    BrandTokenPair loginAccount(SmartCredentials smartCredentials) throws LoginException {
        try {
            return loginToOAuth2(smartCredentials);
        } catch (ProtocolError protocolError) {
            handleProtocolError(protocolError);
        } catch (SSLHandshakeException sslHandshakeException) {
            handleSslHandshakeException(sslHandshakeException);
        } catch (IOException ioException) {
            Timber.i(ioException, "Network or I/O Error while login in with oAuth");
            throw new LoginException(LoginErrorType.NETWORK_ERROR, ioException);
        } catch (ProtocolException protocolException) {
            Timber.i(protocolException, "Error while login into oAuth");
            throw new LoginException(LoginErrorType.GENERIC_ERROR, protocolException);
        } catch (OAuth2LoginException oAuth2LoginException) {
            handleOAuth2LoginException(oAuth2LoginException);
        }

        // Reached only when handleOAuth2LoginException matched none of its subtypes, so an unknown
        // OAuth2LoginException becomes a generic error.
        throw new LoginException(LoginErrorType.GENERIC_ERROR);
    }

    /**
     * Tells certificate trouble apart from other handshake failures by looking for a
     * CertificateException anywhere in the cause chain; both branches throw.
     */
    private void handleSslHandshakeException(SSLHandshakeException sslHandshakeException) throws LoginException {
        Timber.i(sslHandshakeException, "Error during SSL handshake");
        boolean certificateError = ThrowableHelper.Companion.containsCause(sslHandshakeException, CertificateException.class);
        if (certificateError) {
            throw new LoginException(LoginErrorType.SSL_CERTIFICATE_ERROR, sslHandshakeException);
        } else {
            throw new LoginException(LoginErrorType.SSL_HANDSHAKE_ERROR, sslHandshakeException);
        }
    }

    /**
     * Only a token request error whose message is invalid_grant and whose description names an
     * account lock or an exceeded token limit becomes USER_LOCKED; every other protocol error,
     * including other invalid_grant replies, is reported as wrong credentials.
     */
    private void handleProtocolError(ProtocolError protocolError) throws LoginException {
        Timber.i(protocolError, "Error while login into oAuth");
        if (protocolError instanceof TokenRequestError) {
            TokenRequestError tokenRequestError = (TokenRequestError) protocolError;
            if ("invalid_grant".equals(tokenRequestError.getMessage()) && shouldSendUserToCustomerCenter(tokenRequestError)) {
                throw new LoginException(LoginErrorType.USER_LOCKED, protocolError);
            }
        }
        throw new LoginException(LoginErrorType.WRONG_CREDENTIALS, protocolError);
    }

    /**
     * Returns without throwing for any other subtype, leaving loginAccount to report a generic
     * error. Locked accounts and exceeded token limits share USER_LOCKED, the same pairing
     * shouldSendUserToCustomerCenter checks for protocol errors.
     */
    private void handleOAuth2LoginException(OAuth2LoginException oAuth2LoginException) throws LoginException {
        if (oAuth2LoginException instanceof AccountNotFoundPasswordWrongException) {

            throw new LoginException(LoginErrorType.WRONG_CREDENTIALS, oAuth2LoginException);

        } else if (oAuth2LoginException instanceof AccountLockedException || oAuth2LoginException instanceof TokenLimitExceededException) {

            throw new LoginException(LoginErrorType.USER_LOCKED, oAuth2LoginException);

        } else if (oAuth2LoginException instanceof IpBlockedException) {

            throw new LoginException(LoginErrorType.IP_BLOCKED, oAuth2LoginException);

        } else if (oAuth2LoginException instanceof UseAuthorizationCodeGrantException) {

            throw new LoginException(LoginErrorType.USE_AUTHORIZATION_CODE_GRANT, oAuth2LoginException);
        }
    }

    private boolean shouldSendUserToCustomerCenter(TokenRequestError protocolError) {
        return "Perm.ACCOUNT_LOCKED".equals(protocolError.description())
            || "Perm.TOKEN_LIMIT_EXCEEDED".equals(protocolError.description());
    }

    /**
     * Executes a network call, and a token is retreived to finalize the login.
     *
     * @return the brand used and the refresh token of the successful login.
     */
    BrandTokenPair loginToOAuth2(SmartCredentials smartCredentials) throws ProtocolException, ProtocolError, IOException, OAuth2LoginException {
        // The numeric brand is kept for the result, while doLogin receives its name, which selects
        // the client configuration.
        int brand = decideWhereToLogin(smartCredentials);
        String refreshToken = doLogin(smartCredentials, Brand.getBrandName(brand));
        return new BrandTokenPair(brand, refreshToken);
    }

    /**
     * Capability flags are checked in order, so a build that supports a single account type never
     * consults the cached lookup; only otherwise does BrandHelper decide, and it receives this
     * controller.
     */
    int decideWhereToLogin(SmartCredentials smartCredentials) {
        int brand;

        if (BrandCapabilities.supportsOnlyEueAccounts()) {
            brand = Brand.EUE;
        } else if (BrandCapabilities.supportsOnlyMailcomAccounts()) {
            brand = Brand.MAILCOM;
        } else {
            brand = BrandHelper.findCachedBrandType(this, smartCredentials);
        }

        return brand;
    }

    /**
     * Converts the numeric brand to its name and delegates to the string overload.
     */
    public String doLogin(SmartCredentials smartCredentials, int brand) throws ProtocolException, ProtocolError, IOException, OAuth2LoginException {
        return doLogin(smartCredentials, Brand.getBrandName(brand));
    }

    String doLogin(SmartCredentials smartCredentials, String brandName) throws ProtocolException, ProtocolError, IOException, OAuth2LoginException {
        OAuth2Authenticator oAuth2Authenticator = getOAuth2AuthenticatorByBrand(brandName);
        OAuth2AccessToken oAuth2AccessToken;

        // A non-null password wins even when an authorization code is also set; with neither, the
        // call fails with IllegalArgumentException before any request is made.
        if (smartCredentials.getPassword() != null) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("Logging in using username and password", "ACLOUD-3110"));
            oAuth2AccessToken = oAuth2Authenticator.loginWithUsernamePassword(smartCredentials.getEmailAddress(),
                smartCredentials.getPassword(),
                brandName);
        } else if (smartCredentials.getAuthorizationCode() != null) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("Logging in using authorization code", "ACLOUD-3110"));
            // The code is redeemed with the verifier last stored in codeVerifierUtil, so this must
            // follow createAuthorizationUrl in the same flow.
            oAuth2AccessToken = oAuth2Authenticator.loginWithAuthorizationCode(smartCredentials.getAuthorizationCode(),
                URI.create("com.eue.androidcloud.redirect://authorization_code_grant"),
                codeVerifierUtil.getLastCodeVerifier(),
                "");
        } else {
            throw new IllegalArgumentException("Provide password or authorizationcode to login");
        }

        // Only the refresh token is returned; the access token from the same response is dropped.
        return oAuth2AccessToken.refreshToken().toString();
    }

    /**
     * A fresh authenticator is made on each call, all of them using the OkHttpClient from the
     * application component.
     */
    private OAuth2Authenticator getOAuth2AuthenticatorByBrand(String brandName) {
        OAuth2ClientFactory oAuth2ClientFactory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(brandName);

        return new OAuth2Authenticator(oAuth2ClientFactory, ComponentProvider.getApplicationComponent().getOkHttpClient());
    }

    /**
     * Keep generateNewCodeVerifier as the first argument: Java evaluates arguments left to right,
     * and deriveCodeChallenge takes no argument, so it works from state already set in
     * codeVerifierUtil.
     */
    public Uri createAuthorizationUrl(String username, String brand, String breadcrumbs) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        OAuth2Authenticator oAuth2Authenticator = getOAuth2AuthenticatorByBrand(brand);

        return oAuth2Authenticator.createAuthorizationUrl(username,
            codeVerifierUtil.generateNewCodeVerifier(),
            codeVerifierUtil.deriveCodeChallenge(),
            breadcrumbs);
    }

    /**
     * Sends a blocking DELETE to the brand's token endpoint, so it must not run on the main
     * thread. The encrypted token stays in the account's user data; only the server is asked to
     * drop it.
     */
    public void deleteRefreshToken(SimpleHostAccount simpleHostAccount) {
        int userBrand = simpleHostAccount.getBrand();
        String brandName = Brand.getBrandName(userBrand);

        OAuth2ClientFactory oAuth2ClientFactory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(brandName);
        String tokenEndpoint = oAuth2ClientFactory.tokenEndpoint();

        AccountManager accountManager = AccountManager.get(context);
        Account account = simpleHostAccount.getAndroidAccountDontCreate();
        String encryptedRefreshToken = accountManager.getUserData(account, "refresh_token");

        // Null or empty stored data means there is nothing to revoke, so no request is sent.
        if (!TextUtils.isEmpty(encryptedRefreshToken)) {
            String refreshToken = EncryptHelper.getInstance(context.getApplicationContext())
                .decryptBase64(encryptedRefreshToken);

            // The decrypted token travels in a refresh_token header, not in the body or URL.
            Request request = new Request.Builder()
                .url(tokenEndpoint)
                .addHeader("refresh_token", refreshToken)
                .delete()
                .build();

            Call call = ComponentProvider.getApplicationComponent().getOkHttpClient().newCall(request);

            try {
                // The response is closed at once to release the connection; its status is never
                // checked and I/O failures are only logged, so the caller cannot tell whether
                // revocation succeeded.
                call.execute().close();
            } catch (IOException e) {
                Timber.e(e, "Could not delete token");
            }
        } else {
            Timber.i("Refreshtoken was already removed cant delete");
        }
    }

    /**
     * Immutable result of a successful login, holding the numeric brand used and the plain refresh
     * token; the token getter is package-private.
     */
    public static class BrandTokenPair {
        private final int brand;
        private final String token;

        BrandTokenPair(int brand, String token) {
            this.brand = brand;
            this.token = token;
        }
        public int getBrand() {
            return brand;
        }
        String getToken() {
            return token;
        }
    }
}
