/*
 * Assembles RatingDialogManager objects for Dagger from five providers: the in-app review
 * launcher, crash tracking manager, app statistics, Play services availability checker and
 * development config. get() resolves each provider once per call, in field order, and forwards the
 * values to newInstance, which calls the RatingDialogManager constructor. Nothing is cached, so
 * whether instances are shared depends only on the providers' scopes.
 */
package com.meltarix.portal.android.onlinestorage.application.ratingdialog;

import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.play.PlayServicesAvailabilityChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingDialogManager_Factory implements Factory<RatingDialogManager> {
  private final Provider<InAppReviewLauncher> inAppReviewLauncherProvider;

  private final Provider<CrashTrackingManager> crashManagerProvider;

  private final Provider<AppStats> appStatsProvider;

  private final Provider<PlayServicesAvailabilityChecker> playServicesAvailabilityCheckerProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  /**
   * The providers are only stored here; none of them is resolved until get() runs.
   */
  public RatingDialogManager_Factory(Provider<InAppReviewLauncher> inAppReviewLauncherProvider,
      Provider<CrashTrackingManager> crashManagerProvider, Provider<AppStats> appStatsProvider,
      Provider<PlayServicesAvailabilityChecker> playServicesAvailabilityCheckerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider) {
    this.inAppReviewLauncherProvider = inAppReviewLauncherProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.appStatsProvider = appStatsProvider;
    this.playServicesAvailabilityCheckerProvider = playServicesAvailabilityCheckerProvider;
    this.developmentConfigProvider = developmentConfigProvider;
  }

  @Override
  public RatingDialogManager get() {
    // Providers are resolved left to right, so an exception in an earlier one stops the later ones
    // from being asked. The argument order must match newInstance and the RatingDialogManager
    // constructor.
    return newInstance(inAppReviewLauncherProvider.get(), crashManagerProvider.get(), appStatsProvider.get(), playServicesAvailabilityCheckerProvider.get(), developmentConfigProvider.get());
  }

  public static RatingDialogManager_Factory create(
      Provider<InAppReviewLauncher> inAppReviewLauncherProvider,
      Provider<CrashTrackingManager> crashManagerProvider,
      Provider<AppStats> appStatsProvider,
      Provider<PlayServicesAvailabilityChecker> playServicesAvailabilityCheckerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider) {
    return new RatingDialogManager_Factory(inAppReviewLauncherProvider, crashManagerProvider, appStatsProvider, playServicesAvailabilityCheckerProvider, developmentConfigProvider);
  }

  /**
   * Static path for building a manager from values already in hand, bypassing every provider.
   */
  public static RatingDialogManager newInstance(InAppReviewLauncher inAppReviewLauncher,
      CrashTrackingManager crashManager, AppStats appStats,
      PlayServicesAvailabilityChecker playServicesAvailabilityChecker,
      DevelopmentConfig developmentConfig) {
    return new RatingDialogManager(inAppReviewLauncher, crashManager, appStats, playServicesAvailabilityChecker, developmentConfig);
  }
}
