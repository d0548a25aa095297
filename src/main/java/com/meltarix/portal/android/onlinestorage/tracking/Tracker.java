/*
 * Forwards each pixel to the host tracker with its section and a label.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

/**
 * App-level tracking facade. Every pixel goes to the host's tracker (FileHostTracker), which hands
 * it to the Brain, toast and Trop endpoints. The host tracker is looked up per call, because the
 * application component that holds the HostApi may still be under construction when this is built.
 */
public class Tracker {

    public Tracker(Context context) {
    }

    public void callTracker(TrackerSection section) {
        callTracker(section, null);
    }

    /**
     * @param label a raw query fragment such as "status=x&y=z", or null for none
     */
    public void callTracker(TrackerSection section, String label) {
        // A null label becomes "", so the host tracker is never handed null.
        ComponentProvider.getApplicationComponent().getHostApi().getHostTracker()
                .callTracker(section, label != null ? label : "");
    }
}
