/*
 * Callbacks that report whether a stored secret was moved to the current key.
 */
package com.meltarix.portal.android.lib.authenticator;

/**
 * Told how moving a stored secret to the current encryption key went.
 */
public interface EncryptionKeyMigrationTrackingCallback {

    void onMigrationSuccess();

    void onMigrationFailure();
}
