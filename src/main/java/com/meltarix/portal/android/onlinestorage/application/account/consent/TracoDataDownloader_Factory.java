/*
 * Supplies TracoDataDownloader objects for dependency injection from three providers: an Android
 * context, an OkHttp client and a session controller. Every get() call resolves each provider once
 * and always constructs a new downloader. The static create and newInstance methods let wiring
 * code build the factory, or the downloader itself, without calling get().
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.network.SessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TracoDataDownloader_Factory implements Factory<TracoDataDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public TracoDataDownloader_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public TracoDataDownloader get() {
    // The context, client and session controller are pulled in this order on every call, so the
    // downloader never holds provider objects.
    return newInstance(contextProvider.get(), okHttpClientProvider.get(), sessionControllerProvider.get());
  }

  public static TracoDataDownloader_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new TracoDataDownloader_Factory(contextProvider, okHttpClientProvider, sessionControllerProvider);
  }

  /**
   * Used by get() and callable directly when the context, client and controller are already
   * available.
   */
  public static TracoDataDownloader newInstance(Context context, OkHttpClient okHttpClient,
      SessionController sessionController) {
    return new TracoDataDownloader(context, okHttpClient, sessionController);
  }
}
