/*
 * Answers whether the device has a connected Wi-Fi or mobile network. Each call asks
 * ConnectivityManager afresh through the context given at construction. Nothing is cached, so
 * every result reflects the state at call time.
 */
package com.brilavik.ralnomex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkState {
    Context mContext;

    public NetWorkState(Context context) {
        mContext = context;
    }

    /**
     * Wi-Fi is checked first and mobile only if Wi-Fi is down. Returns false when neither is
     * connected or the connectivity service is unavailable.
     */
    public boolean IsNetWorkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                return true;
            }
            info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check restricted to Wi-Fi; a network that is still connecting counts as false.
     */
    public boolean IsNetWorkContectedWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mobile-only counterpart, returning false if the service is null.
     */
    public boolean IsNetWorkConnectedMobile() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
