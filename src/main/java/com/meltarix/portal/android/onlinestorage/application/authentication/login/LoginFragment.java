/*
 * Login screen view in an MVP setup. User input from typing, the login button, IME done, sign-up
 * and up is forwarded to a LoginPresenter obtained from PresenterProvider. Through the LoginView
 * callbacks here, the presenter drives the UI: progress dialog, errors, MFA redirect, the
 * magic-login dialog and starting the app. The presenter is attached in onCreateView and in each
 * onResume, detached in onPause, and killed only when the activity is finishing. On resume the
 * fragment also consumes a redirect URI from the activity intent and replays credentials left by
 * setCredentials to log in automatically.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginAccountCredentials;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginConsentListener;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginDialog;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.MfaLoginRedirectActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.registration.RegistrationFragment;
import com.meltarix.portal.android.onlinestorage.application.developer.DeveloperDialog;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.config.BrandCapabilities;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.IndeterminateProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ui.ColoredSnackbar;

import java.util.Locale;

public class LoginFragment extends Fragment implements LoginView, MagicLoginConsentListener, KeyboardRelativeLayout.KeyboardChangeListener {

    /*
     * Argument keys
     */
    public final static String ACCOUNT_UUID_EXTRA = "account_id";
    /**
     * AuthActivity uses the same key for its intent extra, so the login name passes unchanged from
     * intent to arguments.
     */
    public final static String ACCOUNT_LOGIN_NAME_EXTRA = "login_name";
    /**
     * Set only by setCredentials, never by newInstance, and removed from the arguments after one
     * use.
     */
    private final static String ACCOUNT_PASSWORD_EXTRA = "ACCOUNT_PASSWORD_EXTRA";
    /**
     * Boolean argument passed on to the presenter through setDontStartAppAfterLogin.
     */
    private static final String DONT_START_APP_AFTER_LOGIN = "DONT_START_APP_AFTER_LOGIN";
    /*
     * References
     */
    private EditText editTextUsername;
    private EditText editTextPassword;
    private Button btnLogin;
    private TextView txtPasswordForgotten;
    private Button btnSignUp;
    private ImageView logoImage;
    private View btnUp;
    private TextInputLayout passwordTextInputLayout;

    private View labelBrand;

    /**
     * Fetched in onCreate, so it exists before onCreateView and the listeners use it.
     */
    private LoginPresenter loginPresenter;

    /*
     * Components
     */
    private PresenterProvider presenterProvider;
    private Tracker tracker;
    private KeyboardRelativeLayout rootLayout;
    /**
     * Read from the arguments in onCreateView; it decides whether the login tracking call carries
     * a campaign parameter.
     */
    private boolean isOnboardingFlow;

    /**
     * Null account ids or login names are stored as they are; the onboarding key is the same
     * literal that AuthActivity reads from its intent.
     */
    public static LoginFragment newInstance(String accountId, String loginName, boolean shouldCloseAfterLogin, boolean isOnboardingFlow) {
        final LoginFragment loginFragment = new LoginFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_UUID_EXTRA, accountId);
        arguments.putString(ACCOUNT_LOGIN_NAME_EXTRA, loginName);
        arguments.putBoolean(DONT_START_APP_AFTER_LOGIN, shouldCloseAfterLogin);
        arguments.putBoolean("IS_ONBOARDING_FLOW", isOnboardingFlow);
        loginFragment.setArguments(arguments);
        return loginFragment;
    }

    /**
     * Declared as a field initializer because registerForActivityResult has to be called before
     * the fragment is created. Whether the permission is granted or denied, the result is tracked
     * and the app is started.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
                trackPermissionForNotifications(isGranted);
                startSmartDriveActivity();
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenterProvider = ComponentProvider.getApplicationComponent().getPresenterProvider();
        tracker = ComponentProvider.getApplicationComponent().getTracker();
        // killPresenter in onPause, called when the activity finishes, is the counterpart of this
        // lookup.
        loginPresenter = ((LoginPresenter)presenterProvider.getPresenter(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.host_fragment_login, container, false);
        // The views have to be found before initUi wires listeners onto them.
        findViews(view);
        initUi();

        final Bundle arguments = getArguments();

        boolean dontStartApp = false;
        String accountId = null;
        String loginName = null;
        if ( null != arguments ) {
            accountId = arguments.getString(ACCOUNT_UUID_EXTRA);
            loginName = arguments.getString(ACCOUNT_LOGIN_NAME_EXTRA);
            dontStartApp = arguments.getBoolean(DONT_START_APP_AFTER_LOGIN, false);
            isOnboardingFlow = arguments.getBoolean("IS_ONBOARDING_FLOW", false);
        }

        // Attached before the initial values and flag are handed over, so the presenter has a view
        // when it receives them.
        loginPresenter.attachView(this);
        loginPresenter.setInitialValues(accountId, loginName);
        loginPresenter.setDontStartAppAfterLogin(dontStartApp);
        return view;
    }


    private void findViews(View view) {
        rootLayout = view.findViewById(R.id.root);
        editTextUsername = view.findViewById(R.id.settings_login_username);
        editTextPassword = view.findViewById(R.id.settings_login_password);
        btnLogin = view.findViewById(R.id.button_next);
        txtPasswordForgotten = view.findViewById(R.id.txt_password_forgotten);
        btnSignUp = view.findViewById(R.id.sign_up);
        logoImage = view.findViewById(R.id.image_logo);
        btnUp = view.findViewById(R.id.btn_up);
        passwordTextInputLayout = view.findViewById(R.id.setting_password_container);

        labelBrand = view.findViewById(R.id.label_brand);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-attaches after onPause detached the view, because a plain pause and resume does not
        // run onCreateView again.
        loginPresenter.attachView(this);
        loginPresenter.maybeShowMagicLoginDialog();
        loginPresenter.maybeShowBackButton(true);
        // Keyboard show and hide events go to onKeyboardShown and onKeyboardHidden.
        rootLayout.setKeyboardStateChangedListener(this);

        CrashInfo.addBreadcrumb(
                new GenericBreadcrumb(
                        "LoginFragment resuming, username isEmpty: "
                        + editTextUsername.getText().toString().isEmpty(), "ACLOUD-3110")
        );

        // The redirect is handled first because it reads the current username field, which
        // checkForAfterRegistrationFlow may then overwrite.
        checkForRedirectUri();
        checkForAfterRegistrationFlow();
        trackLoginScreen();
    }

    private void trackLoginScreen() {
        // With onboarding, the parameter is "campaign=" followed by the onboarding string
        // resource; otherwise null is sent.
        final String sendParam =  isOnboardingFlow ? "campaign=" + getString(R.string.cloud_onboarding_campaign_flow) : null;
        tracker.callTracker(TrackerSection.PI_LOGIN, sendParam);
    }

    private void checkForAfterRegistrationFlow() {
        Bundle args = getArguments();
        if(args != null){
            String loginName = args.getString(ACCOUNT_LOGIN_NAME_EXTRA);
            String pass = args.getString(ACCOUNT_PASSWORD_EXTRA);
            // Both values must be present. setCredentials sets both, while newInstance never sets
            // the password key, so a normal start does not log in automatically.
            if(loginName != null && pass != null ) {

                CrashInfo.addBreadcrumb(
                        new GenericBreadcrumb(
                                "LoginFragment after registration, username isEmpty: "
                                + loginName.isEmpty(), "ACLOUD-3110")
                );

                // With the password gone, the next onResume skips this block, so the login is not
                // repeated; the login name stays in the arguments.
                args.remove(ACCOUNT_PASSWORD_EXTRA);
                editTextUsername.setText(loginName);
                editTextPassword.setText(pass);
                onLoginClicked();
            }
        }
    }

    private void checkForRedirectUri(){
        final Intent intent =  requireActivity().getIntent();
        // Only an intent that carries data counts as a redirect.
        if (intent != null && intent.getData() != null) {
            final Uri redirectUri = intent.getData();
            // The username is trimmed and combined with the custom domain, the same way
            // startMfaFlow builds it.
            loginPresenter.onRedirectUri(redirectUri, loginPresenter.getUsernameWithDomain(editTextUsername.getText().toString().trim(), getString(R.string.cloud_custom_domain)));
            // consume the redirect uri so it is handled only once
            intent.setData(null);
        }
    }

    @Override
    public void onPause(){
        super.onPause();

        CrashInfo.addBreadcrumb(
                new GenericBreadcrumb("LoginFragment pausing, username isEmpty: "
                        + editTextUsername.getText().toString().isEmpty(), "ACLOUD-3110")
        );

        loginPresenter.detachView();
        final Activity activity = getActivity();
        // The presenter is destroyed only when the activity is finishing; on any other pause it is
        // just detached and kept for the next resume.
        if (activity != null && activity.isFinishing()) {
            presenterProvider.killPresenter(this);
        }
    }

    private void initUi() {
        btnLogin.setOnClickListener(v -> onLoginClicked());
        editTextUsername.addTextChangedListener(loginTextWatcher);
        editTextPassword.addTextChangedListener(loginTextWatcher);
        // The label is an HTML anchor built from the forgot-password URL and text;
        // LinkMovementMethod on the next line makes it clickable.
        txtPasswordForgotten.setText(HtmlCompat.fromHtml(String.format("<a href=\"%s\">%s</a>", getForgotPasswordUrl(), getString(R.string.cloud_login_password_forgotten_label)), HtmlCompat.FROM_HTML_MODE_LEGACY));
        txtPasswordForgotten.setMovementMethod(LinkMovementMethod.getInstance());
        btnLogin.setText(getString(R.string.cloud_txt_login));
        // Pressing done on the password field acts like the login button; other actions return
        // false so the default handling goes on.
        editTextPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                onLoginClicked();
                return true;
            }
            return false;
        });
        btnUp.setOnClickListener(v -> onUpPressed());
        btnSignUp.setOnClickListener(v -> loginPresenter.doRegister());
        // A long press on the logo opens the developer dialog; returning true consumes the event.
        logoImage.setOnLongClickListener(this::onDeveloperDialogRequested);
    }

    private final TextWatcher loginTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // not used
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // not used
        }

        // Runs after each edit of either field, and passes both current texts to the presenter.
        public void afterTextChanged(Editable s) {
            loginPresenter.loginTextChanged(editTextUsername.getText().toString(), editTextPassword.getText().toString());
        }
    };

    private boolean onDeveloperDialogRequested(View v) {
        showDeveloperDialog();
        return true;
    }

    private void onUpPressed() {
        // The result is set to RESULT_CANCELED before the back press, so the caller sees a cancel
        // if this closes the activity.
        requireActivity().setResult(Activity.RESULT_CANCELED);
        requireActivity().onBackPressed();
    }

    private String getForgotPasswordUrl() {
        String url = getString(R.string.cloud_os_login_password_forgotten_url);
        // Example: for language "de" and country "DE", "?lang=de_DE" is appended; an empty country
        // gives "?lang=de_".
        if (BrandCapabilities.supportsLocalizedPasswordForgottenUrl()) {
            Locale current = getResources().getConfiguration().getLocales().get(0);
            url = url + "?lang=" + current.getLanguage() + "_" + current.getCountry();
        }
        return url;
    }

    /**
     * Creates and shows DeveloperDialog.
     */
    private void showDeveloperDialog() {
        final String DEVELOPER_DIALOG_TAG = "DeveloperDialog";
        // Any earlier dialog with this tag is removed in the same transaction. Adding the
        // transaction to the back stack lets back dismiss the new dialog.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag(DEVELOPER_DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DeveloperDialog newFragment = DeveloperDialog.newInstance();
        newFragment.show(ft, DEVELOPER_DIALOG_TAG);
    }

    /**
     * Called if Login-Button is clicked. Try to login with data from the form.
     */
    private void onLoginClicked() {
        loginPresenter.doLogin(editTextUsername.getText().toString(), editTextPassword.getText().toString(), getString(R.string.cloud_custom_domain));
    }

    @Override
    public void setUserName(String accountName) {
        editTextUsername.setText(accountName);
    }

    @Override
    public void setPassword(String accountPassword) {
        editTextPassword.setText(accountPassword);
    }

    @Override
    public void startApp() {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(requireContext());
        final boolean areAppNotificationsAlreadyEnabled = notificationManager.areNotificationsEnabled();
        // The permission is requested only on API 33 or later when notifications are off; on older
        // versions a disabled state is neither requested nor tracked.
        final boolean requestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !areAppNotificationsAlreadyEnabled;

        if(requestPermission) {
            // Returns early because the launcher callback tracks the result and starts the app;
            // falling through would start it twice.
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            return;
        } else if(areAppNotificationsAlreadyEnabled) {
            trackPermissionForNotifications(true);
        }

        startSmartDriveActivity();
    }

    private void startSmartDriveActivity() {
        Intent intent = new Intent(getContext(), NewSmartDriveActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the stack instead of
        // creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // The host activity finishes with RESULT_OK right after the launch.
        closeLoginScreen();
    }

    private void trackPermissionForNotifications(final boolean isGranted) {
        final TrackerSection trackerSection = isGranted ? TrackerSection.ACTION_NOTIFICATION_PERMISSION_GRANTED : TrackerSection.ACTION_NOTIFICATION_PERMISSION_DENIED;
        tracker.callTracker(trackerSection);
    }

    @Override
    public void dismissProgressDialog() {
        // The tag matches the one used in showProgressDialog; null means no dialog is showing.
        DialogFragment progressDialog = (DialogFragment) getChildFragmentManager().
                findFragmentByTag("IndeterminateProgressDialogFragment");

        if (progressDialog != null) {
            // dismissAllowingStateLoss also works after the state has been saved, where a plain
            // dismiss would throw.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void closeLoginScreen() {
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    public void setLoginButtonEnabled(boolean enable) {
        btnLogin.setEnabled(enable);
    }

    @Override
    public void showProgressDialog() {
        final IndeterminateProgressDialogFragment newFragment = IndeterminateProgressDialogFragment
                .Companion.newInstance(
                        getString(R.string.cloud_settings_verify_login_title),
                        getString(R.string.cloud_settings_verify_login_message));

        newFragment.show(getChildFragmentManager(), "IndeterminateProgressDialogFragment");
    }

    @Override
    public void showUserLockedError(@StringRes int errorMessage) {
        // The indefinite snackbar stays until the user acts, and its action opens the abuse link
        // through the custom-tabs launcher.
        ColoredSnackbar.make(btnLogin, errorMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.cloud_drawer_open), v -> launchAbuseLink())
                .show();
    }

    private void launchAbuseLink() {
        ComponentProvider.getApplicationComponent().getCustomTabsLauncher().launch(getString(R.string.mobile_abuse_redirect_link), requireActivity());
    }

    @Override
    public void showLoginError(@StringRes int errorMessage) {
        ColoredSnackbar.make(btnLogin, errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void startMfaFlow(final String brand) {
        // The progress dialog from the login attempt is closed before handing over to the MFA
        // activity.
        dismissProgressDialog();

        String username = loginPresenter.getUsernameWithDomain(editTextUsername.getText().toString().trim(), getString(R.string.cloud_custom_domain));
        final Intent mfaRedirectIntent = new Intent(getContext(), MfaLoginRedirectActivity.class);
        // NEW_TASK starts the redirect activity in a task of its own.
        mfaRedirectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mfaRedirectIntent.putExtra("email", username);
        mfaRedirectIntent.putExtra("brand", brand);
        startActivity(mfaRedirectIntent);
    }
    @Override
    public void enableShowPassword(boolean enable) {
        if (enable) {
            passwordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        } else {
            passwordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }

    @Override
    public void onMagicLoginConsent(final MagicLoginAccountCredentials magicLoginAccountCredentials) {
        loginPresenter.doMagicLogin(magicLoginAccountCredentials);
    }

    @Override
    public void showMagicLoginDialog(final MagicLoginAccountCredentials magicLoginAccountCredentials) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final String dialogTag = "MagicLoginDialog";
        final Fragment fragment = fragmentManager.findFragmentByTag(dialogTag);

        // Nothing is shown if a dialog with this tag already exists, so repeated checks on each
        // resume do not stack dialogs.
        if (fragment == null) {
            MagicLoginDialog.newInstance(magicLoginAccountCredentials).show(fragmentManager, dialogTag);
        }
    }

    @Override
    public void launchActivity(final Intent intent) {
        startActivity(intent);
    }

    @Override
    public void launchRegisterFragment() {
        RegistrationFragment registrationFragment = RegistrationFragment.newInstance();

        // The parent manager is used so the registration fragment takes over the activity's root
        // container. Its back stack entry is what AuthActivity.onRegistrationFinished pops to
        // return here.
        final FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.root, registrationFragment)
                .addToBackStack(RegistrationFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void showBackButton(boolean show) {
        btnUp.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public PresenterId getPresenterId() {
        // The id is keyed on the LoginView interface, not on this class.
        return PresenterId.fromClass(LoginView.class);
    }

    @Override
    public Presenter<?> createPresenter() {
        return HostComponentProvider.getHostComponent().getLoginPresenter();
    }

    public void setCredentials(final String login, final String password) {
        // A new bundle replaces the arguments and holds only the login name and password;
        // checkForAfterRegistrationFlow reads them on the next onResume.
        final Bundle args = new Bundle();
        args.putString(ACCOUNT_LOGIN_NAME_EXTRA, login);
        args.putString(ACCOUNT_PASSWORD_EXTRA, password);
        setArguments(args);
    }

    @Override
    public void onKeyboardShown() {
        // While the keyboard is up, the brand label and sign-up button are hidden, and the
        // presenter is asked about the back button with false instead of true.
        showWelcomeText(false);
        showSignUpButton(false);
        loginPresenter.maybeShowBackButton(false);
    }

    @Override
    public void onKeyboardHidden() {
        // Reverses onKeyboardShown once the keyboard is gone.
        showWelcomeText(true);
        showSignUpButton(true);
        loginPresenter.maybeShowBackButton(true);
    }

    private void showWelcomeText(boolean show) {
        labelBrand.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showSignUpButton(boolean show) {
        btnSignUp.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
