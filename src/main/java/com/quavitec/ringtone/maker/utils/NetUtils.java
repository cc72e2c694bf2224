package com.quavitec.ringtone.maker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * Checks if the network is connected.
     *
     * @param inContext is a valid Context.
     * @param roamingOK is a boolean, if you wish to also return true when
     *            the active network is roaming.
     * @return true if the active network is connected, or roaming while
     *         roaming is accepted. false otherwise.
     */
    public static boolean hasConnectivity(Context inContext, boolean roamingOK) {
        ConnectivityManager cm = (ConnectivityManager) inContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which yields false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            // && binds before ||, so a connected network passes even while roaming with roamingOK
            // false; an unconnected roaming one passes only with roamingOK.
            if (ni.isConnected() || roamingOK && ni.isRoaming()) {
                return true;
            }
        }
        return false;
    }
}
