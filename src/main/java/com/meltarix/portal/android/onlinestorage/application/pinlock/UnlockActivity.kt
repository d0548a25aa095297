/*
 * Shows a PIN pad lock screen and, once a PIN or biometric check passes, moves on to
 * NewSmartDriveActivity, carrying along any share or get-content request the screen was launched
 * with. onCreate injects dependencies, builds the view model, records the launch intent, makes
 * this activity the pin pad's listener, and observes the view model's LiveData for user name, PIN
 * length, PIN verdict, biometric availability and account deletion. A typed PIN goes from
 * onComplete to viewModel.checkPin and comes back through pinCheckObserver. Biometric success,
 * reported through the authenticator callbacks, ends in the same startAppWithIntents as a correct
 * PIN. Logging out deletes all accounts and returns to AuthActivity.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import com.google.android.material.textview.MaterialTextView
import com.meltarix.portal.android.onlinestorage.R
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider
import com.meltarix.portal.android.onlinestorage.application.pinlock.views.PinLockChangeListener
import com.meltarix.portal.android.onlinestorage.application.pinlock.views.PinPadView
import com.meltarix.portal.android.onlinestorage.application.pinlock.views.ScreenLockIndicatorDotsView
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.ui.StyledToast

class UnlockActivity : AppCompatActivity(), BiometricAuthenticatorCallback, PinLockChangeListener {
    private lateinit var viewModel: UnlockViewModel
    /**
     * This field and viewModelFactory are filled by the host component's inject call, which
     * onCreate makes before the factory is used.
     */
    lateinit var tracker: Tracker
    lateinit var viewModelFactory: UnlockViewModelFactory
    /**
     * Created only when biometricEnabledObserver first reports true and kept afterwards; stays
     * null while biometrics are off, so every use goes through a safe call.
     */
    private var biometricAuthenticator: BiometricAuthenticator? = null

    /**
     * These lazy views must not be read before setContentView in onCreate, since the layout's
     * views do not exist until then.
     */
    private val subTitleView: TextView by lazy {
        findViewById<TextView>(R.id.subtitle)
    }
    private val pinPadView: PinPadView by lazy {
        findViewById<PinPadView>(R.id.pinlock_view)
    }
    private val indicatorsView: ScreenLockIndicatorDotsView by lazy {
        findViewById<ScreenLockIndicatorDotsView>(R.id.dot_indicators)
    }
    private val topMessageView: MaterialTextView by lazy {
        findViewById<MaterialTextView>(R.id.message_top)
    }
    private val bottomMessageView: MaterialTextView by lazy {
        findViewById<MaterialTextView>(R.id.message_bottom)
    }
    private val logoutView: MaterialButton by lazy {
        findViewById<MaterialButton>(R.id.logout)
    }

    // Importing Files from other Apps
    private var oldIntent: Intent? = null
    private var oldUri: Uri? = null
    private var oldName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        HostComponentProvider.getHostComponent().inject(this)

        viewModel = ViewModelProvider(this, viewModelFactory).get(UnlockViewModel::class.java)
        initOldIntent()

        setContentView(R.layout.host_activity_unlock)

        // The pin pad reports digit changes, completion, emptying and biometric-key taps back
        // through this activity's PinLockChangeListener methods.
        pinPadView.pinLockChangeListener = this
        pinPadView.indicatorDotsView = indicatorsView

        // The loads are requested before observing; LiveData still hands the latest value to each
        // observer once the activity is started.
        viewModel.loadUserName()
        viewModel.loadPinLength()

        viewModel.userNameLiveData.observe(this, usernameObserver)
        viewModel.deleteAccountSuccessLiveData.observe(this, accountDataDeletionObserver)
        viewModel.biometricEnabledLiveData.observe(this, biometricEnabledObserver)
        viewModel.pinCheckLiveData.observe(this, pinCheckObserver)
        viewModel.pinLengthLiveData.observe(this, pinLengthObserver)

        // The outcome of deleting every account arrives in accountDataDeletionObserver.
        logoutView.setOnClickListener {
            viewModel.deleteAllAccounts()
        }
    }

    private val usernameObserver = Observer<String> { userName ->
        subTitleView.text = userName
    }

    private val accountDataDeletionObserver = Observer<Boolean> { isDeleted ->
        if (isDeleted) {
            startActivity(Intent(this@UnlockActivity, AuthActivity::class.java))
            // Finishing keeps the lock screen off the back stack behind the login screen.
            finish()
        } else {
            StyledToast.make(this, R.string.lock_screen_account_deletion_failed, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Disabled hides the biometric key; enabled creates the authenticator once. Both paths reset
     * the messages and pad before any prompt is started.
     */
    private val biometricEnabledObserver = Observer<Boolean> { enabled ->
        if (!enabled) {
            pinPadView.hideBioMetricKey()
        } else if (biometricAuthenticator == null) {
            biometricAuthenticator = BiometricAuthenticator(this)
        }

        switchAuthenticationMethod(enabled)

        if (enabled) {
            biometricAuthenticator?.startAuthentication(this)
        }
    }

    /**
     * A wrong PIN shows the error in the error color, clears the digits, shakes the dots and
     * offers the bottom message and logout button as a way out.
     */
    private val pinCheckObserver = Observer<Boolean> { pinValid ->
        if (!pinValid) {
            topMessageView.text = getString(R.string.lock_screen_wrong_pin)
            topMessageView.setTextColor(MaterialColors.getColor(topMessageView, R.attr.colorError))
            topMessageView.visibility = View.VISIBLE
            pinPadView.reset()
            pinPadView.shakeIndicators()
        } else {
            startAppWithIntents()
        }

        // For example, pinValid false gives VISIBLE, so logout is offered only after a failed
        // attempt.
        val visibilityMode = if (pinValid) View.INVISIBLE else View.VISIBLE
        bottomMessageView.visibility = visibilityMode
        logoutView.visibility = visibilityMode
    }

    private val pinLengthObserver = Observer<Int> { pinLength ->
        pinPadView.setPinLength(pinLength)
    }

    private fun initOldIntent() {
        val intent = intent
        // Only ACTION_GET_CONTENT and ACTION_SEND are remembered, and for SEND the stream URI and
        // subject as well; any other action leaves all three null, so the forwarded intent gets a
        // null action.
        if (intent.action != null && intent.action == Intent.ACTION_GET_CONTENT) {
            oldIntent = intent
        }
        if (intent.action != null && intent.action == Intent.ACTION_SEND) {
            oldIntent = intent
            oldUri = intent.getParcelableExtra(Intent.EXTRA_STREAM)
            oldName = intent.getStringExtra(Intent.EXTRA_SUBJECT)
        }
    }

    /**
     * The view model is marked unlocked before leaving, and the activity finishes on both
     * branches.
     */
    private fun startAppWithIntents() {
        val intent = Intent(this@UnlockActivity, NewSmartDriveActivity::class.java)
        intent.action = oldIntent?.action
        if (oldUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, oldUri)
        }
        if (oldName != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, oldName)
        }
        viewModel.setUnlocked()
        // When started for a result, the intent is returned to the caller, addressed to its
        // component, rather than started.
        if (callingActivity == null) {
            startActivity(intent)
        } else {
            intent.component = callingActivity
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Restores the prompt state: the instruction in the primary text color, chosen by whether
     * biometrics are in use, with the failure-only views hidden and the entered digits cleared.
     */
    private fun switchAuthenticationMethod(useBiometricAuthentication: Boolean) {
        topMessageView.text = getString(
            if (useBiometricAuthentication) {
                R.string.lock_screen_enter_pin_biometric
            } else {
                R.string.lock_screen_enter_pin
            }
        )
        topMessageView.setTextColor(MaterialColors.getColor(topMessageView, android.R.attr.textColorPrimary))
        topMessageView.visibility = View.VISIBLE
        bottomMessageView.visibility = View.INVISIBLE
        logoutView.visibility = View.INVISIBLE
        pinPadView.reset()
    }

    override fun authenticationSucceeded() {
        // Biometric success skips the PIN check entirely.
        startAppWithIntents()
    }

    override fun biometricPromptCanceled() {
        // The view changes are posted with runOnUiThread, so they run on the main thread whichever
        // thread reports the callback.
        runOnUiThread {
            switchAuthenticationMethod(false)
            biometricAuthenticator?.cancelAuthentication()
        }
    }

    override fun biometricPromptError(information: String) {
        runOnUiThread {
            switchAuthenticationMethod(false)
            // Overwrites the PIN instruction just set with the authenticator's error text.
            topMessageView.text = information
        }
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(TrackerSection.PI_UNLOCK)
        // Biometric availability is queried again on every resume, while onPause cancels any open
        // prompt.
        viewModel.checkBiometricAuthentication()
    }

    override fun onPause() {
        super.onPause()
        biometricAuthenticator?.cancelAuthentication()
    }

    override fun onChanged(length: Int, pin: String) {
        // Any change to the entered digits clears a previous wrong-PIN error and the logout offer.
        topMessageView.setTextColor(MaterialColors.getColor(topMessageView, android.R.attr.textColorPrimary))
        topMessageView.visibility = View.INVISIBLE
        bottomMessageView.visibility = View.INVISIBLE
        logoutView.visibility = View.INVISIBLE
    }

    override fun onComplete(pin: String) {
        // The verdict comes back asynchronously through pinCheckObserver.
        viewModel.checkPin(pin)
    }

    override fun onBiometricAuthenticationRequest() {
        viewModel.checkBiometricAuthentication()
        // Does nothing beyond the query if biometrics were never enabled, since the authenticator
        // is still null.
        biometricAuthenticator?.startAuthentication(this)
    }

    override fun onEmpty() {
        // Clearing the pad restores the PIN-only instruction, even when biometrics are enabled.
        switchAuthenticationMethod(false)
    }
}
