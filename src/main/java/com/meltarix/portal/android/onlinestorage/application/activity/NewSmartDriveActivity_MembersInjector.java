/*
 * Fills the injected fields of NewSmartDriveActivity from five providers. injectMembers first
 * delegates the fields inherited from AccountStateAwareActivity and BaseFileListActivity to those
 * classes' injectors, then assigns the activity's own three fields. Each provider is resolved once
 * per injectMembers call. The activity calls this injection from onCreate, through the host
 * component, before it reads modulesManager.
 */
package com.meltarix.portal.android.onlinestorage.application.activity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.AppStats;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.RatingDialogManager;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewSmartDriveActivity_MembersInjector implements MembersInjector<NewSmartDriveActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<LoginHelper> loginHelperProvider;

  private final Provider<ModulesManager> modulesManagerProvider;

  private final Provider<AppStats> appStatsProvider;

  private final Provider<RatingDialogManager> ratingDialogManagerProvider;

  public NewSmartDriveActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<LoginHelper> loginHelperProvider, Provider<ModulesManager> modulesManagerProvider,
      Provider<AppStats> appStatsProvider,
      Provider<RatingDialogManager> ratingDialogManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.modulesManagerProvider = modulesManagerProvider;
    this.appStatsProvider = appStatsProvider;
    this.ratingDialogManagerProvider = ratingDialogManagerProvider;
  }

  public static MembersInjector<NewSmartDriveActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<LoginHelper> loginHelperProvider, Provider<ModulesManager> modulesManagerProvider,
      Provider<AppStats> appStatsProvider,
      Provider<RatingDialogManager> ratingDialogManagerProvider) {
    return new NewSmartDriveActivity_MembersInjector(accountManagerProvider, loginHelperProvider, modulesManagerProvider, appStatsProvider, ratingDialogManagerProvider);
  }

  @Override
  public void injectMembers(NewSmartDriveActivity instance) {
    // The inherited fields are set first, through the superclass injectors, since this class
    // cannot reach them directly.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseFileListActivity_MembersInjector.injectLoginHelper(instance, loginHelperProvider.get());
    injectModulesManager(instance, modulesManagerProvider.get());
    injectAppStats(instance, appStatsProvider.get());
    injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
  }

  public static void injectModulesManager(NewSmartDriveActivity instance,
      ModulesManager modulesManager) {
    instance.modulesManager = modulesManager;
  }

  /**
   * Same direct assignment for the app-start statistics that onCreate increments.
   */
  public static void injectAppStats(NewSmartDriveActivity instance, AppStats appStats) {
    instance.appStats = appStats;
  }

  /**
   * Same direct assignment for the manager that onResume uses to ask for a review.
   */
  public static void injectRatingDialogManager(NewSmartDriveActivity instance,
      RatingDialogManager ratingDialogManager) {
    instance.ratingDialogManager = ratingDialogManager;
  }
}
