package com.raltalix.freewifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import geoip.GeoIpServer;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests share: the started app, its drawer, and the device's clock and radios. */
final class TestApp {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Starts MainActivity as a launcher does, with the location permissions granted and the
     * IP/geolocation stand-in in place of the web services.
     */
    static MainActivity start(Intent intent) {
        try {
            GeoIpServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity start() {
        return start(new Intent(app(), MainActivity.class));
    }

    /** Runs the main thread's work that is due within the next ms milliseconds. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks drawer row position, as a user does with the drawer open. */
    static void openFromDrawer(Activity activity, int position) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ListView list = activity.findViewById(R.id.lv_drawer);
        list.performItemClick(list.getChildAt(position), position, position);
        // The close animation advances only in a drawing pass, which Robolectric never makes: let
        // its time pass and take the pass's scroll step, so the drawer settles and runs its action.
        idle(1000);
        drawer.computeScroll();
        idle(0);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Makes type (or no network, with -1) the device's active network; the other one is down. */
    static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = new NetworkInfo[2];
        for (int t : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean up = t == type;
            infos[t] = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, up ? subtype : 0, true, up);
        }
        // Setting no active network forgets the others, so it comes first.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : infos[type]);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, infos[ConnectivityManager.TYPE_MOBILE]);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, infos[ConnectivityManager.TYPE_WIFI]);
    }
}
