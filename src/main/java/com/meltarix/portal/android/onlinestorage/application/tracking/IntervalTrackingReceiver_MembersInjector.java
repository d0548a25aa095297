/*
 * Implements Dagger's MembersInjector for IntervalTrackingReceiver. It holds a Provider of
 * ModulesManager, and on injectMembers it takes one instance from the provider and writes it into
 * the receiver's package-visible modulesManager field. The static create and injectModulesManager
 * allow building the injector or setting the field directly.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntervalTrackingReceiver_MembersInjector implements MembersInjector<IntervalTrackingReceiver> {
  private final Provider<ModulesManager> modulesManagerProvider;

  public IntervalTrackingReceiver_MembersInjector(Provider<ModulesManager> modulesManagerProvider) {
    this.modulesManagerProvider = modulesManagerProvider;
  }

  public static MembersInjector<IntervalTrackingReceiver> create(
      Provider<ModulesManager> modulesManagerProvider) {
    return new IntervalTrackingReceiver_MembersInjector(modulesManagerProvider);
  }

  @Override
  public void injectMembers(IntervalTrackingReceiver instance) {
    // Calls get() once per injection; whether the same ModulesManager comes back depends on how
    // the provider is bound.
    injectModulesManager(instance, modulesManagerProvider.get());
  }

  public static void injectModulesManager(
      IntervalTrackingReceiver instance, ModulesManager modulesManager) {
    instance.modulesManager = modulesManager;
  }
}
