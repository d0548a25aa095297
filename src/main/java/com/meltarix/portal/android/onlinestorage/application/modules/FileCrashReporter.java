/*
 * Adapts CrashTrackingManager to the CrashReporter interface. Breadcrumbs, handled crashes and the
 * user id are forwarded to the manager, while the on/off setting is read and written through
 * CrashTrackingPreferences built from the stored Context.
 */
package com.meltarix.portal.android.onlinestorage.application.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingPreferences;

public class FileCrashReporter implements CrashReporter {

    private final CrashTrackingManager crashTrackingManager;
    private final Context context;

    /**
     * Package-private, so only code in this package can create the reporter.
     */
    FileCrashReporter(Context context, CrashTrackingManager crashTrackingManager) {
        this.context = context;
        this.crashTrackingManager = crashTrackingManager;
    }

    @Override
    public void addBreadcrumb(GenericBreadcrumb genericBreadcrumb) {
        crashTrackingManager.addBreadcrumb(genericBreadcrumb);
    }

    @Override
    public void submitHandledCrash(Throwable throwable, String message) {
        crashTrackingManager.submitHandledCrash(throwable, message);
    }

    @Override
    public void submitHandledCrash(Throwable throwable) {
        // Forwards an empty string instead of null, so the manager always gets a non-null message.
        submitHandledCrash(throwable, "");
    }

    @Override
    public boolean isCrashReportingEnabled() {
        // A new preferences object is made per call, so the setting is read at call time rather
        // than remembered here.
        CrashTrackingPreferences preferences = new CrashTrackingPreferences(context);
        return preferences.trackingCrashes();
    }

    @Override
    public void enableCrashReporting(boolean enable) {
        CrashTrackingPreferences preferences = new CrashTrackingPreferences(context);
        // The preference is stored before maybeTrackCrashes runs, so that call happens with the
        // new setting already saved.
        preferences.setTrackingCrashes(enable);
        crashTrackingManager.maybeTrackCrashes();
    }

    @Override
    public String getCrashReporterUserId() {
        return crashTrackingManager.getUserId();
    }

    @Override
    public boolean isAllowedToShowCrashReportingSettings() {
        // Always true, so the settings entry is offered whether or not crash reporting is
        // currently enabled.
        return true;
    }
}
