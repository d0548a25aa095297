/*
 * Supplies BucketProvider instances for injection through one shared, stateless factory.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos;

import dagger.internal.Factory;

public final class BucketProvider_Factory implements Factory<BucketProvider> {

  private static final BucketProvider_Factory INSTANCE = new BucketProvider_Factory();

  @Override
  public BucketProvider get() {
    // Every get builds a new BucketProvider; only the factory itself is shared.
    return newInstance();
  }

  public static BucketProvider_Factory create() {
    return INSTANCE;
  }

  public static BucketProvider newInstance() {
    return new BucketProvider();
  }
}
