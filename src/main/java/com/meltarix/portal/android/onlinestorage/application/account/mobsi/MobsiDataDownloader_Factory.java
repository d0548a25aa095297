/*
 * Supplies MobsiDataDownloader objects for dependency injection from three providers: an account
 * manager, a manager provider and a network-executor provider. Every get() call resolves each
 * provider once and always constructs a new downloader. The static create and newInstance methods
 * let wiring code build the factory, or the downloader itself, without calling get().
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobsiDataDownloader_Factory implements Factory<MobsiDataDownloader> {
  private final Provider<HostAccountManager> accountManagerProvider;

  /**
   * This field holds a Provider of MobsiManagerProvider, so get() makes two levels of lookup: the
   * field yields the MobsiManagerProvider object that is passed to the downloader.
   */
  private final Provider<MobsiManagerProvider> mobsiManagerProvider;

  private final Provider<MobsiNetworkExecutorProvider> mobsiNetworkExecutorProvider;

  public MobsiDataDownloader_Factory(Provider<HostAccountManager> accountManagerProvider,
      Provider<MobsiManagerProvider> mobsiManagerProvider,
      Provider<MobsiNetworkExecutorProvider> mobsiNetworkExecutorProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.mobsiManagerProvider = mobsiManagerProvider;
    this.mobsiNetworkExecutorProvider = mobsiNetworkExecutorProvider;
  }

  @Override
  public MobsiDataDownloader get() {
    // The dependencies are resolved in the constructor's argument order, and each call produces a
    // separate downloader.
    return newInstance(accountManagerProvider.get(), mobsiManagerProvider.get(), mobsiNetworkExecutorProvider.get());
  }

  public static MobsiDataDownloader_Factory create(
      Provider<HostAccountManager> accountManagerProvider,
      Provider<MobsiManagerProvider> mobsiManagerProvider,
      Provider<MobsiNetworkExecutorProvider> mobsiNetworkExecutorProvider) {
    return new MobsiDataDownloader_Factory(accountManagerProvider, mobsiManagerProvider, mobsiNetworkExecutorProvider);
  }

  /**
   * Used by get() and callable directly when the three dependencies are already at hand.
   */
  public static MobsiDataDownloader newInstance(HostAccountManager accountManager,
      MobsiManagerProvider mobsiManagerProvider,
      MobsiNetworkExecutorProvider mobsiNetworkExecutorProvider) {
    return new MobsiDataDownloader(accountManager, mobsiManagerProvider, mobsiNetworkExecutorProvider);
  }
}
