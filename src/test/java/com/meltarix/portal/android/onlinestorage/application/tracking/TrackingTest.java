/*
 * Checks the pixels the app sends by reading the StubServer's request log: GET lines for
 * /tracking/trop? and /tracking/brain?, and the COOKIE lines logged after them. signIn runs before
 * each test and records logStart first, so requests and waitForRequest also see the pixels caused
 * by sign-in. Trop pixels must show up one request each. Brain pixels are held in the
 * BatchedURlSettings preferences and show up only when a batch is full or fireIntervalAlarm
 * delivers the three-hour alarm's broadcast. settle waits a fixed time before exact counts or
 * absences are asserted, so a request that arrives late has had time to be logged.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import static com.meltarix.portal.android.onlinestorage.StandIn.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoFlag;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoUserConsentStorage;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import stubs.StubServer;

/** Pixels of screens and actions to Trop (one request each) and Brain (batched, flushed by the interval alarm). */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final StubServer server = StandIn.server();
    private Context context;
    private Tracker tracker;
    /**
     * Size of the server log just before sign-in; requests() ignores every line logged before this
     * index.
     */
    private int logStart;
    private Intent mainScreen;

    /** Signs anna in through the login form; the login screen and the new account give pixels on the way. */
    @Before
    public void signIn() {
        context = ApplicationProvider.getApplicationContext();
        tracker = ComponentProvider.getApplicationComponent().getTracker();
        logStart = server.log().size();
        mainScreen = StandIn.signIn("anna.schmidt@example.com");
    }

    @Test
    public void screensGivePixels_tropOnePerRequest_brainBatchOnTheIntervalFlush() {
        // The trop URL must carry hid=h-anna and optout=0, so the foreground pixel is provoked
        // only after the default account's opt-out flag is 0 and its host account has the hashed
        // id h-anna.
        waitUntil("consent and user data stored", () -> {
            OnlineStorageAccount account = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getDefaultAccount();
            return account != null && account.getOptOutFlag() == 0 && "h-anna".equals(HostComponentProvider.getHostComponent()
                    .getHostAccountManager().getAccount(account.getAccountId().getValue()).getHashedAccountId());
        });
        // The user comes back to the app: the main screen brings it to the foreground.
        Robolectric.buildActivity(NewSmartDriveActivity.class, mainScreen).setup();
        String trop = waitForRequest("/tracking/trop?", "section=cloud.appstate.foreground");
        // The parameters must appear in exactly this order; \d+ matches the values that change
        // between runs, such as appv, the crx numbers and d.
        assertTrue(trop, trop.matches("GET /tracking/trop\\?portal=1und1&section=cloud\\.appstate\\.foreground&hid=h-anna"
                + "&appv=\\d+&country=de&crx=g:f,a:\\d+-\\d+,r:\\d+&optout=0&d=\\d+"));
        settle();
        assertEquals(List.of(trop), requests("/tracking/trop?"));
        // The brain list is still empty because brain pixels, including the earlier login ones,
        // stay batched until the interval flush.
        assertEquals(List.of(), requests("/tracking/brain?"));

        fireIntervalAlarm();
        String brain = waitForRequest("/tracking/brain?", "");
        for (String event : new String[]{"?n=pi.login&dt=", "?n=event.account.add&dt=",
                "?n=event.app.foreground&dt=\\d+&status=spring.FOREGROUND&auto_upload_enabled=(true|false)",
                "?n=pi.appstate.foreground&dt=\\d+&status=spring.FOREGROUND"}) {
            // Only ? and . are escaped, so each literal part matches as written while \d+ and
            // (true|false) still work as regex; ?n=pi.login&dt= becomes \?n=pi\.login&dt=. All
            // four events must be in the one flushed request.
            assertTrue(event + " in " + brain, brain.matches(".*" + event.replace("?", "\\?").replace(".", "\\.") + ".*"));
        }
        assertTrue(brain, brain.matches(".*\\?t=\\d+"));
    }

    @Test
    public void tropPixelsSendTheTrackingCookieBackOnlyWhileTheUserHasNotOptedOut() {
        OnlineStorageAccount[] account = new OnlineStorageAccount[1];
        waitUntil("consent stored", () -> {
            account[0] = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getDefaultAccount();
            return account[0] != null && account[0].getOptOutFlag() == 0;
        });
        tracker.callTracker(TrackerSection.PI_APP_STATE_FOREGROUND);
        // Called twice: the waitUntil below requires the second request to be followed by a COOKIE
        // line, meaning it sent back the cookie the first request received.
        tracker.callTracker(TrackerSection.PI_APP_STATE_FOREGROUND);
        waitUntil("cookie sent back", () -> requests("/tracking/trop?").size() == 2
                && cookieCameWith(requests("/tracking/trop?").get(1)));

        // With BRAIN_TRACKING stored as false, the third request must carry optout=1 and must not
        // be followed by a COOKIE line.
        new TracoUserConsentStorage(context).persistTracoUserConsent(account[0].getAccountId(),
                Collections.singletonMap(TracoFlag.BRAIN_TRACKING.getValue(), false));
        tracker.callTracker(TrackerSection.PI_APP_STATE_FOREGROUND);
        waitUntil("opted-out pixel", () -> requests("/tracking/trop?").size() == 3);
        // The fixed wait gives a COOKIE line that could follow the third request time to be logged
        // before its absence is asserted.
        settle();
        String optedOut = requests("/tracking/trop?").get(2);
        assertTrue(optedOut, optedOut.contains("&optout=1&") && !cookieCameWith(optedOut));
    }

    /** The stand-in logs a cookie that comes back right after the request that brought it. */
    private boolean cookieCameWith(String request) {
        List<String> log = server.log();
        int at = log.lastIndexOf(request);
        return at + 1 < log.size() && log.get(at + 1).startsWith("COOKIE /tracking/trop");
    }

    @Test
    public void aFullBrainBatchIsSentByItselfAndTheNextEventOpensTheFollowingBatch() {
        for (int i = 0; i < 8; i++) {
            // Each pixel adds at least 106 characters of its own (i=0&p= and 100 x's), so the test
            // expects eight not to fit in one brain request.
            tracker.callTracker(TrackerSection.ACTION_META_DATA_OPEN, "i=" + i + "&p=" + "x".repeat(100));
        }
        String full = waitForRequest("/tracking/brain?", "&i=0&");
        String template = context.getString(R.string.cloud_tracking_url_brain);
        // template.indexOf("/tracking/brain") is the length of the URL before its path, and
        // full.length() minus the four characters of "GET " is the path and query, so the sum is
        // the whole URL's length, which must not exceed 1000.
        assertTrue(full, template.indexOf("/tracking/brain") + full.length() - "GET ".length() <= 1000);
        assertTrue(full, full.matches(".*\\?t=\\d+"));
        // Splitting on the event name yields one more piece than events: a request holding 5
        // events gives 6 pieces, so sent is 5, i=0 to i=4 must be in it and i=5 must not.
        int sent = full.split("\\?n=event\\.metadata\\.open").length - 1;
        assertTrue(full, sent > 0 && sent < 8 && full.contains("&i=" + (sent - 1) + "&") && !full.contains("&i=" + sent + "&"));
        SharedPreferences batch = context.getSharedPreferences("BatchedURlSettings", Context.MODE_PRIVATE);
        // The flush fires only after i=7 is in the stored open batch; firing earlier could send
        // the remainder without it.
        waitUntil("last pixel batched", () -> batch.getString("batchedUrl", "").contains("&i=7&"));

        fireIntervalAlarm();
        String rest = waitForRequest("/tracking/brain?", "&i=" + sent + "&");
        for (int i = sent; i < 8; i++) {
            assertTrue(rest, rest.contains("&i=" + i + "&"));
        }
    }

    @Test
    public void inTheRestrictedBucketEveryPixelHasAMarkerAndABatchTheMarkerFillsIsSent() {
        UsageStatsManager usage = context.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(context.getPackageName())
                .setTimeStamp(System.currentTimeMillis() - 60_000).setEventType(UsageEvents.Event.STANDBY_BUCKET_CHANGED)
                .setAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RESTRICTED).build());
        // Fill the open batch so far that the next pixel's marker no longer fits.
        SharedPreferences batch = context.getSharedPreferences("BatchedURlSettings", Context.MODE_PRIVATE);
        int length = batch.getString("batchedUrl", "").length();
        // Pads by 882 minus the stored batch's length, so a stored batch of 100 characters gets
        // 782 x's; Math.max keeps at least one x, which the p=x+ pattern below requires.
        tracker.callTracker(TrackerSection.ACTION_META_DATA_OPEN, "k=fill&p=" + "x".repeat(Math.max(1, 882 - length)));
        waitUntil("pixel batched", () -> batch.getString("batchedUrl", "").contains("k=fill"));
        tracker.callTracker(TrackerSection.ACTION_META_DATA_OPEN, "k=next");

        String closed = waitForRequest("/tracking/brain?", "k=fill");
        assertTrue(closed, closed.matches(".*\\?n=event\\.restrictedbucket&dt=\\d+\\?n=event\\.metadata\\.open&dt=\\d+&k=fill&p=x+\\?t=\\d+"));
        fireIntervalAlarm();
        String next = waitForRequest("/tracking/brain?", "k=next");
        // The flushed batch must start with a query ending in pushset=1, then hold k=next between
        // two restricted-bucket markers, then the ?t= timestamp.
        assertTrue(next, next.matches("GET /tracking/brain\\?[^?]*pushset=1\\?n=event\\.restrictedbucket&dt=\\d+"
                + "\\?n=event\\.metadata\\.open&dt=\\d+&k=next\\?n=event\\.restrictedbucket&dt=\\d+\\?t=\\d+"));
    }

    /** The alarm IntervalTrackingReceiver.init armed at start goes off: its broadcast reaches the receiver. */
    private void fireIntervalAlarm() {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // 3 * 60 * 60 * 1000 is 10,800,000 ms; the alarm is chosen by this repeat interval
            // alone.
            if (alarm.getIntervalMs() == 3 * 60 * 60 * 1000L) {
                try {
                    alarm.operation.send();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // Sending the PendingIntent only queues the broadcast; idling the main looper runs
                // the receiver before this helper returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("interval alarm not armed");
    }

    private List<String> requests(String path) {
        List<String> log = server.log();
        return log.subList(logStart, log.size()).stream().filter(l -> l.startsWith("GET " + path)).collect(Collectors.toList());
    }

    private String waitForRequest(String path, String part) {
        String[] found = new String[1];
        waitUntil("GET " + path + "…" + part, () -> {
            found[0] = requests(path).stream().filter(l -> l.contains(part)).findFirst().orElse(null);
            return found[0] != null;
        });
        return found[0];
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitUntil("time", () -> System.currentTimeMillis() > end);
    }

}
