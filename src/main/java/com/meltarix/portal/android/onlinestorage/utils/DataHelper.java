/*
 * When told memory is low, clears Glide's memory cache and the idle connections of the shared
 * OkHttpClient. Before the application component exists, it does nothing.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.bumptech.glide.Glide;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import timber.log.Timber;

/**
 * Frees memory held by the module's caches when the system runs low.
 */
public final class DataHelper {

    private DataHelper() {
    }

    /**
     * Drops the in-memory image cache and idle HTTP connections. Call on the main thread.
     */
    public static void onLowMemory() {
        if (!ComponentProvider.isInitialized()) {
            return;
        }
        Timber.i("Low memory: clearing caches");
        // Glide requires clearMemory on the main thread; disk caches are left alone.
        Glide.get(ComponentProvider.getApplicationComponent().getContext()).clearMemory();
        // evictAll closes idle pooled connections, and the next request opens new ones.
        ComponentProvider.getApplicationComponent().getOkHttpClient().connectionPool().evictAll();
    }
}
