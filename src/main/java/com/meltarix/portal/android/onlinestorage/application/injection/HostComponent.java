/*
 * Declares the contract for the host dependency graph. Its accessor methods hand out ready-built
 * login, account and Context objects. Its inject overloads fill the injectable members of objects
 * constructed elsewhere, which therefore cannot get constructor injection. LiveHostComponent
 * extends it with the modules that supply the bindings, so callers can depend on this interface
 * alone.
 */
package com.meltarix.portal.android.onlinestorage.application.injection;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.application.SmartDriveApplication;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiData;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.LoginPresenter;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.MfaLoginRedirectActivity;
import com.meltarix.portal.android.onlinestorage.application.authenticator.AuthenticationService;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessagingService;
import com.meltarix.portal.android.onlinestorage.application.modules.FileHostApi;
import com.meltarix.portal.android.onlinestorage.application.pinlock.UnlockActivity;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnAccountsChangedReceiver;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnStandaloneAppUpdatedReceiver;
import com.meltarix.portal.android.onlinestorage.application.tracking.IntervalTrackingReceiver;
import com.meltarix.portal.android.onlinestorage.application.workers.MobsiDataDownloaderWorker;
import com.meltarix.portal.android.onlinestorage.application.workers.TracoUpdateWorker;

public interface HostComponent {

    /**
     * Accessors let code outside the graph pull these objects directly instead of declaring them
     * as injected fields.
     */
    OAuth2LoginController getOAuth2LoginController();

    LoginPresenter getLoginPresenter();

    HostAccountManager getHostAccountManager();

    Context getContext();

    /**
     * Each inject overload takes an already-constructed instance and assigns its injectable
     * members. The overload is chosen by static type, so passing a subclass typed as its parent
     * injects only the parent's members.
     */
    void inject(AuthenticationService authenticationService);

    void inject(OnAccountsChangedReceiver target);

    void inject(OnStandaloneAppUpdatedReceiver target);

    void inject(IntervalTrackingReceiver target);

    void inject(UnlockActivity target);

    void inject(NewSmartDriveActivity target);

    void inject(MfaLoginRedirectActivity target);

    void inject(TracoUpdateWorker target);

    void inject(MobsiDataDownloaderWorker target);

    void inject(MobsiData target);

    void inject(CloudMessagingService target);

    void inject(SmartDriveApplication target);

    void inject(FileHostApi target);
}
