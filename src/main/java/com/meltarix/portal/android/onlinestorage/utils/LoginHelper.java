/*
 * Gate that file screens run before showing content. It counts the online-storage accounts and,
 * when there are none, resets navigation and starts AuthActivity.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.application.authentication.AuthActivity;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;

/**
 * Logged-in state for the file screens: with no account left they hand over to the login screen.
 */
public class LoginHelper {

    private final HostApi hostApi;
    private final OnlineStorageAccountManager accountManager;
    private final NavigationStore navigationStore;

    public LoginHelper(HostApi hostApi, OnlineStorageAccountManager accountManager, NavigationStore navigationStore) {
        this.hostApi = hostApi;
        this.accountManager = accountManager;
        this.navigationStore = navigationStore;
    }

    /**
     * True while an account is logged in. Otherwise the stored drawer section is forgotten and the
     * login screen is opened; the caller then finishes itself.
     */
    public boolean checkLoggedIn(Activity activity) {
        // Any account counts; which account is active does not matter here.
        if (accountManager.getAccountsCount() > 0) {
            return true;
        }
        // Clearing the stored section makes the next login start without the previously stored
        // drawer section.
        navigationStore.clear();
        Intent intent = new Intent(activity, AuthActivity.class);
        // CLEAR_TOP closes the activities above an AuthActivity already in the task instead of
        // stacking a second login screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        return false;
    }
}
