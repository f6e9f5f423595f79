package com.raltalix.freewifi;

public class Splash_Activity {

    /**
     * The interstitial ad unit id: Google's published test unit.
     */
    public static final String AD_Full = "ca-app-pub-3940256099942544/1033173712";
}
