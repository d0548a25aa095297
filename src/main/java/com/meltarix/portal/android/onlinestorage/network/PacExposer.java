/*
 * Reads one account's MobileContext by service name and returns the service's URI or its
 * access-token hint, or null when the context has no such service. The named getters are shortcuts
 * for two fixed service names.
 */
package com.meltarix.portal.android.onlinestorage.network;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.mobilecontext.MobileContext;

/**
 * Exposes the service URIs and access-token hints of an account's mobile context.
 */
public class PacExposer {

    /**
     * Service names as they stand in the mobile context; an unknown name simply gives null.
     */
    private static final String SERVICE_MOBSI = "mobsi";
    private static final String SERVICE_TRACO = "traco";

    private final MobileContext mobileContext;

    public PacExposer(MobileContext mobileContext) {
        this.mobileContext = mobileContext;
    }

    @Nullable
    public String getServiceUri(String serviceName) {
        // Each call looks the service up again; nothing is cached here.
        MobileContext.Service service = mobileContext.getService(serviceName);
        return service == null ? null : service.getUri();
    }

    @Nullable
    public String getServiceAtHint(String serviceName) {
        MobileContext.Service service = mobileContext.getService(serviceName);
        return service == null ? null : service.getAtHint();
    }

    @Nullable
    public String getMobsiBaseUri() {
        return getServiceUri(SERVICE_MOBSI);
    }

    @Nullable
    public String getMobsiAtHint() {
        return getServiceAtHint(SERVICE_MOBSI);
    }

    @Nullable
    public String getTracoUri() {
        return getServiceUri(SERVICE_TRACO);
    }

    @Nullable
    public String getTracoAtHint() {
        return getServiceAtHint(SERVICE_TRACO);
    }
}
