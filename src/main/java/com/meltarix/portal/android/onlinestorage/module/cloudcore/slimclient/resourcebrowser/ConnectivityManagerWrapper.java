/*
 * Answers network questions from the active network's NetworkInfo, which is read again on each
 * call. A missing ConnectivityManager and no active network both count as not connected.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The state of the active network. Needs ACCESS_NETWORK_STATE.
 */
@SuppressWarnings("deprecation")
public class ConnectivityManagerWrapper {

    private final ConnectivityManager connectivityManager;

    public ConnectivityManagerWrapper(Context context) {
        // May be null; activeNetwork then reports no network.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnectedToInternet() {
        NetworkInfo info = activeNetwork();
        // True for a connected network of any type.
        return info != null && info.isConnected();
    }

    public boolean hasWifi() {
        return isConnectedOfType(ConnectivityManager.TYPE_WIFI);
    }

    public boolean hasMobileInternet() {
        return isConnectedOfType(ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * @return the mobile data subtype (a TelephonyManager.NETWORK_TYPE_* value) of the active
     * network, NETWORK_TYPE_UNKNOWN (0) when there is none
     */
    public int getActiveNetworkType() {
        NetworkInfo info = activeNetwork();
        // Returns the subtype even when the active network is not connected or not mobile.
        return info != null ? info.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    private boolean isConnectedOfType(int type) {
        NetworkInfo info = activeNetwork();
        // Checks only the active network: with mobile data on but Wi-Fi active, hasMobileInternet
        // is false.
        return info != null && info.isConnected() && info.getType() == type;
    }

    private NetworkInfo activeNetwork() {
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }
}
