/*
 * Callbacks a module returns from ModuleApi.getAccountEventsHandler to hear of each host account
 * added or deleted.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Host account changes a module is told about.
 */
public interface AccountEventsHandler {
    void onAccountAdded(HostAccount account);

    void onAccountDeleted(HostAccount account);
}
