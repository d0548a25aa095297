/*
 * Keeps one SmartDriveLoginSession per account uuid in a static map, built on demand from the
 * host's account and the application's shared OkHttpClient. getPacExposer and resolveScope both go
 * through getLoginSession, so every call checks the host account again and may create or drop the
 * cached session.
 */
package com.meltarix.portal.android.onlinestorage.network;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponent;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the login session of an account by its uuid (the id the host and the module accounts
 * share). A new controller is made for each injection, so the sessions, with their mobile context
 * and access tokens, are kept for the process.
 */
public class SessionController {

    /**
     * Static so that every controller instance sees the same sessions; all access holds this map's
     * lock.
     */
    private static final Map<String, SmartDriveLoginSession> SESSIONS = new HashMap<>();

    private final OnlineStorageAccountManager onlineStorageAccountManager;

    public SessionController(OnlineStorageAccountManager onlineStorageAccountManager) {
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    /**
     * The session of the account, or null when there is no such host account.
     */
    @Nullable
    public SmartDriveLoginSession getLoginSession(String accountUuid) {
        final HostComponent hostComponent = HostComponentProvider.getHostComponent();
        final SimpleHostAccount account = hostComponent.getHostAccountManager().getAccount(accountUuid);
        synchronized (SESSIONS) {
            // An account that is gone from the host also loses its cached session, so a re-added
            // account with the same uuid gets a fresh session.
            if (account == null) {
                SESSIONS.remove(accountUuid);
                return null;
            }
            SmartDriveLoginSession session = SESSIONS.get(accountUuid);
            // Compared by identity: when the host manager returns a different account object for
            // the uuid, the session is rebuilt around the new object.
            if (session == null || session.getAccount() != account) {
                session = new SmartDriveLoginSession(hostComponent.getContext(), account,
                        ComponentProvider.getApplicationComponent().getOkHttpClient());
                SESSIONS.put(accountUuid, session);
            }
            return session;
        }
    }

    /**
     * The account's mobile-context data, or null when there is no session or no mobile context.
     */
    @Nullable
    public PacExposer getPacExposer(String accountUuid) {
        final SmartDriveLoginSession session = getLoginSession(accountUuid);
        return session == null ? null : session.getPacExposer();
    }

    /**
     * The OAuth scope for an access-token hint of the account's mobile context, or null.
     */
    @Nullable
    public String resolveScope(String accountUuid, @Nullable String atHint) {
        // A null hint is handed to the session unchanged.
        final SmartDriveLoginSession session = getLoginSession(accountUuid);
        return session == null ? null : session.resolveScope(atHint);
    }
}
