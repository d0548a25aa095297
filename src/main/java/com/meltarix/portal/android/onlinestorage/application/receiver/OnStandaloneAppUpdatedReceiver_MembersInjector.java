/*
 * Populates the appVersionHistory and cloudMessaging fields of an OnStandaloneAppUpdatedReceiver
 * from two providers, following Dagger's MembersInjector contract. injectMembers takes one value
 * from each provider per call and writes it through a static setter. create builds an injector
 * from providers, and the setters let callers holding ready values skip the providers.
 */
package com.meltarix.portal.android.onlinestorage.application.receiver;

import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessaging;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.AppVersionHistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnStandaloneAppUpdatedReceiver_MembersInjector implements MembersInjector<OnStandaloneAppUpdatedReceiver> {
  private final Provider<AppVersionHistory> appVersionHistoryProvider;

  private final Provider<CloudMessaging> cloudMessagingProvider;

  public OnStandaloneAppUpdatedReceiver_MembersInjector(
      Provider<AppVersionHistory> appVersionHistoryProvider,
      Provider<CloudMessaging> cloudMessagingProvider) {
    this.appVersionHistoryProvider = appVersionHistoryProvider;
    this.cloudMessagingProvider = cloudMessagingProvider;
  }

  public static MembersInjector<OnStandaloneAppUpdatedReceiver> create(
      Provider<AppVersionHistory> appVersionHistoryProvider,
      Provider<CloudMessaging> cloudMessagingProvider) {
    return new OnStandaloneAppUpdatedReceiver_MembersInjector(appVersionHistoryProvider, cloudMessagingProvider);
  }

  @Override
  public void injectMembers(OnStandaloneAppUpdatedReceiver instance) {
    // Version history is set before cloud messaging, the reverse of the order in which onReceive
    // uses them; both must be set before onReceive runs.
    injectAppVersionHistory(instance, appVersionHistoryProvider.get());
    injectCloudMessaging(instance, cloudMessagingProvider.get());
  }

  /**
   * Writes the package-private field directly, so that field must stay accessible from this
   * package.
   */
  public static void injectAppVersionHistory(OnStandaloneAppUpdatedReceiver instance,
      AppVersionHistory appVersionHistory) {
    instance.appVersionHistory = appVersionHistory;
  }

  public static void injectCloudMessaging(OnStandaloneAppUpdatedReceiver instance,
      CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }
}
