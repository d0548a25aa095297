/*
 * Reacts to broadcasts by refreshing the app's Android account data through the command executor
 * when the system reports that login accounts changed.
 */
package com.meltarix.portal.android.onlinestorage.application.receiver;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.application.account.RefreshAndroidAccountCommand;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;

import javax.inject.Inject;

public final class OnAccountsChangedReceiver extends BroadcastReceiver {

    @Inject
    RefreshAndroidAccountCommand refreshAndroidAccountCommand;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Field injection is how this receiver gets its command and executor; without it both
        // fields stay null. It runs on every broadcast, before the action is checked.
        HostComponentProvider.getHostComponent().inject(this);

        if (AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION.equals(intent.getAction())) {
            rxCommandExecutor.execute(refreshAndroidAccountCommand);
        }
    }
}
