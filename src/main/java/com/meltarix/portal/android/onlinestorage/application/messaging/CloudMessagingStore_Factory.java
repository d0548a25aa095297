/*
 * Builds CloudMessagingStore objects from a Context and a CurrentTime. get() resolves both
 * providers and calls the constructor; newInstance does the same with values the caller already
 * holds.
 */
package com.meltarix.portal.android.onlinestorage.application.messaging;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudMessagingStore_Factory implements Factory<CloudMessagingStore> {
  private final Provider<Context> contextProvider;

  private final Provider<CurrentTime> currentTimeProvider;

  public CloudMessagingStore_Factory(
      Provider<Context> contextProvider, Provider<CurrentTime> currentTimeProvider) {
    this.contextProvider = contextProvider;
    this.currentTimeProvider = currentTimeProvider;
  }

  /**
   * A new store is built on every call. Any sharing of a single store has to come from whatever
   * wraps this factory.
   */
  @Override
  public CloudMessagingStore get() {
    return new CloudMessagingStore(contextProvider.get(), currentTimeProvider.get());
  }

  /**
   * Equivalent to the constructor. It resolves nothing up front, so a missing binding only shows
   * when get() first runs.
   */
  public static CloudMessagingStore_Factory create(
      Provider<Context> contextProvider, Provider<CurrentTime> currentTimeProvider) {
    return new CloudMessagingStore_Factory(contextProvider, currentTimeProvider);
  }

  /** Proxies {@link CloudMessagingStore#CloudMessagingStore(Context, CurrentTime)}. */
  public static CloudMessagingStore newInstance(
      Context context, CurrentTime currentTime) {
    return new CloudMessagingStore(context, currentTime);
  }
}
