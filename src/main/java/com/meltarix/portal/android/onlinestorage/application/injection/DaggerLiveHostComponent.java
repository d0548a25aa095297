/*
 * Builds the host application's shared objects and fills the injectable fields of its activities,
 * services, receivers and workers. Builder.build checks the modules and calls the private
 * constructor, which runs initialize to set up the provider fields in dependency order. After
 * that, the public getters and inject overloads read from those providers or from the private get
 * methods. Providers wrapped in DoubleCheck hold one instance per component and SingleCheck ones
 * cache without locking, while bare factory providers and every private get method build a new
 * object per call. The HostModule is kept so a few bindings can call module methods on demand.
 */
package com.meltarix.portal.android.onlinestorage.application.injection;

import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.SmartDriveApplication;
import com.meltarix.portal.android.onlinestorage.application.SmartDriveApplication_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.RefreshAndroidAccountCommand;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoConsentUpdater;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoDataDownloader;
import com.meltarix.portal.android.onlinestorage.application.account.consent.TracoUserConsentStorage;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiData;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiDataDownloader;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiManagerProvider;
import com.meltarix.portal.android.onlinestorage.application.account.mobsi.MobsiNetworkExecutorProvider;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.application.activity.NewSmartDriveActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.LoginPresenter;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.OAuth2LoginController_Factory;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin.MagicLoginAccountExtractor;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.CodeVerifierUtil;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.CodeVerifierUtil_Factory;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.MfaLoginRedirectActivity;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.MfaLoginRedirectActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.authentication.login.mfa.RedirectUriParser;
import com.meltarix.portal.android.onlinestorage.application.authenticator.AuthenticationService;
import com.meltarix.portal.android.onlinestorage.application.authenticator.AuthenticationService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.authenticator.Authenticator;
import com.meltarix.portal.android.onlinestorage.application.data.AppDataCleaner;
import com.meltarix.portal.android.onlinestorage.application.data.AppDataCleaner_Factory;
import com.meltarix.portal.android.onlinestorage.application.developer.DeveloperOptions;
import com.meltarix.portal.android.onlinestorage.application.inapppurchase.InAppPurchaseTrackerProvider;
import com.meltarix.portal.android.onlinestorage.application.inapppurchase.InAppPurchaseTrackerProvider_Factory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.DeveloperModule;
import com.meltarix.portal.android.onlinestorage.application.injection.module.DeveloperModule_ProvideDeveloperOptionsFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideAccountManagerFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideApplicationContextFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideCrashTrackingManagerFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideCustomTabsLauncherFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideEncryptionKeyMigrationTrackingCallbackFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideHostAccountManagerFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideHostApiFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideOnlineStorageAccountManagerFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideRxCommandExecutorFactory;
import com.meltarix.portal.android.onlinestorage.application.injection.module.HostModule_ProvideTrackerFactory;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessaging;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessagingService;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessagingService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessagingStore;
import com.meltarix.portal.android.onlinestorage.application.modules.FileHostApi;
import com.meltarix.portal.android.onlinestorage.application.modules.FileHostApi_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager_Factory;
import com.meltarix.portal.android.onlinestorage.application.pinlock.UnlockActivity;
import com.meltarix.portal.android.onlinestorage.application.pinlock.UnlockActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.pinlock.UnlockViewModelFactory;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.AppStats;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.AppStats_Factory;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.InAppReviewLauncher;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.InAppReviewLauncher_Factory;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.RatingDialogManager;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.RatingDialogManager_Factory;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnAccountsChangedReceiver;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnAccountsChangedReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnStandaloneAppUpdatedReceiver;
import com.meltarix.portal.android.onlinestorage.application.receiver.OnStandaloneAppUpdatedReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.tracking.IntervalTrackingReceiver;
import com.meltarix.portal.android.onlinestorage.application.tracking.IntervalTrackingReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.AppVersionHistory;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.AppVersionHistoryPreferences;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.CustomSentryClientFactory;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.CustomSentryClientFactory_Factory;
import com.meltarix.portal.android.onlinestorage.application.tracking.stand_by_bucket.AppStandbyBucketProvider;
import com.meltarix.portal.android.onlinestorage.application.workers.MobsiDataDownloaderWorker;
import com.meltarix.portal.android.onlinestorage.application.workers.MobsiDataDownloaderWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.application.workers.TracoUpdateWorker;
import com.meltarix.portal.android.onlinestorage.application.workers.TracoUpdateWorker_MembersInjector;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider_Factory;
import com.meltarix.portal.android.onlinestorage.developer.DeveloperPreferences;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.network.MailAccountInfoNetworkExecutor;
import com.meltarix.portal.android.onlinestorage.network.MailAccountInfoNetworkExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.network.SessionController;
import com.meltarix.portal.android.onlinestorage.play.PlayServicesAvailabilityChecker;
import com.meltarix.portal.android.onlinestorage.play.PlayServicesAvailabilityChecker_Factory;
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.DayAndNightModeHelper;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Clients reach this class only through builder() and the LiveHostComponent interface, since the
 * constructor is private; cached instances live as long as this component object.
 */
@SuppressWarnings({"PMD", "unchecked", "rawtypes"})
public final class DaggerLiveHostComponent implements LiveHostComponent {
  // Unscoped, so each get() builds a new CustomSentryClientFactory; it is only passed to the crash
  // tracking manager's factory.
  private Provider<CustomSentryClientFactory> customSentryClientFactoryProvider;

  // SingleCheck-cached, so RatingDialogManager and every CloudMessaging built by getCloudMessaging
  // normally see the same checker once it exists.
  private Provider<PlayServicesAvailabilityChecker> playServicesAvailabilityCheckerProvider;

  // Root of most bindings: initialize assigns it first because nearly every other factory captures
  // this provider.
  private Provider<Context> provideApplicationContextProvider;

  private Provider<AccountManager> provideAccountManagerProvider;

  // Singleton built from the HostModule and the ModulesManager provider, so it can only be
  // assigned after modulesManagerProvider.
  private Provider<HostAccountManager> provideHostAccountManagerProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<CrashTrackingManager> provideCrashTrackingManagerProvider;

  // DoubleCheck singleton shared by the application, the activities, receivers and services, and
  // handed lazily to each CloudMessaging so building one does not force the manager into
  // existence.
  private Provider<ModulesManager> modulesManagerProvider;

  private Provider<DeveloperOptions> provideDeveloperOptionsProvider;

  // SingleCheck-cached; the same provider feeds RatingDialogManager and NewSmartDriveActivity, so
  // both normally hold one AppStats.
  private Provider<AppStats> appStatsProvider;

  // Unscoped and read only by the ModulesManager factory.
  private Provider<AppDataCleaner> appDataCleanerProvider;

  private Provider<RxCommandExecutor> provideRxCommandExecutorProvider;

  // Unscoped and used only to build ModulesManager; getOAuth2LoginController constructs its
  // controllers directly instead, though both paths share the single CodeVerifierUtil.
  private Provider<OAuth2LoginController> oAuth2LoginControllerProvider;

  private Provider<CodeVerifierUtil> codeVerifierUtilProvider;

  // DoubleCheck singleton; the network executors and downloaders built by the private get methods
  // all share this one client.
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

  private Provider<InAppReviewLauncher> inAppReviewLauncherProvider;

  private Provider<InAppPurchaseTrackerProvider> inAppPurchaseTrackerProvider;

  // Unscoped; RatingDialogManager receives its DevelopmentConfig through this provider, while the
  // application gets a separate object from getDevelopmentConfig.
  private Provider<DevelopmentConfig> developmentConfigProvider;

  private Provider<RatingDialogManager> ratingDialogManagerProvider;

  // Singleton whose only reader in this class is getLoginHelper.
  private Provider<HostApi> provideHostApiProvider;

  // Kept after construction because two bindings, the encryption key migration callback and the
  // custom tabs launcher, call module methods on demand rather than through a provider set up in
  // initialize.
  private final HostModule hostModule;

  // Only reachable from Builder.build, which has already ensured both modules are non-null;
  // hostModule is assigned before initialize so later on-demand calls find it.
  private DaggerLiveHostComponent(HostModule hostModuleParam, DeveloperModule developerModuleParam) {
    this.hostModule = hostModuleParam;
    initialize(hostModuleParam, developerModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Fresh SessionController per call over the singleton OnlineStorageAccountManager; the mail,
  // Mobsi and Traco network helpers each get their own instance.
  private SessionController getSessionController() {
    return new SessionController(provideOnlineStorageAccountManagerProvider.get());
  }

  // Combines the singleton context and OkHttpClient with a new SessionController, so every
  // executor shares the HTTP client but not the session wrapper.
  private MailAccountInfoNetworkExecutor getMailAccountInfoNetworkExecutor() {
    return MailAccountInfoNetworkExecutor_Factory.newInstance(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
  }

  private RedirectUriParser getRedirectUriParser() {
    return new RedirectUriParser(codeVerifierUtilProvider.get());
  }

  private MobsiManagerProvider getMobsiManagerProvider() {
    return new MobsiManagerProvider(provideApplicationContextProvider.get());
  }

  private MobsiNetworkExecutorProvider getMobsiNetworkExecutorProvider() {
    return new MobsiNetworkExecutorProvider(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
  }

  // Builds the whole Mobsi chain anew per call: its own manager provider and network executor
  // provider, the latter with its own SessionController, around the singleton HostAccountManager.
  // Both getLoginPresenter and the Mobsi worker injection call this, so the two never share a
  // downloader.
  private MobsiDataDownloader getMobsiDataDownloader() {
    return new MobsiDataDownloader(provideHostAccountManagerProvider.get(), getMobsiManagerProvider(), getMobsiNetworkExecutorProvider());
  }

  private TracoDataDownloader getTracoDataDownloader() {
    return new TracoDataDownloader(provideApplicationContextProvider.get(), provideOkHttpClientProvider.get(), getSessionController());
  }

  private TracoUserConsentStorage getTracoUserConsentStorage() {
    return new TracoUserConsentStorage(provideApplicationContextProvider.get());
  }

  // Same pattern for consent: a new downloader and a new consent storage per call, sharing only
  // the HostAccountManager singleton, the context and the HTTP client.
  private TracoConsentUpdater getTracoConsentUpdater() {
    return new TracoConsentUpdater(provideHostAccountManagerProvider.get(), getTracoDataDownloader(), getTracoUserConsentStorage());
  }

  private MagicLoginAccountExtractor getMagicLoginAccountExtractor() {
    return new MagicLoginAccountExtractor(provideAccountManagerProvider.get());
  }

  private RefreshAndroidAccountCommand getRefreshAndroidAccountCommand() {
    return new RefreshAndroidAccountCommand(provideApplicationContextProvider.get(), provideHostAccountManagerProvider.get());
  }

  private NavigationStore getNavigationStore() {
    return new NavigationStore(provideApplicationContextProvider.get());
  }

  // Mixes two singletons, HostApi and the account manager, with a NavigationStore built just for
  // this helper.
  private LoginHelper getLoginHelper() {
    return LoginHelper_Factory.newInstance(provideHostApiProvider.get(), provideOnlineStorageAccountManagerProvider.get(),getNavigationStore());
  }

  // No dependencies; each CloudMessagingStore and AppStandbyBucketProvider gets its own instance.
  private CurrentTime getCurrentTime() {
    return new CurrentTime();
  }

  private CloudMessagingStore getCloudMessagingStore() {
    return new CloudMessagingStore(provideApplicationContextProvider.get(),getCurrentTime());
  }

  // The ModulesManager goes in as a Lazy over its DoubleCheck provider, so the manager is created
  // on first use inside CloudMessaging rather than here. The store is new per call, while the Play
  // Services checker comes from the SingleCheck cache; each caller of this method gets a separate
  // CloudMessaging.
  private CloudMessaging getCloudMessaging() {
    return new CloudMessaging(DoubleCheck.lazy(modulesManagerProvider), getCloudMessagingStore(), playServicesAvailabilityCheckerProvider.get());
  }

  private PinlockStore getPinlockStore() {
    return new PinlockStore(provideApplicationContextProvider.get());
  }

  private AppStandbyBucketProvider getAppStandbyBucketProvider() {
    return new AppStandbyBucketProvider(provideApplicationContextProvider.get(),getCurrentTime());
  }

  private DevelopmentConfig getDevelopmentConfig() {
    return new DevelopmentConfig(provideApplicationContextProvider.get());
  }

  private DeveloperPreferences getDeveloperPreferences() {
    return new DeveloperPreferences(provideApplicationContextProvider.get());
  }

  private DayAndNightModeHelper getDayAndNightModeHelper() {
    return new DayAndNightModeHelper(provideApplicationContextProvider.get());
  }

  // Combines the two singletons with a new PinlockStore; FileHostApi gets a different PinlockStore
  // object from its own getPinlockStore call.
  private UnlockViewModelFactory getUnlockViewModelFactory() {
    return new UnlockViewModelFactory(provideOnlineStorageAccountManagerProvider.get(), modulesManagerProvider.get(), getPinlockStore());
  }

  // Calls the HostModule method on every use, passing the singleton tracker; nothing here caches
  // the result, so each Authenticator gets whatever the module returns for that call.
  private EncryptionKeyMigrationTrackingCallback getEncryptionKeyMigrationTrackingCallback() {
    return HostModule_ProvideEncryptionKeyMigrationTrackingCallbackFactory.provideEncryptionKeyMigrationTrackingCallback(hostModule, provideTrackerProvider.get());
  }

  // New per call; AuthenticationService receives one through its injector.
  private Authenticator getAuthenticator() {
    return new Authenticator(provideApplicationContextProvider.get(), provideHostAccountManagerProvider.get(), getEncryptionKeyMigrationTrackingCallback());
  }

  private AppVersionHistoryPreferences getAppVersionHistoryPreferences() {
    return new AppVersionHistoryPreferences(provideApplicationContextProvider.get());
  }

  // Wraps a freshly built preferences object; only OnStandaloneAppUpdatedReceiver uses it.
  private AppVersionHistory getAppVersionHistory() {
    return new AppVersionHistory(getAppVersionHistoryPreferences());
  }

  // Order matters: each factory's create receives the provider fields as they are at that moment,
  // so a field must be assigned before any line that passes it on, or the factory would be handed
  // null. The context comes first since most factories capture it, and ModulesManager precedes the
  // host account manager. The tracker, review launcher, crash tracking, stats, Play Services and
  // development config providers all precede RatingDialogManager.
  private void initialize(final HostModule hostModuleParam, final DeveloperModule developerModuleParam) {
    // DoubleCheck caches one Context with locking, so all later get() calls return the same
    // object.
    this.provideApplicationContextProvider = DoubleCheck.provider(HostModule_ProvideApplicationContextFactory.create(hostModuleParam));
    this.codeVerifierUtilProvider = DoubleCheck.provider(CodeVerifierUtil_Factory.create());
    // Left unscoped: every get() on this provider builds a new controller, all sharing the
    // DoubleCheck CodeVerifierUtil.
    this.oAuth2LoginControllerProvider = OAuth2LoginController_Factory.create(provideApplicationContextProvider, codeVerifierUtilProvider);
    this.appDataCleanerProvider = AppDataCleaner_Factory.create(provideApplicationContextProvider);
    this.modulesManagerProvider = DoubleCheck.provider(ModulesManager_Factory.create(provideApplicationContextProvider, oAuth2LoginControllerProvider, appDataCleanerProvider));
    this.provideHostAccountManagerProvider = DoubleCheck.provider(HostModule_ProvideHostAccountManagerFactory.create(hostModuleParam, modulesManagerProvider));
    this.provideRxCommandExecutorProvider = DoubleCheck.provider(HostModule_ProvideRxCommandExecutorFactory.create(hostModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(HostModule_ProvideOkHttpClientFactory.create(hostModuleParam));
    this.provideOnlineStorageAccountManagerProvider = DoubleCheck.provider(HostModule_ProvideOnlineStorageAccountManagerFactory.create(hostModuleParam));
    this.provideAccountManagerProvider = DoubleCheck.provider(HostModule_ProvideAccountManagerFactory.create(hostModuleParam, provideApplicationContextProvider));
    this.provideHostApiProvider = DoubleCheck.provider(HostModule_ProvideHostApiFactory.create(hostModuleParam));
    // SingleCheck caches the first result without locking; unlike the DoubleCheck providers around
    // it, concurrent first calls may each build an AppStats.
    this.appStatsProvider = SingleCheck.provider(AppStats_Factory.create(provideApplicationContextProvider));
    this.provideTrackerProvider = DoubleCheck.provider(HostModule_ProvideTrackerFactory.create(hostModuleParam));
    this.inAppReviewLauncherProvider = SingleCheck.provider(InAppReviewLauncher_Factory.create(provideTrackerProvider));
    this.customSentryClientFactoryProvider = CustomSentryClientFactory_Factory.create(provideApplicationContextProvider);
    // A new BucketProvider factory is created inline here and not stored, since no other binding
    // reads it.
    this.provideCrashTrackingManagerProvider= DoubleCheck.provider(HostModule_ProvideCrashTrackingManagerFactory.create(hostModuleParam, provideApplicationContextProvider, BucketProvider_Factory.create(),customSentryClientFactoryProvider));
    this.playServicesAvailabilityCheckerProvider = SingleCheck.provider(PlayServicesAvailabilityChecker_Factory.create(provideApplicationContextProvider));
    this.developmentConfigProvider = DevelopmentConfig_Factory.create(provideApplicationContextProvider);
    // Singleton that captures five providers; its one instance is shared by every
    // NewSmartDriveActivity injection.
    this.ratingDialogManagerProvider = DoubleCheck.provider(RatingDialogManager_Factory.create(inAppReviewLauncherProvider, provideCrashTrackingManagerProvider, appStatsProvider, playServicesAvailabilityCheckerProvider, developmentConfigProvider));
    // Only DeveloperModule-backed binding; that module is not kept as a field because nothing
    // after initialize calls it directly.
    this.provideDeveloperOptionsProvider = DoubleCheck.provider(DeveloperModule_ProvideDeveloperOptionsFactory.create(developerModuleParam));
    // Unscoped factory; the application wraps it in a Lazy so an instance is built only on first
    // access.
    this.inAppPurchaseTrackerProvider = InAppPurchaseTrackerProvider_Factory.create(provideApplicationContextProvider, provideTrackerProvider);
  }

  @Override
  public Context getContext() {
    // Returns the singleton context, the same object every factory above receives.
    return provideApplicationContextProvider.get();
  }

  @Override
  public LoginPresenter getLoginPresenter() {
    // New presenter per call with a fresh set of network helpers, downloaders, parser and
    // extractor; only the context, HostAccountManager and RxCommandExecutor are singletons shared
    // across presenters.
    return new LoginPresenter(provideApplicationContextProvider.get(), provideHostAccountManagerProvider.get(), provideRxCommandExecutorProvider.get(), getMailAccountInfoNetworkExecutor(),
        getOAuth2LoginController(), getRedirectUriParser(), getMobsiDataDownloader(), getTracoConsentUpdater(), getMagicLoginAccountExtractor());
  }

  @Override
  public HostAccountManager getHostAccountManager() {
    return provideHostAccountManagerProvider.get();
  }

  @Override
  public OAuth2LoginController getOAuth2LoginController() {
    // Builds a new controller directly rather than through oAuth2LoginControllerProvider;
    // getLoginPresenter and the MfaLoginRedirectActivity injection each get their own.
    return new OAuth2LoginController(provideApplicationContextProvider.get(), codeVerifierUtilProvider.get());
  }

  @Override
  public void inject(OnAccountsChangedReceiver onAccountsChangedReceiverParam) {
    // Each inject overload delegates to a private method that sets fields through the class's
    // members injector and returns the same instance; the return value is dropped here.
    injectOnAccountsChangedReceiver(onAccountsChangedReceiverParam);
  }

  @Override
  public void inject(MobsiData mobsiDataParam) {

  }

  @Override
  public void inject(MobsiDataDownloaderWorker mobsiDataDownloaderWorkerParam) {
    injectMobsiDataDownloaderWorker(mobsiDataDownloaderWorkerParam);
  }

  @Override
  public void inject(TracoUpdateWorker tracoUpdateWorkerParam) {
    injectTracoUpdateWorker(tracoUpdateWorkerParam);
  }

  @Override
  public void inject(NewSmartDriveActivity newSmartDriveActivityParam) {
    injectNewSmartDriveActivity(newSmartDriveActivityParam);
  }

  @Override
  public void inject(FileHostApi fileHostApiParam) {
    injectFileHostApi(fileHostApiParam);
  }

  @Override
  public void inject(SmartDriveApplication smartDriveApplicationParam) {
    injectSmartDriveApplication(smartDriveApplicationParam);
  }

  @Override
  public void inject(UnlockActivity unlockActivityParam) {
    injectUnlockActivity(unlockActivityParam);
  }

  @Override
  public void inject(AuthenticationService authenticationServiceParam) {
    injectAuthenticationService(authenticationServiceParam);
  }

  @Override
  public void inject(OnStandaloneAppUpdatedReceiver onStandaloneAppUpdatedReceiverParam) {
    injectOnStandaloneAppUpdatedReceiver(onStandaloneAppUpdatedReceiverParam);
  }

  @Override
  public void inject(IntervalTrackingReceiver intervalTrackingReceiverParam) {
    injectIntervalTrackingReceiver(intervalTrackingReceiverParam);
  }

  @Override
  public void inject(MfaLoginRedirectActivity mfaLoginRedirectActivityParam) {
    injectMfaLoginRedirectActivity(mfaLoginRedirectActivityParam);
  }

  @Override
  public void inject(CloudMessagingService cloudMessagingServiceParam) {
    injectCloudMessagingService(cloudMessagingServiceParam);
  }

  private OnAccountsChangedReceiver injectOnAccountsChangedReceiver(
      OnAccountsChangedReceiver instance) {
    // Pairs a fresh RefreshAndroidAccountCommand with the shared RxCommandExecutor singleton.
    OnAccountsChangedReceiver_MembersInjector.injectRefreshAndroidAccountCommand(instance, getRefreshAndroidAccountCommand());
    OnAccountsChangedReceiver_MembersInjector.injectRxCommandExecutor(instance, provideRxCommandExecutorProvider.get());
    return instance;
  }

  private MobsiDataDownloaderWorker injectMobsiDataDownloaderWorker(
      MobsiDataDownloaderWorker instance) {
    MobsiDataDownloaderWorker_MembersInjector.injectMobsiDataDownloader(instance, getMobsiDataDownloader());
    return instance;
  }

  private TracoUpdateWorker injectTracoUpdateWorker(TracoUpdateWorker instance) {
    TracoUpdateWorker_MembersInjector.injectTracoConsentUpdater(instance, getTracoConsentUpdater());
    return instance;
  }

  // Fields declared in the activity's supertypes are set first, AccountStateAwareActivity then
  // BaseFileListActivity, then the activity's own. All but the LoginHelper are singletons or
  // cached, so separate activity instances share them.
  private NewSmartDriveActivity injectNewSmartDriveActivity(NewSmartDriveActivity instance) {
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
    BaseFileListActivity_MembersInjector.injectLoginHelper(instance, getLoginHelper());
    NewSmartDriveActivity_MembersInjector.injectModulesManager(instance, modulesManagerProvider.get());
    NewSmartDriveActivity_MembersInjector.injectAppStats(instance, appStatsProvider.get());
    NewSmartDriveActivity_MembersInjector.injectRatingDialogManager(instance, ratingDialogManagerProvider.get());
    return instance;
  }

  private FileHostApi injectFileHostApi(FileHostApi instance) {
    // Crash tracking is the singleton, while the CloudMessaging, PinlockStore and standby bucket
    // provider below are built new for this injection.
    FileHostApi_MembersInjector.injectCrashTrackingManager(instance, provideCrashTrackingManagerProvider.get());
    FileHostApi_MembersInjector.injectCloudMessaging(instance, getCloudMessaging());
    FileHostApi_MembersInjector.injectPinlockStore(instance, getPinlockStore());
    FileHostApi_MembersInjector.injectAppStandbyBucketProvider(instance, getAppStandbyBucketProvider());
    return instance;
  }

  private SmartDriveApplication injectSmartDriveApplication(SmartDriveApplication instance) {
    // The OkHttpClient and the purchase tracker provider go in as Lazy values, so injecting the
    // application builds neither. The OkHttpClient Lazy resolves to the component singleton, while
    // the purchase tracker Lazy builds its own instance on first get() and then keeps it.
    SmartDriveApplication_MembersInjector.injectModulesManager(instance, modulesManagerProvider.get());
    SmartDriveApplication_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
    SmartDriveApplication_MembersInjector.injectDeveloperOptions(instance, provideDeveloperOptionsProvider.get());
    SmartDriveApplication_MembersInjector.injectDeveloperPreferences(instance, getDeveloperPreferences());
    SmartDriveApplication_MembersInjector.injectCloudMessaging(instance, getCloudMessaging());
    SmartDriveApplication_MembersInjector.injectDayAndNightModeHelper(instance, getDayAndNightModeHelper());
    SmartDriveApplication_MembersInjector.injectCrashTrackingManager(instance, provideCrashTrackingManagerProvider.get());
    SmartDriveApplication_MembersInjector.injectOkHttpClient(instance, DoubleCheck.lazy(provideOkHttpClientProvider));
    SmartDriveApplication_MembersInjector.injectInAppPurchaseTrackerProvider(instance, DoubleCheck.lazy(inAppPurchaseTrackerProvider));
    return instance;
  }

  private UnlockActivity injectUnlockActivity(UnlockActivity instance) {
    // The tracker is shared; the view model factory is new for each injected activity.
    UnlockActivity_MembersInjector.injectTracker(instance, provideTrackerProvider.get());
    UnlockActivity_MembersInjector.injectViewModelFactory(instance, getUnlockViewModelFactory());
    return instance;
  }

  private AuthenticationService injectAuthenticationService(AuthenticationService instance) {
    AuthenticationService_MembersInjector.injectMAuthenticator(instance, getAuthenticator());
    return instance;
  }

  private OnStandaloneAppUpdatedReceiver injectOnStandaloneAppUpdatedReceiver(
      OnStandaloneAppUpdatedReceiver instance) {
    // Both values are created just for this receiver.
    OnStandaloneAppUpdatedReceiver_MembersInjector.injectAppVersionHistory(instance, getAppVersionHistory());
    OnStandaloneAppUpdatedReceiver_MembersInjector.injectCloudMessaging(instance, getCloudMessaging());
    return instance;
  }

  private IntervalTrackingReceiver injectIntervalTrackingReceiver(IntervalTrackingReceiver instance) {
    IntervalTrackingReceiver_MembersInjector.injectModulesManager(instance, modulesManagerProvider.get());
    return instance;
  }

  private MfaLoginRedirectActivity injectMfaLoginRedirectActivity(MfaLoginRedirectActivity instance) {
    MfaLoginRedirectActivity_MembersInjector.injectOAuth2LoginController(instance, getOAuth2LoginController());
    // The custom tabs launcher comes straight from the retained HostModule on each injection.
    MfaLoginRedirectActivity_MembersInjector.injectCustomTabsLauncher(instance, HostModule_ProvideCustomTabsLauncherFactory.provideCustomTabsLauncher(hostModule));
    return instance;
  }

  private CloudMessagingService injectCloudMessagingService(CloudMessagingService instance) {
    // The store injected here and the one inside the injected CloudMessaging are separate objects,
    // since getCloudMessagingStore and getCloudMessaging each build a new store.
    CloudMessagingService_MembersInjector.injectCloudMessagingStore(instance, getCloudMessagingStore());
    CloudMessagingService_MembersInjector.injectCloudMessaging(instance, getCloudMessaging());
    CloudMessagingService_MembersInjector.injectModulesManager(instance, modulesManagerProvider.get());
    return instance;
  }

  // Collects the two modules; setters may be called in any order, and the last value given for
  // each is the one kept.
  public static final class Builder {
    private HostModule hostModule;

    private DeveloperModule developerModule;

    private Builder() {
    }

    public Builder hostModule(HostModule hostModuleParam) {
      // Rejects null immediately with a NullPointerException from Preconditions.checkNotNull,
      // rather than deferring the failure to build().
      this.hostModule = Preconditions.checkNotNull(hostModuleParam);
      return this;
    }

    public Builder developerModule(DeveloperModule developerModuleParam) {
      this.developerModule = Preconditions.checkNotNull(developerModuleParam);
      return this;
    }

    public LiveHostComponent build() {
      // HostModule is required: if it was never set, checkBuilderRequirement throws
      // IllegalStateException naming HostModule. DeveloperModule is optional and defaults to one
      // made with its no-argument constructor. Calling build twice gives two components that share
      // the modules but not their cached instances.
      Preconditions.checkBuilderRequirement(hostModule, HostModule.class);
      if (developerModule == null) {
        this.developerModule = new DeveloperModule();
      }
      return new DaggerLiveHostComponent(hostModule, developerModule);
    }
  }
}
