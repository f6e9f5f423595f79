package com.raltalix.freewifi;

import android.net.wifi.ScanResult;

/**
 * Names the security of a Wi-Fi network from its capabilities string, such as
 * "[WPA2-PSK-CCMP][ESS]".
 */
public class AccessPointState {

    /**
     * Returns "WEP", "PSK" (WPA and WPA2 personal) or "EAP" (enterprise), or the literal "Open"
     * when the capabilities name none of them; callers compare with that literal.
     */
    public static String getScanResultSecurity(ScanResult scanResult) {
        return getSecurity(scanResult.capabilities);
    }

    public static String getSecurity(String capabilities) {
        if (capabilities != null) {
            for (String mode : new String[]{"WEP", "PSK", "EAP"}) {
                if (capabilities.contains(mode)) {
                    return mode;
                }
            }
        }
        return "Open";
    }
}
