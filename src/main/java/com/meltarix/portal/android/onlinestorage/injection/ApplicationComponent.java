/*
 * Declares the accessors for the module's shared objects, plus one injection target.
 * FileModuleComponent implements it. ComponentProvider holds that single implementation once
 * FileModule.onCreate has run, and code reaches these objects through
 * ComponentProvider.getApplicationComponent(). Context and HostApi are the values handed to
 * ComponentProvider.init; each other getter builds its object on its first call.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.meltarix.portal.android.lib.browser.CustomTabsLauncher;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.config.RegistrationConfig;
import com.meltarix.portal.android.onlinestorage.developer.DeveloperPreferences;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import okhttp3.OkHttpClient;

/**
 * The file module's object graph. Every getter returns the one instance of its kind.
 */
public interface ApplicationComponent {

    /**
     * The context given to ComponentProvider.init, returned unchanged.
     */
    Context getContext();

    HostApi getHostApi();

    Tracker getTracker();

    OnlineStorageAccountManager getOnlineStorageAccountManager();

    OkHttpClient getOkHttpClient();

    ResourceHelper getResourceHelper();

    Directories getDirectories();

    CustomTabsLauncher getCustomTabsLauncher();

    DeveloperPreferences getDeveloperPreferences();

    AutoUploadManager getAutoUploadManager();

    RegistrationConfig getRegistrationConfig();

    ApplyAppSettingsCommandProvider getApplyAppSettingsCommandProvider();

    PresenterProvider getPresenterProvider();

    /**
     * Sets the fragment's OnlineStorageAccountManager field to the same instance
     * getOnlineStorageAccountManager returns; call it before the fragment reads that field.
     */
    void inject(DeleteAccountConfirmationFragment fragment);
}
