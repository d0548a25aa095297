/*
 * Builds RefreshAndroidAccountCommand instances for Dagger from two providers, one for the Context
 * and one for the HostAccountManager. create only wraps the providers, get resolves them, and
 * newInstance calls the command's constructor directly, so callers holding plain objects can skip
 * the providers.
 */
package com.meltarix.portal.android.onlinestorage.application.account;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshAndroidAccountCommand_Factory implements Factory<RefreshAndroidAccountCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<HostAccountManager> hostAccountManagerProvider;

  public RefreshAndroidAccountCommand_Factory(
      Provider<Context> contextProvider,
      Provider<HostAccountManager> hostAccountManagerProvider) {
    this.contextProvider = contextProvider;
    this.hostAccountManagerProvider = hostAccountManagerProvider;
  }

  @Override
  public RefreshAndroidAccountCommand get() {
    // Each call resolves both providers again and returns a new command; whether the manager is
    // shared depends on how its provider is bound.
    return newInstance(contextProvider.get(), hostAccountManagerProvider.get());
  }

  public static RefreshAndroidAccountCommand_Factory create(
      Provider<Context> contextProvider,
      Provider<HostAccountManager> hostAccountManagerProvider) {
    return new RefreshAndroidAccountCommand_Factory(
        contextProvider, hostAccountManagerProvider);
  }

  public static RefreshAndroidAccountCommand newInstance(
      Context context,
      HostAccountManager hostAccountManager) {
    return new RefreshAndroidAccountCommand(context, hostAccountManager);
  }
}
