package com.meltarix.portal.android.onlinestorage.application.ratingdialog

import android.app.Activity
import com.google.android.play.core.review.testing.FakeReviewManager
import com.meltarix.portal.android.onlinestorage.R
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig
import com.meltarix.portal.android.onlinestorage.play.PlayServicesAvailabilityChecker
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Decides when to ask for a Play in-app review: at most once per process, after enough app starts
 * and a crash-free week, or always in development mode. The resource setting
 * in_app_review_fake_store puts Play review's FakeReviewManager in place of the Play Store.
 */
class RatingDialogManager(
    private val inAppReviewLauncher: InAppReviewLauncher,
    private val crashManager: CrashTrackingManager,
    private val appStats: AppStats,
    private val playServicesAvailabilityChecker: PlayServicesAvailabilityChecker,
    private val developmentConfig: DevelopmentConfig
) {
    private var asked = false

    fun askForInAppReview(activity: Activity) {
        if (asked || !isReviewDue()) return
        val fakeStore = activity.resources.getBoolean(R.bool.in_app_review_fake_store)
        if (!fakeStore && !playServicesAvailabilityChecker.hasPlayServices()) return
        asked = true
        if (fakeStore) launchFakeReview(activity) else inAppReviewLauncher.launchInAppReview(activity)
    }

    private fun isReviewDue(): Boolean = developmentConfig.isDevelopmentModeOn() ||
            (appStats.getAppStartCount() >= MIN_APP_STARTS && !crashManager.hasCrashedWithin(CRASH_FREE_PERIOD_MS))

    private fun launchFakeReview(activity: Activity) {
        val manager = FakeReviewManager(activity.applicationContext)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful && !activity.isFinishing) {
                manager.launchReviewFlow(activity, task.result!!).addOnCompleteListener {
                    Timber.v("Fake in-app review flow finished")
                }
            }
        }
    }

    companion object {
        const val MIN_APP_STARTS = 5
        val CRASH_FREE_PERIOD_MS = TimeUnit.DAYS.toMillis(7)
    }
}
