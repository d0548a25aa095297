/*
 * Keeps the FCM registration token and the time it was last written in the app's private shared
 * preferences, and decides from these two values whether the token is still fresh.
 */
package com.meltarix.portal.android.onlinestorage.application.messaging

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime
import java.util.concurrent.TimeUnit

class CloudMessagingStore(context: Context, private val currentTime: CurrentTime) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    var registrationToken: String?
        get() = preferences.getString(KEY_FCM_TOKEN, null)
        set(value) {
            preferences.edit().putString(KEY_FCM_TOKEN, value).apply()
            // Every write, including clearing to null, stamps the current time, so the date
            // records the last change and not the last valid token.
            registrationTokenDate = currentTime.getMillis()
        }

    /**
     * Reads -1 when it has never been written.
     */
    private var registrationTokenDate: Long
        get() = preferences.getLong(KEY_FCM_TOKEN_DATE_MILLIS, -1)
        set(value) {
            preferences.edit().putLong(KEY_FCM_TOKEN_DATE_MILLIS, value).apply()
        }

    /**
     * Valid means written within the last seven days and non-empty. For example, a token set at
     * time T stays valid up to T plus seven days and is invalid after that until it is written
     * again.
     */
    val hasValidToken
        get() = registrationTokenDate + TOKEN_REGISTRATION_LIFESPAN >= currentTime.getMillis() && isRegistered()

    /**
     * Null and empty strings both count as not registered.
     */
    fun isRegistered() = !registrationToken.isNullOrEmpty()

    companion object {
        private const val KEY_FCM_TOKEN = "cloudMessaging.token"
        private const val KEY_FCM_TOKEN_DATE_MILLIS = "cloudMessaging.tokenDate"
        private val TOKEN_REGISTRATION_LIFESPAN = TimeUnit.DAYS.toMillis(7)
    }
}
