/*
 * Follows the two-step path from end to end. The form's password grant for TWO_STEP starts
 * MfaLoginRedirectActivity instead of signing in. browse() runs that activity and requests the
 * browser URL without following its 302. returnFromBrowser() resolves the Location through the
 * package manager to the enabled receiver alias and passes the result to the login screen as a new
 * intent. Before each return the login screen is paused and stopped, so the redirect restarts it
 * as after a real browser trip. The failure test reuses one screen for a denied account, a foreign
 * state and another account, and each case ends with its snackbar and no stored account.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication;

import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.MfaLoginRedirectActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Password grant refused for a two-step account -> browser login with PKCE -> redirect back -> signed in. */
@RunWith(RobolectricTestRunner.class)
public class TwoStepLoginTest extends LoginTestBase {

    private static final String TWO_STEP = "two.step@example.com";
    /**
     * The component the redirect must resolve to, compared by the package name and activity name
     * that the package manager reports for the alias.
     */
    private static final ComponentName RECEIVER = new ComponentName("com.meltarix.portal.android.onlinestorage.eue",
            "com.meltarix.portal.android.onlinestorage.eue.MfaRedirectReceiverActivity");

    private final PackageManager packages = ApplicationProvider.getApplicationContext().getPackageManager();

    @Test
    public void twoStepLoginThroughTheBrowserSignsIn() throws Exception {
        ActivityController<AuthActivity> login = start(AuthActivity.class, new Intent());
        // The password grant is refused for TWO_STEP, so the screen starts the two-step activity
        // with the brand extra instead of the main screen.
        login(login.get(), TWO_STEP, "Herbst-2024");
        waitUntil("two-step start", () -> shadowOf(login.get()).peekNextStartedActivity() != null);
        Intent mfaStart = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MfaLoginRedirectActivity.class.getName(), mfaStart.getComponent().getClassName());
        assertEquals("eue", mfaStart.getStringExtra("brand"));
        // Stopping the screen stands for the browser covering it while the web step runs.
        login.pause().stop();

        returnFromBrowser(login, browse(mfaStart));

        waitUntil("main screen", () -> shadowOf(login.get()).peekNextStartedActivity() != null);
        assertEquals(NewSmartDriveActivity.class.getName(),
                shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        // The final tokens come from an authorization_code grant for the same address; since
        // contains matches whole entries, the scope value must be empty.
        assertTrue(server.log().contains("TOKEN authorization_code " + TWO_STEP + " scope="));
        assertTrue(hasHostAccount(TWO_STEP));
        assertNotNull(storedRefreshToken(TWO_STEP));
    }

    @Test
    public void failedBrowserLoginsShowTheirMessage() throws Exception {
        ActivityController<AuthActivity> login = start(AuthActivity.class, new Intent());
        // type only fills in TWO_STEP without submitting, so no password grant is sent; the three
        // browser logins below are started directly through mfaStart.
        type(login.get(), TWO_STEP, "");
        login.pause().stop();

        // the account server refuses the locked account: error=access_denied
        returnFromBrowser(login, browse(mfaStart("locked.user@example.com")));
        expectSnackbar(login.get(), R.string.alert_error_2fa_access_denied);

        // a redirect that does not bring back the state of the latest request
        String redirect = browse(mfaStart(TWO_STEP)).replaceAll("state=[^&]*", "state=other");
        // This is repeated before each return because returnFromBrowser leaves the screen resumed.
        login.pause().stop();
        returnFromBrowser(login, redirect);
        expectSnackbar(login.get(), R.string.alert_error_2fa_state);

        // signed in at the browser as another account than the one typed in the form
        login.pause().stop();
        returnFromBrowser(login, browse(mfaStart(ANNA)));
        expectSnackbar(login.get(), R.string.alert_error_2fa_account_mismatch);
        // None of the three failed returns stored an account, and the form stays open.
        assertTrue(hostAccounts().getListOfAccounts().isEmpty());
        assertFalse(login.get().isFinishing());
    }

    /**
     * Builds the same start intent the login screen sends, with the e-mail and brand extras, so
     * each case chooses the address the browser signs in with.
     */
    private static Intent mfaStart(String email) {
        return new Intent(ApplicationProvider.getApplicationContext(), MfaLoginRedirectActivity.class)
                .putExtra("email", email).putExtra("brand", "eue");
    }

    /** Starts the web step, then does what the browser does with the page it is sent to: returns its 302 Location. */
    private String browse(Intent mfaStart) throws Exception {
        MfaLoginRedirectActivity mfa = start(MfaLoginRedirectActivity.class, mfaStart).get();
        // The activity finishes as soon as it has started the browser's view intent.
        assertTrue(mfa.isFinishing());
        Intent browser = shadowOf(mfa).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        HttpURLConnection connection = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // With redirects not followed, the 302 and its Location header, which carries the state
        // and the result or error, can be read directly.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /**
     * The browser's intent resolves through the package manager to the enabled receiver (the alias of
     * MfaLoginRedirectActivity), which hands it to the login screen and is disabled again.
     */
    private void returnFromBrowser(ActivityController<AuthActivity> login, String redirect) throws Exception {
        // The BROWSABLE category matches what a browser's view intent carries, which the alias
        // must accept.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE);
        // This resolves only while the receiver alias is enabled.
        ResolveInfo target = packages.resolveActivity(view, 0);
        assertNotNull("the redirect reaches no screen", target);
        assertEquals(RECEIVER, new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        view.setComponent(RECEIVER);
        // The alias has no class of its own, so targetActivity names the class to start.
        Activity receiver = start(Class.forName(target.activityInfo.targetActivity).asSubclass(Activity.class), view).get();
        // After handling one redirect the alias is disabled again, so the same URI resolves to
        // nothing.
        assertNull(packages.resolveActivity(view.setComponent(null), 0));
        Intent back = shadowOf(receiver).getNextStartedActivity();
        assertEquals(redirect, back.getDataString());
        // The receiver's intent reaches the login screen as a new intent, followed by restart and
        // resume, as when coming back to the foreground.
        login.newIntent(back).restart().resume();
        idle();
    }
}
