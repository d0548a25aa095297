/*
 * Supplies DeveloperOptions by delegating to a DeveloperModule's provideDeveloperOptions method
 * and rejecting a null result.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.onlinestorage.application.developer.DeveloperOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeveloperModule_ProvideDeveloperOptionsFactory implements Factory<DeveloperOptions> {
  private final DeveloperModule module;

  public DeveloperModule_ProvideDeveloperOptionsFactory(DeveloperModule module) {
    this.module = module;
  }

  @Override
  public DeveloperOptions get() {
    return provideDeveloperOptions(module);
  }

  public static DeveloperModule_ProvideDeveloperOptionsFactory create(DeveloperModule module) {
    return new DeveloperModule_ProvideDeveloperOptionsFactory(module);
  }

  /**
   * Static entry point, so the module method can be called without a factory instance. A null
   * return throws NullPointerException with the given message instead of flowing into the graph.
   */
  public static DeveloperOptions provideDeveloperOptions(DeveloperModule instance) {
    return Preconditions.checkNotNull(instance.provideDeveloperOptions(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
