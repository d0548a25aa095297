package com.meltarix.portal.android.lib.sentrythrottling;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.sentrythrottling.SentryThrottling.CaptureDecision;
import com.meltarix.portal.android.lib.util.CurrentTime;
import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule handled crashes rest on: a repeat goes out again only a day after the last report, and every one is counted. */
@RunWith(RobolectricTestRunner.class)
public class SentryThrottlingTest {

    private long now = 1_700_000_000_000L;

    /** A new instance each time, as after an app restart: the store keeps the counts. */
    private CaptureDecision capture(Throwable crash, String description) {
        return new SentryThrottling(new SentryEventStore(ApplicationProvider.getApplicationContext(),
                AppSharedPrefsRegistry.SENTRY_EVENTS.getPreferenceName()), new CurrentTime() {
            @Override
            public long getMillis() {
                return now;
            }
        }, new StacktraceFingerprint()).captureEvent(crash, description);
    }

    @Test
    public void aRepeatIsReportedAgainADayAfterTheLastReportAndEveryOccurrenceIsCounted() {
        assertEquals(new CaptureDecision(1, true), capture(crash("id 1"), "sync"));
        now += SentryThrottling.THROTTLE_WINDOW_MILLIS - 1;
        // Another message from the same place is the same crash; a dropped repeat does not move the window.
        assertEquals(new CaptureDecision(2, false), capture(crash("id 2"), "sync"));
        now += 1;
        assertEquals(new CaptureDecision(3, true), capture(crash("id 3"), "sync"));
        assertEquals(new CaptureDecision(4, false), capture(crash("id 4"), "sync"));
        // Another description or another exception type is another crash.
        assertEquals(new CaptureDecision(1, true), capture(crash("id 1"), "upload"));
        assertEquals(new CaptureDecision(1, true), capture(new IllegalArgumentException(new IllegalStateException()), "sync"));
    }

    private static Throwable crash(String message) {
        return new IllegalStateException(message);
    }
}
