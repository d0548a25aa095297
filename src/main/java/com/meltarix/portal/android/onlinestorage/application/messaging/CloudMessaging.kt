/*
 * Registers and unregisters the device for Firebase Cloud Messaging, keeping the token in
 * CloudMessagingStore and passing it to the file module's push handling. Registration runs off the
 * main thread and goes ahead only when Play Services is present, the file module needs FCM, and
 * the stored token is stale or the caller forces it. The token itself arrives later through a
 * Firebase task callback. Unregistering switches auto-init and data collection back off, deletes
 * the Firebase installation and clears the stored token.
 */
package com.meltarix.portal.android.onlinestorage.application.messaging

import android.annotation.SuppressLint
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.play.PlayServicesAvailabilityChecker
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import timber.log.Timber

class CloudMessaging(
    private val modulesManager: Lazy<ModulesManager>,
    private val cloudMessagingStore: CloudMessagingStore,
    private val playServicesAvailabilityChecker: PlayServicesAvailabilityChecker
) {
    /**
     * The subscription is not kept, so the work cannot be cancelled. Errors thrown by the
     * registration check are reported as handled crashes instead of crashing the app. The success
     * log fires when the check returns, which can be before the token callback below runs.
     */
    @SuppressLint("CheckResult")
    fun registerCloudMessagingIfNeededOnBackgroundThread(force: Boolean) {
        Completable.fromAction {
            registerCloudMessagingIfNeeded(force)
        }.subscribeOn(Schedulers.io())
            .subscribe({
                Timber.i("Registered FCM if needed called")
            }, {
                CrashInfo.submitHandledCrash(it, "Failed registering FCM")
            })
    }

    /**
     * When ignoreToken is true, the stored token's age is not consulted, so a new token is
     * requested whenever the other two conditions hold.
     */
    private fun registerCloudMessagingIfNeeded(ignoreToken: Boolean) {
        val fileModule = modulesManager.get().fileModule

        if (playServicesAvailabilityChecker.hasPlayServices() &&
            fileModule.push.isFCMRequired &&
            isTokenInvalid(ignoreToken)
        ) {
            // Auto-init and data collection are switched on before the token is requested,
            // matching the switch-off in unregisterCloudMessaging.
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true)

            val result = FirebaseMessaging.getInstance().token

            // Only success is handled. Writing the token also stamps its date in the store, which
            // restarts the seven-day window read by isTokenInvalid.
            result.addOnSuccessListener {
                Timber.i("Registered FCM success")

                cloudMessagingStore.registrationToken = it
                fileModule.push.registerPush(it)
            }
        }
    }

    private fun isTokenInvalid(ignoreToken: Boolean) = ignoreToken || !cloudMessagingStore.hasValidToken

    @SuppressLint("CheckResult")
    fun unregisterCloudMessaging() {
        if (cloudMessagingStore.isRegistered()) {
            FirebaseMessaging.getInstance().isAutoInitEnabled = false
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false)

            FirebaseInstallations.getInstance().delete()
                .addOnCompleteListener {
                    Timber.i("Deleted FCM instance id")
                }
                .addOnFailureListener {
                    // IOException failures are not reported as crashes; every other failure is.
                    if (it !is IOException) {
                        CrashInfo.submitHandledCrash(it, "Failed deleting instance id of FCM")
                    }
                }

            // The token is cleared at once, without waiting for the deletion task, so isRegistered
            // turns false immediately.
            cloudMessagingStore.registrationToken = null
        }
    }
}
