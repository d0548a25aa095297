/*
 * Supplies Directories through HostModule.provideDirectories, which forwards to the application
 * component. A null value is rejected with NullPointerException.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostModule_ProvideDirectoriesFactory implements Factory<Directories> {
  private final HostModule module;

  public HostModule_ProvideDirectoriesFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public Directories get() {
    return provideDirectories(module);
  }

  public static HostModule_ProvideDirectoriesFactory create(HostModule module) {
    return new HostModule_ProvideDirectoriesFactory(module);
  }

  /**
   * Static entry point for a caller that already holds the module instance.
   */
  public static Directories provideDirectories(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideDirectories(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
