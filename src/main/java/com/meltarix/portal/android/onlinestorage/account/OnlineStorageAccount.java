/*
 * Wraps a host account for the module, exposing its login name, names, opt-out flag and brand, and
 * an AccountId built from the host account's UUID.
 */
package com.meltarix.portal.android.onlinestorage.account;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * The module's view of one host account.
 */
public class OnlineStorageAccount {

    private final HostAccount hostAccount;
    private final AccountId accountId;

    public OnlineStorageAccount(HostAccount hostAccount) {
        this.hostAccount = hostAccount;
        // Built once here, so getAccountId returns the same object on every call.
        this.accountId = new AccountId(hostAccount.getUuid());
    }

    public AccountId getAccountId() {
        return accountId;
    }

    public String getLoginName() {
        return hostAccount.getLoginName();
    }

    /**
     * First and last name, or null when neither is known.
     */
    @Nullable
    public String getFullName() {
        String first = hostAccount.getFirstName() != null ? hostAccount.getFirstName() : "";
        String last = hostAccount.getLastName() != null ? hostAccount.getLastName() : "";
        // Absent parts become empty and the joined string is trimmed: a first name alone gives
        // that name with no trailing space, and two nulls give "", which is returned as null.
        String fullName = (first + " " + last).trim();
        return fullName.isEmpty() ? null : fullName;
    }

    /**
     * 1 when the user opted out of tracking.
     */
    public int getOptOutFlag() {
        return hostAccount.getOptOutFlag();
    }

    public int getBrand() {
        return hostAccount.getBrand();
    }
}
