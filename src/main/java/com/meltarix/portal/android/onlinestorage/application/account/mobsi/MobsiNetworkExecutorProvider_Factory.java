/*
 * Supplies MobsiNetworkExecutorProvider objects for dependency injection from three providers: a
 * context, an OkHttp client and a session controller. Every get() call resolves each provider once
 * and always constructs a new object. The static create and newInstance methods let wiring code
 * build the factory, or the object, without calling get().
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.network.SessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MobsiNetworkExecutorProvider_Factory implements Factory<MobsiNetworkExecutorProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public MobsiNetworkExecutorProvider_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public MobsiNetworkExecutorProvider get() {
    // The provider order here matches the newInstance signature (context, client, controller),
    // even though the executor it is named after takes the client first.
    return newInstance(contextProvider.get(), okHttpClientProvider.get(), sessionControllerProvider.get());
  }

  public static MobsiNetworkExecutorProvider_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new MobsiNetworkExecutorProvider_Factory(contextProvider, okHttpClientProvider, sessionControllerProvider);
  }

  /**
   * Used by get() and callable directly when the three dependencies are already at hand.
   */
  public static MobsiNetworkExecutorProvider newInstance(Context context, OkHttpClient okHttpClient,
      SessionController sessionController) {
    return new MobsiNetworkExecutorProvider(context, okHttpClient, sessionController);
  }
}
