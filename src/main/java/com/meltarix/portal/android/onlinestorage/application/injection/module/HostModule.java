/*
 * Supplies the host graph's bindings. Many methods forward to the application component obtained
 * from ComponentProvider, so the Tracker, OkHttpClient, HostApi and similar objects are whatever
 * that component returns. The rest either construct objects or derive them from other bindings
 * (Context, ModulesManager, Tracker). Because of this forwarding, the forwarding bindings resolve
 * only once ComponentProvider can return the application component.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback;
import com.meltarix.portal.android.lib.browser.CustomTabsLauncher;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.sentrythrottling.SentryEventStore;
import com.meltarix.portal.android.lib.sentrythrottling.SentryThrottling;
import com.meltarix.portal.android.lib.sentrythrottling.StacktraceFingerprint;
import com.meltarix.portal.android.lib.util.CurrentTime;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.authentication.util.EncryptionKeyMigrationSuccessTracker;
import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingPreferences;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.CustomSentryClientFactory;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import dagger.Module;
import dagger.Provides;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

@Module
public class HostModule implements HostModuleInterface
{
    /**
     * The module's only state. It is the Context given at construction, returned unchanged as the
     * graph's Context binding, which the graph then passes to the methods here that take a Context
     * parameter.
     */
    private final Context applicationContext;

    public HostModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Provides
    @Override
    public Context provideApplicationContext() {
        return applicationContext;
    }

    /**
     * The method carries no scope annotation, so each request yields a new executor. Callers that
     * need one shared instance must keep it themselves.
     */
    @Provides
    @Override
    public RxCommandExecutor provideRxCommandExecutor() {
        return new RxCommandExecutor();
    }

    @Provides
    @Override
    public Tracker provideTracker()
    {
        return ComponentProvider.getApplicationComponent().getTracker();
    }

    @Provides
    @Override
    public OnlineStorageAccountManager provideOnlineStorageAccountManager() {
        return ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager();
    }

    @Provides
    @Override
    public HostApi provideHostApi(){
        return ComponentProvider.getApplicationComponent().getHostApi();
    }

    /**
     * Wires crash tracking mostly from parts built here. The config, the preferences and an
     * Installation all read from the same Context. SentryThrottling combines an event store keyed
     * by the SENTRY_EVENTS preference name with a clock and stacktrace fingerprinting. Only the
     * Sentry client factory and bucket provider come from the graph, and every call builds a
     * separate manager with its own throttling objects.
     */
    @Provides
    @Override
    public CrashTrackingManager provideCrashTrackingManager(Context context, BucketProvider bucketProvider,
                                                   CustomSentryClientFactory sentryClientFactory) {
        return new CrashTrackingManager(new CrashTrackingConfig(context),
                new CrashTrackingPreferences(context),
                new Installation(new AppSettingsPreferences(context, new PreferencesToRxJavaConverter(), bucketProvider)),
                sentryClientFactory,
                new SentryThrottling(
                        new SentryEventStore(context, AppSharedPrefsRegistry.SENTRY_EVENTS.getPreferenceName()),
                        new CurrentTime(),
                        new StacktraceFingerprint()));
    }

    @Provides
    @Override
    public OkHttpClient provideOkHttpClient(){
        return ComponentProvider.getApplicationComponent().getOkHttpClient();
    }

    /**
     * Takes the account manager from ModulesManager instead of building one. The result therefore
     * matches whatever ModulesManager holds when the call is made.
     */
    @Provides
    @Override
    public HostAccountManager provideHostAccountManager(ModulesManager module) {
        return module.getAccountManager();
    }

    /**
     * Returns the framework AccountManager for the graph's Context.
     */
    @Provides
    @Override
    public AccountManager provideAccountManager(Context context) {
        return AccountManager.get(context);
    }

    @Provides
    @Override
    public ResourceHelper provideResourceHelper() {
        return ComponentProvider.getApplicationComponent().getResourceHelper();
    }

    @Provides
    @Override
    public Directories provideDirectories() {
        return ComponentProvider.getApplicationComponent().getDirectories();
    }

    /**
     * Adapts the graph's Tracker to the EncryptionKeyMigrationTrackingCallback type by wrapping it
     * in an EncryptionKeyMigrationSuccessTracker. A new wrapper is made per request.
     */
    @Provides
    @Override
    public EncryptionKeyMigrationTrackingCallback provideEncryptionKeyMigrationTrackingCallback(Tracker tracker) {
        return new EncryptionKeyMigrationSuccessTracker(tracker);
    }

    /**
     * Background work runs on the coroutine IO dispatcher, a shared pool from kotlinx.coroutines.
     * Changing this binding changes where every consumer of the background dispatcher executes.
     */
    @Provides
    @Override
    public CoroutineDispatcher provideBackgroundDispatcher() {
        return Dispatchers.getIO();
    }

    @Provides
    @Override
    public CustomTabsLauncher provideCustomTabsLauncher() {
        // The factory class name follows this method name. Renaming the method also renames
        // HostModule_ProvideCustomTabsLauncherFactory.
        return ComponentProvider.getApplicationComponent().getCustomTabsLauncher();
    }

}
