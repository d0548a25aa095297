/*
 * Adapts HostModule.provideCustomTabsLauncher to Dagger's Factory interface. get delegates to the
 * static method, which calls the module on every request and rejects a null result.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.lib.browser.CustomTabsLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls the module, which reads the launcher from the application component, so that
 * component must exist by then.
 */
public final class HostModule_ProvideCustomTabsLauncherFactory implements Factory<CustomTabsLauncher> {
  private final HostModule module;

  public HostModule_ProvideCustomTabsLauncherFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public CustomTabsLauncher get() {
    return provideCustomTabsLauncher(module);
  }

  public static HostModule_ProvideCustomTabsLauncherFactory create(HostModule module) {
    return new HostModule_ProvideCustomTabsLauncherFactory(module);
  }

  /**
   * This method can be called without a factory instance. Dagger's Preconditions.checkNotNull
   * throws a NullPointerException with this message if the module returns null.
   */
  public static CustomTabsLauncher provideCustomTabsLauncher(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideCustomTabsLauncher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
