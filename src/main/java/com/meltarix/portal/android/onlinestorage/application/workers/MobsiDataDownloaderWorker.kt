/*
 * Schedules and runs a daily background job that downloads Mobsi data through MobsiDataDownloader
 * while the device is connected. Enqueuer registers a unique periodic request under WORK_NAME.
 * WorkManager later creates the worker, whose init injects the downloader from the host component,
 * and doWork then runs the download on the IO dispatcher. Crash breadcrumbs mark both the
 * scheduling and each run.
 */
package com.meltarix.portal.android.onlinestorage.application.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiDataDownloader
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.coroutines.CDispatchers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.withContext

class MobsiDataDownloaderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        const val WORK_NAME = "MobsiDataDownloaderWorker"
    }

    /**
     * Injecting here sets mobsiDataDownloader before doWork can read it; reading the lateinit
     * field unset would throw.
     */
    init {
        HostComponentProvider.getHostComponent().inject(this)
    }

    class Enqueuer(private val context: Context) {
        fun enqueue() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: MobsiDataDownloaderWorker", "jobs"))
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build()

            // Repeats daily, with a one-hour flex window at the end of each period in which the
            // run may happen.
            val workRequest = PeriodicWorkRequest.Builder(MobsiDataDownloaderWorker::class.java, 1, TimeUnit.DAYS,
                1, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }
    }

    @Inject
    internal lateinit var mobsiDataDownloader: MobsiDataDownloader

    override suspend fun doWork(): Result {
        return withContext(CDispatchers.IO) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: MobsiDataDownloaderWorker", "jobs"))
            // Exceptions from the download aren't caught here, so such a run ends without
            // Result.success.
            mobsiDataDownloader.downloadMobsiDataRespectingBrandCapability()
            Result.success()
        }
    }
}
