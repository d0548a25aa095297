/*
 * The kinds of purchase-screen event reported to TrackIapActionListener, from the page view to the
 * purchase outcome.
 */
package com.meltarix.portal.android.inapppurchase.tracking

enum class TrackAction {
    VIEW_LANDING_PAGE,
    ACTION_EXIT,
    ACTION_PURCHASE,
    EVENT_PURCHASE_SUCCESS,
    EVENT_PURCHASE_CANCELED_BY_USER,
    EVENT_PURCHASE_FAILED
}
