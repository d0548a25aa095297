/*
 * Read-only view of one host account: identifiers, tracking opt-out, capabilities, names, brand,
 * service endpoints and the matching android.accounts.Account, with the login token kept only as a
 * deprecated getter.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

import android.accounts.Account;

import java.util.Set;

/**
 * An account of the host as seen by a module.
 */
public interface HostAccount {
    String getUuid();

    String getHashedAccountId();

    /**
     * 1 when the user opted out of tracking, otherwise 0.
     */
    int getOptOutFlag();

    Set<Capability> getCapabilities();

    String getLoginName();

    String getFirstName();

    String getLastName();

    @Deprecated
    String getLoginToken();

    int getBrand();

    String getRestServiceId();

    String getUasHost();

    Account getAndroidAccount();

    String getMobileContextEndpoint();
}
