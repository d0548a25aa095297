/*
 * Supplies the EncryptionKeyMigrationTrackingCallback by resolving a Tracker and passing it to
 * HostModule.provideEncryptionKeyMigrationTrackingCallback. That method wraps the Tracker in an
 * EncryptionKeyMigrationSuccessTracker, so each get() produces a new wrapper.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HostModule_ProvideEncryptionKeyMigrationTrackingCallbackFactory implements Factory<EncryptionKeyMigrationTrackingCallback> {
  private final HostModule module;

  /**
   * Resolved on every get(). In HostModule the Tracker is itself fetched from the application
   * component.
   */
  private final Provider<Tracker> trackerProvider;

  public HostModule_ProvideEncryptionKeyMigrationTrackingCallbackFactory(HostModule module,
      Provider<Tracker> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public EncryptionKeyMigrationTrackingCallback get() {
    return provideEncryptionKeyMigrationTrackingCallback(module, trackerProvider.get());
  }

  public static HostModule_ProvideEncryptionKeyMigrationTrackingCallbackFactory create(
      HostModule module, Provider<Tracker> trackerProvider) {
    return new HostModule_ProvideEncryptionKeyMigrationTrackingCallbackFactory(module, trackerProvider);
  }

  /**
   * Static form for callers that already hold a Tracker. A null callback throws
   * NullPointerException with the fixed message.
   */
  public static EncryptionKeyMigrationTrackingCallback provideEncryptionKeyMigrationTrackingCallback(
      HostModule instance, Tracker tracker) {
    return Preconditions.checkNotNull(instance.provideEncryptionKeyMigrationTrackingCallback(tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
