/*
 * Supplies PlayServicesAvailabilityChecker to the Dagger component. get builds a new checker from
 * the provider's current Context on each call. create wraps the provider, and newInstance builds a
 * checker from a Context already at hand.
 */
package com.meltarix.portal.android.onlinestorage.play;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayServicesAvailabilityChecker_Factory implements Factory<PlayServicesAvailabilityChecker> {
  private final Provider<Context> contextProvider;

  public PlayServicesAvailabilityChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayServicesAvailabilityChecker get() {
    return newInstance(contextProvider.get());
  }

  public static PlayServicesAvailabilityChecker_Factory create(Provider<Context> contextProvider) {
    return new PlayServicesAvailabilityChecker_Factory(contextProvider);
  }

  public static PlayServicesAvailabilityChecker newInstance(Context context) {
    return new PlayServicesAvailabilityChecker(context);
  }
}
