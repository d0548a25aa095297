/*
 * Declares the fourteen provide methods that HostModule implements, one per binding. Parameters
 * name the values an implementation receives from the graph, while the parameterless methods must
 * produce their value on their own.
 */
package com.meltarix.portal.android.onlinestorage.application.injection.module;

import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.android.lib.authenticator.EncryptionKeyMigrationTrackingCallback;
import com.meltarix.portal.android.lib.browser.CustomTabsLauncher;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.application.account.HostAccountManager;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.CustomSentryClientFactory;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

public interface HostModuleInterface {

    Context provideApplicationContext();

    RxCommandExecutor provideRxCommandExecutor();

    Tracker provideTracker();

    OnlineStorageAccountManager provideOnlineStorageAccountManager();

    HostApi provideHostApi();

    /**
     * Takes its dependencies as arguments rather than fetching them, so an implementation is
     * handed a Context, BucketProvider and Sentry client factory by whatever graph calls it.
     */
    CrashTrackingManager provideCrashTrackingManager(Context context, BucketProvider bucketProvider,
                                                     CustomSentryClientFactory sentryClientFactory);

    OkHttpClient provideOkHttpClient();

    /**
     * The ModulesManager argument is where HostModule's version obtains the returned account
     * manager.
     */
    HostAccountManager provideHostAccountManager(ModulesManager module);

    AccountManager provideAccountManager(Context context);

    ResourceHelper provideResourceHelper();

    Directories provideDirectories();

    EncryptionKeyMigrationTrackingCallback provideEncryptionKeyMigrationTrackingCallback(Tracker tracker);

    /**
     * HostModule returns the coroutine IO dispatcher here.
     */
    CoroutineDispatcher provideBackgroundDispatcher();

    CustomTabsLauncher provideCustomTabsLauncher();
}
