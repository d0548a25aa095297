/*
 * Supplies TracoConsentUpdater objects for dependency injection by drawing an account manager, a
 * downloader and a consent storage from three providers and handing them to the updater's
 * constructor. Every get() call asks each provider once and always constructs a fresh updater, so
 * any sharing of the dependencies is decided by the providers, not here. The static create and
 * newInstance methods let wiring code build the factory, or the updater itself, without going
 * through get().
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent;

import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TracoConsentUpdater_Factory implements Factory<TracoConsentUpdater> {
  private final Provider<HostAccountManager> accountManagerProvider;

  private final Provider<TracoDataDownloader> tracoDataDownloaderProvider;

  private final Provider<TracoUserConsentStorage> tracoUserConsentStorageProvider;

  public TracoConsentUpdater_Factory(Provider<HostAccountManager> accountManagerProvider,
      Provider<TracoDataDownloader> tracoDataDownloaderProvider,
      Provider<TracoUserConsentStorage> tracoUserConsentStorageProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.tracoDataDownloaderProvider = tracoDataDownloaderProvider;
    this.tracoUserConsentStorageProvider = tracoUserConsentStorageProvider;
  }

  @Override
  public TracoConsentUpdater get() {
    // The providers are resolved in the constructor's argument order (account manager, downloader,
    // storage), and the results go straight to newInstance.
    return newInstance(accountManagerProvider.get(), tracoDataDownloaderProvider.get(), tracoUserConsentStorageProvider.get());
  }

  public static TracoConsentUpdater_Factory create(
      Provider<HostAccountManager> accountManagerProvider,
      Provider<TracoDataDownloader> tracoDataDownloaderProvider,
      Provider<TracoUserConsentStorage> tracoUserConsentStorageProvider) {
    return new TracoConsentUpdater_Factory(accountManagerProvider, tracoDataDownloaderProvider, tracoUserConsentStorageProvider);
  }

  /**
   * Skips the providers entirely, so callers that already hold the three dependencies can build an
   * updater directly.
   */
  public static TracoConsentUpdater newInstance(HostAccountManager accountManager,
      TracoDataDownloader tracoDataDownloader, TracoUserConsentStorage tracoUserConsentStorage) {
    return new TracoConsentUpdater(accountManager, tracoDataDownloader, tracoUserConsentStorage);
  }
}
