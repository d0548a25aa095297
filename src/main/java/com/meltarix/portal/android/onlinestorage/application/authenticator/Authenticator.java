/*
 * Answers AccountManager requests for this app's accounts. getAuthToken decrypts the stored
 * refresh token, moving it to the current encryption key when needed. It then trades the token
 * with the brand's OAuth2 client for an access token and saves any new refresh token it gets back.
 * Every request that needs the user, and every unusable or refused token, gets an intent for
 * AuthActivity carrying the login name and uuid. Network failures raise NetworkErrorException;
 * protocol failures return an error bundle.
 */
package com.meltarix.portal.android.onlinestorage.application.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.brand.Brand;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.LoginFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import java.io.IOException;

import javax.inject.Inject;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.errors.TokenRequestError;

import timber.log.Timber;

/**
 * The system account authenticator of the app. Access tokens come from the refresh token stored
 * (encrypted) on the Android account; the auth token type is the OAuth2 scope. Without a usable
 * refresh token, and for adding or updating an account, the login screen is handed out.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    /**
     * The same string as LoginCommand.KEY_REFRESH_TOKEN, which is the key the login stores the
     * token under.
     */
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private final Context context;
    private final HostAccountManager hostAccountManager;
    private final EncryptionKeyMigrationTrackingCallback encryptionKeyMigrationTrackingCallback;

    @Inject
    public Authenticator(Context context, HostAccountManager hostAccountManager,
                         EncryptionKeyMigrationTrackingCallback encryptionKeyMigrationTrackingCallback) {
        super(context);
        this.context = context;
        this.hostAccountManager = hostAccountManager;
        this.encryptionKeyMigrationTrackingCallback = encryptionKeyMigrationTrackingCallback;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // A new account always starts with an empty login form: no name and no uuid.
        return loginScreen(response, null, null);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        final SimpleHostAccount hostAccount = hostAccountManager.getHostAccountByAndroidAccount(account);
        final AccountManager accountManager = AccountManager.get(context);
        final String storedToken = accountManager.getUserData(account, KEY_REFRESH_TOKEN);
        // An account with no matching host account or no stored token cannot be refreshed; the
        // login screen is prefilled with its name.
        if (hostAccount == null || TextUtils.isEmpty(storedToken)) {
            return loginScreen(response, account.name, hostAccount);
        }

        final EncryptHelper encryptHelper = EncryptHelper.getInstance(context);
        final String refreshToken;
        try {
            // Decryption comes first, because re-encrypting under the current key needs the plain
            // token. A successful migration is written back and reported, after which the stored
            // value no longer needs it.
            refreshToken = encryptHelper.decryptBase64(storedToken);
            if (encryptHelper.needsMigration(storedToken)) {
                accountManager.setUserData(account, KEY_REFRESH_TOKEN, encryptHelper.encryptBase64(refreshToken));
                encryptionKeyMigrationTrackingCallback.onMigrationSuccess();
            }
        } catch (RuntimeException e) {
            Timber.w(e, "Stored refresh token unreadable");
            // A failure counts as a migration failure only for tokens still in the old format;
            // either way, the user must log in again.
            if (encryptHelper.needsMigration(storedToken)) {
                encryptionKeyMigrationTrackingCallback.onMigrationFailure();
            }
            return loginScreen(response, account.name, hostAccount);
        }

        // The OAuth2 client is chosen by the account's brand name, and OAuthCredentialStore
        // supplies its client secret.
        final OAuth2ClientFactory clientFactory = new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore(), context.getResources())
                .oAuth2ClientFactory(Brand.getBrandName(hostAccount.getBrand()));
        try {
            // Refreshes over the app's shared OkHttp client, with authTokenType as the requested
            // scope.
            final OAuth2AccessToken token = new OAuth2Authenticator(clientFactory,
                    ComponentProvider.getApplicationComponent().getOkHttpClient())
                    .refreshAccessToken(refreshToken, authTokenType);
            // When the server sends a new refresh token, it replaces the stored one; otherwise the
            // stored token is kept.
            if (token.hasRefreshToken()) {
                accountManager.setUserData(account, KEY_REFRESH_TOKEN, encryptHelper.encryptBase64(token.refreshToken().toString()));
            }
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            // Account name, account type and access token are the keys AccountManager expects in a
            // successful getAuthToken result.
            result.putString(AccountManager.KEY_AUTHTOKEN, token.accessToken().toString());
            return result;
        } catch (TokenRequestError e) {
            // The server refused the refresh token: the user has to log in again.
            Timber.i(e, "Refresh token refused");
            return loginScreen(response, account.name, hostAccount);
        } catch (IOException e) {
            // AccountManager passes this to the caller as a network error, and the stored token
            // stays in place for a retry.
            throw new NetworkErrorException(e);
        } catch (ProtocolError | ProtocolException e) {
            // A malformed or unexpected server answer comes back as an error bundle rather than a
            // request to log in again.
            final Bundle result = new Bundle();
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_INVALID_RESPONSE);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, e.getMessage());
            return result;
        }
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The scope string also serves as its label.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        // Updating credentials always goes through the login screen, prefilled for this account.
        return loginScreen(response, account.name, hostAccountManager.getHostAccountByAndroidAccount(account));
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle();
        // No features are supported, so every feature query answers false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    /**
     * loginName may be null for a new account, and the uuid extra is added only for a known host
     * account. The response lets AuthActivity return its result to the waiting AccountManager
     * caller, and KEY_INTENT makes AccountManager hand the intent to that caller.
     */
    private Bundle loginScreen(AccountAuthenticatorResponse response, String loginName, SimpleHostAccount hostAccount) {
        final Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(LoginFragment.ACCOUNT_LOGIN_NAME_EXTRA, loginName);
        if (hostAccount != null) {
            intent.putExtra(LoginFragment.ACCOUNT_UUID_EXTRA, hostAccount.getUuid());
        }
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }
}
