/*
 * Fills the tracoConsentUpdater field of an already-built TracoUpdateWorker, as its Dagger members
 * injector. injectMembers resolves the updater from the held provider on each call and passes it
 * to the static injectTracoConsentUpdater, which assigns the field directly. The worker has no
 * updater until this has run.
 */
package com.meltarix.portal.android.onlinestorage.application.workers;

import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoConsentUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TracoUpdateWorker_MembersInjector implements MembersInjector<TracoUpdateWorker> {
  private final Provider<TracoConsentUpdater> tracoConsentUpdaterProvider;

  public TracoUpdateWorker_MembersInjector(
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider) {
    this.tracoConsentUpdaterProvider = tracoConsentUpdaterProvider;
  }

  public static MembersInjector<TracoUpdateWorker> create(
      Provider<TracoConsentUpdater> tracoConsentUpdaterProvider) {
    return new TracoUpdateWorker_MembersInjector(tracoConsentUpdaterProvider);
  }

  /**
   * Each call asks the provider again, so any scoping of the updater is left to that provider.
   */
  @Override
  public void injectMembers(TracoUpdateWorker instance) {
    injectTracoConsentUpdater(instance, tracoConsentUpdaterProvider.get());
  }

  public static void injectTracoConsentUpdater(TracoUpdateWorker instance,
      TracoConsentUpdater tracoConsentUpdater) {
    instance.tracoConsentUpdater = tracoConsentUpdater;
  }
}
