/*
 * Hands out a new IapActionTracker on each call to getInAppPurchaseTrackerListener, sharing the
 * context and tracker this provider was built with.
 */
package com.meltarix.portal.android.onlinestorage.application.inapppurchase

import android.content.Context
import com.meltarix.portal.android.inapppurchase.tracking.TrackIapActionListener
import com.meltarix.portal.android.onlinestorage.tracking.Tracker

class InAppPurchaseTrackerProvider(
    private val context: Context,
    private val tracker: Tracker
) {
    fun getInAppPurchaseTrackerListener(): TrackIapActionListener = IapActionTracker(context, tracker)
}
