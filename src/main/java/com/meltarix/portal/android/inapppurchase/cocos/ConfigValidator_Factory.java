/*
 * Builds a ConfigValidator on demand, taking a FreeProductsProvider from the held provider each
 * time get is called.
 */
package com.meltarix.portal.android.inapppurchase.cocos;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigValidator_Factory implements Factory<ConfigValidator> {
  private final Provider<FreeProductsProvider> freeProductProvider;

  public ConfigValidator_Factory(Provider<FreeProductsProvider> freeProductProvider) {
    this.freeProductProvider = freeProductProvider;
  }

  @Override
  public ConfigValidator get() {
    // The provider is asked again on every call, so whether validators share one
    // FreeProductsProvider depends on how that provider is scoped.
    return new ConfigValidator(freeProductProvider.get());
  }

  public static ConfigValidator_Factory create(
      Provider<FreeProductsProvider> freeProductProvider) {
    return new ConfigValidator_Factory(freeProductProvider);
  }
}
