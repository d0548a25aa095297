/*
 * Commands the presenter sends to the screen. They fill in the fields, toggle the login button and
 * the show-password control, show or hide progress and errors, and hand over to MFA, magic login,
 * registration or another activity.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginAccountCredentials;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterOwner;

/**
 * The login screen as seen by LoginPresenter.
 */
public interface LoginView extends PresenterOwner {

    void setUserName(String userName);

    void setPassword(String password);

    void startApp();

    void closeLoginScreen();

    void setLoginButtonEnabled(boolean enable);

    void enableShowPassword(boolean enable);

    void showProgressDialog();

    void dismissProgressDialog();

    /**
     * Both error methods take a string resource id, not text.
     */
    void showLoginError(@StringRes int errorMessage);

    void showUserLockedError(@StringRes int errorMessage);

    void startMfaFlow(String brand);

    void showMagicLoginDialog(MagicLoginAccountCredentials magicLoginAccountCredentials);

    void launchActivity(Intent intent);

    void launchRegisterFragment();

    void showBackButton(boolean show);
}
