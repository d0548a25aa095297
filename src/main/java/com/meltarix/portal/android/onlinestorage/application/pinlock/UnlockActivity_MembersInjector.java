/*
 * Fills the tracker and viewModelFactory fields of an UnlockActivity from two providers, following
 * Dagger's MembersInjector contract. injectMembers takes one value from each provider per call and
 * hands it to a static setter, so callers that already hold the values can call the setters
 * directly.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnlockActivity_MembersInjector implements MembersInjector<UnlockActivity> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<UnlockViewModelFactory> viewModelFactoryProvider;

  public UnlockActivity_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<UnlockViewModelFactory> viewModelFactoryProvider) {
    this.trackerProvider = trackerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UnlockActivity> create(Provider<Tracker> trackerProvider,
      Provider<UnlockViewModelFactory> viewModelFactoryProvider) {
    return new UnlockActivity_MembersInjector(trackerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UnlockActivity instance) {
    // The tracker is assigned before the factory, and each get() may return a new or a shared
    // instance depending on the provider's scope.
    injectTracker(instance, trackerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the activity's field directly, so that field must stay accessible from this package.
   */
  public static void injectTracker(UnlockActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectViewModelFactory(UnlockActivity instance,
      UnlockViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
