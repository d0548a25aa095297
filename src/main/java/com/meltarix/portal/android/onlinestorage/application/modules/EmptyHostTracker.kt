/*
 * Provides a HostTracker whose callTracker ignores every section and label, so tracking calls have
 * no effect.
 */
package com.meltarix.portal.android.onlinestorage.application.modules

import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection

class EmptyHostTracker : HostTracker {
    override fun callTracker(section: HostTrackerSection, label: String) {}
}
