package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;

/**
 * A {@link CrashTracker} implementation is to track crashes and report it to a 3rd party
 * service like Sentry.
 */
public interface CrashTracker {

    /**
     * Manually capture an exception. This has to be done manually in the app if it should be sent to a 3rd party
     * crash tracking service like Sentry.
     *
     * @param ex  The exception to capture
     * @param msg A log message
     */
    void submitHandledCrash(Throwable ex, String msg);

    /**
     * Create a breadcrumb record; something useful that might happen before a crash.
     *
     * @param breadcrumb breadcrumb
     */
    void addBreadcrumb(GenericBreadcrumb breadcrumb);

    /**
     * Registers the tracker.
     */
    void register();

    /**
     * Deregisters the tracker.
     */
    void deregister();

    /**
     * Provides a tracker unique user id
     *
     * @return The user id
     */
    String getUserId();

}
