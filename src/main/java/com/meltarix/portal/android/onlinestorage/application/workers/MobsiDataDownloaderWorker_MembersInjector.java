/*
 * Fills the mobsiDataDownloader field of an already-built MobsiDataDownloaderWorker, as its Dagger
 * members injector. injectMembers resolves the downloader from the held provider at call time and
 * hands it to the static injectMobsiDataDownloader, which writes the field directly. The field
 * therefore cannot be private, and the worker has no downloader until injectMembers has run.
 */
package com.meltarix.portal.android.onlinestorage.application.workers;

import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiDataDownloader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobsiDataDownloaderWorker_MembersInjector
    implements MembersInjector<MobsiDataDownloaderWorker> {
  private final Provider<MobsiDataDownloader> mobsiDataDownloaderProvider;

  public MobsiDataDownloaderWorker_MembersInjector(
      Provider<MobsiDataDownloader> mobsiDataDownloaderProvider) {
    this.mobsiDataDownloaderProvider = mobsiDataDownloaderProvider;
  }

  public static MembersInjector<MobsiDataDownloaderWorker> create(
      Provider<MobsiDataDownloader> mobsiDataDownloaderProvider) {
    return new MobsiDataDownloaderWorker_MembersInjector(mobsiDataDownloaderProvider);
  }

  @Override
  public void injectMembers(MobsiDataDownloaderWorker instance) {
    injectMobsiDataDownloader(instance, mobsiDataDownloaderProvider.get());
  }

  /**
   * Stores the given value as is, so passing null leaves the field null.
   */
  public static void injectMobsiDataDownloader(MobsiDataDownloaderWorker instance,
      MobsiDataDownloader mobsiDataDownloader) {
    instance.mobsiDataDownloader = mobsiDataDownloader;
  }
}
