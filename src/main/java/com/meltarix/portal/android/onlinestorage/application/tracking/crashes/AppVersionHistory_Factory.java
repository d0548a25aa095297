/*
 * Supplies AppVersionHistory objects as a Dagger Factory backed by a preferences provider. Each
 * get() resolves an AppVersionHistoryPreferences from that provider and wraps it in a new
 * AppVersionHistory. Whether instances share one preferences object depends on what the provider
 * hands back.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppVersionHistory_Factory implements Factory<AppVersionHistory> {
  private final Provider<AppVersionHistoryPreferences> preferencesProvider;

  public AppVersionHistory_Factory(Provider<AppVersionHistoryPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppVersionHistory get() {
    return newInstance(preferencesProvider.get());
  }

  public static AppVersionHistory_Factory create(
      Provider<AppVersionHistoryPreferences> preferencesProvider) {
    return new AppVersionHistory_Factory(preferencesProvider);
  }

  public static AppVersionHistory newInstance(AppVersionHistoryPreferences preferences) {
    return new AppVersionHistory(preferences);
  }
}
