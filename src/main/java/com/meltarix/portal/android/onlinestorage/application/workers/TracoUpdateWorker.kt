/*
 * Fetches Traco consents once in the background as soon as the device is online, and retries on
 * failure. Enqueuer submits a unique one-time request under WORK_NAME. WorkManager constructs the
 * worker, whose init injects TracoConsentUpdater from the host component, and doWork then calls it
 * on the IO dispatcher. Breadcrumbs record both when the job is scheduled and when it runs.
 */
package com.meltarix.portal.android.onlinestorage.application.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoConsentUpdater
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.coroutines.CDispatchers
import javax.inject.Inject
import kotlinx.coroutines.withContext
import timber.log.Timber

class TracoUpdateWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        const val WORK_NAME = "TracoUpdateWorker"
    }

    init {
        HostComponentProvider.getHostComponent().inject(this)
    }

    class Enqueuer(private val context: Context) {
        fun enqueue() {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Scheduling: TracoUpdateWorker", "jobs"))
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(TracoUpdateWorker::class.java)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }

    @Inject
    internal lateinit var tracoConsentUpdater: TracoConsentUpdater

    override suspend fun doWork(): Result {
        return withContext(CDispatchers.IO) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb("Running the: TracoUpdateWorker", "jobs"))
            // Any Exception from the updater becomes Result.retry, so WorkManager reschedules the
            // work under its backoff policy instead of failing it. Throwables that aren't
            // Exceptions, such as Errors, still propagate.
            try {
                tracoConsentUpdater.getTracoConsents()
                Result.success()
            } catch (e: Exception) {
                Timber.w(e, "failed to request traco, let's retry")
                Result.retry()
            }
        }
    }
}
