/*
 * Builds AppStandbyBucketProvider instances for Dagger from two held providers. Each get() call
 * pulls a Context and a CurrentTime from them and passes both to newInstance, which calls the
 * constructor. create() only wraps the providers, so nothing is resolved until get() runs.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.stand_by_bucket;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStandbyBucketProvider_Factory implements Factory<AppStandbyBucketProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<CurrentTime> timeProvider;

  public AppStandbyBucketProvider_Factory(Provider<Context> contextProvider,
      Provider<CurrentTime> timeProvider) {
    this.contextProvider = contextProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public AppStandbyBucketProvider get() {
    return newInstance(contextProvider.get(), timeProvider.get());
  }

  public static AppStandbyBucketProvider_Factory create(Provider<Context> contextProvider,
      Provider<CurrentTime> timeProvider) {
    return new AppStandbyBucketProvider_Factory(contextProvider, timeProvider);
  }

  /**
   * Builds the provider straight from values the caller has already resolved, with no Provider
   * lookups.
   */
  public static AppStandbyBucketProvider newInstance(Context context, CurrentTime timeProvider) {
    return new AppStandbyBucketProvider(context, timeProvider);
  }
}
