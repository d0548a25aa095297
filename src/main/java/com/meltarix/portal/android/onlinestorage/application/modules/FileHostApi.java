/*
 * Supplies the file module with the host's tracker, crash reporter, lock screen, account-deletion
 * hook and account list. The constructor takes only the context and the account manager. The other
 * dependencies are pulled from the host graph by ensureInjected, which every accessor except
 * getAccounts calls before it reads an injected field. The tracker and crash reporter are built
 * once and cached under this object's monitor. Each getLockScreen call returns a new wrapper
 * around the shared PinlockStore.
 */
package com.meltarix.portal.android.onlinestorage.application.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.ModuleAccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessaging;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.stand_by_bucket.AppStandbyBucketProvider;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

/**
 * The host services handed to the file module. The fields are set by FileHostApi_MembersInjector
 * on first use; the tracker and crash reporter are built lazily because their endpoints read both
 * components, which do not exist yet while ModulesManager constructs this object.
 */
public class FileHostApi implements HostApi {

    @Inject
    CrashTrackingManager crashTrackingManager;

    @Inject
    CloudMessaging cloudMessaging;

    @Inject
    PinlockStore pinlockStore;

    @Inject
    AppStandbyBucketProvider appStandbyBucketProvider;

    private final Context context;
    private final HostAccountManager hostAccountManager;
    private boolean injected;
    private HostTracker hostTracker;
    private CrashReporter crashReporter;

    public FileHostApi(Context context, HostAccountManager hostAccountManager) {
        this.context = context;
        this.hostAccountManager = hostAccountManager;
    }

    /**
     * getHostComponent throws if HostComponentProvider.init has not run. injected is set only
     * after inject returns, so an inject that throws is tried again on the next call.
     */
    private synchronized void ensureInjected() {
        if (!injected) {
            HostComponentProvider.getHostComponent().inject(this);
            injected = true;
        }
    }

    @Override
    public synchronized HostTracker getHostTracker() {
        if (hostTracker == null) {
            ensureInjected();
            // The injected fields are null until ensureInjected fills them, so it must run before
            // appStandbyBucketProvider is read.
            hostTracker = new FileHostTracker(context, appStandbyBucketProvider);
        }
        return hostTracker;
    }

    @Override
    public synchronized CrashReporter getCrashReporter() {
        if (crashReporter == null) {
            ensureInjected();
            crashReporter = new FileCrashReporter(context, crashTrackingManager);
        }
        return crashReporter;
    }

    @Override
    public LockScreen getLockScreen() {
        // Injection happens before the wrapper is returned, so its two methods can read
        // pinlockStore without a check of their own.
        ensureInjected();
        return new LockScreen() {
            @Override
            public boolean isLockConfigured() {
                return pinlockStore.isLockConfigured();
            }

            @Override
            public void lockApp() {
                pinlockStore.setLocked();
            }
        };
    }

    /**
     * Deleting the last account also ends push messaging.
     */
    @Override
    public ModuleAccountEvents getModuleAccountEvents() {
        // Injection is deferred until the callback runs. Handing out the callback therefore does
        // not need the graph, and cloudMessaging is only read after injection.
        return accountId -> {
            ensureInjected();
            hostAccountManager.deleteAccount(accountId);
            if (hostAccountManager.getListOfAccounts().isEmpty()) {
                cloudMessaging.unregisterCloudMessaging();
            }
        };
    }

    @Override
    public Collection<? extends HostAccount> getAccounts() {
        // The list is copied while the account manager's monitor is held, so the caller gets its
        // own list that later deletions cannot change.
        synchronized (hostAccountManager) {
            return new ArrayList<>(hostAccountManager.getListOfAccounts());
        }
    }
}
