/*
 * Adds app-specific data to Sentry events on top of the system contexts that the parent helper
 * supplies. The constructor passes the providers up, builds its own version-history and crash-time
 * preference objects from the context, and then fills the tag and extra maps once through init.
 * For each event, helpBuildingEvent runs the parent logic first, then overwrites the release and
 * environment and copies the cached tags and extras onto the event. It also reads a fresh account
 * count for each event. Fatal events additionally record the current time in
 * CrashTrackingPreferences.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.meltarix.portal.android.onlinestorage.BuildConfig;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.SentryCustomEventBuilderHelper;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.ApplicationInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.BatteryInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.DeviceInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.MemoryInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.RootInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.ScreenInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.StorageInformationProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.ConnectivityManagerWrapper;

import io.sentry.event.Event;
import io.sentry.event.EventBuilder;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class SentryEventBuilderHelper extends SentryCustomEventBuilderHelper {

    /**
     * These maps are filled once during construction and then reused unchanged for every event. As
     * a result, the WebView version, network type and version history reflect the state when this
     * helper was created, not when the event happened.
     */
    private final Map<String, String> tags = new HashMap<>();
    private final Map<String, String> extras = new HashMap<>();

    private final Context context;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private final AppVersionHistory appVersionHistory;
    private final CrashTrackingPreferences crashTrackingPreferences;

    /**
     * Sentry event builder.
     */
    public SentryEventBuilderHelper(Context context,
                                    StorageInformationProvider storageInformationProvider,
                                    RootInformationProvider rootInformationProvider,
                                    ApplicationInformationProvider applicationInformationProvider,
                                    BatteryInformationProvider batteryInformationProvider,
                                    DeviceInformationProvider deviceInformationProvider,
                                    ScreenInformationProvider screenInformationProvider,
                                    MemoryInformationProvider memoryInformationProvider,
                                    ConnectivityManagerWrapper connectivityManagerWrapper) {

        super(context, storageInformationProvider, rootInformationProvider, applicationInformationProvider,
                batteryInformationProvider, deviceInformationProvider, screenInformationProvider,
                memoryInformationProvider, connectivityManagerWrapper);
        this.context = context;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        this.appVersionHistory = new AppVersionHistory(new AppVersionHistoryPreferences(context));
        this.crashTrackingPreferences = new CrashTrackingPreferences(context);
        // init has to run last because getNetworkType reads connectivityManagerWrapper and
        // getVersionHistory reads appVersionHistory. Both fields are set only by the lines above,
        // so calling init earlier would reach null fields.
        init();
    }

    private void init() {
        tags.put("app_brand", "eue");
        tags.put("webview_version", getWebViewVersion());
        tags.put("network_type", getNetworkType());
        tags.put("mvvm_explorer", "true");
        extras.put("build_type", "release");
        extras.put("version_history", getVersionHistory());
    }


    @Override
    public void helpBuildingEvent(EventBuilder eventBuilder) {

        // The base call sets a package-based release only when none exists. The withRelease call
        // below then replaces it, so every event carries the app's version name.
        super.helpBuildingEvent(eventBuilder);

        eventBuilder.withRelease(BuildConfig.VERSION_NAME);
        eventBuilder.withEnvironment("live");
        eventBuilder.withServerName("");

        // Each event receives all cached entries. HashMap order is unspecified, but each key
        // appears once, so the order of the withTag and withExtra calls does not matter.
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            eventBuilder.withTag(tag.getKey(), tag.getValue());
        }

        for (Map.Entry<String, String> extra : extras.entrySet()) {
            eventBuilder.withExtra(extra.getKey(), extra.getValue());
        }

        // Unlike the cached extras, this value is computed for every event from the host
        // component, so HostComponentProvider must have a component whenever an event is built.
        eventBuilder.withExtra("number_of_accounts", getNumberOfAccounts());

        // Only fatal events store a crash time, in milliseconds since the epoch. Events at lower
        // levels leave any earlier stored time unchanged.
        if (eventBuilder.getEvent().getLevel() == Event.Level.FATAL) {
            crashTrackingPreferences.setCrashTime(System.currentTimeMillis());
        }
    }

    /**
     * Converts the size of the host account list to text; for example, three accounts give "3".
     */
    private String getNumberOfAccounts() {
        return String.valueOf(HostComponentProvider.getHostComponent().getHostAccountManager().getListOfAccounts()
                .size());
    }

    private String getVersionHistory() {
        return appVersionHistory.getAppVersionsHistoryInfo();
    }

    private String getWebViewVersion() {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 requests basic package info only. If the WebView package is absent,
            // getPackageInfo throws NameNotFoundException; the catch logs it, and the method falls
            // through to "not available", as it also does for a null result.
            PackageInfo wvPackage = packageManager.getPackageInfo("com.google.android.webview", 0);
            if (wvPackage != null) {
                return wvPackage.versionName;
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot get version of Android System WebView");
        }
        return "not available";
    }

    /**
     * The checks run in order: no connection first, then Wi-Fi, then mobile. A device reporting
     * both Wi-Fi and mobile is tagged "WIFI", and a connection that is neither gives "unknown".
     */
    private String getNetworkType() {
        if (!connectivityManagerWrapper.isConnectedToInternet()) {
            return "no_connection";
        } else {
            if (connectivityManagerWrapper.hasWifi()) {
                return "WIFI";
            } else if (connectivityManagerWrapper.hasMobileInternet()) {
                return decodeMobileNetworkType(connectivityManagerWrapper.getActiveNetworkType());
            } else {
                return "unknown";
            }
        }
    }

    /**
     * Maps TelephonyManager type codes to a generation label: GPRS, EDGE and CDMA give "2G", UMTS
     * and the HSPA family give "3G", and only LTE gives "4G". Any other code, such as NR, falls
     * through to "unknown".
     */
    private String decodeMobileNetworkType(int networkType) {
        if (is2gNetwork(networkType)) {
            return "2G";
        } else if (is3gNetwork(networkType)) {
            return "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            return "4G";
        } else {
            return "unknown";
        }
    }

    private boolean is3gNetwork(int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_UMTS || isHsdpa(networkType);
    }

    private boolean is2gNetwork(int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
                networkType == TelephonyManager.NETWORK_TYPE_GPRS ||
                networkType == TelephonyManager.NETWORK_TYPE_CDMA;
    }

    private boolean isHsdpa(int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                networkType == TelephonyManager.NETWORK_TYPE_HSPAP;
    }

}
