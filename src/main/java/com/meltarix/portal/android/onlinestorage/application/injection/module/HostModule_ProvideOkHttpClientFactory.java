/*
 * Hands the module's OkHttpClient to the dependency graph: get() delegates to the static
 * provideOkHttpClient, which calls HostModule.provideOkHttpClient and throws NullPointerException
 * if that returns null.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HostModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final HostModule module;

  public HostModule_ProvideOkHttpClientFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static HostModule_ProvideOkHttpClientFactory create(HostModule module) {
    return new HostModule_ProvideOkHttpClientFactory(module);
  }

  /**
   * No client is kept here, so whether callers share one client depends only on what the module
   * method returns on each call.
   */
  public static OkHttpClient provideOkHttpClient(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
