/*
 * Lets a module check for a configured app lock and lock the app.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

/**
 * The host's app lock (PIN / biometric).
 */
public interface LockScreen {
    boolean isLockConfigured();

    void lockApp();
}
