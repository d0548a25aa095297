/*
 * Single entry point a module receives in onCreate: each getter returns one host service
 * (tracking, crash reporting, lock screen, account requests), and getAccounts lists the host's
 * accounts.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.Collection;

/**
 * The services a host hands to a module in ModuleApi.onCreate.
 */
public interface HostApi {
    HostTracker getHostTracker();

    CrashReporter getCrashReporter();

    LockScreen getLockScreen();

    ModuleAccountEvents getModuleAccountEvents();

    /**
     * A snapshot of the host's accounts.
     */
    Collection<? extends HostAccount> getAccounts();
}
