package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.lib.browser.CustomTabsLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls the module, which reads the launcher from the application component, so that
 * component must exist by then.
 */
public final class HostModule_ProvideCustomTubsLauncherFactory implements Factory<CustomTabsLauncher> {
  private final HostModule module;

  public HostModule_ProvideCustomTubsLauncherFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public CustomTabsLauncher get() {
    return provideCustomTubsLauncher(module);
  }

  public static HostModule_ProvideCustomTubsLauncherFactory create(HostModule module) {
    return new HostModule_ProvideCustomTubsLauncherFactory(module);
  }

  public static CustomTabsLauncher provideCustomTubsLauncher(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideCustomTubsLauncher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
