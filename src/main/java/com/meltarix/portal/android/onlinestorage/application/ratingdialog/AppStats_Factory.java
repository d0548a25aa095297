/*
 * Supplies AppStats objects to Dagger by fetching a Context from its provider and passing it to
 * the AppStats constructor; get() builds a new AppStats on every call, and newInstance does the
 * same from a Context already in hand.
 */
package com.meltarix.portal.android.onlinestorage.application.ratingdialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStats_Factory implements Factory<AppStats> {
  private final Provider<Context> contextProvider;

  public AppStats_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppStats get() {
    return newInstance(contextProvider.get());
  }

  public static AppStats_Factory create(Provider<Context> contextProvider) {
    return new AppStats_Factory(contextProvider);
  }

  public static AppStats newInstance(Context context) {
    return new AppStats(context);
  }
}
