/*
 * Entry point the host calls to run the cloud file module. onCreate must come first: it
 * initialises ComponentProvider, which the account handler and onHostActivityCreated both read,
 * and it builds the IAP configuration when IAP is enabled. Account add and delete events go to the
 * account manager, and opening the main screen clears the selected account's cloud notification.
 * The IAP configuration recomputes its request context and URL on each request.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.cocos.CocosConfiguration;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEventsHandler;
import com.meltarix.portal.android.lib.moduleintegrator.module.IAPConfig;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModulePush;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.application.account.SimpleHostAccount;
import com.meltarix.portal.android.onlinestorage.application.cocos.HostCocosContextProvider;
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences;
import com.meltarix.portal.android.onlinestorage.config.EndpointSettings;
import com.meltarix.portal.android.onlinestorage.config.PreferencesToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;
import com.meltarix.portal.android.onlinestorage.config.cocos.GenericCocosContextProvider;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.FileModuleFragments;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManagerProxy;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud file module. onCreate builds its application component around the host's HostApi.
 */
public class FileModule implements ModuleApi {

    /**
     * Built from the embedded flag in the constructor and returned by getPush.
     */
    private final FilePush push;
    /**
     * Forwards host account events to the account manager; before onCreate,
     * getApplicationComponent throws IllegalStateException.
     */
    private final AccountEventsHandler accountEventsHandler = new AccountEventsHandler() {
        @Override
        public void onAccountAdded(HostAccount account) {
            ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().onHostAccountAdded(account);
        }

        @Override
        public void onAccountDeleted(HostAccount account) {
            ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().onHostAccountDeleted(account);
        }
    };
    /**
     * Null until onCreate; onHostActivityCreated uses it to build the notification proxy.
     */
    private Context context;
    /**
     * Null when IAP is disabled or onCreate has not run.
     */
    @Nullable
    private IAPConfig iapConfig;

    /**
     * @param embedded true when the module runs inside another host app, which then owns push
     */
    public FileModule(boolean embedded) {
        this.push = new FilePush(embedded);
    }

    @Override
    public void onCreate(Context context, HostApi hostApi, boolean iapEnabled) {
        this.context = context;
        // Calling onCreate again builds a new component and drops the old singletons.
        ComponentProvider.init(context, hostApi);
        iapConfig = iapEnabled ? new IAPConfig(createIapCocosConfiguration(context, hostApi)) : null;
    }

    public FileModuleFragments getFragments() {
        // Returns a new FileModuleFragments on every call.
        return new FileModuleFragments();
    }

    /**
     * The main screen is up: the selected account's cloud notification has been seen.
     */
    public void onHostActivityCreated(HostActivityApi hostActivity) {
        OnlineStorageAccount selected = ComponentProvider.getApplicationComponent()
                .getOnlineStorageAccountManager().getSelectedAccount();
        // With no selected account, nothing is cancelled.
        if (selected != null) {
            // The tag is the account id value and the id is the shared cloud id, the same pair
            // showCloudNotification posts with when given that uuid.
            new NotificationManagerProxy(context).cancel(selected.getAccountId().getValue(),
                    NotificationManagerProxy.CLOUD_NOTIFICATION_ID);
        }
    }

    @Override
    public AccountEventsHandler getAccountEventsHandler() {
        return accountEventsHandler;
    }

    @Override
    public ModulePush getPush() {
        return push;
    }

    @Nullable
    @Override
    public IAPConfig getIAPConfig() {
        return iapConfig;
    }

    /**
     * The "CLOUD" IAP document; its URL follows the endpoint setting and its request context the
     * current accounts at the time of each request.
     */
    private static CocosConfiguration createIapCocosConfiguration(Context context, HostApi hostApi) {
        AppSettingsPreferences appSettingsPreferences =
                new AppSettingsPreferences(context, new PreferencesToRxJavaConverter(), new BucketProvider());
        PackageInformation packageInformation = new PackageInformation(context);
        // Screens whose smallest width is 600 dp or more count as tablet, so 600 gives tablet and
        // 599 gives phone. The value is computed once here, so a later configuration change does
        // not alter it.
        String deviceClass = context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
        // Read once; may be null when the package is not found.
        PackageInfo packageInfo = readPackageInfo(context);
        return new CocosConfiguration(context.getString(R.string.iap_cocos_config_url),
                GenericCocosContextProvider.live(() -> new HostCocosContextProvider(deviceClass,
                        hostAccounts(hostApi), packageInfo, appSettingsPreferences, packageInformation))) {
            @Override
            public String getUrl() {
                // Applies the endpoint setting on every call, so a changed setting takes effect
                // without rebuilding the configuration.
                return EndpointSettings.apply(super.getUrl());
            }
        };
    }

    private static SimpleHostAccount[] hostAccounts(HostApi hostApi) {
        List<SimpleHostAccount> accounts = new ArrayList<>();
        for (HostAccount account : hostApi.getAccounts()) {
            // Only SimpleHostAccount instances are kept; when there are none, the result is an
            // empty array.
            if (account instanceof SimpleHostAccount) {
                accounts.add((SimpleHostAccount) account);
            }
        }
        return accounts.toArray(new SimpleHostAccount[0]);
    }

    @Nullable
    private static PackageInfo readPackageInfo(Context context) {
        try {
            // Flags 0 ask for basic package information only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
