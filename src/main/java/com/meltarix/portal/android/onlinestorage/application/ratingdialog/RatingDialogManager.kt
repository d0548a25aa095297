/*
 * Gates a single review launch per instance. askForInAppReview checks the asked flag first, then
 * whether a review is due, then whether Play services are needed and present. Only after all three
 * does it mark itself as asked and launch.
 */
package com.meltarix.portal.android.onlinestorage.application.ratingdialog

import android.app.Activity
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig
import com.meltarix.portal.android.onlinestorage.play.PlayServicesAvailabilityChecker
import java.util.concurrent.TimeUnit

/**
 * Decides when to ask for a Play in-app review: at most once per process, after enough app starts
 * and a crash-free week, or always in development mode. With the setting
 * [InAppReviewLauncher.FAKE_STORE_PROPERTY] (Play review's FakeReviewManager for the Play Store) no Play services are needed.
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
        if (!InAppReviewLauncher.usesFakeStore() && !playServicesAvailabilityChecker.hasPlayServices()) return
        // The flag is set before the launch, so this instance does not try again even if the
        // launch fails.
        asked = true
        inAppReviewLauncher.launchInAppReview(activity)
    }

    /**
     * Development mode skips both conditions. Otherwise, 5 starts with no crash in the last
     * 604800000 ms qualifies, while 4 starts never does.
     */
    private fun isReviewDue(): Boolean = developmentConfig.isDevelopmentModeOn() ||
            (appStats.getAppStartCount() >= MIN_APP_STARTS && !crashManager.hasCrashedWithin(CRASH_FREE_PERIOD_MS))

    companion object {
        const val MIN_APP_STARTS = 5
        val CRASH_FREE_PERIOD_MS = TimeUnit.DAYS.toMillis(7)
    }
}
