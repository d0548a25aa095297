/*
 * Detects when the app comes to the foreground and goes to the background by counting started
 * activities. onActivityStarted and onActivityStopped raise and lower one shared counter.
 * onActivityResumed sends two foreground pixels when the counter is 1, and a drop to 0 in
 * onActivityStopped locks the app if a lock screen is configured. A flag set when an activity
 * stops for a configuration change suppresses both the lock and the foreground pixels for that
 * recreation. Each created FragmentActivity also gets a FragmentLifecycleTracker.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import timber.log.Timber;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String APP_FOREGROUND = "spring.FOREGROUND";

    /**
     * Set in onActivityStopped when the stopping activity is being recreated for a configuration
     * change, and cleared at the end of every onActivityResumed, so it only covers the first
     * resume after the recreation.
     */
    private boolean isChangingConfiguration;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means no activity of
     * the app is started.
     */
    private int activityCount = 0;

    private final Tracker trackerHelper;

    public ActivityLifecycleTracker() {
        trackerHelper = ComponentProvider.getApplicationComponent().getTracker();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Passing true registers the callbacks recursively, so fragments nested in child fragment
        // managers are tracked as well.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentLifecycleTracker(),
                    true);
        }

        Timber.v("onActivityCreated " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;

        Timber.v("onActivityStarted " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Switching from activity A to B starts B (count 2) before A stops, so B's resume sends
        // nothing. Coming back from the background starts one activity (count 1), so its resume
        // sends both pixels.
        if (activityCount == 1 && !isChangingConfiguration) {
            Timber.i("App is coming to foreground");
            String params = "status=" + APP_FOREGROUND + "&auto_upload_enabled="
                    + ComponentProvider.getApplicationComponent().getAutoUploadManager().isAutoUploadEnabled();
            trackerHelper.callTracker(TrackerSection.APP_TO_FOREGROUND, params);
            trackerHelper.callTracker(TrackerSection.PI_APP_STATE_FOREGROUND, "status=" + APP_FOREGROUND);
        }
        // Cleared after the check so a recreated activity skips the foreground pixels once, while
        // later resumes are evaluated normally.
        isChangingConfiguration = false;
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("onActivityResumed: " + activity.getClass().getSimpleName(), "lifecycle"));
        Timber.v("onActivityResumed " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("onActivityPaused: " + activity.getClass().getSimpleName(), "lifecycle"));
        Timber.v("onActivityPaused " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.v("onActivityStopped " + activity.getLocalClassName() + ", count " + activityCount);

        // The flag must be set before the decrement. On rotation the count briefly hits 0 here but
        // the app is not locked, and the new instance's resume sees count 1 without sending
        // foreground pixels.
        if (activity.isChangingConfigurations()) {
            isChangingConfiguration = true;
        }
        activityCount--;
        if (activityCount == 0 && !isChangingConfiguration) {
            LockScreen lock = ComponentProvider.getApplicationComponent().getHostApi().getLockScreen();
            // Reaching 0 alone does nothing unless the host reports a configured lock.
            if (lock.isLockConfigured()) {
                Timber.v("activityCount reached 0, not changing configuration, so -> Lock the app");
                lock.lockApp();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Timber.v("onActivitySaveInstanceState " + activity.getLocalClassName() + ", count " + activityCount);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.v("onActivityDestroyed " + activity.getLocalClassName() + ", count " + activityCount);
    }
}
