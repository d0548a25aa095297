/*
 * Injects both fields of BaseFileListActivity: the inherited account manager, through the parent
 * injector's static method, and the login helper. Dagger calls injectMembers, and the static
 * methods let other injectors set these fields one at a time.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFileListActivity_MembersInjector implements MembersInjector<BaseFileListActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<LoginHelper> loginHelperProvider;

  public BaseFileListActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<LoginHelper> loginHelperProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.loginHelperProvider = loginHelperProvider;
  }

  public static MembersInjector<BaseFileListActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<LoginHelper> loginHelperProvider) {
    return new BaseFileListActivity_MembersInjector(accountManagerProvider, loginHelperProvider);
  }

  @Override
  public void injectMembers(BaseFileListActivity instance) {
    // Reuses the parent's injection, so an activity injected as BaseFileListActivity still gets
    // its inherited field set.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectLoginHelper(instance, loginHelperProvider.get());
  }

  public static void injectLoginHelper(BaseFileListActivity instance, LoginHelper loginHelper) {
    // Assigns the protected field directly, so that field must stay visible to this package.
    instance.loginHelper = loginHelper;
  }
}
