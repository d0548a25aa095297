/*
 * Supplies MobsiManagerProvider objects for dependency injection, constructing a new one from the
 * provided Android context on every get() call.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobsiManagerProvider_Factory implements Factory<MobsiManagerProvider> {
  private final Provider<Context> contextProvider;

  public MobsiManagerProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MobsiManagerProvider get() {
    return newInstance(contextProvider.get());
  }

  public static MobsiManagerProvider_Factory create(Provider<Context> contextProvider) {
    return new MobsiManagerProvider_Factory(contextProvider);
  }

  /**
   * Used by get() and callable directly by code that already has a context.
   */
  public static MobsiManagerProvider newInstance(Context context) {
    return new MobsiManagerProvider(context);
  }
}
