/*
 * Builds AppDataCleaner objects for injection, each given the Context its provider returns when
 * get runs; newInstance serves a caller that already holds a Context.
 */
package com.meltarix.portal.android.onlinestorage.application.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDataCleaner_Factory implements Factory<AppDataCleaner> {

  private final Provider<Context> contextProvider;

  public AppDataCleaner_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDataCleaner get() {
    // Each call builds a new AppDataCleaner; the factory keeps no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static AppDataCleaner_Factory create(Provider<Context> contextProvider) {
    return new AppDataCleaner_Factory(contextProvider);
  }

  public static AppDataCleaner newInstance(Context context) {
    return new AppDataCleaner(context);
  }
}
