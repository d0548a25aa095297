/*
 * Assembles the flat string map of context parameters sent with CoCos document requests: fixed
 * device and app values first, then up to three keys per account, numbered by array position.
 * Subclasses only map their own account type to a CoCos Account. live wraps a Source in a map view
 * that rebuilds this map on each read, so whoever holds that view sees account changes without
 * being refreshed.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos;

import android.content.pm.PackageInfo;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.cocos.model.context.Account;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the request context sent with CoCos document requests: device class, app version, A/B
 * bucket and one brand / hashed id / paymail entry per account (keys "account.N.*").
 *
 * @param <T> the account type, turned into a CoCos account by {@link #getCocosAccount}
 */
public abstract class GenericCocosContextProvider<T> {

    private final String deviceClass;
    private final T[] accounts;
    @Nullable
    private final PackageInfo packageInfo;
    private final PackageInformation packageInformation;
    private final AppSettingsPreferences appSettingsPreferences;

    protected GenericCocosContextProvider(String deviceClass, T[] accounts, @Nullable PackageInfo packageInfo,
                                          PackageInformation packageInformation,
                                          AppSettingsPreferences appSettingsPreferences) {
        this.deviceClass = deviceClass;
        this.accounts = accounts;
        this.packageInfo = packageInfo;
        this.packageInformation = packageInformation;
        this.appSettingsPreferences = appSettingsPreferences;
    }

    public abstract Account getCocosAccount(T account);

    public Map<String, String> getContextParameters() {
        // LinkedHashMap keeps insertion order, so the device values come before the account keys
        // when iterated.
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("deviceClass", deviceClass);
        // appVersion is left out entirely, not sent empty, when there is no package info or no
        // version name.
        if (packageInfo != null && packageInfo.versionName != null) {
            parameters.put("appVersion", packageInfo.versionName);
        }
        parameters.put("versionCode", String.valueOf(packageInformation.getVersionCode()));
        parameters.put("bucket", String.valueOf(appSettingsPreferences.getBucket()));
        // Example: two accounts give account.0.brand, account.0.paymail, account.1.brand and
        // account.1.paymail, plus a hashedAccountId key for each account that has one.
        for (int i = 0; i < accounts.length; i++) {
            Account account = getCocosAccount(accounts[i]);
            parameters.put("account." + i + ".brand", account.getBrand().name());
            if (account.getHashedAccountId() != null) {
                parameters.put("account." + i + ".hashedAccountId", account.getHashedAccountId());
            }
            parameters.put("account." + i + ".paymail", String.valueOf(account.isPaymail()));
        }
        return parameters;
    }

    /**
     * A read-only map that is rebuilt from {@code source} on every read, so a long-lived CoCos
     * configuration always carries the current accounts.
     */
    public static Map<String, String> live(Source source) {
        return new AbstractMap<String, String>() {
            @Override
            public Set<Entry<String, String>> entrySet() {
                // Each get, size or iteration goes through entrySet, so every read calls
                // source.get() and rebuilds the whole map; writes throw, since AbstractMap does
                // not support put.
                return source.get().getContextParameters().entrySet();
            }
        };
    }

    /**
     * Creates a provider for the current state.
     */
    public interface Source {
        /**
         * Called on every read of a live map, so it should return a provider for the accounts as
         * they are at that moment.
         */
        GenericCocosContextProvider<?> get();
    }
}
