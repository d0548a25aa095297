/*
 * Decides per crash whether to send it: a fingerprint from StacktraceFingerprint keys a count and
 * a last send time in SentryEventStore, which are compared against CurrentTime.
 */
package com.meltarix.portal.android.lib.sentrythrottling

import com.meltarix.portal.android.lib.util.CurrentTime

/**
 * Rate-limits handled-crash reports: the same crash (same stack trace and description) is sent the
 * first time and then at most once per [THROTTLE_WINDOW_MILLIS]; every occurrence is counted.
 */
class SentryThrottling(
    private val sentryEventStore: SentryEventStore,
    private val currentTime: CurrentTime,
    private val stacktraceFingerprint: StacktraceFingerprint
) {

    /**
     * Synchronized so that the read, increment and write for one fingerprint cannot interleave
     * between threads and lose a count.
     */
    @Synchronized
    fun captureEvent(throwable: Throwable, description: String): CaptureDecision {
        val fingerprint = stacktraceFingerprint.fingerprint(throwable, description)
        val now = currentTime.millis
        val stored = sentryEventStore.get(fingerprint)
        val count = (stored?.count ?: 0) + 1
        // Example: last sent at 1000 and now at 1000 + 86,400,000 gives a difference equal to the
        // window, so it sends; one millisecond earlier it does not.
        val shouldCapture = stored == null || now - stored.lastCapturedMillis >= THROTTLE_WINDOW_MILLIS
        // A throttled occurrence keeps the old send time, so the window runs from the last send,
        // not from the last occurrence.
        val lastCaptured = if (stored == null || shouldCapture) now else stored.lastCapturedMillis
        sentryEventStore.put(fingerprint, SentryEventStore.StoredEvent(count, lastCaptured))
        return CaptureDecision(count, shouldCapture)
    }

    /**
     * @property captureCount how often this crash has occurred, this time included
     */
    data class CaptureDecision(val captureCount: Int, val shouldCapture: Boolean)

    companion object {
        const val THROTTLE_WINDOW_MILLIS = 24L * 60 * 60 * 1000
    }
}
