/*
 * Derives the module's account list from HostApi on every call, keeping only accounts with the
 * CLOUD capability, and remembers the selected account's id in private preferences. Selection
 * falls back to the first listed account when the stored id is absent or no longer listed. The
 * host account callbacks keep the stored id in step: an added account becomes selected, a deleted
 * selected one is forgotten, and every deletion is announced as an AccountRemovedEvent.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's accounts: the host's cloud accounts in the host's order, plus the selected one
 * (kept in the preferences file "online_storage_module").
 */
public class OnlineStorageAccountManager {

    private static final String PREFERENCES_NAME = "online_storage_module";
    private static final String KEY_SELECTED_ACCOUNT = "selectedAccountId";

    private final HostApi hostApi;
    private final SharedPreferences preferences;

    public OnlineStorageAccountManager(Context context, HostApi hostApi) {
        this.hostApi = hostApi;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new list on each call, so callers may change it, and a count or default taken from
     * it reflects the host's accounts at that moment.
     */
    public List<OnlineStorageAccount> getListOfAccounts() {
        List<OnlineStorageAccount> accounts = new ArrayList<>();
        for (HostAccount hostAccount : hostApi.getAccounts()) {
            if (hostAccount.getCapabilities().contains(Capability.CLOUD)) {
                accounts.add(new OnlineStorageAccount(hostAccount));
            }
        }
        return accounts;
    }

    public int getAccountsCount() {
        return getListOfAccounts().size();
    }

    /**
     * The first (oldest) account, or null without accounts.
     */
    @Nullable
    public OnlineStorageAccount getDefaultAccount() {
        List<OnlineStorageAccount> accounts = getListOfAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * The account the user works with; the default account when none (or a removed one) is selected.
     */
    @Nullable
    public OnlineStorageAccount getSelectedAccount() {
        String selectedId = preferences.getString(KEY_SELECTED_ACCOUNT, null);
        List<OnlineStorageAccount> accounts = getListOfAccounts();
        for (OnlineStorageAccount account : accounts) {
            // Compares id values rather than AccountId objects, so the freshly built ids of each
            // call still match the stored string.
            if (account.getAccountId().getValue().equals(selectedId)) {
                return account;
            }
        }
        // The stored id is left as it is, so a fallback is never written back as the selection.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public void setSelectedAccount(AccountId accountId) {
        // apply saves in the background, but the next getSelectedAccount call sees the new value
        // at once.
        preferences.edit().putString(KEY_SELECTED_ACCOUNT, accountId.getValue()).apply();
    }

    /**
     * A newly added account becomes the selected one.
     */
    public void onHostAccountAdded(HostAccount hostAccount) {
        setSelectedAccount(new AccountId(hostAccount.getUuid()));
    }

    /**
     * Forgets the selection of a removed account and tells subscribers (e.g. open screens).
     */
    public void onHostAccountDeleted(HostAccount hostAccount) {
        // Clears the key only when the deleted account is the selected one; deleting any other
        // account keeps the selection.
        if (hostAccount.getUuid().equals(preferences.getString(KEY_SELECTED_ACCOUNT, null))) {
            preferences.edit().remove(KEY_SELECTED_ACCOUNT).apply();
        }
        // Posted for every deletion, whether or not the deleted account was selected.
        EventBus.getDefault().post(new AccountRemovedEvent(new AccountId(hostAccount.getUuid())));
    }
}
