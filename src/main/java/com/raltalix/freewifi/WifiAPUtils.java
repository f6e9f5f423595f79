package com.raltalix.freewifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Turns the portable Wi-Fi hotspot "Free WiFi " (password 123456789) on and off.
 */
public class WifiAPUtils {

    private final WifiManager wifiManager;

    public WifiAPUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * setWifiApEnabled is hidden, so it is reached through reflection. Releases without it leave
     * the hotspot as it is.
     */
    public void setAP(boolean enabled) {
        if (enabled) {
            wifiManager.setWifiEnabled(false);
        }
        try {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "Free WiFi ";
            config.preSharedKey = "123456789";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            Log.w("WifiAPUtils", "setWifiApEnabled: " + e);
        }
    }

    public void enableWifi() {
        wifiManager.setWifiEnabled(true);
    }
}
