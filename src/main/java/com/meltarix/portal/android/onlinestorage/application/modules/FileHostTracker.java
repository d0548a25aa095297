/*
 * Routes module tracking pixels to three endpoints built once in the constructor: a batching
 * endpoint, one using the host account manager and package information, and one built from
 * developer preferences. callTracker does not block the caller. It queues work on a single
 * background thread shared by all instances, which submits the pixel to each endpoint in turn and
 * then starts TrackerCommon's worker thread. The constructor reads the host and application
 * components statically, so both must be available before a FileHostTracker is created.
 */
package com.meltarix.portal.android.onlinestorage.application.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.BatchTrackingHelper;
import com.meltarix.portal.android.onlinestorage.application.tracking.BrainEndpoint;
import com.meltarix.portal.android.onlinestorage.application.tracking.ToastDisplayingEndpoint;
import com.meltarix.portal.android.onlinestorage.application.tracking.TrackerEndpoint;
import com.meltarix.portal.android.onlinestorage.application.tracking.TropEndpoint;
import com.meltarix.portal.android.onlinestorage.application.tracking.stand_by_bucket.AppStandbyBucketProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileHostTracker implements HostTracker {
    //Pixels submitted by modules go to all endpoints
    private final TrackerEndpoint brainEndpoint;
    private final TrackerEndpoint tropEndpoint;
    private final TrackerEndpoint toastDisplayingEndpoint;
    private final Context context;

    /**
     * Package-private; the three endpoints are created here and reused for every pixel this
     * instance sends.
     */
    FileHostTracker(Context context, AppStandbyBucketProvider appStandbyBucketProvider) {
        this.context = context;
        brainEndpoint = new BrainEndpoint(context, new BatchTrackingHelper(context), appStandbyBucketProvider);
        tropEndpoint = new TropEndpoint(HostComponentProvider.getHostComponent().getHostAccountManager(),
                new PackageInformation(context));
        toastDisplayingEndpoint = new ToastDisplayingEndpoint(
                ComponentProvider.getApplicationComponent().getDeveloperPreferences());
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection, String trackerPayload) {
        callTrackerInBackground(trackerSection, trackerPayload);
    }

    /**
     * The cast always succeeds because the constructor assigns a BrainEndpoint to this field. It
     * runs on the caller's thread, not the tracker executor, so it is not ordered with pixels
     * still waiting in the queue.
     */
    public void forceSend() {
        ((BrainEndpoint) brainEndpoint).forceSend();
    }

    /**
     * Because every pixel goes through one single-thread executor, pixels are handled in the order
     * callTracker received them. Each pixel reaches the brain, toast and trop endpoints in that
     * order. If one of these steps throws, the remaining steps for that pixel are skipped. submit
     * keeps the exception in a Future that is not held here, and the thread moves on to the next
     * pixel.
     */
    private void callTrackerInBackground(HostTrackerSection trackerSection, String trackerPayload) {
        SingleThread.getExecutor().submit(() -> {
            brainEndpoint.submitPixel(context, trackerSection, trackerPayload);
            toastDisplayingEndpoint.submitPixel(context, trackerSection, trackerPayload);
            tropEndpoint.submitPixel(context, trackerSection, trackerPayload);
            TrackerCommon.spawnWorkerThread(context);
        });
    }


    /**
     * Holds the one executor shared by every FileHostTracker in the process. It is created on
     * first use.
     */
    private static class SingleThread {

        private static ExecutorService executor = null;

        /**
         * Synchronized so that two threads making the first call together cannot each create an
         * executor; later calls return the same instance.
         */
        static synchronized ExecutorService getExecutor() {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            return executor;
        }
    }

}
