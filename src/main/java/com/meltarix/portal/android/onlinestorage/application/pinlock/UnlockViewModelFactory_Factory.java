/*
 * Builds UnlockViewModelFactory objects for Dagger from providers of the account manager, the
 * modules manager and the PIN-lock store. get() resolves all three providers on each call and
 * passes the results to newInstance, so nothing is cached here. create wires the factory from
 * providers, and newInstance constructs an UnlockViewModelFactory from values already in hand.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnlockViewModelFactory_Factory implements Factory<UnlockViewModelFactory> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<ModulesManager> modulesManagerProvider;

  private final Provider<PinlockStore> pinlockStoreProvider;

  public UnlockViewModelFactory_Factory(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ModulesManager> modulesManagerProvider,
      Provider<PinlockStore> pinlockStoreProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.modulesManagerProvider = modulesManagerProvider;
    this.pinlockStoreProvider = pinlockStoreProvider;
  }

  @Override
  public UnlockViewModelFactory get() {
    // Argument order must match the UnlockViewModelFactory constructor: account manager, then
    // modules manager, then PIN-lock store.
    return newInstance(onlineStorageAccountManagerProvider.get(), modulesManagerProvider.get(), pinlockStoreProvider.get());
  }

  public static UnlockViewModelFactory_Factory create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ModulesManager> modulesManagerProvider,
      Provider<PinlockStore> pinlockStoreProvider) {
    return new UnlockViewModelFactory_Factory(onlineStorageAccountManagerProvider, modulesManagerProvider, pinlockStoreProvider);
  }

  /**
   * Used directly when the dependencies are already available, bypassing every provider.
   */
  public static UnlockViewModelFactory newInstance(
      OnlineStorageAccountManager onlineStorageAccountManager, ModulesManager modulesManager,
      PinlockStore pinlockStore) {
    return new UnlockViewModelFactory(onlineStorageAccountManager, modulesManager, pinlockStore);
  }
}
