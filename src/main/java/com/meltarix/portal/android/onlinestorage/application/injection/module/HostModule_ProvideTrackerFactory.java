/*
 * Makes HostModule's Tracker injectable: get() calls the static provideTracker, which asks the
 * module and throws NullPointerException with the message below if the answer is null.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final HostModule module;

  public HostModule_ProvideTrackerFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    return provideTracker(module);
  }

  public static HostModule_ProvideTrackerFactory create(HostModule module) {
    return new HostModule_ProvideTrackerFactory(module);
  }

  /**
   * Nothing is stored between calls; each call goes back to the module.
   */
  public static Tracker provideTracker(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
