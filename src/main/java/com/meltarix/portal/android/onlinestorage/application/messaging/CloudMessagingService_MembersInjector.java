/*
 * Fills three fields of an already-constructed CloudMessagingService from providers. injectMembers
 * draws one value from each provider and passes it to a static inject method that assigns the
 * field directly. Those fields must therefore be at least package-visible, and the service must
 * exist before injection runs.
 */
package com.meltarix.portal.android.onlinestorage.application.messaging;

import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudMessagingService_MembersInjector implements MembersInjector<CloudMessagingService> {
  private final Provider<CloudMessagingStore> cloudMessagingStoreProvider;

  private final Provider<CloudMessaging> cloudMessagingProvider;

  private final Provider<ModulesManager> modulesManagerProvider;

  public CloudMessagingService_MembersInjector(
      Provider<CloudMessagingStore> cloudMessagingStoreProvider,
      Provider<CloudMessaging> cloudMessagingProvider,
      Provider<ModulesManager> modulesManagerProvider) {
    this.cloudMessagingStoreProvider = cloudMessagingStoreProvider;
    this.cloudMessagingProvider = cloudMessagingProvider;
    this.modulesManagerProvider = modulesManagerProvider;
  }

  /**
   * Only stores the providers; none of them is asked for a value until injectMembers is called.
   */
  public static MembersInjector<CloudMessagingService> create(
      Provider<CloudMessagingStore> cloudMessagingStoreProvider,
      Provider<CloudMessaging> cloudMessagingProvider,
      Provider<ModulesManager> modulesManagerProvider) {
    return new CloudMessagingService_MembersInjector(
        cloudMessagingStoreProvider, cloudMessagingProvider, modulesManagerProvider);
  }

  /**
   * Values are fetched in the order store, messaging, modules manager. Each call fetches again, so
   * a second injection can swap in new objects when the providers are unscoped. If a provider
   * throws, the fields already assigned stay set and the rest keep their old values.
   */
  @Override
  public void injectMembers(CloudMessagingService instance) {
    injectCloudMessagingStore(instance, cloudMessagingStoreProvider.get());
    injectCloudMessaging(instance, cloudMessagingProvider.get());
    injectModulesManager(instance, modulesManagerProvider.get());
  }

  /**
   * Usable alone to set just this one field; it performs no null check and assigns whatever it is
   * given.
   */
  public static void injectCloudMessagingStore(
      CloudMessagingService instance, CloudMessagingStore cloudMessagingStore) {
    instance.cloudMessagingStore = cloudMessagingStore;
  }

  public static void injectCloudMessaging(
      CloudMessagingService instance, CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }

  public static void injectModulesManager(
      CloudMessagingService instance, ModulesManager modulesManager) {
    instance.modulesManager = modulesManager;
  }
}
