package com.raltalix.freewifi.SpeedMeter;

/**
 * The live speeds that DataService measures and the home screen shows, in bytes per second.
 */
public class StoredData {

    public static Long downloadSpeed = 0L;
    public static Long uploadSpeed = 0L;
    public static boolean isSetData = false;

    public static void setZero() {
        downloadSpeed = 0L;
        uploadSpeed = 0L;
        isSetData = true;
    }
}
