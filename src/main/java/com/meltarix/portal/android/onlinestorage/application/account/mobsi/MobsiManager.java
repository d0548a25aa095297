/*
 * Wraps one account's MobsiStore, created for the given uuid when the manager is built; each
 * stored response writes that account's six values in one preferences edit.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import android.content.Context;

/**
 * Writes downloaded Mobsi data of one account.
 */
public class MobsiManager {

    private final MobsiStore mobsiStore;

    public MobsiManager(final Context context, final String uuid) {
        mobsiStore = new MobsiStore(context, uuid);
    }

    public void storeDemographicData(final UserDataResponse userData) {
        mobsiStore.store(userData);
    }
}
