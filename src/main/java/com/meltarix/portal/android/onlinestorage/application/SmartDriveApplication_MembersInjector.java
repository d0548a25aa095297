/*
 * Fills the nine @Inject fields of SmartDriveApplication. create and the constructor only store
 * one Provider per dependency and resolve none of them. injectMembers resolves them in declaration
 * order and writes each one through a static inject method. Seven dependencies are fetched eagerly
 * with Provider.get(). The OkHttpClient and InAppPurchaseTrackerProvider Providers are wrapped
 * with DoubleCheck.lazy, so those objects are created on the first Lazy.get() and the same
 * instance is returned afterwards. The static methods assign fields that must be visible within
 * the package, and each can set one field on its own.
 */
package com.meltarix.portal.android.onlinestorage.application;

import com.meltarix.portal.android.onlinestorage.application.developer.DeveloperOptions;
import com.meltarix.portal.android.onlinestorage.application.inapppurchase.InAppPurchaseTrackerProvider;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessaging;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.developer.DeveloperPreferences;
import com.meltarix.portal.android.onlinestorage.utils.DayAndNightModeHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link MembersInjector} for {@link SmartDriveApplication}
 */

public final class SmartDriveApplication_MembersInjector implements MembersInjector<SmartDriveApplication> {
  /**
   * Each field holds its Provider for the whole life of the injector and is never resolved outside
   * injectMembers.
   */
  private final Provider<ModulesManager> modulesManagerProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  private final Provider<DeveloperOptions> developerOptionsProvider;

  private final Provider<DeveloperPreferences> developerPreferencesProvider;

  private final Provider<CloudMessaging> cloudMessagingProvider;

  private final Provider<DayAndNightModeHelper> dayAndNightModeHelperProvider;

  private final Provider<CrashTrackingManager> crashTrackingManagerProvider;

  /**
   * Kept as a Provider here but handed to the application as a Lazy, as shown in injectMembers.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<InAppPurchaseTrackerProvider> inAppPurchaseTrackerProvider;

  /**
   * Only stores the Providers. Nothing is created until injectMembers is called.
   */
  public SmartDriveApplication_MembersInjector(
      Provider<ModulesManager> modulesManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<DeveloperPreferences> developerPreferencesProvider,
      Provider<CloudMessaging> cloudMessagingProvider,
      Provider<DayAndNightModeHelper> dayAndNightModeHelperProvider,
      Provider<CrashTrackingManager> crashTrackingManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<InAppPurchaseTrackerProvider> inAppPurchaseTrackerProvider) {
    this.modulesManagerProvider = modulesManagerProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.developerOptionsProvider = developerOptionsProvider;
    this.developerPreferencesProvider = developerPreferencesProvider;
    this.cloudMessagingProvider = cloudMessagingProvider;
    this.dayAndNightModeHelperProvider = dayAndNightModeHelperProvider;
    this.crashTrackingManagerProvider = crashTrackingManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.inAppPurchaseTrackerProvider = inAppPurchaseTrackerProvider;
  }

  /**
   * Returns the same injector the constructor would build, typed as the MembersInjector interface.
   * The arguments are passed through in the same order.
   */
  public static MembersInjector<SmartDriveApplication> create(
      Provider<ModulesManager> modulesManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<DeveloperPreferences> developerPreferencesProvider,
      Provider<CloudMessaging> cloudMessagingProvider,
      Provider<DayAndNightModeHelper> dayAndNightModeHelperProvider,
      Provider<CrashTrackingManager> crashTrackingManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<InAppPurchaseTrackerProvider> inAppPurchaseTrackerProvider) {
    return new SmartDriveApplication_MembersInjector(
        modulesManagerProvider, 
        developmentConfigProvider, 
        developerOptionsProvider, 
        developerPreferencesProvider, 
        cloudMessagingProvider, 
        dayAndNightModeHelperProvider, 
        crashTrackingManagerProvider, 
        okHttpClientProvider, 
        inAppPurchaseTrackerProvider);
  }

  /**
   * Every eager get() runs here, inside the application's inject(this) call. For example,
   * ModulesManager is fully constructed before onCreate moves on to the day/night step.
   */
  @Override
  public void injectMembers(SmartDriveApplication instance) {
    injectModulesManager(instance, modulesManagerProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectDeveloperOptions(instance, developerOptionsProvider.get());
    injectDeveloperPreferences(instance, developerPreferencesProvider.get());
    injectCloudMessaging(instance, cloudMessagingProvider.get());
    injectDayAndNightModeHelper(instance, dayAndNightModeHelperProvider.get());
    injectCrashTrackingManager(instance, crashTrackingManagerProvider.get());
    // DoubleCheck.lazy calls okHttpClientProvider.get() at most once, on the first get(), and
    // caches the result under a lock for all later calls.
    injectOkHttpClient(instance, DoubleCheck.lazy(okHttpClientProvider));
    // Same caching wrapper as above, so the tracker provider is built only if setupIap reaches it.
    injectInAppPurchaseTrackerProvider(instance, DoubleCheck.lazy(inAppPurchaseTrackerProvider));
  }

  public static void injectModulesManager(SmartDriveApplication instance, ModulesManager modulesManager) {
    // No null check is done. A null argument leaves the field null, and onCreate would then fail
    // when it calls initModulesManager.
    instance.modulesManager = modulesManager;
  }

  public static void injectDevelopmentConfig(SmartDriveApplication instance,
      DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectDeveloperOptions(SmartDriveApplication instance,
      DeveloperOptions developerOptions) {
    instance.developerOptions = developerOptions;
  }

  public static void injectDeveloperPreferences(SmartDriveApplication instance,
      DeveloperPreferences developerPreferences) {
    instance.developerPreferences = developerPreferences;
  }

  public static void injectCloudMessaging(SmartDriveApplication instance,
      CloudMessaging cloudMessaging) {
    instance.cloudMessaging = cloudMessaging;
  }

  public static void injectDayAndNightModeHelper(SmartDriveApplication instance,
      DayAndNightModeHelper dayAndNightModeHelper) {
    instance.dayAndNightModeHelper = dayAndNightModeHelper;
  }

  public static void injectCrashTrackingManager(SmartDriveApplication instance,
      CrashTrackingManager crashTrackingManager) {
    instance.crashTrackingManager = crashTrackingManager;
  }

  public static void injectOkHttpClient(SmartDriveApplication instance,
      Lazy<OkHttpClient> okHttpClient) {
    // Stores the Lazy wrapper itself rather than a client. The application calls get() on it in
    // setupIap.
    instance.okHttpClient = okHttpClient;
  }

  public static void injectInAppPurchaseTrackerProvider(SmartDriveApplication instance,
      Lazy<InAppPurchaseTrackerProvider> inAppPurchaseTrackerProvider) {
    // Stores the Lazy wrapper. Its get() result is asked for the purchase tracker listener during
    // IAP setup.
    instance.inAppPurchaseTrackerProvider = inAppPurchaseTrackerProvider;
  }
}
