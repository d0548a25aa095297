/*
 * Reports device facts for crash events, read mostly from the static Build fields: model, brand,
 * manufacturer, build id, supported ABIs, the first word of the model and the current screen
 * orientation. It also makes a heuristic guess at whether the app runs in an emulator. Methods
 * that can fail log through Timber and return a fallback instead of throwing.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import timber.log.Timber

class DeviceInformationProvider(private val context: Context) {

    /**
     * Checks run in the order fingerprint, model, device and stop at the first match; an exception
     * in any of them gives false.
     */
    fun isEmulator(): Boolean {
        try {
            return checkFingerPrint()
                    || checkBuildModel()
                    || checkDevice()
        } catch (e: Exception) {
            Timber.e(e, "Error checking whether application is running in an emulator.")
        }

        return false
    }

    private fun checkDevice(): Boolean = Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk" == Build.PRODUCT


    private fun checkBuildModel(): Boolean = Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")

    /**
     * For a model of "Pixel 4" the split gives ["Pixel", "4"] and returns "Pixel". An empty model
     * leaves an empty array, so indexing throws and "" is returned.
     */
    fun getFamily(): String {
        return try {
            Build.MODEL.split(' ').dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        } catch (e: Exception) {
            Timber.e(e, "Error getting device family.")
            ""
        }
    }

    private fun checkFingerPrint(): Boolean = Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")

    /**
     * joinToString uses ", " by default, e.g. "arm64-v8a, armeabi-v7a".
     */
    fun getCpuArchitecture(): String = Build.SUPPORTED_ABIS.joinToString()

    fun getBuildId(): String = Build.ID

    fun getModel(): String = Build.MODEL

    fun getBrand(): String = Build.BRAND

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getOrientation(): String {
        var orientationValue = UNKNOWN
        try {
            val orientation = context.resources.configuration.orientation
            // Any other configuration value, such as undefined, maps to "unknown".
            orientationValue = when(orientation) {
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                else -> UNKNOWN
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting device orientation.")
        }

        return orientationValue
    }

    companion object {
        private const val UNKNOWN = "unknown"
    }

}
