/*
 * Sets the refreshAndroidAccountCommand and rxCommandExecutor fields of an
 * OnAccountsChangedReceiver from two providers, following Dagger's MembersInjector contract.
 * injectMembers resolves each provider once per call and writes the results through static
 * setters. create builds an injector from providers, and the setters let callers that already hold
 * values skip the providers.
 */
package com.meltarix.portal.android.onlinestorage.application.receiver;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.application.account.RefreshAndroidAccountCommand;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnAccountsChangedReceiver_MembersInjector implements MembersInjector<OnAccountsChangedReceiver> {
  private final Provider<RefreshAndroidAccountCommand> refreshAndroidAccountCommandProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public OnAccountsChangedReceiver_MembersInjector(
      Provider<RefreshAndroidAccountCommand> refreshAndroidAccountCommandProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.refreshAndroidAccountCommandProvider = refreshAndroidAccountCommandProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  public static MembersInjector<OnAccountsChangedReceiver> create(
      Provider<RefreshAndroidAccountCommand> refreshAndroidAccountCommandProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new OnAccountsChangedReceiver_MembersInjector(refreshAndroidAccountCommandProvider, rxCommandExecutorProvider);
  }

  @Override
  public void injectMembers(OnAccountsChangedReceiver instance) {
    // The command is injected before the executor. onReceive uses both together, so neither may be
    // left unset.
    injectRefreshAndroidAccountCommand(instance, refreshAndroidAccountCommandProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  /**
   * Assigns the receiver's package-private field directly, so that field must stay visible within
   * this package.
   */
  public static void injectRefreshAndroidAccountCommand(OnAccountsChangedReceiver instance,
      RefreshAndroidAccountCommand refreshAndroidAccountCommand) {
    instance.refreshAndroidAccountCommand = refreshAndroidAccountCommand;
  }

  /**
   * The same direct assignment for the executor. Passing null here would make onReceive throw when
   * it calls execute on a matching broadcast.
   */
  public static void injectRxCommandExecutor(OnAccountsChangedReceiver instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
