/*
 * The view model calls trackAction directly for each event, and only once its dependencies are
 * injected.
 */
package com.meltarix.portal.android.inapppurchase.tracking

/**
 * Implemented by the host: receives every trackable action of the purchase screen.
 */
interface TrackIapActionListener {
    fun trackAction(action: TrackAction, trackingInfo: ExtendedTrackingInfo)
}
