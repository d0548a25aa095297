package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * One sink for tracking pixels.
 */
public interface TrackerEndpoint {

    /**
     * @param content the pixel label, a raw query fragment; may be empty or null
     */
    void submitPixel(Context context, HostTrackerSection section, String content);
}
