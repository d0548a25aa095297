/*
 * Shared steps for the sign-in tests. start() builds an activity through its whole setup and
 * remembers its controller, and closeScreens tears every remembered screen down after the test.
 * type and login fill the username and password fields and press next. idle runs the main looper
 * once; settle and expectSnackbar poll with StandIn.waitUntil for real time to pass. The account
 * helpers read host accounts from the host component, and read the encrypted refresh token from
 * the login's Android account.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication;

import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.application.account.AndroidAccountInteractor;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** Shared steps of the sign-in tests: screens, typing, waiting for background work, snackbars, stored accounts. */
public abstract class LoginTestBase {

    protected static final String ANNA = "anna.schmidt@example.com";
    protected static final String ANNA_PW = "Sommer-2024";

    protected final StubServer server = StandIn.server();
    /**
     * Every controller start() made, in order, so closeScreens can tear each one down after the
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    protected <A extends Activity> ActivityController<A> start(Class<A> type, Intent intent) {
        // setup() runs create, start and resume; idle() then runs the main-looper work the screen
        // queued.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller;
    }

    protected AuthActivity openLogin(Intent intent) {
        // A null intent becomes an empty one, so callers may pass null.
        return start(AuthActivity.class, intent == null ? new Intent() : intent).get();
    }

    /** Pauses what is still open, so that no login presenter stays registered on the EventBus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                // A screen the test already finished or destroyed can throw here; the exception is
                // swallowed, so teardown goes on to the other screens.
                screen.pause().stop().destroy();
            } catch (RuntimeException closedByTheTest) {
                // nothing to do
            }
        }
    }

    protected static void type(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.settings_login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.settings_login_password)).setText(password);
    }

    protected static void login(Activity activity, String user, String password) {
        type(activity, user, password);
        // Presses next only after both fields are set, so the click sees both values.
        activity.findViewById(R.id.button_next).performClick();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void settle() {
        // A wall-clock deadline 1500 ms ahead, polled until it has passed.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("time", () -> System.currentTimeMillis() > end);
    }

    /** Waits for the snackbar with the text, clicks its action if it has one, and waits until it is gone. */
    protected static void expectSnackbar(Activity activity, int text) {
        View root = activity.getWindow().getDecorView();
        // The text is compared with contentEquals because getText returns a CharSequence, whose
        // equals would not match a String.
        waitUntil("snackbar " + activity.getString(text), () -> find(root, R.id.snackbar_text) != null
                && activity.getString(text).contentEquals(((TextView) find(root, R.id.snackbar_text)).getText()));
        View action = find(root, R.id.snackbar_action);
        // A snackbar without an action only has to go away on its own.
        if (action != null) {
            action.performClick();
        }
        waitUntil("snackbar gone", () -> find(root, R.id.snackbar_text) == null);
    }

    private static View find(View view, int id) {
        // isShown() also requires every ancestor to be visible, so views hidden inside a visible
        // parent are skipped.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        // Depth-first, in child order; the first match wins and null means no visible view has the
        // id.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static HostAccountManager hostAccounts() {
        return HostComponentProvider.getHostComponent().getHostAccountManager();
    }

    protected static boolean hasHostAccount(String login) {
        // The match ignores case, so a login typed in different letter case still counts.
        return hostAccounts().getListOfAccounts().stream().anyMatch(a -> a.getLoginName().equalsIgnoreCase(login));
    }

    /** The refresh token kept encrypted on the login's Android account, decrypted; null when there is none. */
    protected static String storedRefreshToken(String login) {
        Context context = ApplicationProvider.getApplicationContext();
        AccountManager accounts = AccountManager.get(context);
        String stored = null;
        for (Account account : accounts.getAccountsByType(AndroidAccountInteractor.ACCOUNT_TYPE)) {
            // The search goes through all accounts of the app's type; the last name that matches,
            // ignoring case, decides, and the value stays null when none does.
            stored = account.name.equalsIgnoreCase(login) ? accounts.getUserData(account, "refresh_token") : stored;
        }
        // Any stored value must carry the "v2:" prefix before it is decrypted; null passes,
        // meaning no token is stored.
        assertTrue("stored encrypted: " + stored, stored == null || stored.startsWith("v2:"));
        return stored == null ? null : EncryptHelper.getInstance(context).decryptBase64(stored);
    }
}
