/*
 * Finds, creates and removes system accounts of the app's account type by login name. Every lookup
 * goes through findAndroidAccount, which compares names trimmed and without regard to case. A
 * SecurityException is turned into AndroidAccountRetrievalException, an unchecked exception that
 * callers can catch as one type. The get methods differ only in what they do when no account
 * matches: create one, throw, or retry the name without the workaround domain.
 */
package com.meltarix.portal.android.onlinestorage.application.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Wraps the system {@link AccountManager} for the app's own account type. The type must match
 * android:accountType in res/xml/authenticator.xml.
 */
public class AndroidAccountInteractor {

    public static final String ACCOUNT_TYPE = "com.meltarix.portal.android.onlinestorage.eue";

    /**
     * Suffix cut off by getAndroidAccountConsideringWorkaround when the full name finds no
     * account.
     */
    private static final String WORKAROUND_DOMAIN = "@web.de";

    public static void deleteAndroidAccount(final Context context, final SimpleHostAccount account) {
        // Looks up by the unified login name and does nothing when no account matches.
        final Account androidAccount = findAndroidAccount(context, account.getUnifiedLoginName());
        if (androidAccount != null) {
            AccountManager.get(context).removeAccountExplicitly(androidAccount);
        }
    }

    /**
     * The Android account with the login name; it is created when missing.
     */
    public Account getAndroidAccount(final Context context, final String loginName) throws AndroidAccountRetrievalException {
        Account account = findAndroidAccount(context, loginName);
        if (account == null) {
            // Created with the name exactly as passed, untrimmed, although later lookups trim it.
            account = new Account(loginName, ACCOUNT_TYPE);
            try {
                // addAccountExplicitly also returns false when the account already exists, so a
                // second lookup counts an account created in the meantime as success, and only a
                // true miss throws.
                if (!AccountManager.get(context).addAccountExplicitly(account, null, null)
                        && findAndroidAccount(context, loginName) == null) {
                    throw new AndroidAccountRetrievalException("Could not create the android account");
                }
            } catch (SecurityException e) {
                throw new AndroidAccountRetrievalException("Could not create the android account", e);
            }
        }
        return account;
    }

    public Account getAndroidAccountDontCreate(final Context context, final String loginName) throws AndroidAccountRetrievalException {
        final Account account = findAndroidAccount(context, loginName);
        if (account == null) {
            throw new AndroidAccountRetrievalException("No android account for the login name");
        }
        return account;
    }

    /**
     * Like {@link #getAndroidAccountDontCreate}, but also finds an account stored under the bare
     * name, without the domain that {@link SimpleHostAccount} appends for brand 1.
     */
    public Account getAndroidAccountConsideringWorkaround(final Context context, final String loginName) throws AndroidAccountRetrievalException {
        // Example: a login name that ends in the suffix and finds no account has the suffix's
        // length cut off its end, and the remainder is looked up again.
        Account account = findAndroidAccount(context, loginName);
        if (account == null && loginName.endsWith(WORKAROUND_DOMAIN)) {
            account = findAndroidAccount(context, loginName.substring(0, loginName.length() - WORKAROUND_DOMAIN.length()));
        }
        if (account == null) {
            throw new AndroidAccountRetrievalException("No android account for the login name");
        }
        return account;
    }

    /**
     * The Android account with the login name (trimmed, case ignored), or null when there is none.
     */
    @Nullable
    static Account findAndroidAccount(final Context context, final String loginName) throws AndroidAccountRetrievalException {
        final Account[] accounts;
        try {
            // Wrapped so that callers see only AndroidAccountRetrievalException, with the original
            // exception kept as its cause.
            accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        } catch (SecurityException e) {
            throw new AndroidAccountRetrievalException("Could not read the android accounts", e);
        }
        for (Account account : accounts) {
            // E.g. a stored name " Name" and a login name "name " match; the first match in the
            // system's order wins.
            if (account.name.trim().equalsIgnoreCase(loginName.trim())) {
                return account;
            }
        }
        return null;
    }

    /**
     * The system accounts could not be read or written.
     */
    public static class AndroidAccountRetrievalException extends RuntimeException {

        public AndroidAccountRetrievalException(String message) {
            super(message);
        }

        public AndroidAccountRetrievalException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
