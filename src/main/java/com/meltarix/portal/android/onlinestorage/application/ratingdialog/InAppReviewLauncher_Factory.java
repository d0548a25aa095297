/*
 * Supplies InAppReviewLauncher objects to Dagger, each built from a Tracker taken from the stored
 * provider. Every get() call resolves the tracker and constructs a new launcher. create wraps a
 * provider, and newInstance skips providers for callers that already hold a Tracker.
 */
package com.meltarix.portal.android.onlinestorage.application.ratingdialog;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppReviewLauncher_Factory implements Factory<InAppReviewLauncher> {
  private final Provider<Tracker> trackerProvider;

  public InAppReviewLauncher_Factory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public InAppReviewLauncher get() {
    return newInstance(trackerProvider.get());
  }

  public static InAppReviewLauncher_Factory create(Provider<Tracker> trackerProvider) {
    return new InAppReviewLauncher_Factory(trackerProvider);
  }

  public static InAppReviewLauncher newInstance(Tracker tracker) {
    return new InAppReviewLauncher(tracker);
  }
}
