/*
 * Each getter re-reads the sticky ACTION_BATTERY_CHANGED intent by registering a null receiver,
 * which returns the last broadcast without subscribing. It then derives its value from that
 * intent's extras.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import timber.log.Timber

/**
 * Reads the sticky battery broadcast; null when it is not available.
 */
class BatteryInformationProvider(private val context: Context) {

    /**
     * Charge in percent, e.g. 57.0.
     */
    fun getBatteryLevel(): Float? {
        val intent = batteryIntent() ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Missing extras read as -1, and a zero scale would divide by zero, so both cases yield
        // null. For example, level 114 with scale 200 gives 57.0.
        return if (level < 0 || scale <= 0) null else level.toFloat() / scale * 100
    }

    fun isCharging(): Boolean? {
        val intent = batteryIntent() ?: return null
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        // Any other plugged value gives false rather than null, including 0 when running on
        // battery and -1 when the extra is missing.
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
    }

    private fun batteryIntent(): Intent? = try {
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    } catch (e: Exception) {
        Timber.e(e, "Error getting battery state.")
        null
    }
}
