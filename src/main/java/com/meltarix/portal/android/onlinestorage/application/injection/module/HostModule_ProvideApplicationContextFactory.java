/*
 * Exposes the Context stored in a HostModule as a Factory, checking that it is non-null on each
 * get().
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final HostModule module;

  public HostModule_ProvideApplicationContextFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static HostModule_ProvideApplicationContextFactory create(HostModule module) {
    return new HostModule_ProvideApplicationContextFactory(module);
  }

  /**
   * A HostModule built with a null Context fails here with NullPointerException on the first
   * request, not when the module is created.
   */
  public static Context provideApplicationContext(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
