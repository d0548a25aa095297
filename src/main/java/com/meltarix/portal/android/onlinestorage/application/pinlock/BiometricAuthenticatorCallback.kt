/*
 * Declares the three outcomes a biometric prompt reports back: success, cancellation, or any other
 * error, which carries the system's message text.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock

/**
 * Results of a biometric prompt started by BiometricAuthenticator.
 */
interface BiometricAuthenticatorCallback {
    fun authenticationSucceeded()

    /** The user or the system cancelled the prompt, or the negative button was pressed. */
    fun biometricPromptCanceled()

    /** Any other end of the prompt, with the text the system gave for it. */
    fun biometricPromptError(information: String)
}
