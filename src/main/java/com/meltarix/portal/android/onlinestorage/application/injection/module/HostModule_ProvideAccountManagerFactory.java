/*
 * Resolves the Context provider and passes the result to HostModule.provideAccountManager. Each
 * get() yields the AccountManager for that Context, and a null from the module raises
 * NullPointerException.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import android.accounts.AccountManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HostModule_ProvideAccountManagerFactory implements Factory<AccountManager> {
  private final HostModule module;

  /**
   * Queried on every get() rather than once at construction, so the Context is taken from the
   * provider at request time.
   */
  private final Provider<Context> contextProvider;

  public HostModule_ProvideAccountManagerFactory(HostModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager get() {
    return provideAccountManager(module, contextProvider.get());
  }

  public static HostModule_ProvideAccountManagerFactory create(HostModule module,
      Provider<Context> contextProvider) {
    return new HostModule_ProvideAccountManagerFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold the module and a Context.
   */
  public static AccountManager provideAccountManager(HostModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAccountManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
