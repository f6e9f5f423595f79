/*
 * Labels the device's active connection as "No Connection", "WIFI", "2G", "3G", "LTE" or "UNKNOWN"
 * from ConnectivityManager's active network info and, for mobile, its TelephonyManager subtype.
 * getNetwork returns the label and also stores it in the shared static mobileNetwork. Callers can
 * call isConnected and then read mobileNetwork. isConnected reduces the label to a boolean.
 */
package com.raltalix.freewifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWork {

    /**
     * Written by every getNetwork call, so it holds the most recent label; it is null until the
     * first call.
     */
    public static String mobileNetwork;
    /**
     * Result of the latest isConnected call; each call overwrites it.
     */
    private static boolean connectionEstablished = false;

    /**
     * Any exception in the lookup, such as a null ConnectivityManager, falls through to the
     * "UNKNOWN" result at the end.
     */
    private static String getNetwork(Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network means no default network, and it is reported the same way as
            // one that is present but not connected.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                mobileNetwork = "No Connection";
                return mobileNetwork;
            }
            // Connection types other than WIFI and MOBILE match neither branch and fall through to
            // "UNKNOWN".
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                mobileNetwork = "WIFI";
                return "WIFI";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = activeNetwork.getSubtype();
                // Each listed subtype maps to one generation. For example, NETWORK_TYPE_EDGE gives
                // "2G", NETWORK_TYPE_HSPAP gives "3G" and NETWORK_TYPE_LTE gives "LTE". Any
                // subtype not listed here gives "UNKNOWN".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        mobileNetwork="2G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        mobileNetwork="2G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        mobileNetwork="2G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        mobileNetwork="2G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        mobileNetwork="3G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        mobileNetwork="2G";
                        return mobileNetwork;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        mobileNetwork="LTE";
                        return mobileNetwork;
                    default:
                        mobileNetwork = "UNKNOWN";
                        return mobileNetwork;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when the type is neither WIFI nor MOBILE, or when the lookup threw.
        mobileNetwork = "UNKNOWN";
        return mobileNetwork;
    }
    /**
     * Returns true for Wi-Fi and for a connected mobile network of any generation, and false for
     * "No Connection". The call also refreshes mobileNetwork.
     */
    public static boolean isConnected(Context context) {
        String netWorkType = getNetwork(context);
        // Every label except "No Connection" counts as connected, including "UNKNOWN".
        if (!netWorkType.equals("No Connection"))
        {
            connectionEstablished = true;
        }
        else
            connectionEstablished = false;
        return connectionEstablished;
    }
}
