/*
 * Lets any code report breadcrumbs and handled errors through static calls, looking up the host's
 * crash reporter anew on each call. When that lookup throws, as it does before the application
 * component exists, breadcrumbs are dropped and errors only reach the local log.
 */
package com.meltarix.portal.android.onlinestorage.crashtracking;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import timber.log.Timber;

/**
 * Static crash-report facade. Forwards to the host's CrashReporter (FileCrashReporter, backed by
 * CrashTrackingManager). It may be called before the application component exists (also from
 * uncaught-exception handlers); then the report is only logged.
 */
public final class CrashInfo {

    private CrashInfo() {
    }

    public static void addBreadcrumb(GenericBreadcrumb breadcrumb) {
        CrashReporter reporter = crashReporter();
        if (reporter != null) {
            reporter.addBreadcrumb(breadcrumb);
        }
    }

    public static void submitHandledCrash(Throwable throwable) {
        // The one-argument form sends an empty message and also logs locally.
        submitHandledCrash(throwable, "");
    }

    public static void submitHandledCrash(Throwable throwable, String message) {
        submitHandledCrash(throwable, message, true);
    }

    /**
     * @param log false skips the local log line, e.g. for StrictMode violations, where logging may
     *            itself cause another violation
     */
    public static void submitHandledCrash(Throwable throwable, String message, boolean log) {
        if (log) {
            // Logged before the reporter lookup, so the error reaches the log even when no
            // reporter exists.
            Timber.e(throwable, "Handled crash: %s", message);
        }
        CrashReporter reporter = crashReporter();
        if (reporter != null) {
            reporter.submitHandledCrash(throwable, message);
        }
    }

    private static CrashReporter crashReporter() {
        // Catching RuntimeException covers a failure anywhere along the chain; null comes back and
        // every caller checks for it.
        try {
            return ComponentProvider.getApplicationComponent().getHostApi().getCrashReporter();
        } catch (RuntimeException e) {
            Timber.w(e, "Crash reporter not available yet");
            return null;
        }
    }
}
