/*
 * Supplies LoginHelper to the Dagger component. get fetches the host API, account manager and
 * navigation store from their providers on each call and builds a new helper, so whether these
 * dependencies are shared depends on the component's bindings. create wraps the three providers,
 * and newInstance builds a helper from dependencies already in hand, in constructor order.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginHelper_Factory implements Factory<LoginHelper> {
  private final Provider<HostApi> hostApiProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<NavigationStore> navigationStoreProvider;

  public LoginHelper_Factory(Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<NavigationStore> navigationStoreProvider) {
    this.hostApiProvider = hostApiProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.navigationStoreProvider = navigationStoreProvider;
  }

  @Override
  public LoginHelper get() {
    // Each call yields a new LoginHelper; the factory caches nothing.
    return newInstance(hostApiProvider.get(), accountManagerProvider.get(), navigationStoreProvider.get());
  }

  public static LoginHelper_Factory create(Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<NavigationStore> navigationStoreProvider) {
    return new LoginHelper_Factory(hostApiProvider, accountManagerProvider, navigationStoreProvider);
  }

  public static LoginHelper newInstance(HostApi hostApi, OnlineStorageAccountManager accountManager,
      NavigationStore navigationStore) {
    return new LoginHelper(hostApi, accountManager, navigationStore);
  }
}
