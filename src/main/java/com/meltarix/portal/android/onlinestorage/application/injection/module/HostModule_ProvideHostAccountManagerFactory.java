/*
 * Supplies the HostAccountManager by resolving a ModulesManager and asking HostModule to take the
 * account manager from it. A null result throws NullPointerException with the fixed message.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HostModule_ProvideHostAccountManagerFactory implements Factory<HostAccountManager> {
  private final HostModule module;

  /**
   * Resolved on every get(), so the returned manager reflects whatever ModulesManager this
   * provider yields at request time.
   */
  private final Provider<ModulesManager> modulesManagerProvider;

  public HostModule_ProvideHostAccountManagerFactory(HostModule module,
      Provider<ModulesManager> modulesManagerProvider) {
    this.module = module;
    this.modulesManagerProvider = modulesManagerProvider;
  }

  @Override
  public HostAccountManager get() {
    return provideHostAccountManager(module, modulesManagerProvider.get());
  }

  public static HostModule_ProvideHostAccountManagerFactory create(HostModule module,
      Provider<ModulesManager> modulesManagerProvider) {
    return new HostModule_ProvideHostAccountManagerFactory(module, modulesManagerProvider);
  }

  /**
   * The parameter named module holds the ModulesManager. It is distinct from instance, which is
   * the HostModule whose method is called.
   */
  public static HostAccountManager provideHostAccountManager(HostModule instance,
      ModulesManager module) {
    return Preconditions.checkNotNull(instance.provideHostAccountManager(module), "Cannot return null from a non-@Nullable @Provides method");
  }
}
