/*
 * Drives the app's background parts against the StubServer and checks what they request and store:
 * the app settings loaded by the login screen, the consent worker, the user-data worker, push
 * token and message handling, and three broadcast receivers. Every test signs in through StandIn,
 * so the accounts are real host accounts. Requests are checked in the server's log, but only in
 * the lines written since the test began. Work scheduled at app start is cancelled before each
 * test, and the workers run only through runWorker, which builds them with the app's own
 * WorkManager configuration.
 */
package com.meltarix.portal.android.onlinestorage.application;

import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiStore;
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity;
import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessagingService;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnAccountsChangedReceiver;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnAppStoreReferrerReceiver;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnStandaloneAppUpdatedReceiver;
import com.meltarix.portal.android.onlinestorage.application.tracking.IntervalTrackingReceiver;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.AppVersionHistory;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.AppVersionHistoryPreferences;
import com.meltarix.portal.android.onlinestorage.application.workers.MobsiDataDownloaderWorker;
import com.meltarix.portal.android.onlinestorage.application.workers.TracoUpdateWorker;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** Consent worker, user-data worker, app settings, push, receivers, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    private static final String ANNA = "anna.schmidt@example.com";
    /** A login the stand-in holds neither consent nor user data for: its requests answer 404. */
    private static final String ALIAS = "alias.anna@example.com";

    /**
     * The server's log can already hold lines from earlier tests in the same JVM.
     */
    private final StubServer server = StandIn.server();
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * JUnit makes a new instance for each test method, so this is the log size when the test
     * starts; requests() and the pixel check look only past it.
     */
    private final int logStart = server.log().size();

    /** The workers run only where a test starts them: the runs the app scheduled at start are called off. */
    @Before
    public void cancelScheduledWork() throws Exception {
        // getResult().get() blocks until the cancellation is done, so no scheduled run can race a
        // worker that a test starts itself.
        WorkManager.getInstance(context).cancelAllWork().getResult().get();
    }

    @Test
    public void loginScreenFetchesTheAppSettings_andSignUpOpensTheirRegistrationUrl() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, new Intent()).setup().get();
        RegistrationConfig registration = ComponentProvider.getApplicationComponent().getRegistrationConfig();
        // The settings answer arrives asynchronously, and the assertions below need the
        // registration URL it sets.
        waitUntil("app settings applied", () -> registration.getRegistrationUrl() != null);
        // requests() matches by prefix, so a line ending in "&bucket=" accepts whatever bucket
        // value follows.
        assertTrue(requests("GET /config/app-settings?app=" + context.getPackageName() + "&version=6.43.0&bucket="));
        assertEquals("https://cloud.example.invalid/registration/from-app-settings", registration.getRegistrationUrl());
        // The expected crash-tracker URL is the server's base URL with user info put after the
        // scheme and "/sentry/2" appended, which shows the URL came from the app settings served
        // here.
        assertEquals(server.baseUrl().replace("://", "://public:secret@") + "/sentry/2",
                new CrashTrackingConfig(context).getCrashTrackerServerUrl());

        activity.findViewById(R.id.sign_up).performClick();
        // Runs the click's queued main-looper work, so the registration page has loaded before the
        // WebView is looked up.
        idle();
        WebView page = activity.findViewById(R.id.registration_webview);
        // The shadow WebView records the last URL passed to loadUrl, which must be the URL from
        // the app settings.
        assertEquals(registration.getRegistrationUrl(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void consentWorkerStoresTheStandInsFlags_andRetriesWhenARequestFails() throws Exception {
        SimpleHostAccount anna = signIn(ANNA);
        // Signing in must already have asked the token endpoint for a token with the traco scope
        // for this login.
        assertTrue(requests("TOKEN refresh_token " + ANNA + " scope=traco"));
        SharedPreferences consent = AppSharedPrefsRegistry.getTracoConsentUserPreferences(new AccountId(anna.getUuid()), context);
        // commit() writes at once, so whatever is in the preferences after the worker runs came
        // from its own request.
        consent.edit().clear().commit();

        // Marks the log so that only the worker's requests are searched.
        int before = server.log().size();
        assertEquals(Result.success(), runWorker(TracoUpdateWorker.class));
        assertTrue(server.log().subList(before, server.log().size()).contains("GET /traco/consent"));
        // getAll() must hold exactly these two keys, so the worker stores the server's flags as
        // given and writes nothing else.
        assertEquals(Map.of("BRAIN_TRACKING", true, "FULL_CONSENT", false), consent.getAll());
        assertEquals(0, anna.getOptOutFlag());

        signIn(ALIAS);
        // With a second account whose requests answer 404, the whole run returns retry rather than
        // success.
        assertEquals(Result.retry(), runWorker(TracoUpdateWorker.class));
    }

    @Test
    public void userDataWorkerStoresEachAccountsData_pastAnAccountWhoseRequestFails() throws Exception {
        SimpleHostAccount alias = signIn(ALIAS);
        SimpleHostAccount anna = signIn(ANNA);
        // The alias signed in first and comes first in the list, so the worker meets the failing
        // account before ANNA's.
        assertEquals(alias.getUuid(), hostAccounts().getListOfAccounts().iterator().next().getUuid());
        ((MobsiStore) anna.getMobsiStore()).clean();

        // Unlike the consent worker, this worker still succeeds when one account's request fails.
        assertEquals(Result.success(), runWorker(MobsiDataDownloaderWorker.class));
        // The failed account gets no data, so its first name stays empty.
        assertEquals("", alias.getFirstName());
        // All six values are compared in one list, so a mismatch shows every field at once.
        assertEquals(List.of("Anna", "Schmidt", "h-anna", "DE", "f", 1990), List.of(anna.getFirstName(), anna.getLastName(),
                anna.getHashedAccountId(), anna.getMobsiStore().getCountryIso(), anna.getMobsiStore().getGender(),
                anna.getMobsiStore().getBirthYear()));
    }

    /** FCM's backend is out of reach: the token comes in through onNewToken, as FCM delivers a new one. */
    @Test
    public void pushTokenAndMessageReachTheFileModule_andATokenWithoutAccountsUnregisters() {
        // FirebaseApp keeps its apps for the whole process, so the default app is created only if
        // an earlier test hasn't made it.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        SimpleHostAccount anna = signIn(ANNA);
        // create() runs only onCreate; the test then calls the FCM callbacks directly.
        CloudMessagingService service = Robolectric.buildService(CloudMessagingService.class).create().get();
        service.onNewToken("fcm-token-1");
        assertTrue(service.cloudMessagingStore.getHasValidToken());
        // Mode 0 is MODE_PRIVATE; the token must land in the file module's push preferences under
        // "push.token".
        assertEquals("fcm-token-1", context.getSharedPreferences("file_module_push", 0).getString("push.token", null));

        // The message data carries the signed-in account's UUID, and the one notification shown
        // must take its title and text from the data fields.
        service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
                .addData("accountId", anna.getUuid()).addData("title", "Upload finished").addData("body", "3 photos").build());
        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Upload finished", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3 photos", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Once the last host account is deleted, a new token must leave the store unregistered.
        hostAccounts().deleteAccount(anna.getUuid());
        service.onNewToken("fcm-token-2");
        assertFalse(service.cloudMessagingStore.isRegistered());
    }

    @Test
    public void accountsChangedBroadcastDeletesTheAccountWhoseSystemAccountIsGone() throws Exception {
        SimpleHostAccount anna = signIn(ANNA);
        // Removes only the system account and leaves the host account in place, which is the
        // mismatch the receiver must resolve.
        AccountManager.get(context).removeAccountExplicitly(anna.getAndroidAccountDontCreate());
        send(OnAccountsChangedReceiver.class, new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        // The deletion is polled for rather than asserted at once, because it can finish after the
        // broadcast's main-looper work.
        waitUntil("host account deleted", () -> hostAccounts().getListOfAccounts().isEmpty());
    }

    @Test
    public void appUpdatedBroadcastRecordsTheVersion() {
        // The receiver is called with the package-replaced action, which is the intent the system
        // sends after an app update.
        send(OnStandaloneAppUpdatedReceiver.class, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals("6.43.0", new AppVersionHistory(new AppVersionHistoryPreferences(context)).getAppVersionsHistoryInfo());
    }

    @Test
    public void aioReferrerBroadcastSendsThePixelAndSetsTheFlag() {
        // The flag is asserted right after send(), so the receiver must set it during its
        // onReceive.
        send(OnAppStoreReferrerReceiver.class, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "AIO"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("flagAIOFromReferrer", false));
        // The interval tracking receiver then sends the pixel; its request shows up in the server
        // log only after some delay, hence the polling.
        send(IntervalTrackingReceiver.class, new Intent());
        waitUntil("pixel", () -> server.log().subList(logStart, server.log().size()).stream()
                .anyMatch(l -> l.startsWith("GET /tracking/brain?") && l.contains("n=event.install.referrer")));
    }

    /** Signs in through the login form, as the user does; the main screen opening means the login is stored. */
    private SimpleHostAccount signIn(String login) {
        // Sign-in goes through the login form as a user would; the host account is then looked up
        // by its login.
        StandIn.signIn(login);
        // equals is case-sensitive here; orElseThrow fails the test when sign-in created no
        // matching account.
        return (SimpleHostAccount) hostAccounts().getListOfAccounts().stream()
                .filter(a -> a.getLoginName().equals(login)).findFirst().orElseThrow();
    }

    /** Builds the worker with the app's WorkManager configuration and its factory, as WorkManager does, and runs it. */
    private Result runWorker(Class<? extends ListenableWorker> type) throws Exception {
        // The cast needs the application class to implement Configuration.Provider; without it a
        // ClassCastException ends the test.
        Configuration configuration = ((Configuration.Provider) context).getWorkManagerConfiguration();
        // The app's factory is asked first and the default reflection path is the fallback, so
        // injected workers get their dependencies as they do under WorkManager.
        ListenableWorker worker = configuration.getWorkerFactory().createWorkerWithDefaultFallback(context, type.getName(),
                new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                        new WorkerParameters.RuntimeExtras(), 0, configuration.getExecutor(),
                        new WorkManagerTaskExecutor(configuration.getTaskExecutor()), configuration.getWorkerFactory(), null, null));
        // The 30 s bound turns a worker that never completes into a TimeoutException, not a hung
        // test.
        return worker.startWork().get(30, TimeUnit.SECONDS);
    }

    private void send(Class<?> receiver, Intent intent) {
        // Setting the component makes the broadcast explicit to that one receiver; idle() then
        // delivers it, since Robolectric runs delivery on the main looper.
        context.sendBroadcast(intent.setComponent(new ComponentName(context, receiver)));
        idle();
    }

    private boolean requests(String line) {
        return server.log().subList(logStart, server.log().size()).stream().anyMatch(l -> l.startsWith(line));
    }

    private static HostAccountManager hostAccounts() {
        return HostComponentProvider.getHostComponent().getHostAccountManager();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
