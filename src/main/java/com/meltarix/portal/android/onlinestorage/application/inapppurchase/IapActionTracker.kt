/*
 * Turns in-app purchase tracking callbacks into tracker calls. Each supported action is mapped to
 * a TrackerSection and sent with a query-style label built from the tracking info. The label is
 * built before the action is matched, so it is computed even for actions that end up only logged.
 */
package com.meltarix.portal.android.onlinestorage.application.inapppurchase

import android.content.Context
import com.meltarix.portal.android.inapppurchase.tracking.ExtendedTrackingInfo
import com.meltarix.portal.android.inapppurchase.tracking.TrackAction
import com.meltarix.portal.android.inapppurchase.tracking.TrackIapActionListener
import com.meltarix.portal.android.onlinestorage.R
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import timber.log.Timber

class IapActionTracker(
    private val context: Context,
    private val tracker: Tracker
) :
    TrackIapActionListener {
    override fun trackAction(
        action: TrackAction,
        trackingInfo: ExtendedTrackingInfo
    ) {
        val label = buildLabel(trackingInfo)
        // Actions with no branch here are never sent to the tracker; they are only logged as an
        // error, so the gap shows up in logs.
        when (action) {
            TrackAction.VIEW_LANDING_PAGE -> tracker.callTracker(TrackerSection.IAP_LANDINGPAGE_VIEW, label)
            TrackAction.ACTION_EXIT -> tracker.callTracker(TrackerSection.IAP_LANDINGPAGE_BACK, label)
            TrackAction.ACTION_PURCHASE -> tracker.callTracker(TrackerSection.IAP_API_PURCHASE, label)
            TrackAction.EVENT_PURCHASE_SUCCESS -> tracker.callTracker(TrackerSection.IAP_API_SUCCESS, label)
            TrackAction.EVENT_PURCHASE_CANCELED_BY_USER -> tracker.callTracker(
                TrackerSection.IAP_USER_CANCELLED,
                label
            )
            TrackAction.EVENT_PURCHASE_FAILED -> tracker.callTracker(TrackerSection.IAP_API_ERROR, label)
            else -> {
                Timber.e("Missing IAP Tracking section handling: %s", action)
            }
        }
    }

    /**
     * Builds "name=value" pairs joined by "&" and drops pairs whose value is null. Int values are
     * read as string resource ids and resolved through the context, which is how the "mc" entry
     * gets its text. The "count" pair exists only when both page numbers are set, written as
     * selected page, the literal text "%7C", then total: selectedPage 2 and totalPages 5 give
     * "count=2%7C5". Other values are inserted as they are, with no further encoding.
     */
    private fun buildLabel(trackingInfo: ExtendedTrackingInfo): String {
        return listOf<Pair<String, Any?>>(
            "mc" to R.string.iap_media_code,
            "campaign" to trackingInfo.campaign,
            "variant" to trackingInfo.variant,
            "count" to trackingInfo.totalPages?.let { totalPages ->
                trackingInfo.selectedPage?.let { selectedPage -> "$selectedPage%7C$totalPages" }
            },
            "uivariant" to trackingInfo.productId,
            "errtype" to trackingInfo.errorType
        ).filter { it.second != null }
            .joinToString(separator = "&") { (parameter, value) ->
                if (value is Int) {
                    "$parameter=${context.getString(value)}"
                } else {
                    "$parameter=$value"
                }
            }
    }
}
