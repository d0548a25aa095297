/*
 * Keeps a Context so callers need only a uuid; each call builds a fresh MobsiManager, and with it
 * a MobsiStore, for that account.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import android.content.Context;

public class MobsiManagerProvider {

    private final Context context;

    public MobsiManagerProvider(final Context context) {
        this.context = context;
    }

    public MobsiManager getMobsiManager(final String uuid) {
        return new MobsiManager(context, uuid);
    }
}
