/*
 * Fills the iapConfigurationDownloader field of a DownloadIAPConfigWorker that already exists:
 * injectMembers resolves the dependency from the provider and passes it to the static setter.
 */
package com.meltarix.portal.android.inapppurchase.cocos;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadIAPConfigWorker_MembersInjector implements MembersInjector<DownloadIAPConfigWorker> {
  private final Provider<IapConfigurationDownloader> iapConfigurationDownloaderProvider;

  public DownloadIAPConfigWorker_MembersInjector(
      Provider<IapConfigurationDownloader> iapConfigurationDownloaderProvider) {
    this.iapConfigurationDownloaderProvider = iapConfigurationDownloaderProvider;
  }

  @Override
  public void injectMembers(DownloadIAPConfigWorker instance) {
    injectIapConfigurationDownloader(instance, iapConfigurationDownloaderProvider.get());
  }

  /**
   * Callers that already hold an IapConfigurationDownloader can assign it without any provider;
   * the field is written directly, so it must stay visible to this class.
   */
  public static void injectIapConfigurationDownloader(DownloadIAPConfigWorker instance,
      IapConfigurationDownloader iapConfigurationDownloader) {
    instance.iapConfigurationDownloader = iapConfigurationDownloader;
  }
}
