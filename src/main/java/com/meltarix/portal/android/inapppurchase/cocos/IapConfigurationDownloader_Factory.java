/*
 * Assembles an IapConfigurationDownloader from five dependencies: request executors, the products
 * database, a Play Store data fetcher, a ConfigValidator and a coroutine dispatcher. Only
 * providers are stored, so no dependency is resolved until get runs. The constructor and the
 * static create method build the same factory.
 */
package com.meltarix.portal.android.inapppurchase.cocos;

import com.meltarix.portal.android.inapppurchase.billing.PlayStoreDataFetcher;
import com.meltarix.portal.android.inapppurchase.persistence.ProductsDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IapConfigurationDownloader_Factory implements Factory<IapConfigurationDownloader> {
  private final Provider<CocosRequestExecutors> requestExecutorsProvider;

  private final Provider<ProductsDatabase> databaseProvider;

  private final Provider<PlayStoreDataFetcher> playStoreDataFetcherProvider;

  private final Provider<ConfigValidator> configValidatorProvider;

  /**
   * Supplies the CoroutineDispatcher passed as the last constructor argument; which dispatcher
   * arrives is decided by how this provider is bound.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public IapConfigurationDownloader_Factory(
      Provider<CocosRequestExecutors> requestExecutorsProvider,
      Provider<ProductsDatabase> databaseProvider,
      Provider<PlayStoreDataFetcher> playStoreDataFetcherProvider,
      Provider<ConfigValidator> configValidatorProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.requestExecutorsProvider = requestExecutorsProvider;
    this.databaseProvider = databaseProvider;
    this.playStoreDataFetcherProvider = playStoreDataFetcherProvider;
    this.configValidatorProvider = configValidatorProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public IapConfigurationDownloader get() {
    // Arguments must follow the IapConfigurationDownloader constructor's parameter order exactly.
    // Each of the five providers is queried once per call, so every get yields a separate
    // downloader built from freshly requested dependencies.
    return new IapConfigurationDownloader(requestExecutorsProvider.get(), databaseProvider.get(), playStoreDataFetcherProvider.get(), configValidatorProvider.get(), ioDispatcherProvider.get());
  }

  public static IapConfigurationDownloader_Factory create(
      Provider<CocosRequestExecutors> requestExecutorsProvider,
      Provider<ProductsDatabase> databaseProvider,
      Provider<PlayStoreDataFetcher> playStoreDataFetcherProvider,
      Provider<ConfigValidator> configValidatorProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new IapConfigurationDownloader_Factory(requestExecutorsProvider, databaseProvider, playStoreDataFetcherProvider, configValidatorProvider, ioDispatcherProvider);
  }
}
