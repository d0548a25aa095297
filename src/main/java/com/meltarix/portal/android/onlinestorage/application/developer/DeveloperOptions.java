/*
 * Holds a single flag that is fixed at construction and never changes, and shouldEnableStrictMode
 * returns that flag as it is.
 */
package com.meltarix.portal.android.onlinestorage.application.developer;

/**
 * Developer switches fixed by the build.
 */
public class DeveloperOptions {

    private final boolean strictModeAllowed;

    public DeveloperOptions(boolean strictModeAllowed) {
        this.strictModeAllowed = strictModeAllowed;
    }

    public boolean shouldEnableStrictMode() {
        return strictModeAllowed;
    }
}
