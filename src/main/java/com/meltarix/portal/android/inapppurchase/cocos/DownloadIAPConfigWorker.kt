/*
 * Runs IapConfigurationDownloader as WorkManager work. The worker injects itself from the library
 * graph when constructed, and Enqueuer schedules a single unique run that needs a network.
 */
package com.meltarix.portal.android.inapppurchase.cocos

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.inapppurchase.InAppPurchaseLibInitializer
import javax.inject.Inject

/**
 * Downloads and stores the IAP configuration. Without an initialised library there is nothing to
 * download, and the work succeeds at once.
 */
class DownloadIAPConfigWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    @Inject
    internal lateinit var iapConfigurationDownloader: IapConfigurationDownloader

    init {
        InAppPurchaseLibInitializer.component?.inject(this)
    }

    override suspend fun doWork(): Result {
        // Set only when injection ran, which needs a graph at construction.
        if (!::iapConfigurationDownloader.isInitialized) {
            return Result.success()
        }
        // If any category fails, WorkManager retries the whole run later with its backoff, and
        // categories already stored are fetched again.
        return if (iapConfigurationDownloader.download()) Result.success() else Result.retry()
    }

    class Enqueuer(private val context: Context) {
        fun enqueue() {
            // The work runs only while a network connection is available.
            val request = OneTimeWorkRequest.Builder(DownloadIAPConfigWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // KEEP: while a download is pending or running, further calls add nothing.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
        }
    }

    companion object {
        /**
         * Unique work name shared by all enqueue calls.
         */
        const val WORK_NAME = "DownloadIAPConfigWorker"
    }
}
