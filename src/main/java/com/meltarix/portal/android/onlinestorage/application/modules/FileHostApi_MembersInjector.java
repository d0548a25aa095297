/*
 * Injects four fields of an existing FileHostApi: the crash tracking manager, cloud messaging, the
 * pin lock store and the standby bucket provider. injectMembers takes one value from each stored
 * provider and hands it to a matching static method that assigns the field directly. Each static
 * method can also be called alone to set a single field without touching the others.
 */
package com.meltarix.portal.android.onlinestorage.application.modules;

import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessaging;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.stand_by_bucket.AppStandbyBucketProvider;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileHostApi_MembersInjector implements MembersInjector<FileHostApi> {
  private final Provider<CrashTrackingManager> crashTrackingManagerProvider;

  private final Provider<CloudMessaging> cloudMessagingProvider;

  private final Provider<PinlockStore> pinlockStoreProvider;

  /**
   * Despite sharing its name with the FileHostApi field it feeds, this is a Provider;
   * injectMembers calls get() on it and assigns the result.
   */
  private final Provider<AppStandbyBucketProvider> appStandbyBucketProvider;

  public FileHostApi_MembersInjector(
      Provider<CrashTrackingManager> crashTrackingManagerProvider,
      Provider<CloudMessaging> cloudMessagingProvider,
      Provider<PinlockStore> pinlockStoreProvider,
      Provider<AppStandbyBucketProvider> appStandbyBucketProvider) {
    this.crashTrackingManagerProvider = crashTrackingManagerProvider;
    this.cloudMessagingProvider = cloudMessagingProvider;
    this.pinlockStoreProvider = pinlockStoreProvider;
    this.appStandbyBucketProvider = appStandbyBucketProvider;
  }

  /**
   * Only records the providers; none is asked for a value until injectMembers runs.
   */
  public static MembersInjector<FileHostApi> create(
      Provider<CrashTrackingManager> crashTrackingManagerProvider,
      Provider<CloudMessaging> cloudMessagingProvider,
      Provider<PinlockStore> pinlockStoreProvider,
      Provider<AppStandbyBucketProvider> appStandbyBucketProvider) {
    return new FileHostApi_MembersInjector(
        crashTrackingManagerProvider,
        cloudMessagingProvider,
        pinlockStoreProvider,
        appStandbyBucketProvider);
  }

  /**
   * Fields are filled in the order crash tracking, cloud messaging, pin lock, standby bucket. Each
   * call fetches new values from the providers. If one provider throws, the fields assigned before
   * it remain set and the later ones keep their previous values.
   */
  @Override
  public void injectMembers(FileHostApi instance) {
    injectCrashTrackingManager(instance, crashTrackingManagerProvider.get());
    injectCloudMessaging(instance, cloudMessagingProvider.get());
    injectPinlockStore(instance, pinlockStoreProvider.get());
    injectAppStandbyBucketProvider(instance, appStandbyBucketProvider.get());
  }

  public static void injectCrashTrackingManager(
      FileHostApi instance, CrashTrackingManager crashTrackingManager) {
    instance.crashTrackingManager = crashTrackingManager;
  }

  public static void injectCloudMessaging(
      FileHostApi instance, CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }

  public static void injectPinlockStore(
      FileHostApi instance, PinlockStore pinlockStore) {
    instance.pinlockStore = pinlockStore;
  }

  /**
   * Assigns the given object as-is, with no null check, so passing null clears the field.
   */
  public static void injectAppStandbyBucketProvider(
      FileHostApi instance, AppStandbyBucketProvider appStandbyBucketProvider) {
    instance.appStandbyBucketProvider = appStandbyBucketProvider;
  }
}
