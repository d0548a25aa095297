/*
 * Supplies the HostApi binding by asking the held HostModule for it; both get() and the static
 * provideHostApi end in the same module call, and a null result is turned into a
 * NullPointerException with the message below.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostModule_ProvideHostApiFactory implements Factory<HostApi> {
  private final HostModule module;

  public HostModule_ProvideHostApiFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public HostApi get() {
    return provideHostApi(module);
  }

  public static HostModule_ProvideHostApiFactory create(HostModule module) {
    return new HostModule_ProvideHostApiFactory(module);
  }

  /**
   * This static form needs no factory instance, and the factory caches nothing, so repeat calls
   * return whatever the module returns each time.
   */
  public static HostApi provideHostApi(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideHostApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
