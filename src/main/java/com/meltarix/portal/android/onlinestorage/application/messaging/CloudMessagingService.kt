/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the file module. New tokens are
 * stored and registered, or lead to unregistering when FCM is not required. Data messages are
 * repacked into an Intent for the push module. Dependencies are field-injected in onCreate, so
 * they must not be read before it runs.
 */
package com.meltarix.portal.android.onlinestorage.application.messaging

import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager
import timber.log.Timber

class CloudMessagingService : FirebaseMessagingService() {

    lateinit var cloudMessaging: CloudMessaging
    lateinit var cloudMessagingStore: CloudMessagingStore
    lateinit var modulesManager: ModulesManager

    override fun onCreate() {
        super.onCreate()
        HostComponentProvider.getHostComponent().inject(this)
    }

    /**
     * Empty tokens are ignored. When the file module does not require FCM, unregistering only has
     * an effect if the store already holds a token.
     */
    override fun onNewToken(token: String) {
        Timber.d("Refreshed FCM token")
        if (token.isNotEmpty()) {
            if (isTokenNeeded()) {
                cloudMessagingStore.registrationToken = token
                getFileModule().push.registerPush(token)
            } else {
                cloudMessaging.unregisterCloudMessaging()
            }
        }
    }

    private fun isTokenNeeded() = getFileModule().push.isFCMRequired

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Timber.d("Received a FCM message $remoteMessage")
        // Messages with an empty data map are not forwarded to the push module.
        if (remoteMessage.data.isNotEmpty()) {
            val pushModule = getFileModule().push
            pushModule.handlePushMessage(pushDataToIntent(remoteMessage.data))
        }
    }

    /**
     * Each data entry becomes a string extra on an Intent with the action "Push", and null values
     * are kept as null strings.
     */
    private fun pushDataToIntent(pushData: Map<String, String?>) = Intent("Push").apply {
        Bundle().run {
            for (entry in pushData.entries) {
                putString(entry.key, entry.value)
            }

            putExtras(this)
        }
    }

    private fun getFileModule() = modulesManager.fileModule
}
