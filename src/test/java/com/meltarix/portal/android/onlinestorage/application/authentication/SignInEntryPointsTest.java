/*
 * Covers three ways to sign in besides the form, each ending in expectMainScreen. The first
 * accepts the magic-login dialog offered for an account of another type found in AccountManager.
 * The second hands credentials through the registration WebView's JavaScript interface and then
 * signals close. The third uses the developer dialog opened by a long press on the logo. dialog()
 * idles first, then finds each dialog by tag in the login fragment's child fragment manager and
 * checks that it is showing.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication;

import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.LoginFragment;
import com.meltarix.portal.android.onlinestorage.application.authentication.registration.RegistrationFragment;
import com.meltarix.portal.android.onlinestorage.application.authentication.registration.RegistrationWebInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Magic login, sign-up followed by login, developer login: each ends signed in on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInEntryPointsTest extends LoginTestBase {

    @Test
    public void magicLoginWithTheOtherAppsAccountAfterConsent() {
        AccountManager accounts = AccountManager.get(androidx.test.core.app.ApplicationProvider.getApplicationContext());
        // The other app's account is added with a leading space in its name; the dialog must show
        // the name trimmed, and the password saved with the account is the one the login sends.
        accounts.addAccountExplicitly(new Account(" " + ANNA, "de.einsundeins.Account"), ANNA_PW, null);

        AuthActivity activity = openLogin(null);
        Dialog dialog = dialog(activity, "MagicLoginDialog");
        assertEquals(ANNA, ((TextView) dialog.findViewById(R.id.text_account_name)).getText().toString());
        dialog.findViewById(R.id.button_positive).performClick();
        expectMainScreen(activity);
        // Accepting the offer also filled the form's password field with that account's stored
        // password.
        assertEquals(ANNA_PW, ((EditText) activity.findViewById(R.id.settings_login_password)).getText().toString());

        // the account is now in the app: no offer any more
        AuthActivity again = openLogin(null);
        assertNull(loginFragment(again).getChildFragmentManager().findFragmentByTag("MagicLoginDialog"));
    }

    @Test
    public void signUpInTheWebViewThenLoginWithTheNewCredentials() {
        ActivityController<AuthActivity> screen = start(AuthActivity.class, new Intent());
        AuthActivity activity = screen.get();
        // The sign-up link replaces the content of R.id.root with RegistrationFragment once the
        // looper has idled.
        activity.findViewById(R.id.sign_up).performClick();
        idle();
        Fragment registration = activity.getSupportFragmentManager().findFragmentById(R.id.root);
        assertTrue(registration instanceof RegistrationFragment);
        WebView web = registration.requireView().findViewById(R.id.registration_webview);
        ShadowWebView page = shadowOf(web);
        assertNotNull(page.getLastLoadedUrl());
        // The registration page must be loaded with an X-UI-APP header; only the header's presence
        // is checked, not its value.
        assertNotNull(page.getLastAdditionalHttpHeaders().get("X-UI-APP"));

        // what the registration page does: hand over the new credentials, then navigate to the close signal
        ((RegistrationWebInterface) page.getJavascriptInterface("MaM_Mail_App")).registrationFinished(ANNA, ANNA_PW);
        // Calling onPageStarted directly plays the navigation to the close URL without loading a
        // page, which is what triggers the login with the handed-over credentials.
        page.getWebViewClient().onPageStarted(web, "https://mobileapp.action.invalid/?mobileAction=mobile:registration:close", null);
        idle();
        expectMainScreen(activity);

        // back on the form later: the new credentials are not sent again
        long logins = server.log().stream().filter(l -> l.startsWith("TOKEN password")).count();
        // Pausing and resuming brings the form back to the foreground, which is when credentials
        // kept from registration could be sent a second time.
        screen.pause().resume();
        settle();
        assertEquals(logins, server.log().stream().filter(l -> l.startsWith("TOKEN password")).count());
    }

    @Test
    public void developerLoginFromALongPressOnTheLogo() {
        AuthActivity activity = openLogin(null);
        // A long press on the logo opens DeveloperDialog; filling in both fields and pressing the
        // positive button logs in.
        activity.findViewById(R.id.image_logo).performLongClick();
        AlertDialog dialog = (AlertDialog) dialog(activity, "DeveloperDialog");
        ((EditText) dialog.findViewById(R.id.developer_login_email)).setText(ANNA);
        ((EditText) dialog.findViewById(R.id.developer_login_password)).setText(ANNA_PW);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        expectMainScreen(activity);
        // The developer login also copies the e-mail into the form's user name field.
        assertEquals(ANNA, ((EditText) activity.findViewById(R.id.settings_login_username)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The password is put on the clipboard as the first item of the primary clip.
        assertEquals(ANNA_PW, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static LoginFragment loginFragment(AuthActivity activity) {
        // The login fragment is added under its class name as tag, so a lookup by tag finds it.
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
    }

    private static Dialog dialog(AuthActivity activity, String tag) {
        idle();
        Fragment fragment = loginFragment(activity).getChildFragmentManager().findFragmentByTag(tag);
        // Using the tag as the assertion message shows which dialog was missing.
        assertNotNull(tag, fragment);
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Checks the outcome shared by every entry point: the main screen was started, and a host
     * account with a stored refresh token exists for the test account.
     */
    private void expectMainScreen(AuthActivity activity) {
        waitUntil("main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSmartDriveActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(hasHostAccount(ANNA));
        assertNotNull(storedRefreshToken(ANNA));
    }
}
