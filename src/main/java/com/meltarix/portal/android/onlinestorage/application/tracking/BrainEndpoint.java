/*
 * Sends Brain pixels by batching them in BatchTrackingHelper and placing finished batch URLs on
 * the TrackerCommon work queue. submitPixel and forceSend both first add a restricted-bucket event
 * when the standby-bucket provider reports a restricted bucket for the given span. submitPixel
 * queues only when adding an event closes a batch. forceSend closes the current batch regardless
 * of size and also starts the worker thread.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.android.onlinestorage.application.tracking.stand_by_bucket.AppStandbyBucketProvider;

import java.net.URI;
import java.net.URISyntaxException;

import timber.log.Timber;

public class BrainEndpoint implements TrackerEndpoint {
    private final BatchTrackingHelper batchTrackingHelper;
    private final AppStandbyBucketProvider appStandbyBucketProvider;
    private final Context applicationContext;

    public BrainEndpoint(
            final Context applicationContext,
            final BatchTrackingHelper batchTrackingHelper,
            final AppStandbyBucketProvider appStandbyBucketProvider) {
        this.applicationContext = applicationContext;
        this.batchTrackingHelper = batchTrackingHelper;
        this.appStandbyBucketProvider = appStandbyBucketProvider;
    }

    @Override
    public void submitPixel(Context context, HostTrackerSection section, String content) {

        // The restricted-bucket event is added before the pixel, so it can close and queue a batch
        // of its own.
        addRestrictedBucketEvent();

        TrackingEvent event = new TrackingEvent(section.getBrainPixelSection(), content);
        Timber.v("Event: %s", event);
        String sent = batchTrackingHelper.addEvent(event);

        // addEvent returns null unless the batch was full, so usually nothing is queued here. A
        // URL that fails to parse is logged and not queued.
        if (!TextUtils.isEmpty(sent)) {
            URI trackerURL;
            try {
                trackerURL = new URI(sent);
                TrackerCommon.addToWorkQueue(trackerURL);
            } catch (URISyntaxException e) {
                Timber.d(e, "got illegal batchTrackingUrl");
            }
        }
    }

    /**
     * Used to manually cause tracking-pixel dispatch.
     */
    public void forceSend() {

        addRestrictedBucketEvent();

        String url = batchTrackingHelper.getCurrentBatchedUrl();
        // Besides being non-empty, the URL must contain "?n" to be queued.
        if (!TextUtils.isEmpty(url) && url.contains("?n")) {
            try {
                URI trackerUrl = new URI(url);
                TrackerCommon.addToWorkQueue(trackerUrl);
                // Unlike submitPixel, forcing also spawns a worker thread to process the queue.
                TrackerCommon.spawnWorkerThread(applicationContext);
            } catch (Exception e) {
                Timber.e(e, "Tracking-preparations failed");
            }
        }
    }

    private void addRestrictedBucketEvent() {
        // The provider is asked with the argument 7; the event is added on every submit or force
        // while this stays true.
        boolean inRestrictedBucket = appStandbyBucketProvider.isInRestrictedBucketSince(7);

        if (inRestrictedBucket) {
            TrackingEvent restrictedEvent = new TrackingEvent("event.restrictedbucket", "");
            String sent = batchTrackingHelper.addEvent(restrictedEvent);
            if (!TextUtils.isEmpty(sent)) {
                try {
                    TrackerCommon.addToWorkQueue(new URI(sent));
                } catch (URISyntaxException e) {
                    Timber.d(e, "got illegal batchTrackingUrl");
                }
            }
        }
    }
}
