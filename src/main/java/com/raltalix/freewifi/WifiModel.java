package com.raltalix.freewifi;

/**
 * One row of the home screen's Wi-Fi list. Two models are equal when they name the same network,
 * so a network heard from several access points is listed once.
 */
public class WifiModel {

    private final String ssid;
    private final String capabilities;
    private final int signal;
    private final int status;

    /**
     * @param unused MainActivity always passes 0 here; nothing reads it.
     * @param pwd    1 when the network is among the saved ones.
     * @param status 1 when the user can join it: open, or secured and saved.
     */
    public WifiModel(String ssid, String bssid, String capabilities, int frequency, int signal, int unused, int pwd, int status) {
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.signal = signal;
        this.status = status;
    }

    public String getSsid() {
        return ssid;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public int getSignal() {
        return signal;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WifiModel && ssid.equals(((WifiModel) o).ssid);
    }

    @Override
    public int hashCode() {
        return ssid.hashCode();
    }
}
