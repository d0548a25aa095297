/*
 * Starts the Play in-app review flow for an activity and reports its end to the Tracker. A
 * ReviewInfo is requested first. Only when that task succeeds and the activity is not finishing is
 * the review flow launched with it, and the flow's completion sends
 * INAPP_REVIEW_MIGHT_HAVE_HAPPENED. Failures are logged as warnings and never thrown to the
 * caller.
 */
package com.meltarix.portal.android.onlinestorage.application.ratingdialog

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import dagger.Reusable
import timber.log.Timber

@Reusable
class InAppReviewLauncher(private val tracker: Tracker) {

    fun launchInAppReview(activity: Activity) {
        try {
            Timber.v("In-App-Review flow requested")
            // Boolean.getBoolean is true only when the system property FAKE_STORE_PROPERTY exists
            // and equals "true" (ignoring case), which selects the fake manager; otherwise the
            // real Play Store manager is created.
            val manager = if (usesFakeStore()) FakeReviewManager(activity.applicationContext)
            else ReviewManagerFactory.create(activity.applicationContext)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful && !activity.isFinishing) {
                    val reviewInfo = task.result!!
                    Timber.v("In-App-Review reviewInfo is ready")
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    // Completion of the flow does not say whether a review was actually shown, so
                    // the tracked event only states that one might have happened.
                    flow.addOnCompleteListener {
                        Timber.v("In-App-Review flow finished")
                        tracker.callTracker(TrackerSection.INAPP_REVIEW_MIGHT_HAVE_HAPPENED)
                    }
                } else {
                    Timber.w(task.exception, "Could not get the ReviewInfo")
                }
            }
        } catch (exception: Exception) {
            Timber.w(exception, "Got an issue when trying to trigger in-app review")
        }
    }

    companion object {
        /** The setting that puts Play review's FakeReviewManager in place of the Play Store; unset by default. */
        const val FAKE_STORE_PROPERTY = "inappreview.fakestore"

        fun usesFakeStore(): Boolean = java.lang.Boolean.getBoolean(FAKE_STORE_PROPERTY)
    }
}
