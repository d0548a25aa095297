/*
 * Hosts the login screen. On creation it starts the app-settings command on an IO thread, inflates
 * the layout and, unless a LoginFragment already exists under its class-name tag, adds one built
 * from the launching intent's extras and action. start() opens the activity with a login name and
 * clears any activities above it. The settings subscription is disposed in onDestroy, and
 * onNewIntent swaps in the newest intent for later getIntent() calls. onRegistrationFinished
 * passes registration credentials back to the login fragment and pops the registration screen.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.LoginFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * First Screen of Online-Storage. Contains the login form.
 */
public class AuthActivity extends AppCompatActivity {

    /**
     * Subscription from applyConfig, kept so onDestroy can dispose it if it is still running.
     */
    private Disposable applyCocosAppConfig;

    public static void start(final Context context, final String loginName) {
        final Intent intent = new Intent(context, AuthActivity.class);
        // NEW_TASK allows the call from a non-activity context; CLEAR_TOP finishes activities
        // above an existing instance of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(LoginFragment.ACCOUNT_LOGIN_NAME_EXTRA, loginName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, but the command executes on the IO scheduler, so onCreate
        // does not wait for it.
        applyConfig();

        setContentView(R.layout.host_activity_auth);

        String accountId = null;
        String loginName = null;
        boolean shouldCloseAfterLogin = false;
        boolean isOnboardingFlow = false;

        Intent intent = getIntent();
        if (intent != null) {
            accountId = getIntent().getStringExtra(LoginFragment.ACCOUNT_UUID_EXTRA);
            loginName = getIntent().getStringExtra(LoginFragment.ACCOUNT_LOGIN_NAME_EXTRA);
            isOnboardingFlow = getIntent().getBooleanExtra("IS_ONBOARDING_FLOW", false);

            // A launch to pick or share content sets shouldCloseAfterLogin, which the fragment
            // receives as its DONT_START_APP_AFTER_LOGIN argument.
            if (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())
                    || Intent.ACTION_SEND.equals(getIntent().getAction())
                    || Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
                shouldCloseAfterLogin = true;
            }
        }

        // On re-creation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) == null) {
            LoginFragment loginFragment = LoginFragment.newInstance(accountId, loginName, shouldCloseAfterLogin, isOnboardingFlow);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.root, loginFragment, LoginFragment.class.getName())
                    .commit();
        }
    }

    private void applyConfig() {
        // Errors are logged with Timber and otherwise ignored; completion needs no handling.
        this.applyCocosAppConfig = Completable.fromAction(ComponentProvider.getApplicationComponent()
                .getApplyAppSettingsCommandProvider()
                .getApplyAppSettingsCommand()::doCommand)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {}, Timber::e);
    }

    @Override
    protected void onDestroy() {
        if(applyCocosAppConfig != null && !applyCocosAppConfig.isDisposed()){
            applyCocosAppConfig.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() keeps returning the first intent, and
        // LoginFragment.checkForRedirectUri reads its redirect data from getIntent() on every
        // resume.
        setIntent(intent);
    }

    public void onRegistrationFinished(final String login, final String password) {
        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        // Credentials become the fragment's arguments; checkForAfterRegistrationFlow picks them up
        // on the next onResume and triggers a login.
        loginFragment.setCredentials(login, password);
        // Pops the back stack entry added by LoginFragment.launchRegisterFragment, which brings
        // the login fragment back.
        getSupportFragmentManager().popBackStack();
    }
}
