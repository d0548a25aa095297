/*
 * Receives the module integrator's push hooks for the file module. The host asks isFCMRequired
 * whether this module needs FCM, passes the token to registerPush, which keeps it in a private
 * preferences file, and hands each message Intent to handlePushMessage. A message is shown only
 * when it carries an account id and a title, and the id matches the uuid of one of the host's
 * accounts; anything else is logged and dropped. All Context and account access goes through the
 * application component, so that component must exist before messages arrive.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModulePush;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManagerProxy;

import timber.log.Timber;

/**
 * The file module's push side. It keeps the FCM token the host registered and turns an incoming
 * message (extras "accountId", "title", "body") into that account's cloud notification.
 */
class FilePush implements ModulePush {

    /**
     * Keys of the message Intent. Only the account id and the title are required; the body may be
     * absent.
     */
    static final String EXTRA_ACCOUNT_ID = "accountId";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_BODY = "body";

    private static final String PREFERENCES_NAME = "file_module_push";
    private static final String KEY_TOKEN = "push.token";

    /**
     * True when running inside a host app, in which case isFCMRequired always answers false.
     */
    private final boolean embedded;

    FilePush(boolean embedded) {
        this.embedded = embedded;
    }

    /**
     * Only the stand-alone app receives pushes itself, and only while an account exists.
     */
    @Override
    public boolean isFCMRequired() {
        // isInitialized is checked before the component is touched, so an early call answers false
        // instead of failing. With zero accounts, FCM is not needed either.
        return !embedded && ComponentProvider.isInitialized()
                && ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getAccountsCount() > 0;
    }

    @Override
    public void registerPush(String token) {
        // apply writes asynchronously, and a later token overwrites the one stored under
        // KEY_TOKEN.
        preferences().edit().putString(KEY_TOKEN, token).apply();
        Timber.i("Push token registered with the file module");
    }

    @Override
    public void handlePushMessage(Intent intent) {
        String accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // A missing body is allowed and passed on as null.
        if (accountId == null || title == null || !isKnownAccount(accountId)) {
            Timber.w("Dropping push message without a known account or title");
            return;
        }
        new NotificationManagerProxy(context()).showCloudNotification(accountId, title, intent.getStringExtra(EXTRA_BODY));
    }

    private boolean isKnownAccount(String accountId) {
        // Checks the host's current account list, so the id of an account removed since the push
        // was sent is dropped. A null uuid never matches, because equals is called on the non-null
        // accountId.
        for (HostAccount account : ComponentProvider.getApplicationComponent().getHostApi().getAccounts()) {
            if (accountId.equals(account.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private SharedPreferences preferences() {
        return context().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static Context context() {
        return ComponentProvider.getApplicationComponent().getContext();
    }
}
