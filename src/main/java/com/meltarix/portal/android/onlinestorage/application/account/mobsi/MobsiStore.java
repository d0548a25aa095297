/*
 * Keeps one account's six user-data values in a preferences file that all accounts share, and
 * tells accounts apart by putting the uuid and a dot before each key. MobsiManager writes through
 * store, readers use the MobsiData getters, and clean removes only this account's keys. Values
 * never written read back as "" or 0.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry;

/**
 * The Mobsi data of one account, kept in the shared Mobsi preferences under keys prefixed with the
 * account's uuid.
 */
public class MobsiStore implements MobsiData {

    /**
     * Key suffixes: with uuid "u1", the first name is kept under "u1.firstName".
     */
    private static final String HASHED_ACCOUNT_ID = "hashedAccountId";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String COUNTRY_ISO = "countryIso";
    private static final String GENDER = "gender";
    private static final String BIRTH_YEAR = "birthYear";

    private final SharedPreferences preferences;
    private final String keyPrefix;

    public MobsiStore(final Context context, final String uuid) {
        preferences = context.getSharedPreferences(AppSharedPrefsRegistry.MOBSI_STORE.getPreferenceName(), Context.MODE_PRIVATE);
        keyPrefix = uuid + ".";
    }

    /**
     * Writes all six values through one editor; apply makes them visible to the getters at once
     * and saves to disk in the background. A null string from the response removes its key, so the
     * matching getter returns "".
     */
    void store(final UserDataResponse userData) {
        preferences.edit()
                .putString(keyPrefix + HASHED_ACCOUNT_ID, userData.getHashedAccountId())
                .putString(keyPrefix + FIRST_NAME, userData.getFirstName())
                .putString(keyPrefix + LAST_NAME, userData.getLastName())
                .putString(keyPrefix + COUNTRY_ISO, userData.getCountryIso())
                .putString(keyPrefix + GENDER, userData.getGender())
                .putInt(keyPrefix + BIRTH_YEAR, userData.getBirthYear())
                .apply();
    }

    @Override
    public String getHashedAccountId() {
        return getString(HASHED_ACCOUNT_ID);
    }

    @Override
    public String getFirstName() {
        return getString(FIRST_NAME);
    }

    @Override
    public String getLastName() {
        return getString(LAST_NAME);
    }

    @Override
    public String getCountryIso() {
        return getString(COUNTRY_ISO);
    }

    @Override
    public String getGender() {
        return getString(GENDER);
    }

    @Override
    public int getBirthYear() {
        return preferences.getInt(keyPrefix + BIRTH_YEAR, 0);
    }

    /**
     * Removes this account's entries only.
     */
    public void clean() {
        final SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            // The dot in the prefix keeps account "u1" from removing the keys of account "u12",
            // because "u12.firstName" does not start with "u1.".
            if (key.startsWith(keyPrefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private String getString(final String key) {
        final String value = preferences.getString(keyPrefix + key, null);
        return value == null ? "" : value;
    }
}
