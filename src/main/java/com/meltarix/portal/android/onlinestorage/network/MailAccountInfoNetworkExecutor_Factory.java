/*
 * Supplies MailAccountInfoNetworkExecutor to the Dagger component. get asks each provider for its
 * value on every call and passes the values to the constructor, so this factory keeps no instance;
 * any reuse depends on how the providers and the component are scoped. create wraps the three
 * providers, and newInstance builds the executor directly from dependencies already in hand.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MailAccountInfoNetworkExecutor_Factory implements Factory<MailAccountInfoNetworkExecutor> {

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public MailAccountInfoNetworkExecutor_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public MailAccountInfoNetworkExecutor get() {
    // The arguments follow constructor order: context, HTTP client, session controller.
    return newInstance(contextProvider.get(), okHttpClientProvider.get(), sessionControllerProvider.get());
  }

  public static MailAccountInfoNetworkExecutor_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new MailAccountInfoNetworkExecutor_Factory(contextProvider, okHttpClientProvider, sessionControllerProvider);
  }

  public static MailAccountInfoNetworkExecutor newInstance(Context context, OkHttpClient okHttpClient,
      SessionController sessionController) {
    return new MailAccountInfoNetworkExecutor(context, okHttpClient, sessionController);
  }
}
