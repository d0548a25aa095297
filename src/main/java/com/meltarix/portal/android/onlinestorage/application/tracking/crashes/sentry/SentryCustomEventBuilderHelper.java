/*
 * Implements Sentry's EventBuilderHelper to attach device and app details to each outgoing event.
 * helpBuildingEvent marks the SDK integration, fills release and dist only when they are absent,
 * and adds a user built from ANDROID_ID. It then sets three context maps, os, device and app,
 * which getContexts builds anew from the injected providers on every call. Most size and memory
 * figures go through roundWith100KB, so they are coarse multiples of 100 KB. External storage
 * entries appear only when the provider reports a non-negative size. Subclasses call this logic
 * through super before adding their own fields.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry;

import android.content.Context;
import android.provider.Settings;

import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.ApplicationInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.BatteryInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.DeviceInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.MemoryInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.RootInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.ScreenInformationProvider;
import com.meltarix.portal.android.onlinestorage.application.tracking.crashes.sentry.provider.StorageInformationProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.ConnectivityManagerWrapper;

import io.sentry.event.EventBuilder;
import io.sentry.event.helper.EventBuilderHelper;
import io.sentry.event.interfaces.UserInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SentryCustomEventBuilderHelper implements EventBuilderHelper {

    private final Context context;

    private final StorageInformationProvider storageInformationProvider;
    private final RootInformationProvider rootInformationProvider;
    private final ApplicationInformationProvider applicationInformationProvider;
    private final BatteryInformationProvider batteryInformationProvider;
    private final DeviceInformationProvider deviceInformationProvider;
    private final ScreenInformationProvider screenInformationProvider;
    private final MemoryInformationProvider memoryInformationProvider;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    /**
     * Builds a Sentry Event containing additional system information used by the Sentry dashboard.
     */
    protected SentryCustomEventBuilderHelper(Context context,
                                             StorageInformationProvider storageInformationProvider,
                                             RootInformationProvider rootInformationProvider,
                                             ApplicationInformationProvider applicationInformationProvider,
                                             BatteryInformationProvider batteryInformationProvider,
                                             DeviceInformationProvider deviceInformationProvider,
                                             ScreenInformationProvider screenInformationProvider,
                                             MemoryInformationProvider memoryInformationProvider,
                                             ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.storageInformationProvider = storageInformationProvider;
        this.rootInformationProvider = rootInformationProvider;
        this.applicationInformationProvider = applicationInformationProvider;
        this.batteryInformationProvider = batteryInformationProvider;
        this.deviceInformationProvider = deviceInformationProvider;
        this.screenInformationProvider = screenInformationProvider;
        this.memoryInformationProvider = memoryInformationProvider;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public void helpBuildingEvent(EventBuilder eventBuilder) {
        eventBuilder.withSdkIntegration("android");
        // Release and dist are set only when absent, so a value placed earlier is kept. The
        // fallback release joins package name and version name with a hyphen; for example, package
        // p and version 2.1 give "p-2.1".
        if (eventBuilder.getEvent().getRelease() == null) {
            eventBuilder.withRelease(applicationInformationProvider.getPackageName() + "-"
                    + applicationInformationProvider.getVersionName());
        }
        if (eventBuilder.getEvent().getDist() == null) {
            // The dist is the integer version code as text; for example, 305 becomes "305".
            eventBuilder.withDist(Integer.toString(applicationInformationProvider.getVersionCode()));
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or whitespace-only ID adds no user. Otherwise, the user id is the ID prefixed
        // with "android:" and the other user fields stay null. Passing false keeps any user
        // interface already on the event.
        if (androidId != null && !androidId.trim().equals("")) {
            eventBuilder.withSentryInterface(new UserInterface("android:" + androidId, null, null, null), false);
        }
        eventBuilder.withContexts(getContexts());
    }

    /**
     * Builds new maps on every call, so each event carries provider values read at that moment.
     * The method is package-private, so other classes in this package can call it.
     */
    Map<String, Map<String, Object>> getContexts() {
        Map<String, Map<String, Object>> map = new HashMap<>();

        map.put("os", createOSMap());
        map.put("device", createDeviceMap());
        map.put("app", createAppMap());

        return map;
    }

    private Map<String, Object> createOSMap() {
        Map<String, Object> osMap = new HashMap<>();
        osMap.put("name", "Android");
        osMap.put("version", applicationInformationProvider.getBuildVersionRelease());
        osMap.put("rooted", rootInformationProvider.isRooted());

        return osMap;
    }

    private Map<String, Object> createDeviceMap() {
        Map<String, Object> deviceMap = new HashMap<>();
        deviceMap.put("manufacturer", deviceInformationProvider.getManufacturer());
        deviceMap.put("brand", deviceInformationProvider.getBrand());
        deviceMap.put("model", deviceInformationProvider.getModel());
        deviceMap.put("family", deviceInformationProvider.getFamily());
        // The pattern matches the last two characters, which are replaced with "XX"; for example,
        // "ABC123" becomes "ABC1XX". An ID shorter than two characters does not match and is left
        // unchanged.
        deviceMap.put("model_id", deviceInformationProvider.getBuildId().replaceAll("..$", "XX"));
        deviceMap.put("battery_level", batteryInformationProvider.getBatteryLevel());
        deviceMap.put("orientation", deviceInformationProvider.getOrientation());
        deviceMap.put("simulator", deviceInformationProvider.isEmulator());
        deviceMap.put("arch", deviceInformationProvider.getCpuArchitecture());
        // Internal storage figures are reported as rounded numbers rather than exact sizes; see
        // roundWith100KB.
        deviceMap.put("storage_size", roundWith100KB(storageInformationProvider.getTotalInternalStorage()));
        deviceMap.put("free_storage", roundWith100KB(storageInformationProvider.getUnusedInternalStorage()));

        long totalExternalSize = storageInformationProvider.getTotalExternalStorage();
        // A negative size leaves the key out entirely. A reported 0 passes this check and is
        // recorded as 102400 by the rounding.
        if (totalExternalSize >= 0) {
            deviceMap.put("external_storage_size", roundWith100KB(totalExternalSize));
        }
        long freeExternalSize = storageInformationProvider.getUnusedExternalStorage();
        if (freeExternalSize >= 0) {
            deviceMap.put("external_free_storage", roundWith100KB(freeExternalSize));
        }
        deviceMap.put("charging", batteryInformationProvider.isCharging());
        deviceMap.put("online", connectivityManagerWrapper.isConnectedToInternet());
        deviceMap.put("screen_resolution", screenInformationProvider.getScreenResolution());
        deviceMap.put("screen_density", screenInformationProvider.getScreenDensity());
        deviceMap.put("screen_dpi", screenInformationProvider.getScreenDpi());
        deviceMap.put("free_memory", roundWith100KB(memoryInformationProvider.getAvailableMemory()));
        deviceMap.put("memory_size", roundWith100KB(memoryInformationProvider.getTotalMemory()));
        deviceMap.put("low_memory", memoryInformationProvider.getLowMemory());
        // The two heap entries are rounded first and then passed through
        // FileSizeFormatter.formatSize. As a result, they hold formatted strings, while the other
        // memory and storage entries are raw numbers.
        deviceMap.put("free_heap_memory",
                FileSizeFormatter.formatSize(roundWith100KB(memoryInformationProvider.getAvailableHeapSize())));
        deviceMap.put("heap_size",
                FileSizeFormatter.formatSize(roundWith100KB(memoryInformationProvider.getMaxHeapSize())));

        return deviceMap;
    }

    private Map<String, Object> createAppMap() {
        Map<String, Object> appMap = new HashMap<>();
        appMap.put("app_version", applicationInformationProvider.getVersionName());
        appMap.put("app_build", applicationInformationProvider.getVersionCode());
        appMap.put("app_identifier", applicationInformationProvider.getPackageName());
        appMap.put("app_name", applicationInformationProvider.getApplicationName());
        // Records the moment this map is built, which is each time an event is built.
        appMap.put("app_start_time", stringifyDate(new Date()));

        return appMap;
    }

    private static String stringifyDate(Date date) {
        // A new formatter is created on each call. The pattern ends with a literal Z, and the zone
        // is forced to UTC so that the text matches that suffix.
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return iso8601Format.format(date);
    }

    // Rounds down to a multiple of 100 KB; values up to 100 KB become 100 KB, -1 stays unknown
    private long roundWith100KB(long val) {
        if (val == -1) {
            return -1;
        } else if (val > 102_400) {
            // Example: 250000 % 102400 is 45200, so 250000 becomes 204800. Exactly 102400 skips
            // this branch and also yields 102400.
            return val - (val % 102_400);
        } else {
            // Zero and any negative value other than -1, such as -5, also land here and become
            // 102400.
            return 102_400;
        }
    }
}
