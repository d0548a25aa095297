/*
 * Provides the RxCommandExecutor from HostModule to injection sites: get() and the static
 * provideRxCommandExecutor both call the module's method and turn a null return into a
 * NullPointerException.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostModule_ProvideRxCommandExecutorFactory implements Factory<RxCommandExecutor> {
  private final HostModule module;

  public HostModule_ProvideRxCommandExecutorFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public RxCommandExecutor get() {
    return provideRxCommandExecutor(module);
  }

  public static HostModule_ProvideRxCommandExecutorFactory create(HostModule module) {
    return new HostModule_ProvideRxCommandExecutorFactory(module);
  }

  /**
   * Callable without a factory instance; nothing is cached, so every call asks the module afresh.
   */
  public static RxCommandExecutor provideRxCommandExecutor(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideRxCommandExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
