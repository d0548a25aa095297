/*
 * Answers whether the device's active network is connected, using ConnectivityManager.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks (needs ACCESS_NETWORK_STATE).
 */
public class NetworkUtils {

    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public boolean hasActiveNetworkConnection() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnected is false while a network is still connecting, so that state counts as
        // offline too.
        return networkInfo != null && networkInfo.isConnected();
    }
}
