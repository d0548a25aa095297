/*
 * Checks that handled and uncaught crashes reach the Sentry endpoint of the StubServer as JSON
 * events, that a repeated handled crash is sent once, and that nothing is sent while reporting is
 * turned off. Before each test, the uncaught handler left from earlier tests is cleared and crash
 * tracking registers again. After each test, the previous handler and the default time zone are
 * put back. Events are read from the server's log, from lines starting with "SENTRY ". Sending is
 * asynchronous, so waitForEvent polls for an event, and settle() waits a while longer before
 * anything is counted or found absent.
 */
package com.meltarix.portal.android.onlinestorage.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.StandIn;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import java.time.Instant;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.sentry.Sentry;
import io.sentry.android.event.helper.AndroidEventBuilderHelper;
import stubs.StubServer;

/** Handled and uncaught crashes reach the Sentry stand-in (throttled), and nothing once the user turns reporting off. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    private final StubServer server = StandIn.server();
    /**
     * Saved in setUp and put back in tearDown, so tests that follow keep the handler they had.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Captured when the instance is made, before a test changes the default zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private int logStart;

    /** The DSN is read when crash tracking registers at start: register again, the setting now points at the stand-in. */
    @Before
    public void registerWithTheStandIn() {
        // Events from earlier tests stay in the shared log; only later lines are searched.
        logStart = server.log().size();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Handlers that earlier tests' apps left in this JVM would report this app's uncaught crashes too.
        Thread.setDefaultUncaughtExceptionHandler(null);
        ((SmartDriveApplication) ApplicationProvider.getApplicationContext()).crashTrackingManager.maybeTrackCrashes();
    }

    @After
    public void restoreHandler() {
        // Runs even when an assertion failed, so a changed handler or time zone does not carry
        // into later tests.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void aHandledCrashArrivesOnceAndItsRepeatIsThrottled() {
        // A zone away from UTC makes the app_start_time check below show a real conversion to UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("files opened", "navigation"));
        CrashInfo.submitHandledCrash(uploadFailure(), "upload failed");
        // The same exception type and message a second time; only one event with this description
        // may arrive.
        CrashInfo.submitHandledCrash(uploadFailure(), "upload failed");
        // A different crash still passes, and waiting for it below gives the throttled duplicate
        // time to show up.
        CrashInfo.submitHandledCrash(new IllegalArgumentException("other"), "another crash");

        String event = waitForEvent("\"description\":\"upload failed\"");
        waitForEvent("\"description\":\"another crash\"");
        // Waits 1.5 s more, so a late duplicate would already be logged before the count is taken.
        settle();
        assertEquals(1, events("\"description\":\"upload failed\"").size());
        String user = crashReporter().getCrashReporterUserId();
        // Each part is matched as a substring of the raw JSON; "device":{ only shows that a device
        // object is present.
        for (String part : new String[]{"\"message\":\"HTTP 503\"", "\"level\":\"warning\"", "\"handled_crash_count\":1",
                "\"message\":\"files opened\"", "\"app_brand\":\"eue\"", "\"release\":\"6.43.0\"", "\"environment\":\"live\"",
                "\"device\":{", "\"id\":\"" + user + "\""}) {
            assertTrue(part + " in " + event, event.contains(part));
        }
        // The app's start time is sent in UTC, as its 'Z' says, whatever the device's time zone.
        Matcher start = Pattern.compile("\"app_start_time\":\"([^\"]+)\"").matcher(event);
        assertTrue(event, start.find());
        // The start time must parse as an ISO-8601 instant and lie within 60,000 ms of now, since
        // the app started in this JVM.
        assertTrue(start.group(1), Math.abs(System.currentTimeMillis() - Instant.parse(start.group(1)).toEpochMilli()) < 60_000);
        // The client factory takes the SDK's own Android helper out, so only the app's helper fills the event.
        assertFalse(Sentry.getStoredClient().getBuilderHelpers().stream().anyMatch(h -> h instanceof AndroidEventBuilderHelper));
    }

    @Test
    public void nothingIsSentAfterTheUserTurnsCrashReportingOff() throws Exception {
        // Reporting is turned off before the breadcrumb and both crashes, so none of them may be
        // sent.
        crashReporter().enableCrashReporting(false);
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("while off", "navigation"));
        CrashInfo.submitHandledCrash(new IllegalStateException("handled while off"), "off");
        // join() returns only after the thread has died, and the uncaught handler runs on that
        // thread before it dies, so the crash has been handed on by then.
        crashOnAThread("uncaught while off");

        // Turning reporting back on must work without registering again.
        crashReporter().enableCrashReporting(true);
        CrashInfo.submitHandledCrash(new IllegalStateException("handled while on"), "on");
        crashOnAThread("uncaught while on");
        waitForEvent("\"message\":\"handled while on\"");
        // An uncaught crash must arrive as level fatal.
        assertTrue(waitForEvent("\"message\":\"uncaught while on\"").contains("\"level\":\"fatal\""));
        settle();
        // "while off" also matches the breadcrumb's message, so the breadcrumb added while off
        // must not appear in the events sent later either.
        assertEquals(List.of(), events("while off"));
    }

    private static IllegalStateException uploadFailure() {
        return new IllegalStateException("HTTP 503");
    }

    private static void crashOnAThread(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        thread.join();
    }

    private static CrashReporter crashReporter() {
        return ComponentProvider.getApplicationComponent().getHostApi().getCrashReporter();
    }

    private List<String> events(String part) {
        List<String> log = server.log();
        return log.subList(logStart, log.size()).stream().filter(l -> l.startsWith("SENTRY ") && l.contains(part))
                .collect(Collectors.toList());
    }

    private String waitForEvent(String part) {
        // Polls every 50 ms up to 300 times, so it waits up to about 15 s before failing.
        for (int i = 0; i < 300; i++) {
            List<String> found = events(part);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            sleep(50);
        }
        // fail() throws an AssertionError, so the return after it is only there for the compiler.
        fail("No Sentry event with " + part);
        return null;
    }

    private static void settle() {
        sleep(1500);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, so code higher up can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
