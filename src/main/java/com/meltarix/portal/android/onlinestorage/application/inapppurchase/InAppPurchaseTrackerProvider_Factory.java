/*
 * Builds InAppPurchaseTrackerProvider objects from a Context and a Tracker. get() pulls both from
 * the stored providers, while newInstance takes values the caller already holds.
 */
package com.meltarix.portal.android.onlinestorage.application.inapppurchase;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppPurchaseTrackerProvider_Factory implements Factory<InAppPurchaseTrackerProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public InAppPurchaseTrackerProvider_Factory(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Each call resolves both providers again and constructs a new InAppPurchaseTrackerProvider.
   * Nothing is cached here, so whether the Context and Tracker are shared depends on the providers
   * passed in.
   */
  @Override
  public InAppPurchaseTrackerProvider get() {
    return new InAppPurchaseTrackerProvider(contextProvider.get(), trackerProvider.get());
  }

  public static InAppPurchaseTrackerProvider_Factory create(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    return new InAppPurchaseTrackerProvider_Factory(contextProvider, trackerProvider);
  }

  public static InAppPurchaseTrackerProvider newInstance(Context context, Tracker tracker) {
    return new InAppPurchaseTrackerProvider(context, tracker);
  }
}
