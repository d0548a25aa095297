/*
 * Contract a module calls to fire one tracking pixel, naming its section and a label.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * Pixel tracking offered by the host to its modules.
 */
public interface HostTracker {
    void callTracker(HostTrackerSection section, String label);
}
