/*
 * Builds Authenticator objects for injection from three dependencies: an Android Context, a
 * HostAccountManager and an encryption-key migration callback. get asks each of the three
 * providers once, in constructor order, and passes the results to newInstance, the one place that
 * calls the constructor. create only wraps the providers in a new factory.
 */
package com.meltarix.portal.android.onlinestorage.application.authenticator;

import android.content.Context;

import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Authenticator_Factory implements Factory<Authenticator> {

  private final Provider<Context> contextProvider;

  private final Provider<HostAccountManager> hostAccountManagerProvider;

  private final Provider<EncryptionKeyMigrationTrackingCallback> encryptionKeyMigrationTrackingCallbackProvider;

  public Authenticator_Factory(Provider<Context> contextProvider,
      Provider<HostAccountManager> hostAccountManagerProvider,
      Provider<EncryptionKeyMigrationTrackingCallback> encryptionKeyMigrationTrackingCallbackProvider) {
    this.contextProvider = contextProvider;
    this.hostAccountManagerProvider = hostAccountManagerProvider;
    this.encryptionKeyMigrationTrackingCallbackProvider = encryptionKeyMigrationTrackingCallbackProvider;
  }

  @Override
  public Authenticator get() {
    // The providers are read on each get call and are not stored as values, so each Authenticator
    // receives whatever the providers return at that moment.
    return newInstance(contextProvider.get(), hostAccountManagerProvider.get(), encryptionKeyMigrationTrackingCallbackProvider.get());
  }

  public static Authenticator_Factory create(Provider<Context> contextProvider,
      Provider<HostAccountManager> hostAccountManagerProvider,
      Provider<EncryptionKeyMigrationTrackingCallback> encryptionKeyMigrationTrackingCallbackProvider) {
    return new Authenticator_Factory(contextProvider, hostAccountManagerProvider, encryptionKeyMigrationTrackingCallbackProvider);
  }

  public static Authenticator newInstance(Context context, HostAccountManager hostAccountManager,
      EncryptionKeyMigrationTrackingCallback encryptionKeyMigrationTrackingCallback) {
    return new Authenticator(context, hostAccountManager, encryptionKeyMigrationTrackingCallback);
  }
}
