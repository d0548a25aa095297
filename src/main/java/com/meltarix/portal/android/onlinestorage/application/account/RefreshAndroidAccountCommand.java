/*
 * Deletes each host account that has no system account under its unified login name, bringing the
 * two stores back in step whenever doCommand runs.
 */
package com.meltarix.portal.android.onlinestorage.application.account;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Reconciles the host accounts with the system accounts: a host account whose Android account was
 * removed (e.g. in the system settings) is deleted.
 */
public class RefreshAndroidAccountCommand implements Command {

    private final Context context;
    private final HostAccountManager hostAccountManager;

    public RefreshAndroidAccountCommand(final Context context, final HostAccountManager hostAccountManager) {
        this.context = context;
        this.hostAccountManager = hostAccountManager;
    }

    @Override
    public void doCommand() {
        // Iterates over a copy, since deleteAccount changes the manager's list while the loop
        // runs.
        for (HostAccount hostAccount : new ArrayList<>(hostAccountManager.getListOfAccounts())) {
            // Every host account here must be a SimpleHostAccount; any other type throws
            // ClassCastException.
            final SimpleHostAccount account = (SimpleHostAccount) hostAccount;
            // Uses the plain lookup, not the workaround one; a read failure throws
            // AndroidAccountRetrievalException out of doCommand and leaves the remaining accounts
            // unchecked.
            if (AndroidAccountInteractor.findAndroidAccount(context, account.getUnifiedLoginName()) == null) {
                Timber.i("Android account was removed, deleting the host account");
                hostAccountManager.deleteAccount(account.getUuid());
            }
        }
    }
}
