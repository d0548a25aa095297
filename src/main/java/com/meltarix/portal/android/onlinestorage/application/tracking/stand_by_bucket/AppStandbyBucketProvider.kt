/*
 * Reports whether the app was moved into the restricted standby bucket within the last given
 * number of days. It scans the app's own usage events over that window and returns at the first
 * bucket change into the restricted bucket.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.stand_by_bucket

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AppStandbyBucketProvider(context: Context, private val timeProvider: CurrentTime) {

    private val usageStatsManager: UsageStatsManager? =
        context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager

    fun isInRestrictedBucketSince(numberOfDays: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val millisNow = timeProvider.millis
            // For numberOfDays = 3 and millisNow = 1,000,000,000, the window starts at
            // 1,000,000,000 − 259,200,000 = 740,800,000 ms.
            val millisSinceNDaysAgo = millisNow - numberOfDays.toDuration(DurationUnit.DAYS).inWholeMilliseconds
            // If the usage stats service is missing, events is null, the loop is skipped and the
            // result is false.
            val events = usageStatsManager?.queryEventsForSelf(millisSinceNDaysAgo, millisNow)
            while (events?.hasNextEvent() == true) {
                val event = UsageEvents.Event()
                events.getNextEvent(event)
                if (event.eventType == UsageEvents.Event.STANDBY_BUCKET_CHANGED) {
                    if (event.appStandbyBucket == UsageStatsManager.STANDBY_BUCKET_RESTRICTED) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
