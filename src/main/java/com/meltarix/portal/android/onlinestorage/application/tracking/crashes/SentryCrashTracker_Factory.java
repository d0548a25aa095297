/*
 * Builds SentryCrashTracker instances for Dagger. Each call to get pulls a value from each of the
 * three providers and passes them to newInstance, which calls the tracker's constructor. The
 * static create and newInstance methods let callers build the factory, or the tracker itself,
 * without creating the provider fields by hand.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.monitoring.Installation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SentryCrashTracker_Factory implements Factory<SentryCrashTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<String> sentryServerUrlProvider;

  private final Provider<Installation> installationProvider;

  public SentryCrashTracker_Factory(Provider<Context> contextProvider,
      Provider<String> sentryServerUrlProvider, Provider<Installation> installationProvider) {
    this.contextProvider = contextProvider;
    this.sentryServerUrlProvider = sentryServerUrlProvider;
    this.installationProvider = installationProvider;
  }

  /**
   * The providers are asked again on every call, so whether the context, URL and installation are
   * shared or fresh depends on how those providers are scoped.
   */
  @Override
  public SentryCrashTracker get() {
    return newInstance(contextProvider.get(), sentryServerUrlProvider.get(), installationProvider.get());
  }

  public static SentryCrashTracker_Factory create(Provider<Context> contextProvider,
      Provider<String> sentryServerUrlProvider, Provider<Installation> installationProvider) {
    return new SentryCrashTracker_Factory(contextProvider, sentryServerUrlProvider, installationProvider);
  }

  public static SentryCrashTracker newInstance(Context context, String sentryServerUrl,
      Installation installation) {
    return new SentryCrashTracker(context, sentryServerUrl, installation);
  }
}
