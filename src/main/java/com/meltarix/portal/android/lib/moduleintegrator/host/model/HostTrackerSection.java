/*
 * Pair of pixel section names passed to HostTracker.callTracker together with a label.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * A pixel section: always a Brain section, optionally (non-null) a Trop section.
 */
public interface HostTrackerSection {
    String getBrainPixelSection();

    String getTropPixelSection();
}
