/*
 * Supplies CrashTrackingPreferences objects as a Dagger Factory. get() pulls a Context from the
 * held provider and constructs a new CrashTrackingPreferences through newInstance. create and
 * newInstance give static entry points, for building the factory from a provider or the object
 * from a plain Context.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashTrackingPreferences_Factory
    implements Factory<CrashTrackingPreferences> {
  private final Provider<Context> contextProvider;

  public CrashTrackingPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CrashTrackingPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static CrashTrackingPreferences_Factory create(Provider<Context> contextProvider) {
    return new CrashTrackingPreferences_Factory(contextProvider);
  }

  public static CrashTrackingPreferences newInstance(Context context) {
    return new CrashTrackingPreferences(context);
  }
}
