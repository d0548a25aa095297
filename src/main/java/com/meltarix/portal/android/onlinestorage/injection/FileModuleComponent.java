/*
 * Builds the module's shared objects lazily and keeps one of each for as long as the component
 * lives. Context and HostApi are fixed at construction. Every other getter is synchronized on this
 * instance: it checks its field and constructs the object on the first call, so concurrent first
 * calls still yield one instance. Java monitors are reentrant, so a constructor started inside one
 * getter may call another getter on the same thread without blocking.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.meltarix.portal.android.lib.browser.CustomTabsLauncher;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;
import com.meltarix.portal.android.onlinestorage.developer.DeveloperPreferences;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Hand-kept ApplicationComponent. Each singleton is built on its first request, so building one
 * may itself read ComponentProvider.
 */
final class FileModuleComponent implements ApplicationComponent {

    /**
     * Set once by the constructor; getContext and getHostApi return them as given, and the lazy
     * objects below are built from them.
     */
    private final Context context;
    private final HostApi hostApi;

    /**
     * Lazily built singletons, where null means not built yet. They are read and written only
     * inside the synchronized getters, which is why plain fields are enough here.
     */
    private Tracker tracker;
    private OnlineStorageAccountManager onlineStorageAccountManager;
    private OkHttpClient okHttpClient;
    private ResourceHelper resourceHelper;
    private Directories directories;
    private CustomTabsLauncher customTabsLauncher;
    private DeveloperPreferences developerPreferences;
    private AutoUploadManager autoUploadManager;
    private RegistrationConfig registrationConfig;
    private ApplyAppSettingsCommandProvider applyAppSettingsCommandProvider;
    private PresenterProvider presenterProvider;

    FileModuleComponent(Context context, HostApi hostApi) {
        this.context = context;
        this.hostApi = hostApi;
    }

    /**
     * Not synchronized, because context and hostApi are final and set in the constructor.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public HostApi getHostApi() {
        return hostApi;
    }

    @Override
    public synchronized Tracker getTracker() {
        // A thread that waited for the lock finds the field already set and returns the instance
        // the first thread built.
        if (tracker == null) {
            tracker = new Tracker(context);
        }
        return tracker;
    }

    @Override
    public synchronized OnlineStorageAccountManager getOnlineStorageAccountManager() {
        if (onlineStorageAccountManager == null) {
            onlineStorageAccountManager = new OnlineStorageAccountManager(context, hostApi);
        }
        return onlineStorageAccountManager;
    }

    @Override
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // One client for the whole module, so all callers share its connection pool. A connect
            // gives up after 30 s, and a read or write gives up after 60 s.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    @Override
    public synchronized ResourceHelper getResourceHelper() {
        if (resourceHelper == null) {
            resourceHelper = new ResourceHelper(context);
        }
        return resourceHelper;
    }

    @Override
    public synchronized Directories getDirectories() {
        if (directories == null) {
            directories = new Directories(context);
        }
        return directories;
    }

    @Override
    public synchronized CustomTabsLauncher getCustomTabsLauncher() {
        if (customTabsLauncher == null) {
            customTabsLauncher = new CustomTabsLauncher();
        }
        return customTabsLauncher;
    }

    @Override
    public synchronized DeveloperPreferences getDeveloperPreferences() {
        if (developerPreferences == null) {
            developerPreferences = new DeveloperPreferences(context);
        }
        return developerPreferences;
    }

    @Override
    public synchronized AutoUploadManager getAutoUploadManager() {
        if (autoUploadManager == null) {
            autoUploadManager = new AutoUploadManager(context);
        }
        return autoUploadManager;
    }

    @Override
    public synchronized RegistrationConfig getRegistrationConfig() {
        if (registrationConfig == null) {
            // The RegistrationConfig gets its own AppSettingsPreferences, built here with new
            // converter and bucket provider objects; it is not the AppSettingsPreferences that
            // FileModule builds for IAP.
            registrationConfig = new RegistrationConfig(
                    new AppSettingsPreferences(context, new PreferencesToRxJavaConverter(), new BucketProvider()));
        }
        return registrationConfig;
    }

    @Override
    public synchronized ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider() {
        if (applyAppSettingsCommandProvider == null) {
            // The method reference defers building the client until the provider asks for it, and
            // each call yields this component's single OkHttpClient.
            applyAppSettingsCommandProvider = new ApplyAppSettingsCommandProvider(context, this::getOkHttpClient);
        }
        return applyAppSettingsCommandProvider;
    }

    @Override
    public synchronized PresenterProvider getPresenterProvider() {
        if (presenterProvider == null) {
            presenterProvider = new PresenterProvider();
        }
        return presenterProvider;
    }

    @Override
    public void inject(DeleteAccountConfirmationFragment fragment) {
        // Not synchronized itself; the account manager getter holds the lock while it builds or
        // returns the instance.
        DeleteAccountConfirmationFragment_MembersInjector.injectOnlineStorageAccountManager(
                fragment, getOnlineStorageAccountManager());
    }
}
