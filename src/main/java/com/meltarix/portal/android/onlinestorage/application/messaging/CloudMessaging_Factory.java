/*
 * Constructs CloudMessaging from a ModulesManager, a CloudMessagingStore and a
 * PlayServicesAvailabilityChecker. The store and checker are resolved inside get(), but the
 * modules manager is passed as a Lazy. As a result, no ModulesManager is built until
 * CloudMessaging first asks the Lazy for it.
 */
package com.meltarix.portal.android.onlinestorage.application.messaging;

import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.play.PlayServicesAvailabilityChecker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudMessaging_Factory implements Factory<CloudMessaging> {
  private final Provider<ModulesManager> modulesManagerProvider;

  private final Provider<CloudMessagingStore> cloudMessagingStoreProvider;

  private final Provider<PlayServicesAvailabilityChecker> playServicesAvailabilityCheckerProvider;

  public CloudMessaging_Factory(
      Provider<ModulesManager> modulesManagerProvider,
      Provider<CloudMessagingStore> cloudMessagingStoreProvider,
      Provider<PlayServicesAvailabilityChecker> playServicesAvailabilityCheckerProvider) {
    this.modulesManagerProvider = modulesManagerProvider;
    this.cloudMessagingStoreProvider = cloudMessagingStoreProvider;
    this.playServicesAvailabilityCheckerProvider = playServicesAvailabilityCheckerProvider;
  }

  /**
   * Each get() creates a fresh CloudMessaging and a fresh Lazy wrapper.
   */
  @Override
  public CloudMessaging get() {
    // DoubleCheck.lazy calls the modules manager provider on the first Lazy.get() and returns that
    // same object on later calls. The memo is per wrapper: two CloudMessaging objects hold
    // separate Lazies, which can yield different managers if the provider is unscoped.
    return new CloudMessaging(
        DoubleCheck.lazy(modulesManagerProvider),
        cloudMessagingStoreProvider.get(),
        playServicesAvailabilityCheckerProvider.get());
  }

  public static CloudMessaging_Factory create(
      Provider<ModulesManager> modulesManagerProvider,
      Provider<CloudMessagingStore> cloudMessagingStoreProvider,
      Provider<PlayServicesAvailabilityChecker> playServicesAvailabilityCheckerProvider) {
    return new CloudMessaging_Factory(
        modulesManagerProvider, cloudMessagingStoreProvider, playServicesAvailabilityCheckerProvider);
  }

  /** Proxies {@link CloudMessaging#CloudMessaging(Lazy, CloudMessagingStore, PlayServicesAvailabilityChecker)}. */
  public static CloudMessaging newInstance(
      Lazy<ModulesManager> modulesManager,
      CloudMessagingStore cloudMessagingStore,
      PlayServicesAvailabilityChecker playServicesAvailabilityChecker) {
    // Unlike get(), this form takes the Lazy ready-made, so the caller decides how and when the
    // modules manager is produced.
    return new CloudMessaging(
        modulesManager, cloudMessagingStore, playServicesAvailabilityChecker);
  }
}
