/*
 * Contract a module uses to feed the host's crash reporting: it adds breadcrumbs, submits handled
 * throwables with or without a message, and reads or switches the reporting state and the
 * reporter's user id.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;

/**
 * Crash reporting offered by the host to its modules.
 */
public interface CrashReporter {
    void addBreadcrumb(GenericBreadcrumb breadcrumb);

    void submitHandledCrash(Throwable throwable, String message);

    void submitHandledCrash(Throwable throwable);

    boolean isCrashReportingEnabled();

    void enableCrashReporting(boolean enable);

    String getCrashReporterUserId();

    boolean isAllowedToShowCrashReportingSettings();
}
