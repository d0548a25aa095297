/*
 * Signs in through the form to create a host account, then calls the Authenticator that
 * AuthenticationService holds directly, as AccountManager would. Between calls the account's
 * "refresh_token" user data is rewritten to cover each path. A valid token is exchanged for an
 * access token. An unknown or missing token is answered with an AuthActivity intent. A token in
 * the older Base64 format is migrated to the current key, and an unreadable one is reported as a
 * failed migration through the callback.
 */
package com.meltarix.portal.android.onlinestorage.application.authenticator;

import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.account.AndroidAccountInteractor;
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.LoginTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The system account authenticator turns the stored refresh token into access tokens, else hands out the login. */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest extends LoginTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final AccountManager accountManager = AccountManager.get(context);

    @Test
    public void authTokenFromTheStoredRefreshTokenOrElseTheLoginScreen() throws Exception {
        AuthActivity login = openLogin(null);
        login(login, ANNA, ANNA_PW);
        waitUntil("signed in", () -> shadowOf(login).peekNextStartedActivity() != null);
        // The first account of the app's type is the one the login has just created.
        Account account = accountManager.getAccountsByType(AndroidAccountInteractor.ACCOUNT_TYPE)[0];
        AuthenticationService service = Robolectric.buildService(AuthenticationService.class).create().get();
        // onBind with the authenticator action must return a binder; after that the test uses
        // mAuthenticator directly.
        assertNotNull(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        Authenticator authenticator = service.mAuthenticator;

        // The requested token type becomes the scope of a refresh_token grant, and the access
        // token returned starts with "at-".
        Bundle result = authenticator.getAuthToken(null, account, "mailaccountinfo", new Bundle());
        assertEquals(ANNA, result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertTrue(server.log().contains("TOKEN refresh_token " + ANNA + " scope=mailaccountinfo"));
        assertTrue(result.getString(AccountManager.KEY_AUTHTOKEN).startsWith("at-"));

        // a refresh token the server does not know: the login screen, with the account's name filled in
        String token = storedRefreshToken(ANNA);
        // The token is encrypted the same way as a stored token, so it can be read, but the server
        // does not know it.
        accountManager.setUserData(account, "refresh_token", EncryptHelper.getInstance(context).encryptBase64("rt-revoked"));
        // The answer carries KEY_INTENT instead of a token; opening that intent shows the login
        // form with the user name filled in.
        AuthActivity screen = openLogin(authenticator.getAuthToken(null, account, null, null).getParcelable(AccountManager.KEY_INTENT));
        assertEquals(ANNA, ((EditText) screen.findViewById(R.id.settings_login_username)).getText().toString());
        // With no refresh token at all, getAuthToken also leads to the login screen, and
        // addAccount leads there in every case.
        accountManager.setUserData(account, "refresh_token", null);
        assertLoginScreen(authenticator.getAuthToken(null, account, null, null));
        assertLoginScreen(authenticator.addAccount(null, AndroidAccountInteractor.ACCOUNT_TYPE, null, null, null));

        // a token stored in the old format is moved to the current key; an unreadable one is reported as failed
        List<String> reports = new ArrayList<>();
        // A new Authenticator records the migration reports in call order, so the last assertion
        // can check both the kind and the order of the reports.
        authenticator = new Authenticator(context, hostAccounts(), new EncryptionKeyMigrationTrackingCallback() {
            @Override
            public void onMigrationSuccess() {
                reports.add("success");
            }

            @Override
            public void onMigrationFailure() {
                reports.add("failure");
            }
        });
        // Plain Base64 of the token without the current encryption is the old format; reading it
        // yields an access token and stores the token again under the current key, so
        // storedRefreshToken returns the same value as before.
        accountManager.setUserData(account, "refresh_token", Base64.encodeToString(token.getBytes(), Base64.NO_WRAP));
        assertNotNull(authenticator.getAuthToken(null, account, null, null).getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(token, storedRefreshToken(ANNA));
        // A value that cannot be read in either format gives the login screen and one failure
        // report.
        accountManager.setUserData(account, "refresh_token", "rt-cut");
        assertLoginScreen(authenticator.getAuthToken(null, account, null, null));
        assertEquals(List.of("success", "failure"), reports);
    }

    private static void assertLoginScreen(Bundle result) {
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
    }
}
