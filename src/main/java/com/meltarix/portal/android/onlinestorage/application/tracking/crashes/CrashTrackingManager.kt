package com.meltarix.portal.android.onlinestorage.application.tracking.crashes

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.lib.sentrythrottling.SentryThrottling
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.CustomSentryClientFactory
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingType
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.monitoring.Installation

import java.util.concurrent.TimeoutException

/**
 * @param crashTrackingConfig the generic crash tracking configuration
 * @param crashTrackingPreferences the persisted configuration
 */
class CrashTrackingManager(
    private val crashTrackingConfig: CrashTrackingConfig,
    private val crashTrackingPreferences: CrashTrackingPreferences,
    private val installation: Installation,
    private val customSentryClientFactory: CustomSentryClientFactory,
    private val sentryThrottling: SentryThrottling
) {
    /**
     * Until maybeTrackCrashes runs, every call goes to an EmptyCrashTracker.
     */
    private var crashTracker: CrashTracker = EmptyCrashTracker()

    /**
     * Check crash tracking preferences and initializes the crash tracker accordingly.
     */
    fun maybeTrackCrashes() {
        // The tracker is registered first so that any default uncaught-exception handler set
        // during register() is captured below and still receives every crash not filtered here.
        initializeCrashTracker(crashTrackingPreferences.trackingCrashes())
        interceptCrashHandler()
    }

    /**
     * Constructs the needed CrashTracker according to the user preference
     *
     * @param isCrashTrackingEnabled if true, the CrashTracker will track crashes. No crashes will be tracked otherwise
     */
    private fun initializeCrashTracker(isCrashTrackingEnabled: Boolean) {
        // Sentry is used only when the user has opted in and the config selects SENTRY; every
        // other case gets the empty tracker.
        crashTracker.deregister()
        crashTracker = if (isCrashTrackingEnabled &&
            crashTrackingConfig.crashTrackingType == CrashTrackingType.SENTRY) {
            createSentryCrashTracker()
        } else {
            createEmptyCrashTracker()
        }
        crashTracker.register()
    }

    /**
     * Instantiate and return a Sentry crash tracker.
     *
     * @return the Sentry crash tracker
     */
    fun createSentryCrashTracker(): CrashTracker {
        return SentryCrashTracker(
            crashTrackingConfig.crashTrackerServerUrl,
            installation, customSentryClientFactory,
            sentryThrottling
        )
    }

    /**
     * Instantiate and return an empty crash tracker.
     *
     * @return the empty crash tracker
     */
    fun createEmptyCrashTracker(): CrashTracker {
        return EmptyCrashTracker()
    }

    /**
     * Verifies if the device has crashed in an specific period in milliseconds.
     *
     * @param timeInMillis the time period
     *
     * @return true if the device crashed in the last time period
     */
    fun hasCrashedWithin(timeInMillis: Long): Boolean {
        // The comparison is strict. With crashTime 1000, now 5000 and timeInMillis 3000, the
        // cutoff is 2000 and the result is false.
        return crashTrackingPreferences.crashTime > (System.currentTimeMillis() - timeInMillis)
    }

    /**
     * Checks if relevant exceptions that we decide to suppress are thrown.
     *
     * Currently it:
     * - Suppress "TimeoutException: android.os.BinderProxy.finalize()" (uncatched)
     * - Suppress "InternalError: Thread starting during runtime shutdown"
     */
    fun interceptCrashHandler() {
        // Captured at call time, so each call adds another wrapper around the handler installed
        // before it.
        val oldExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Matched exceptions are reported as handled crashes and are never passed to the previous
        // handler. If there was no previous handler, unmatched exceptions are dropped.
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            when {
                // Matched only when the exception is thrown on the thread named
                // "FinalizerWatchdogDaemon".
                ex is TimeoutException && thread.name == "FinalizerWatchdogDaemon" ->
                    CrashInfo.submitHandledCrash(ex, "TimeoutException: android.os.BinderProxy.finalize() timed out")

                // A null message is treated as empty, so it never matches.
                ex is InternalError && ex.message.orEmpty().contains("Thread starting during runtime shutdown") ->
                    CrashInfo.submitHandledCrash(ex, "InternalError: Thread starting during runtime shutdown")

                else -> oldExceptionHandler?.uncaughtException(thread, ex)
            }
        }
    }

    fun submitHandledCrash(throwable: Throwable?, description: String) {
        crashTracker.submitHandledCrash(throwable, description)
    }

    fun addBreadcrumb(breadcrumb: GenericBreadcrumb) {
        crashTracker.addBreadcrumb(breadcrumb)
    }

    fun getUserId() = crashTracker.userId
}
