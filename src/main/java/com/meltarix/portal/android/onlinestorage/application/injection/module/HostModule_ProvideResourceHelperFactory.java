/*
 * Makes HostModule's ResourceHelper injectable: get() forwards to the static
 * provideResourceHelper, which calls the module and throws NullPointerException with the message
 * below when it returns null.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostModule_ProvideResourceHelperFactory implements Factory<ResourceHelper> {
  private final HostModule module;

  public HostModule_ProvideResourceHelperFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public ResourceHelper get() {
    return provideResourceHelper(module);
  }

  public static HostModule_ProvideResourceHelperFactory create(HostModule module) {
    return new HostModule_ProvideResourceHelperFactory(module);
  }

  /**
   * Holds no result of its own; two calls yield the same helper only if the module method hands
   * back the same object.
   */
  public static ResourceHelper provideResourceHelper(HostModule instance) {
    return Preconditions.checkNotNull(instance.provideResourceHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
