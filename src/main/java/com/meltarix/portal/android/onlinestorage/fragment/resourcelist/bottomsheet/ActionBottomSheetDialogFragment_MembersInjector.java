/*
 * Fills the tracker field of an ActionBottomSheetDialogFragment. injectMembers takes one Tracker
 * from the provider and hands it to the static injectTracker, which assigns the field directly.
 * Because the field is written from outside the class, tracker must stay non-private and reachable
 * from this package.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<ActionBottomSheetDialogFragment> {
  private final Provider<Tracker> trackerProvider;

  public ActionBottomSheetDialogFragment_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ActionBottomSheetDialogFragment> create(
      Provider<Tracker> trackerProvider) {
    return new ActionBottomSheetDialogFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(ActionBottomSheetDialogFragment instance) {
    // Each injection calls get again. Whether fragments share one Tracker depends on the
    // provider's scope.
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(ActionBottomSheetDialogFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }
}
