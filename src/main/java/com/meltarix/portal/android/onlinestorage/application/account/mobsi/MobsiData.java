/*
 * Read side of MobsiStore, which implements it and turns values never stored into "" and 0;
 * MobsiManager does the writing.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

/**
 * Read-only view of an account's stored Mobsi user data. Unknown text values are "", an unknown
 * birth year is 0.
 */
public interface MobsiData {

    String getHashedAccountId();

    String getFirstName();

    String getLastName();

    String getCountryIso();

    /**
     * "m", "f" or "".
     */
    String getGender();

    int getBirthYear();
}
