/*
 * Stand-in for Google Play services' location settings client (com.google.android.gms:play-services-
 * location), which only talks to the Google Play services app; no machine here has that app. It answers
 * from the device itself: the check reads the device's LocationManager.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
