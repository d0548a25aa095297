/*
 * Supplies AppVersionHistoryPreferences objects as a Dagger Factory. get() takes a Context from
 * the held provider and passes it to newInstance, which calls the constructor, so each get() call
 * returns a new object. The static create and newInstance methods let callers build the factory or
 * the object directly.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppVersionHistoryPreferences_Factory
    implements Factory<AppVersionHistoryPreferences> {
  private final Provider<Context> contextProvider;

  public AppVersionHistoryPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppVersionHistoryPreferences get() {
    // The provider is asked for its Context again on every call, so the context used is whatever
    // that provider returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static AppVersionHistoryPreferences_Factory create(Provider<Context> contextProvider) {
    return new AppVersionHistoryPreferences_Factory(contextProvider);
  }

  public static AppVersionHistoryPreferences newInstance(Context context) {
    return new AppVersionHistoryPreferences(context);
  }
}
