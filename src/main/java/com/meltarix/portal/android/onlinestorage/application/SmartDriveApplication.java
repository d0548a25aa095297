/*
 * Sets up the process once in onCreate, in a fixed order. It first gets its fields from the host
 * component. It then applies the day/night mode, logging, a global RxJava error handler, the
 * block-HTTP login flag, strict mode, crash tracking, module setup, activity lifecycle tracking,
 * Mobsi and Traco workers, cloud messaging and the in-app purchase library. Injection must happen
 * before any @Inject field is read, so it runs right after the time library is set up. The
 * OkHttpClient and the purchase tracker provider are Lazy, so they are built only if setupIap
 * needs them. The class also gives WorkManager a default configuration.
 */
package com.meltarix.portal.android.onlinestorage.application;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.meltarix.portal.android.cocos.CocosConfiguration;
import com.meltarix.portal.android.inapppurchase.InAppPurchaseLibInitializer;
import com.meltarix.portal.android.lib.LoginLogicConfig;
import com.meltarix.portal.android.lib.debug.StrictModeEnabler;
import com.meltarix.portal.android.lib.moduleintegrator.module.IAPConfig;
import com.meltarix.portal.android.onlinestorage.application.developer.DeveloperOptions;
import com.meltarix.portal.android.onlinestorage.application.inapppurchase.InAppPurchaseTrackerProvider;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.messaging.CloudMessaging;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.application.tracking.ActivityLifecycleTracker;
import com.meltarix.portal.android.onlinestorage.application.tracking.IntervalTrackingReceiver;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.CrashTrackingManager;
import com.meltarix.portal.android.onlinestorage.application.workers.MobsiDataDownloaderWorker;
import com.meltarix.portal.android.onlinestorage.application.workers.TracoUpdateWorker;
import com.meltarix.portal.android.onlinestorage.config.BrandCapabilities;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.developer.DeveloperPreferences;
import com.meltarix.portal.android.onlinestorage.utils.AnnotationBugFixHelper;
import com.meltarix.portal.android.onlinestorage.utils.DataHelper;
import com.meltarix.portal.android.onlinestorage.utils.DayAndNightModeHelper;

import dagger.Lazy;

import io.palaima.debugdrawer.timber.data.LumberYard;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Collections;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import timber.log.Timber;

@SuppressWarnings("all")
public class SmartDriveApplication extends MultiDexApplication implements Configuration.Provider {

    /**
     * The single key under which the Cocos configuration is passed to the purchase library.
     */
    private static final String CATEGORY_CLOUD_IAP = "CLOUD";

    @Inject
    ModulesManager modulesManager;

    @Inject
    DevelopmentConfig developmentConfig;

    @Inject
    DeveloperOptions developerOptions;

    @Inject
    DeveloperPreferences developerPreferences;

    @Inject
    CloudMessaging cloudMessaging;

    @Inject
    DayAndNightModeHelper dayAndNightModeHelper;

    @Inject
    CrashTrackingManager crashTrackingManager;

    /**
     * get() is called only in setupIap, and only when an IAPConfig exists. Without one, the client
     * is never built.
     */
    @Inject
    Lazy<OkHttpClient> okHttpClient;

    @Inject
    Lazy<InAppPurchaseTrackerProvider> inAppPurchaseTrackerProvider;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();

        AndroidThreeTen.init(this);

        HostComponentProvider.init(this);
        // Fills every @Inject field. Every call below uses those fields, so this must come after
        // HostComponentProvider.init and before the rest of onCreate.
        HostComponentProvider.getHostComponent().inject(this);

        // Runs in Application.onCreate, which happens before any activity is created, so the mode
        // is already set when the first screen appears.
        dayAndNightModeHelper.applyDayNightMode();

        setupTimber();

        // Override default RxJava error handling with app-level logic
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof UndeliverableException) {
                // Report UndeliverableException as a handled crash instead of exiting the app
                CrashInfo.submitHandledCrash(error, "RxJava threw UndeliverableException");
                return;
            }
            // Pass any other error on to the current thread's uncaught exception handler
            Timber.e(error, "Uncaught UndeliverableException");
            // requireNonNull throws a NullPointerException if the current thread has no uncaught
            // exception handler set.
            Objects.requireNonNull(Thread.currentThread().getUncaughtExceptionHandler())
                    .uncaughtException(Thread.currentThread(), error);
        });

        LoginLogicConfig.setBlockHttp(true);

        // Reads developerPreferences and developerOptions, so it has to run after inject(this).
        maybeEnableStrictMode();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        maybeTrackCrashes();

        modulesManager.initModulesManager(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        IntervalTrackingReceiver.init(this);

        if (BrandCapabilities.hasMobsi()) {
            // Download data for Mobsi
            new MobsiDataDownloaderWorker.Enqueuer(this).enqueue();
        }

        if (BrandCapabilities.hasTraco()) {
            new TracoUpdateWorker.Enqueuer(this).enqueue();
        }

        // Cloud messaging registration is attempted only when at least one account exists.
        if (!modulesManager.getAccountManager().getListOfAccounts().isEmpty()) {
            cloudMessaging.registerCloudMessagingIfNeededOnBackgroundThread(false);
        }

        // Runs last, after initModulesManager, because it reads the file module through
        // modulesManager.
        setupIap();
    }

    private void setupIap() {
        final IAPConfig iapConfig = modulesManager.getFileModule().getIAPConfig();
        // With no IAP config, the purchase library is never set up, and neither Lazy dependency is
        // resolved.
        if (iapConfig != null) {
            // The Cocos configuration is cast, which throws a ClassCastException if getCocosConfig
            // returns any other type.
            InAppPurchaseLibInitializer.init(
                    getBaseContext(),
                    Collections.singletonMap(CATEGORY_CLOUD_IAP, (CocosConfiguration) iapConfig.getCocosConfig()),
                    okHttpClient.get(),
                    Collections.emptyMap(),
                    inAppPurchaseTrackerProvider.get().getInAppPurchaseTrackerListener(),
                    false
            );
        }
    }

    private void setupTimber() {
        // The debug drawer log tree is planted only in development mode. Otherwise this method
        // plants no Timber tree.
        if (developmentConfig.isDevelopmentModeOn()) {
            setupDebugDrawerLogs();
        }
    }

    private void setupDebugDrawerLogs() {
        Timber.plant(LumberYard.getInstance(this).tree());
    }

    private void maybeTrackCrashes() {
        crashTrackingManager.maybeTrackCrashes();
    }

    private void maybeEnableStrictMode() {
        // Strict mode is considered only when the developer preference is on. Each violation is
        // then reported as a handled crash whose message includes the violation.
        if (developerPreferences.isStrictModeOn()) {
            StrictModeEnabler.activateStrictModeForDebugBuilds(
                    developerOptions.shouldEnableStrictMode(),
                    true,
                    (throwable, violation) -> CrashInfo.submitHandledCrash(
                            throwable,
                            String.format("StrictMode violation: %s", violation), false)
            );
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The framework calls attachBaseContext before onCreate, so this runs before any of the
        // setup there.
        AnnotationBugFixHelper.loadAnnotationClasses();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the low-memory signal on to DataHelper after the framework handling.
        DataHelper.onLowMemory();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Because this class implements Configuration.Provider, WorkManager can get its
        // configuration here. Every setting is left at its default, and a new Configuration is
        // built on each call.
        return new Configuration.Builder().build();
    }
}
