/*
 * Immutable event carrying the AccountId of a removed account; OnlineStorageAccountManager posts
 * it, and account-aware activities receive it.
 */
package com.meltarix.portal.android.onlinestorage.account.events;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * Posted on the default EventBus after an account was removed.
 */
public class AccountRemovedEvent {

    private final AccountId accountId;

    public AccountRemovedEvent(AccountId accountId) {
        this.accountId = accountId;
    }

    public AccountId getAccountId() {
        return accountId;
    }
}
