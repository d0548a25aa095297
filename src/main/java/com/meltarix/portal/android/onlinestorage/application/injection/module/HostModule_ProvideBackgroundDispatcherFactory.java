/*
 * Supplies the background CoroutineDispatcher by calling HostModule.provideBackgroundDispatcher on
 * every get(). A null result is turned into a NullPointerException.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class HostModule_ProvideBackgroundDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final HostModule module;

  public HostModule_ProvideBackgroundDispatcherFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideBackgroundDispatcher(module);
  }

  /**
   * create only stores the module. The dispatcher is fetched later, when get() runs.
   */
  public static HostModule_ProvideBackgroundDispatcherFactory create(HostModule module) {
    return new HostModule_ProvideBackgroundDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideBackgroundDispatcher(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideBackgroundDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
