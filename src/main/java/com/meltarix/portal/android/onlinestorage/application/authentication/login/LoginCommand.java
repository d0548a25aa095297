/*
 * Runs the whole login as one command. The OAuth2 controller returns the brand and refresh token.
 * The account is then found by its trimmed, case-insensitive login name or else created, and the
 * token is written encrypted to its Android account. The optional alias check can still reject the
 * login; a new account is then deleted again, or an existing one gets its earlier token back. Only
 * after that is a new account announced, and then user data and consents are fetched.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.ResultCommand;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoConsentUpdater;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiDataDownloader;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.helpers.LoginAliasChecker;

import timber.log.Timber;

/**
 * Logs in at the OAuth2 server and stores the result: the host account (a new one, or the
 * existing one with the same login name) and, on its Android account, the encrypted refresh
 * token. A web (MFA) login is then checked against the typed address. Afterwards the user data
 * and tracking consents are fetched.
 */
class LoginCommand implements ResultCommand<SimpleHostAccount> {

    /**
     * The Android account user-data key for the encrypted refresh token; Authenticator reads the
     * same string.
     */
    static final String KEY_REFRESH_TOKEN = "refresh_token";

    private final HostAccountManager hostAccountManager;
    private final SmartCredentials smartCredentials;
    private final Context context;
    private final OAuth2LoginController oAuth2LoginController;
    private final MobsiDataDownloader mobsiDataDownloader;
    private final TracoConsentUpdater tracoConsentUpdater;
    private final LoginAliasChecker loginAliasChecker;

    LoginCommand(HostAccountManager hostAccountManager, SmartCredentials smartCredentials, Context context,
                 OAuth2LoginController oAuth2LoginController, MobsiDataDownloader mobsiDataDownloader,
                 TracoConsentUpdater tracoConsentUpdater, LoginAliasChecker loginAliasChecker) {
        this.hostAccountManager = hostAccountManager;
        this.smartCredentials = smartCredentials;
        this.context = context;
        this.oAuth2LoginController = oAuth2LoginController;
        this.mobsiDataDownloader = mobsiDataDownloader;
        this.tracoConsentUpdater = tracoConsentUpdater;
        this.loginAliasChecker = loginAliasChecker;
    }

    @Override
    public SimpleHostAccount doCommand() throws LoginException, CommandException {
        // Runs before anything is stored, so if it throws, accounts and tokens stay as they were.
        final OAuth2LoginController.BrandTokenPair brandTokenPair = oAuth2LoginController.loginAccount(smartCredentials);

        SimpleHostAccount account = findAccount(smartCredentials.getEmailAddress());
        final boolean isNewAccount = account == null;
        if (isNewAccount) {
            account = hostAccountManager.addNewAccount(brandTokenPair.getBrand(), smartCredentials.getEmailAddress());
        } else {
            // An existing account takes the brand that the server reported for this login.
            account.setAccountBrand(brandTokenPair.getBrand());
        }

        final AccountManager accountManager = AccountManager.get(context);
        final Account androidAccount = account.getAndroidAccount();
        // Kept so that a failed alias check can put the earlier token back; it is null when the
        // account had no token.
        final String previousToken = accountManager.getUserData(androidAccount, KEY_REFRESH_TOKEN);
        accountManager.setUserData(androidAccount, KEY_REFRESH_TOKEN,
                EncryptHelper.getInstance(context.getApplicationContext()).encryptBase64(brandTokenPair.getToken()));

        if (loginAliasChecker != null) {
            try {
                loginAliasChecker.checkAlias(account, smartCredentials.getEmailAddress());
            } catch (LoginException | RequestException e) {
                // The token of the wrong (or unverified) account must not stay.
                if (isNewAccount) {
                    hostAccountManager.deleteAccount(account.getUuid());
                } else {
                    accountManager.setUserData(androidAccount, KEY_REFRESH_TOKEN, previousToken);
                }
                // A LoginException keeps its error type for the screen; a RequestException is
                // wrapped in a CommandException.
                if (e instanceof LoginException) {
                    throw (LoginException) e;
                }
                throw new CommandException(e);
            }
        }

        // Announced only after the alias check has passed, so a new account rejected above is
        // never reported as created.
        if (isNewAccount) {
            hostAccountManager.onAccountCreated(account);
        }
        mobsiDataDownloader.downloadMobsiDataRespectingBrandCapability();
        try {
            tracoConsentUpdater.getTracoConsents();
        } catch (RequestException e) {
            // The consent worker fetches them again later.
            Timber.w(e, "Could not fetch the tracking consents after login");
        }
        return account;
    }

    private SimpleHostAccount findAccount(String loginName) {
        for (HostAccount hostAccount : hostAccountManager.getListOfAccounts()) {
            if (hostAccount.getLoginName().trim().equalsIgnoreCase(loginName.trim())) {
                return (SimpleHostAccount) hostAccount;
            }
        }
        return null;
    }
}
