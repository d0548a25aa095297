/*
 * The system binds to this service to reach the authenticator. The host component injects it in
 * onCreate, which the system calls before onBind, so mAuthenticator is set by the time its binder
 * is returned.
 */
package com.meltarix.portal.android.onlinestorage.application.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;

import javax.inject.Inject;

/**
 * Hands the app's account authenticator to the system (action android.accounts.AccountAuthenticator).
 */
public class AuthenticationService extends Service {

    @Inject
    Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        HostComponentProvider.getHostComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
