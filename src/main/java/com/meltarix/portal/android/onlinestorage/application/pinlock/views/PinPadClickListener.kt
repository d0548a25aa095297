/*
 * Callback for keypad taps, split into digit keys and image keys, each identified by an int.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock.views

/**
 * Clicks on the keypad's keys: digits, and the image keys by their key value.
 */
interface PinPadClickListener {
    fun onNumberClicked(value: Int)

    fun onDrawableButtonClicked(value: Int)
}
