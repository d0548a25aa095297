/*
 * Drives the login form of AuthActivity against the test server and checks what each outcome
 * leaves behind: a stored host account and refresh token with the main screen started, a closed
 * screen when the login was started for a pick, or a snackbar message with no account stored. The
 * tests read the server's request log, and often save its size before an action so that any growth
 * shows whether a request was sent. The error test points the login at other servers through a
 * system property and puts the saved address back in a finally block, so later logins in the same
 * run reach the usual server again. serve and untrustedTls build local endpoints on which the TLS
 * handshake or the certificate check fails.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication;

import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.config.EndpointSettings;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sign in with e-mail and password from the login form, and the message of each failure. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends LoginTestBase {

    @Test
    public void passwordLoginStoresTheAccountAndOpensTheMainScreen() {
        AuthActivity activity = openLogin(null);
        // Both fields are padded with spaces, yet the log check below expects the bare address in
        // the token request, so the user name must reach the server trimmed.
        login(activity, "  " + ANNA + " ", ANNA_PW + " ");
        // The login answer arrives asynchronously, so the test waits for a started activity
        // instead of asserting at once; peek leaves the intent in place for getNextStartedActivity
        // to take.
        waitUntil("main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSmartDriveActivity.class.getName(), main.getComponent().getClassName());
        // A plain start does two things on success: it starts the main screen, and it finishes
        // itself with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // List.contains compares whole entries, so the log must hold exactly a password-grant
        // entry for the trimmed address with an empty scope value.
        assertTrue(server.log().contains("TOKEN password " + ANNA + " scope="));
        assertTrue(hasHostAccount(ANNA));
        assertNotNull(storedRefreshToken(ANNA));
        // Consent and user data are fetched after sign-in has already started the main screen, so
        // their requests are awaited separately.
        waitUntil("consent and user data", () -> server.log().stream().anyMatch(l -> l.startsWith("GET /traco/consent"))
                && server.log().stream().anyMatch(l -> l.startsWith("GET /mobsi/userdata")));
    }

    @Test
    public void loginsThatEndWhileTheScreenIsPausedAreHandledOnReturn() {
        // ACTION_GET_CONTENT starts the screen as a pick, which changes how a successful login
        // ends; the second half of the test checks this.
        ActivityController<AuthActivity> screen = start(AuthActivity.class, new Intent(Intent.ACTION_GET_CONTENT));
        // The form is the first fragment, and its child fragment manager is where the progress
        // dialog is looked up.
        Fragment form = screen.get().getSupportFragmentManager().getFragments().get(0);
        int requests = server.log().size();
        login(screen.get(), ANNA, "wrong");
        // Pausing right after submitting lets the server's answer arrive while the screen is not
        // in the foreground.
        screen.pause();
        assertNotNull(form.getChildFragmentManager().findFragmentByTag("IndeterminateProgressDialogFragment"));
        waitUntil("refused", () -> server.log().size() > requests);
        // The refusal has arrived, but the progress dialog is only gone after resume, so the
        // result was held back until the screen returned.
        settle();
        screen.resume();
        idle();
        assertNull(form.getChildFragmentManager().findFragmentByTag("IndeterminateProgressDialogFragment"));

        // started for a pick: closes with RESULT_OK instead of opening the main screen
        login(screen.get(), ANNA, ANNA_PW);
        // On this second, correct attempt the account is stored while the screen is still paused,
        // but the screen closes only after resume.
        screen.pause();
        waitUntil("consent fetched", () -> server.log().stream().anyMatch(l -> l.startsWith("GET /traco/consent")));
        settle();
        assertTrue(hasHostAccount(ANNA));
        screen.resume();
        waitUntil("screen closed", screen.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        // A pick gets no main screen: the RESULT_OK result is the only outcome.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void eachLoginErrorShowsItsMessage() throws Exception {
        AuthActivity activity = openLogin(null);
        // With the password empty, the next button is disabled, but the keyboard's done action
        // still submits and is refused with the login-failed message.
        type(activity, ANNA, "");
        assertFalse(activity.findViewById(R.id.button_next).isEnabled());
        ((EditText) activity.findViewById(R.id.settings_login_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        expectSnackbar(activity, R.string.alert_text_login_failed);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the login fails with the connection message, and the unchanged
        // log size proves that no request was sent; the saved network info is put back for the
        // later cases.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = server.log().size();
        loginExpecting(activity, ANNA, ANNA_PW, R.string.alert_text_connection_unsuccessful);
        assertEquals(requests, server.log().size());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        loginExpecting(activity, ANNA, "wrong", R.string.alert_text_login_failed);
        // Each of these accounts is refused as locked; only blocked.ip maps to the IP-lock
        // message, and the other two map to the account-lock message.
        for (String locked : new String[]{"locked.user", "limit.user", "blocked.ip"}) {
            loginExpecting(activity, locked + "@example.com", "Winter-2024", locked.equals("blocked.ip")
                    ? R.string.account_setup_ip_locked_error_message : R.string.cloud_account_setup_account_locked_error_message);
            // the snackbar's action opened the abuse page
            assertEquals(activity.getString(R.string.mobile_abuse_redirect_link), shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // The configured server address is saved here so the finally block can restore it
        // whichever case fails.
        String standIn = System.getProperty(EndpointSettings.SERVER_PROPERTY);
        InetAddress localhost = InetAddress.getByName("localhost");
        // Both sockets bind to a free port on localhost (port 0) with a backlog of 10; closing
        // them at the end of the try also ends the accept loops in serve.
        try (ServerSocket alerts = serve(new ServerSocket(0, 10, localhost));
             ServerSocket untrusted = serve(untrustedTls().getServerSocketFactory().createServerSocket(0, 10, localhost))) {
            // The plain socket replies to the client's opening bytes with serve's fixed bytes, so
            // the handshake fails and the handshake message is shown.
            System.setProperty(EndpointSettings.SERVER_PROPERTY, "https://localhost:" + alerts.getLocalPort());
            loginExpecting(activity, ANNA, ANNA_PW, R.string.cloud_ssl_handshake_failed);
            // This server completes TLS with a certificate that nothing trusts, so the login shows
            // the certificate message instead.
            System.setProperty(EndpointSettings.SERVER_PROPERTY, "https://localhost:" + untrusted.getLocalPort());
            loginExpecting(activity, ANNA, ANNA_PW, R.string.cloud_ssl_certificate_exception);
            // the stand-in answers 401 where it has no token endpoint: an answer no login rule knows
            System.setProperty(EndpointSettings.SERVER_PROPERTY, standIn + "/elsewhere");
            loginExpecting(activity, ANNA, ANNA_PW, R.string.alert_error_login_generic);
        } finally {
            System.setProperty(EndpointSettings.SERVER_PROPERTY, standIn);
        }
        // None of the failures stored an account, and the screen stays open for another try.
        assertTrue(hostAccounts().getListOfAccounts().isEmpty());
        assertFalse(activity.isFinishing());
    }

    /**
     * Submits the credentials and asserts that the snackbar shows the given string resource; this
     * is one step per failure case.
     */
    private static void loginExpecting(Activity activity, String user, String password, int message) {
        login(activity, user, password);
        expectSnackbar(activity, message);
    }

    /** Reads what each client sends first and answers a fatal TLS handshake_failure alert (a TLS socket: its handshake). */
    private static ServerSocket serve(ServerSocket socket) {
        // The accept loop runs on its own thread so the test can log in meanwhile. Once the socket
        // is closed, accept throws, the catch swallows it and isClosed ends the loop.
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    // A single read takes whatever the client sends first, up to 4096 bytes,
                    // before the fixed reply is written.
                    client.getInputStream().read(new byte[4096]);
                    client.getOutputStream().write(new byte[]{0x15, 0x03, 0x03, 0x00, 0x02, 0x02, 0x28});
                } catch (Exception closed) {
                    // next client, or the end
                }
            }
        });
        // As a daemon, a thread still blocked in accept cannot keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        // Returns the same socket, so it can be created inline in a try-with-resources header.
        return socket;
    }

    /** TLS with a new self-signed certificate for localhost, which nothing trusts. */
    private static SSLContext untrustedTls() throws Exception {
        // createTempFile only reserves a unique name; appending ".p12" gives keytool a path that
        // holds no file yet, so it writes a fresh store there.
        File store = new File(File.createTempFile("untrusted", "").getPath() + ".p12");
        char[] password = "untrusted".toCharArray();
        // The running JDK's keytool generates an RSA key pair with a self-signed certificate for
        // CN=localhost, using the same store password as the array above; asserting exit code 0
        // stops the test here if generation fails.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "untrusted")
                .inheritIO().start().waitFor());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(store, password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // The key managers make the server present that certificate; no trust managers are given
        // because clients are not checked, and null selects the default random source.
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }
}
