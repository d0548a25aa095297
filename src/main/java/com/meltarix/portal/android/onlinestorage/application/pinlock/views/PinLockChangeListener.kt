package com.meltarix.portal.android.onlinestorage.application.pinlock.views

/**
 * What PinPadView reports about the PIN being entered.
 */
interface PinLockChangeListener {
    /** A digit was added or removed and the PIN is neither empty nor complete. */
    fun onChanged(length: Int, pin: String)

    /** The PIN has reached its full length. */
    fun onComplete(pin: String)

    /** The last digit was deleted, or delete was pressed on an empty PIN. */
    fun onEmpty()

    /** The biometric key was pressed. */
    fun onBiometricAuthenticationRequest()
}
