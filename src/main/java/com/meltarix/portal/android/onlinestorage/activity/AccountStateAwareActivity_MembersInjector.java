/*
 * Injects the OnlineStorageAccountManager field of AccountStateAwareActivity for Dagger.
 * injectMembers takes one instance from the provider, and the static injectAccountManager assigns
 * it, so subclass injectors can reuse that method.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountStateAwareActivity_MembersInjector implements MembersInjector<AccountStateAwareActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  public AccountStateAwareActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<AccountStateAwareActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider) {
    return new AccountStateAwareActivity_MembersInjector(accountManagerProvider);
  }

  @Override
  public void injectMembers(AccountStateAwareActivity instance) {
    // Asks the provider on every injection; whether the same manager comes back depends on the
    // provider's scope.
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static void injectAccountManager(AccountStateAwareActivity instance,
      OnlineStorageAccountManager accountManager) {
    // Writes the protected field directly, so that field must stay visible to this package.
    instance.accountManager = accountManager;
  }
}
