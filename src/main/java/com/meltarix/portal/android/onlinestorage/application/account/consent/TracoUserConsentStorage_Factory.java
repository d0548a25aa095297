/*
 * Supplies TracoUserConsentStorage objects for dependency injection, building a new one from the
 * provided Android context on every get() call.
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TracoUserConsentStorage_Factory implements Factory<TracoUserConsentStorage> {
  private final Provider<Context> contextProvider;

  public TracoUserConsentStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TracoUserConsentStorage get() {
    return newInstance(contextProvider.get());
  }

  public static TracoUserConsentStorage_Factory create(Provider<Context> contextProvider) {
    return new TracoUserConsentStorage_Factory(contextProvider);
  }

  /**
   * This is the only place the storage is constructed; get() delegates here.
   */
  public static TracoUserConsentStorage newInstance(Context context) {
    return new TracoUserConsentStorage(context);
  }
}
