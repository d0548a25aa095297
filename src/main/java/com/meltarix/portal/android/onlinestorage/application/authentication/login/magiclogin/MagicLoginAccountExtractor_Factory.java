/*
 * Supplies MagicLoginAccountExtractor instances for Dagger from a provider of the Android
 * AccountManager. get reads the provider anew on each call and returns a new extractor every time;
 * create builds the factory around a provider, and newInstance skips providers for callers that
 * already hold an AccountManager.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin;

import android.accounts.AccountManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MagicLoginAccountExtractor_Factory implements Factory<MagicLoginAccountExtractor> {
  private final Provider<AccountManager> androidAccountManagerProvider;

  public MagicLoginAccountExtractor_Factory(
      Provider<AccountManager> androidAccountManagerProvider) {
    this.androidAccountManagerProvider = androidAccountManagerProvider;
  }

  @Override
  public MagicLoginAccountExtractor get() {
    return new MagicLoginAccountExtractor(androidAccountManagerProvider.get());
  }

  public static MagicLoginAccountExtractor_Factory create(
      Provider<AccountManager> androidAccountManagerProvider) {
    return new MagicLoginAccountExtractor_Factory(androidAccountManagerProvider);
  }

  /** Proxies {@link MagicLoginAccountExtractor#MagicLoginAccountExtractor(AccountManager)}. */
  public static MagicLoginAccountExtractor newInstance(
      AccountManager androidAccountManager) {
    return new MagicLoginAccountExtractor(androidAccountManager);
  }
}
