/*
 * Wraps androidx BiometricPrompt: startAuthentication stores a callback and shows a prompt whose
 * title, subtitle and negative button come from string resources, and the prompt reports back to
 * this object's overrides. Those overrides forward success as authenticationSucceeded, the three
 * cancel-type errors as biometricPromptCanceled and any other error as biometricPromptError, while
 * failed attempts are only logged.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock

import android.content.Context

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity

import com.meltarix.portal.android.onlinestorage.R

import timber.log.Timber

class BiometricAuthenticator @JvmOverloads constructor(
        activity: FragmentActivity,
        private val biometricManager: BiometricManager = BiometricManager.from(activity.applicationContext),
        biometricPromptProvider: BiometricPromptProvider = BiometricPromptProvider(),
        private var callback: BiometricAuthenticatorCallback? = null)
    : BiometricPrompt.AuthenticationCallback() {

    /**
     * The prompt is created with this object as its callback, so every result arrives in the
     * overrides below.
     */
    private val biometricPrompt: BiometricPrompt = biometricPromptProvider.provide(activity, this)
    private val context: Context = activity.applicationContext

    /**
     * The new callback replaces any one given in the constructor or by an earlier call.
     */
    fun startAuthentication(callback: BiometricAuthenticatorCallback) {
        this.callback = callback
        authenticate()
    }

    fun cancelAuthentication() {
        biometricPrompt.cancelAuthentication()
    }

    fun canUseBiometricAuthentication(): Boolean {
        // Only weak-class biometrics are required; any status other than BIOMETRIC_SUCCESS, such
        // as no enrolled biometric, gives false.
        return BiometricManager.BIOMETRIC_SUCCESS == biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)

    }

    private fun authenticate() {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.cloud_biometric_prompt_title))
                .setSubtitle(context.getString(R.string.cloud_biometric_prompt_subtitle))
                .setNegativeButtonText(context.getString(R.string.cloud_biometric_prompt_negative_button))
                .build()

        biometricPrompt.authenticate(promptInfo)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Timber.w("onAuthenticationError %s, %s", errorCode, errString)
        when (errorCode) {
            BiometricPrompt.ERROR_CANCELED -> callback?.biometricPromptCanceled()
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> callback?.biometricPromptCanceled()
            BiometricPrompt.ERROR_USER_CANCELED -> callback?.biometricPromptCanceled()
            else -> callback?.biometricPromptError(errString.toString())
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Timber.w("onAuthenticationSucceeded")
        callback?.authenticationSucceeded()
    }

    /**
     * Called for a rejected attempt while the prompt stays open, so no callback is invoked.
     */
    override fun onAuthenticationFailed() {
        Timber.w("onAuthenticationFailed")
    }
}
