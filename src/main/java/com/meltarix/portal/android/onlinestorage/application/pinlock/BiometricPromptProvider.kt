/*
 * Wraps construction of an androidx BiometricPrompt, so each call gets a fresh prompt bound to the
 * given activity that dispatches through ContextCompat's main executor.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Builds the prompt whose results go to the callback on the main thread. Open, so tests can hand
 * in their own prompt.
 */
open class BiometricPromptProvider {
    open fun provide(activity: FragmentActivity, callback: BiometricPrompt.AuthenticationCallback): BiometricPrompt =
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
}
