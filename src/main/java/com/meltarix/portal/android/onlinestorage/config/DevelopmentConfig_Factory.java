/*
 * Supplies DevelopmentConfig instances to the dependency-injection graph from a Context provider;
 * create builds the factory and newInstance does the construction.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevelopmentConfig_Factory implements Factory<DevelopmentConfig> {
  private final Provider<Context> contextProvider;

  public DevelopmentConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DevelopmentConfig get() {
    // The Context is fetched on each call and nothing is cached, so every get returns a new
    // DevelopmentConfig.
    return newInstance(contextProvider.get());
  }

  public static DevelopmentConfig_Factory create(Provider<Context> contextProvider) {
    return new DevelopmentConfig_Factory(contextProvider);
  }

  public static DevelopmentConfig newInstance(Context context) {
    return new DevelopmentConfig(context);
  }
}
