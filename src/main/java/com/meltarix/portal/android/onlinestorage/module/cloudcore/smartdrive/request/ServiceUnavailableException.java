/*
 * A checked exception, so callers must handle it; it carries a fixed message and no cause.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

/**
 * The service is not reachable for the account, e.g. its mobile context is not available.
 */
public class ServiceUnavailableException extends Exception {

    public ServiceUnavailableException() {
        super("Service unavailable");
    }
}
