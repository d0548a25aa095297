package com.meltarix.portal.android.onlinestorage.application.account;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController;
import com.meltarix.portal.android.onlinestorage.application.data.AppDataCleaner;
import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManagerProxy;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Account manager to operate with accounts.
 */
public class HostAccountManager {

    private static final String ACCOUNT_MANAGER_PREFERENCES = AppSharedPrefsRegistry.ONLINE_STORAGE_ACCOUNT_MANAGER
            .getPreferenceName();
    /**
     * Preference key holding the JSON array of account ids, rewritten in full after every add and
     * delete.
     */
    private static final String PREFERENCE_ACCOUNT_ID_LIST = "UUIDs";

    /**
     * LinkedHashMap keeps insertion order, so the stored id list and getListOfAccounts both follow
     * the order accounts were loaded or added.
     */
    private final Map<String, SimpleHostAccount> accountMap = new LinkedHashMap<>();
    private final ModuleApi fileModule;
    private final Context context;
    private final SharedPreferences preferences;
    private final OAuth2LoginController oAuth2LoginController;
    private final AppDataCleaner appDataCleaner;

    /**
     * Constructor.
     *
     * @param context               the {@link Context}
     * @param fileModule            the {@link ModuleApi}
     * @param oAuth2LoginController the {@link OAuth2LoginController}
     * @param appDataCleaner        the {@link AppDataCleaner}
     */
    public HostAccountManager(final Context context, final ModuleApi fileModule,
                              final OAuth2LoginController oAuth2LoginController,
                              final AppDataCleaner appDataCleaner) {
        this.fileModule = fileModule;
        this.context = context;
        preferences = context.getSharedPreferences(ACCOUNT_MANAGER_PREFERENCES, Context.MODE_PRIVATE);
        this.oAuth2LoginController = oAuth2LoginController;
        this.appDataCleaner = appDataCleaner;
    }

    /**
     * Load the accounts from the preferences.
     */
    public synchronized void loadAccountsFromPrefs() {
        try {
            // A missing key falls back to "[]", so nothing is loaded. Malformed JSON only logs a
            // warning. The map is not cleared first, so a repeated call replaces entries with
            // fresh instances for the same ids.
            JSONArray jsonArray = new JSONArray(preferences.getString(PREFERENCE_ACCOUNT_ID_LIST, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                String uuid = jsonArray.get(i).toString();
                // The two-argument constructor stores no name or brand; both are read lazily from
                // the account's own preferences.
                accountMap.put(uuid, new SimpleHostAccount(context, uuid));
            }
        } catch (JSONException e) {
            Timber.w(e, "Can not load accounts from the preferences");
        }
    }

    private synchronized SimpleHostAccount createAccount(final int brand, final String uuid, final String username) {
        SimpleHostAccount account = new SimpleHostAccount(context, uuid, brand, username);
        accountMap.put(uuid, account);
        // The whole key set is written, so the stored list always mirrors the map, including its
        // order.
        JSONArray jsonArray = new JSONArray(accountMap.keySet());
        preferences.edit().putString(PREFERENCE_ACCOUNT_ID_LIST, jsonArray.toString()).apply();
        ComponentProvider.getApplicationComponent().getTracker().callTracker(TrackerSection.ACTION_ACCOUNT_ADD);
        return account;
    }

    /**
     * Calls after account successfully created.
     *
     * @param account the {@link SimpleHostAccount}
     */
    public void onAccountCreated(final SimpleHostAccount account) {
        fileModule.getAccountEventsHandler().onAccountAdded(account);
    }

    /**
     * Delete account and returns the user name or null if no account found.
     *
     * @param uuid the {@link UUID}
     * @return {@link String}
     */
    public synchronized String deleteAccount(final String uuid) {
        // An unknown id only logs a warning and returns null; nothing is persisted or cleaned up.
        SimpleHostAccount account = accountMap.remove(uuid);
        if (account != null) {
            // Read before account.delete(), which clears the preferences that getLoginName may
            // still fall back to.
            String username = account.getLoginName();
            final JSONArray jsonArray = new JSONArray(accountMap.keySet());
            preferences.edit().putString(PREFERENCE_ACCOUNT_ID_LIST, jsonArray.toString()).apply();
            // Listeners are notified before delete() clears the account's own data.
            fileModule.getAccountEventsHandler().onAccountDeleted(account);
            // The revocation reads the token from the Android account, so that is removed after it.
            new RxCommandExecutor().execute(() -> {
                try {
                    oAuth2LoginController.deleteRefreshToken(account);
                } finally {
                    deleteAndroidAccount(account);
                    account.delete();
                }
            });
            NotificationManagerProxy notificationManagerProxy = new NotificationManagerProxy(context);
            // Removing the last account cancels all cloud notifications and cleans app data.
            // Otherwise only the notification tagged with this uuid is cancelled.
            if (accountMap.isEmpty()) {
                notificationManagerProxy.cancelAllCloudNotifications();
                appDataCleaner.clean();
            } else {
                notificationManagerProxy.cancel(uuid, NotificationManagerProxy.CLOUD_NOTIFICATION_ID);
            }
            ComponentProvider.getApplicationComponent().getTracker().callTracker(TrackerSection.ACTION_ACCOUNT_DELETE);
            return username;
        }

        Timber.w("Trying to delete non existing account");
        return null;
    }

    private void deleteAndroidAccount(final SimpleHostAccount account) {
        AndroidAccountInteractor.deleteAndroidAccount(context, account);
    }

    /**
     * Get account.
     *
     * @param accountId the {@link String}
     * @return {@link SimpleHostAccount}
     */
    public synchronized SimpleHostAccount getAccount(final String accountId) {
        // A null id returns null without a map lookup.
        return accountId != null ? accountMap.get(accountId) : null;
    }

    /**
     * Add account.
     *
     * @param brand    the {@link Integer}
     * @param username the {@link String}
     * @return {@link SimpleHostAccount}
     */
    public synchronized SimpleHostAccount addNewAccount(final int brand, final String username) {
        String accountId;
        // A new id is drawn until it does not clash with an existing key.
        do {
            accountId = UUID.randomUUID().toString();
        } while (accountMap.containsKey(accountId));
        return createAccount(brand, accountId, username);
    }

    /**
     * Get list of all accounts.
     *
     * @return collection of accounts
     */
    public synchronized Collection<? extends HostAccount> getListOfAccounts() {
        return new ArrayList<>(accountMap.values());
    }

    /**
     * Gets the host account for a given android account.
     *
     * @param androidAccount The android account object.
     * @return The host account or null, if no host account is found.
     */
    @SuppressWarnings("squid:UnusedPrivateMethod")
    public SimpleHostAccount getHostAccountByAndroidAccount(final Account androidAccount) {
        for (HostAccount hostAccount : getListOfAccounts()) {
            // Names are compared after trimming and the first match wins. This uses
            // getAndroidAccount, not the DontCreate variant.
            if (StringUtils.areEqual(androidAccount.name.trim(), hostAccount.getAndroidAccount().name.trim())) {
                return (SimpleHostAccount) hostAccount;
            }
        }
        return null;
    }
}
