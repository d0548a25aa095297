/*
 * Builds a FreeProductsProvider from a map of string keys to PlayStoreDetail entries, and takes
 * that map from the held provider on each get call.
 */
package com.meltarix.portal.android.inapppurchase.cocos;

import com.meltarix.portal.android.inapppurchase.cocos.entities.PlayStoreDetail;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class FreeProductsProvider_Factory implements Factory<FreeProductsProvider> {
  private final Provider<Map<String, PlayStoreDetail>> freeProductsProvider;

  public FreeProductsProvider_Factory(
      Provider<Map<String, PlayStoreDetail>> freeProductsProvider) {
    this.freeProductsProvider = freeProductsProvider;
  }

  @Override
  public FreeProductsProvider get() {
    // Each new FreeProductsProvider receives whatever map the provider returns at that moment, so
    // instances built at different times may see different maps.
    return new FreeProductsProvider(freeProductsProvider.get());
  }

  public static FreeProductsProvider_Factory create(
      Provider<Map<String, PlayStoreDetail>> freeProductsProvider) {
    return new FreeProductsProvider_Factory(freeProductsProvider);
  }
}
