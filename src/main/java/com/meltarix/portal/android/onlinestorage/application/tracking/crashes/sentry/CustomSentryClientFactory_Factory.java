/*
 * Supplies CustomSentryClientFactory objects as a Dagger Factory. get() pulls a Context from the
 * held provider and constructs a new CustomSentryClientFactory with it. The static create and
 * newInstance methods build the factory or the client factory directly.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomSentryClientFactory_Factory
    implements Factory<CustomSentryClientFactory> {
  private final Provider<Context> contextProvider;

  public CustomSentryClientFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomSentryClientFactory get() {
    return newInstance(contextProvider.get());
  }

  public static CustomSentryClientFactory_Factory create(Provider<Context> contextProvider) {
    return new CustomSentryClientFactory_Factory(contextProvider);
  }

  public static CustomSentryClientFactory newInstance(Context context) {
    return new CustomSentryClientFactory(context);
  }
}
