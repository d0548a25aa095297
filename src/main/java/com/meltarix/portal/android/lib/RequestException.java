/*
 * Checked exception for a failed or error-answered network request, with an optional cause.
 */
package com.meltarix.portal.android.lib;

/**
 * A network request could not be completed or was answered with an error.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
