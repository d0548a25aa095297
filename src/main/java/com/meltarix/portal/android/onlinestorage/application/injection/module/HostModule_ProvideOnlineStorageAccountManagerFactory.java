/*
 * Exposes HostModule's OnlineStorageAccountManager as an injectable value: get() and the static
 * provideOnlineStorageAccountManager both call the module method and reject a null return with a
 * NullPointerException.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostModule_ProvideOnlineStorageAccountManagerFactory implements Factory<OnlineStorageAccountManager> {
  /**
   * Set once at construction; every get() reads it again, so the module must stay usable for as
   * long as this factory is.
   */
  private final HostModule module;

  public HostModule_ProvideOnlineStorageAccountManagerFactory(HostModule module) {
    this.module = module;
  }

  @Override
  public OnlineStorageAccountManager get() {
    return provideOnlineStorageAccountManager(module);
  }

  public static HostModule_ProvideOnlineStorageAccountManagerFactory create(HostModule module) {
    return new HostModule_ProvideOnlineStorageAccountManagerFactory(module);
  }

  /**
   * Each call goes back to the module; any sharing of one manager comes from the module or from
   * whatever wraps this factory.
   */
  public static OnlineStorageAccountManager provideOnlineStorageAccountManager(
      HostModule instance) {
    return Preconditions.checkNotNull(instance.provideOnlineStorageAccountManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
