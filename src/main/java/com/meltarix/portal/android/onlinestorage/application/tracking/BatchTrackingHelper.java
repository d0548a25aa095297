/*
 * Collects tracking events into one growing URL and hands the finished URL out once the next event
 * would push it past 1000 characters, or on demand. After each change, the pending URL and its
 * base time are written to private SharedPreferences, so a batch survives a process restart. The
 * constructor restores them or starts a fresh batch. The synchronized addEvent and
 * getCurrentBatchedUrl both close a batch the same way: they append a "?t=" timestamp, return the
 * text and start a new base URL through generatedNewBatchUrl. Events are written relative to the
 * batch's base time.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.application.data.AppSharedPrefsRegistry;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Caches events in memory and fires them off to the workQueue as soon as size of the cache exceeds a certain limit which is
 * 1000 characters (1kB). The string this class saves is in fact a TrackerURL.
 */
public class BatchTrackingHelper {

    /**
     * Builds the base URL of each new batch. It is assigned in the constructor before
     * generatedNewBatchUrl, which dereferences it.
     */
    private BaseTrackingUrlProvider trackingUrlProvider;

    private static final int BATCH_URL_LENGTH_LIMIT = 1000;

    private final Context context;

    static final String BATCHED_TRACKING = AppSharedPrefsRegistry.BATCH_TRACKING_HELPER.getPreferenceName();
    static final String BATCHED_URL = "batchedUrl";
    private static final String BATCHED_URL_BASETIME = "batchedUrlBaseTime";

    /**
     * Matches text ending in "pushset=" plus exactly one digit; getCurrentBatchedUrl does not
     * close a batch whose text matches.
     */
    private static final Pattern BATCHED_URL_PATTERN = Pattern.compile(".*pushset=\\d$");

    private StringBuilder batchedUrlBuilder;
    private final SharedPreferences prefs;
    /**
     * Start time of the current batch, passed to every event's generateDerivedEvent and persisted
     * alongside the URL.
     */
    private long basetimeStamp;

    public BatchTrackingHelper(Context context) {
        this.context = context;
        trackingUrlProvider = new BaseTrackingUrlProvider(
                HostComponentProvider.getHostComponent().getHostAccountManager(),
                ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager());
        prefs = context.getSharedPreferences(BATCHED_TRACKING, Context.MODE_PRIVATE);
        // A stored but empty URL starts a new batch like a missing one. If the URL exists but its
        // base time does not, the current time is used instead.
        if (prefs.contains(BATCHED_URL) && !TextUtils.isEmpty(prefs.getString(BATCHED_URL, ""))) {
            batchedUrlBuilder = new StringBuilder(prefs.getString(BATCHED_URL, ""));
            basetimeStamp = prefs.getLong(BATCHED_URL_BASETIME, System.currentTimeMillis());
        } else {
            generatedNewBatchUrl();
        }
    }

    /**
     * Adds an event to the batch. If adding it would exceed the limit, the current batch is closed first and its full URL
     * is returned, and the event starts a new batch. Otherwise null is returned.
     */
    @Nullable
    public synchronized String addEvent(TrackingEvent event) {

        String sentUrl = null;
        String trackerString = "?t=" + System.currentTimeMillis();

        // Example: builder 900 characters, event 80, "?t=" plus 13 millisecond digits makes 16,
        // total 996, so nothing is closed. With a 90-character event the total is 1006, so the
        // batch is closed first.
        if ((batchedUrlBuilder.length() + event.toString().length() + trackerString.length()) > BATCH_URL_LENGTH_LIMIT) {
            // The closing timestamp goes only onto the batch being returned, never into the new
            // one.
            batchedUrlBuilder.append(trackerString);
            sentUrl = batchedUrlBuilder.toString();

            generatedNewBatchUrl();
        }

        // The event is always appended, to the fresh batch if one was just started, and the state
        // is saved in either case.
        batchedUrlBuilder.append(event.generateDerivedEvent(basetimeStamp));
        saveUrl();

        return sentUrl;
    }

    @Nullable
    public synchronized String getCurrentBatchedUrl() {
        String sentUrl = null;
        String trackerString = "?t=" + System.currentTimeMillis();

        // Returns null for a null or empty builder or for text matching BATCHED_URL_PATTERN;
        // otherwise the batch is closed regardless of its length.
        if (batchedUrlBuilder != null && batchedUrlBuilder.length() > 0 && !BATCHED_URL_PATTERN
                .matcher(batchedUrlBuilder.toString())
                .matches()) {
            batchedUrlBuilder.append(trackerString);
            sentUrl = batchedUrlBuilder.toString();

            generatedNewBatchUrl();
            // Persisting the fresh batch keeps a later restore from handing out the already
            // returned URL again.
            saveUrl();
        }

        return sentUrl;
    }

    private void generatedNewBatchUrl() {

        basetimeStamp = System.currentTimeMillis();

        batchedUrlBuilder = trackingUrlProvider.generateBatchBaseUrlStringBuilder(
                context.getString(R.string.cloud_tracking_url_brain),
                getAppVersionCode(),
                Uri.encode(Build.MODEL, null),
                Uri.encode(android.os.Build.VERSION.RELEASE, null));
    }

    /**
     * Yields "versionName-versionCode", or "unknown" when the package lookup throws.
     */
    private String getAppVersionCode() {
        String version = "unknown";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName + "-" + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "getPackageManager().getPackageInfo() failed");
        }
        return version;
    }

    public long getBaseTime() {
        return basetimeStamp;
    }

    /**
     * apply() writes asynchronously; the in-memory builder and base time remain the current state.
     */
    private void saveUrl() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BATCHED_URL, batchedUrlBuilder.toString());
        editor.putLong(BATCHED_URL_BASETIME, basetimeStamp);
        editor.apply();
    }
}
