/*
 * Lets a module ask the host to delete the account with a given id.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

/**
 * Account requests a module sends to the host.
 */
public interface ModuleAccountEvents {
    void deleteAccount(String accountId);
}
