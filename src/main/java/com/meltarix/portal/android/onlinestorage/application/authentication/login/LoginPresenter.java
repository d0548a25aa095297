/*
 * Drives the login screen: it takes input from a LoginView, validates it, runs a LoginCommand
 * through the RxCommandExecutor and maps the outcome back to view calls. Password logins go
 * doLogin, then validateAndSaveLogin, then executeLoginTask; the redirect path goes from
 * onRedirectUri to executeLoginTask with an authorization code and a null password; developer
 * events and magic-login credentials fill the form and reuse doLogin. Success ends in
 * handleLoginSuccessful and failure in handleLoginError. A command can finish while no view is
 * attached, so two flags record that case and onViewAttached replays it. The presenter is
 * subscribed to the default EventBus while a view is attached.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.oauth2.exceptions.UseAuthorizationCodeGrantException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoConsentUpdater;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiDataDownloader;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.helpers.LoginAliasChecker;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginAccountCredentials;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginAccountExtractor;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.AuthorizationCodeGrantException;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.AuthorizationExceptionMapper;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.RedirectUriParser;
import com.meltarix.portal.android.onlinestorage.application.developer.DeveloperLoginEvent;
import com.meltarix.portal.android.onlinestorage.application.tracking.ReferrerTracker;
import com.meltarix.portal.android.onlinestorage.config.BrandCapabilities;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.network.MailAccountInfoNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class LoginPresenter extends Presenter<LoginView> {

    /**
     * Used only to build the LoginAliasChecker in onRedirectUri.
     */
    private final MailAccountInfoNetworkExecutor mailAccountInfoNetworkExecutor;

    private final MobsiDataDownloader mobsiDataDownloader;

    private final TracoConsentUpdater tracoConsentUpdater;

    private final ReferrerTracker referrerTracker;

    private final Context context;

    private final HostAccountManager hostAccountManager;

    private final RxCommandExecutor rxCommandExecutor;

    private final NetworkUtils networkUtils;

    private final RedirectUriParser redirectUriParser;

    private final MagicLoginAccountExtractor magicLoginAccountExtractor;

    /**
     * Set by setInitialValues from the id it receives; null when no stored account matches that
     * id.
     */
    protected SimpleHostAccount account;

    /**
     * When true, a successful login closes the login screen instead of starting the app.
     */
    private boolean isLoginRequestedFromTargetActivity;

    /** A login that ended while the screen was paused: handled when the view is attached again. */
    private boolean startAppWhenAttached;

    /**
     * True when an error arrived with no view attached, so the progress dialog opened for that
     * login could not be closed; onViewAttached closes it and resets this flag.
     */
    private boolean progressDialogLeftOpen;

    /**
     * Handed to every LoginCommand together with the downloader and the consent updater; the
     * presenter never calls any of the three itself.
     */
    private final OAuth2LoginController oAuth2LoginController;

    public LoginPresenter(Context context, HostAccountManager hostAccountManager,
                          RxCommandExecutor rxCommandExecutor,
                          MailAccountInfoNetworkExecutor mailAccountInfoNetworkExecutor,
                          OAuth2LoginController oAuth2LoginController,
                          RedirectUriParser redirectUriParser,
                          MobsiDataDownloader mobsiDataDownloader,
                          TracoConsentUpdater tracoConsentUpdater,
                          MagicLoginAccountExtractor magicLoginAccountExtractor) {
        this.mailAccountInfoNetworkExecutor = mailAccountInfoNetworkExecutor;
        this.oAuth2LoginController = oAuth2LoginController;
        // Used by validateAndSaveLogin to refuse a login before any request is sent when the
        // device is offline.
        networkUtils = new NetworkUtils(context);
        this.mobsiDataDownloader = mobsiDataDownloader;
        this.tracoConsentUpdater = tracoConsentUpdater;

        referrerTracker = new ReferrerTracker();

        this.context = context;
        this.hostAccountManager = hostAccountManager;
        this.rxCommandExecutor = rxCommandExecutor;
        this.redirectUriParser = redirectUriParser;
        this.magicLoginAccountExtractor = magicLoginAccountExtractor;
    }

    @Override
    protected void onViewAttached(LoginView view) {
        super.onViewAttached(view);
        registerEventBus();
        // Either flag means a login finished while detached. The dialog is dismissed in both
        // cases, but only a pending success starts the app. startApp recomputes
        // startAppWhenAttached, which is false now that a view is present, so the replay happens
        // once.
        if (startAppWhenAttached || progressDialogLeftOpen) {
            progressDialogLeftOpen = false;
            view.dismissProgressDialog();
            if (startAppWhenAttached) {
                startApp();
            }
        }
    }

    /**
     * Guarded because onViewAttached can run again for the same presenter, and EventBus throws
     * when a subscriber that is already registered registers a second time.
     */
    void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        unregisterEventBus();
    }

    void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only brands that support magic login look for credentials; the extractor returns null when
     * there are none, and then no dialog is shown.
     */
    void maybeShowMagicLoginDialog() {
        if (BrandCapabilities.supportsMagicLogin()) {
            MagicLoginAccountCredentials magicLoginAccountCredentials =
                    magicLoginAccountExtractor.getAccountToLogin(hostAccountManager);
            if (magicLoginAccountCredentials != null) {
                getView().showMagicLoginDialog(magicLoginAccountCredentials);
            }
        }
    }

    void setInitialValues(String accountId, String preferredAccountName) {
        account = hostAccountManager.getAccount(accountId);
        // A stored account matching accountId takes priority. Otherwise
        // preferredAccountName is shown, even if it is null.
        String loginName = (account != null) ? account.getLoginName() : preferredAccountName;
        getView().setUserName(loginName);
    }

    /**
     * Passing true makes a successful login close the login screen instead of starting the app.
     */
    void setDontStartAppAfterLogin(boolean isLoginRequestedFromTargetActivity) {
        this.isLoginRequestedFromTargetActivity = isLoginRequestedFromTargetActivity;
    }

    private void startApp() {
        // With no view, the start is only recorded; onViewAttached calls back here later, and
        // because a view is then attached, this assignment clears the flag.
        startAppWhenAttached = !isViewAttached();
        if (startAppWhenAttached) {
            return;
        }
        if (!isLoginRequestedFromTargetActivity) {
            getView().startApp();
        } else {
            getView().closeLoginScreen();
        }
    }

    /**
     * Runs on every text change. The login button needs both fields non-empty. An empty password
     * turns the show-password toggle back on; doMagicLogin turns it off afterwards.
     */
    void loginTextChanged(String username, String password) {
        if (isViewAttached()) {
            boolean enableLoginButton = !StringUtils.isEmpty(username) && !StringUtils.isEmpty(password);
            getView().setLoginButtonEnabled(enableLoginButton);
            if (StringUtils.isEmpty(password)) getView().enableShowPassword(true);
        }
    }

    /**
     * Both fields are trimmed before the domain is appended. For example, " bob " with domain
     * "Host" becomes "bob@host".
     */
    void doLogin(String username, String password, String domain) {
        username = username.trim();
        password = password.trim();
        username = getUsernameWithDomain(username, domain);
        validateAndSaveLogin(username, password);
    }

    void doRegister() {
        // A configured registration URL takes priority; the string resource is used only when it
        // is null.
        String url = ComponentProvider.getApplicationComponent().getRegistrationConfig().getRegistrationUrl();

        Uri signupUrl = Uri.parse(url != null ? url : context.getString(R.string.signup_url));
        Intent signupIntent = new Intent(Intent.ACTION_VIEW, signupUrl);

        // The sign-up URL opens externally only when the brand has no in-app sign-up and some
        // installed activity can handle the intent; otherwise the register fragment is shown.
        boolean externalRegister = !BrandCapabilities.supportsWebViewSignUp() &&
                signupIntent.resolveActivity(context.getPackageManager()) != null;

        if (isViewAttached()) {
            if (externalRegister) {
                getView().launchActivity(signupIntent);
            } else {
                getView().launchRegisterFragment();
            }
        }
    }

    /**
     * Appends "@" plus the lower-cased domain unless the username already ends with that domain
     * (compared case-insensitively) or already contains "@". Example: "Bob" with "Host" gives
     * "Bob@host", while "bob@other" and "bobhost" come back unchanged. An empty domain leaves the
     * username as it is.
     */
    String getUsernameWithDomain(String username, String domain) {
        if (!StringUtils.isEmpty(domain)) {
            domain = domain.toLowerCase();
            boolean usernameEndsWithSelectedDomain = username.toLowerCase().endsWith(domain);
            boolean containsAtSymbol = username.contains("@");
            if (!usernameEndsWithSelectedDomain && !containsAtSymbol) {
                username += "@" + domain;
            }
        }
        return username;
    }

    /**
     * When the button is requested, it is shown only if the account manager already lists at least
     * one account.
     */
    void maybeShowBackButton(boolean doShow) {
        if (isViewAttached()) {
            if (doShow) {
                getView().showBackButton(!hostAccountManager.getListOfAccounts().isEmpty());
            } else {
                getView().showBackButton(false);
            }
        }
    }

    /**
     * Checks, in order, for an attached view, two non-empty fields and a network connection. The
     * progress dialog opened here is closed by handleLoginSuccessful or handleLoginError, or later
     * by onViewAttached.
     */
    void validateAndSaveLogin(String username, String password) {
        if (isViewAttached()) {
            if (username.isEmpty() || password.isEmpty()) {
                getView().showLoginError(R.string.alert_text_login_failed);
            } else {
                if (networkUtils.hasActiveNetworkConnection()) {
                    getView().showProgressDialog();
                    // No authorization code and no alias checker: this is the plain username and
                    // password path.
                    executeLoginTask(username, password, null, null);
                } else {
                    getView().showLoginError(R.string.alert_text_connection_unsuccessful);
                }
            }
        }
    }

    /**
     * Builds a new LoginCommand for each attempt. The executor reports the result to the success
     * or the error callback. The account passed to the success callback is not used, and the field
     * account keeps the value set by setInitialValues.
     */
    void executeLoginTask(String username, String password, String authorizationCode, LoginAliasChecker loginAliasChecker) {
        LoginCommand loginCommand = new LoginCommand(
                this.hostAccountManager,
                new SmartCredentials(username, password, authorizationCode),
                this.context,
                oAuth2LoginController,
                mobsiDataDownloader,
                tracoConsentUpdater,
                loginAliasChecker);
        rxCommandExecutor.execute(loginCommand,
                account -> {
                    Timber.d("login successful");
                    handleLoginSuccessful();
                },
                loginThrowable -> {
                    handleLoginError(loginThrowable);
                    Timber.d(loginThrowable, "Login failed because of error");
                }
        );
    }

    /**
     * The referrer is tracked even when no view is attached. Only the dialog dismissal needs a
     * view, and startApp defers the app start.
     */
    void handleLoginSuccessful() {
        if (isViewAttached()) {
            getView().dismissProgressDialog();
        }
        referrerTracker.onUserLoggedIn();
        startApp();
    }

    void handleLoginError(Throwable error) {
        // Set before the view check so a failure while detached is remembered for onViewAttached.
        // Only the dialog is closed later; the error message itself is not shown then.
        progressDialogLeftOpen = !isViewAttached();
        if (isViewAttached()) {
            getView().dismissProgressDialog();
            // The order of the checks matters. A LoginException is handled first, even when its
            // cause is a RequestException. Any other error caused by a RequestException counts as
            // a connection failure. Anything unmatched is reported as a handled crash with a
            // generic message.
            if (error instanceof LoginException) {
                displayLoginException((LoginException) error);
            } else if (error.getCause() instanceof RequestException) {
                getView().showLoginError(R.string.alert_text_connection_unsuccessful);
            } else if (error instanceof AuthorizationCodeGrantException) {
                displayAuthorizationCodeException((AuthorizationCodeGrantException) error);
            } else {
                CrashInfo.submitHandledCrash(error, "Login problem: unknown error");
                getView().showLoginError(R.string.alert_error_login_generic);
            }
        }
    }

    /**
     * Maps each error type to a string resource. USER_LOCKED and IP_BLOCKED use the locked-user
     * view call, and USER_LOCKED and unlisted types are also reported as handled crashes.
     */
    private void displayLoginException(LoginException loginException) {
        LoginView loginView = getView();
        switch (loginException.getErrorType()) {
            case WRONG_CREDENTIALS:
                loginView.showLoginError(R.string.alert_text_login_failed);
                break;
            case ACCOUNT_MISMATCH:
                loginView.showLoginError(R.string.alert_error_2fa_account_mismatch);
                break;
            case NETWORK_ERROR:
                loginView.showLoginError(R.string.alert_text_connection_unsuccessful);
                break;
            case USER_LOCKED:
                loginView.showUserLockedError(R.string.cloud_account_setup_account_locked_error_message);
                CrashInfo.submitHandledCrash(loginException, "Login problem: user locked");
                break;
            case SSL_HANDSHAKE_ERROR:
                loginView.showLoginError(R.string.cloud_ssl_handshake_failed);
                break;
            case SSL_CERTIFICATE_ERROR:
                loginView.showLoginError(R.string.cloud_ssl_certificate_exception);
                break;
            case IP_BLOCKED:
                loginView.showUserLockedError(R.string.account_setup_ip_locked_error_message);
                break;
            // Starts the MFA flow with the brand value carried by the cause. If the cause has
            // another type, nothing is shown, and the progress dialog has already been dismissed
            // by the caller.
            case USE_AUTHORIZATION_CODE_GRANT:
                if (loginException.getCause() instanceof UseAuthorizationCodeGrantException) {
                    UseAuthorizationCodeGrantException useAuthorizationCodeGrantException =
                            (UseAuthorizationCodeGrantException) loginException.getCause();
                    String eueBrand = useAuthorizationCodeGrantException.getEueBrand();
                    Timber.d("eueBrand: %s", eueBrand);
                    loginView.startMfaFlow(eueBrand);
                }
                break;
            default:
                loginView.showLoginError(R.string.alert_error_login_generic);
                CrashInfo.submitHandledCrash(loginException,
                        "Login problem: unhandled error type:" + loginException.getErrorType());
                break;
        }
    }

    private void displayAuthorizationCodeException(AuthorizationCodeGrantException authorizationCodeGrantException) {
        // The mapper turns the exception's error code into a string resource id, which is shown
        // like any other login error.
        AuthorizationExceptionMapper authorizationExceptionMapper = new AuthorizationExceptionMapper();
        int errorMessage = authorizationExceptionMapper.mapErrorCodeToLocalizedMessage(authorizationCodeGrantException.getError());
        this.getView().showLoginError(errorMessage);
    }

    /**
     * Delivered on the main thread, and only while the presenter is registered, which is while a
     * view is attached. The event is ignored unless both the email and the password are non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeveloperLoginEvent event) {
        if (event.getUserEmail() != null && event.getUserPw() != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("devUsername", event.getUserEmail());
                clipboard.setPrimaryClip(clip);
                clip = ClipData.newPlainText("devPassword", event.getUserPw());
                clipboard.setPrimaryClip(clip);
            }
            // Fills the form and updates the button as typing would, then logs in with an empty
            // domain so the email is used exactly as given.
            getView().setUserName(event.getUserEmail());
            getView().setPassword(event.getUserPw());
            loginTextChanged(event.getUserEmail(), event.getUserPw());

            doLogin(event.getUserEmail(), event.getUserPw(), "");
        }
    }

    /**
     * The redirect URI carries the authorization code. A parse failure goes through
     * handleLoginError like a failed login. The password is null on this path, and only this path
     * adds a LoginAliasChecker.
     */
    void onRedirectUri(Uri redirectUri, final String username) {
        try {
            String authorizationCode = redirectUriParser.extractAuthorizationCode(redirectUri);
            getView().showProgressDialog();
            executeLoginTask(username, null, authorizationCode, new LoginAliasChecker(mailAccountInfoNetworkExecutor));
        } catch (AuthorizationCodeGrantException authorizationCodeGrantException) {
            handleLoginError(authorizationCodeGrantException);
        }
    }

    void doMagicLogin(MagicLoginAccountCredentials magicLoginAccountCredentials) {
        // The breadcrumb records only whether the username is empty, not the name itself.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("LoginPresenter magicLogin, username isEmpty: " +
                magicLoginAccountCredentials.getUsername().isEmpty(), "ACLOUD-3110"));
        getView().setUserName(magicLoginAccountCredentials.getUsername());
        getView().setPassword(magicLoginAccountCredentials.getPassword());
        loginTextChanged(magicLoginAccountCredentials.getUsername(), magicLoginAccountCredentials.getPassword());
        // Comes after loginTextChanged, which turns the show-password toggle on when the password
        // is empty, so the toggle ends up disabled.
        getView().enableShowPassword(false);
        doLogin(magicLoginAccountCredentials.getUsername(), magicLoginAccountCredentials.getPassword(), "");
    }
}
