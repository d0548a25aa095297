/*
 * Implements CrashTracker without reporting to any service: every method only writes a Timber log
 * line, and the user id is always null. Breadcrumb contents are ignored, and register and
 * deregister change no state.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;

import timber.log.Timber;

public class EmptyCrashTracker implements CrashTracker {

    @Override
    public void submitHandledCrash(Throwable ex, String msg) {
        // The error-level log keeps the throwable and substitutes msg into the %s placeholder;
        // nothing leaves the device.
        Timber.e(ex, "Submitting handled exception to EmptyCrashTracker: %s", msg);
    }

    @Override
    public void addBreadcrumb(GenericBreadcrumb breadcrumb) {
        Timber.i("addBreadcrumb EmptyCrashTracker");
    }

    @Override
    public void register() {
        Timber.i("Registering EmptyCrashTracker");
    }

    @Override
    public void deregister() {
        Timber.i("Deregistering EmptyCrashTracker");
    }

    @Override
    public String getUserId() {
        // Callers of getUserId must cope with null whenever this tracker is in use.
        return null;
    }

}
