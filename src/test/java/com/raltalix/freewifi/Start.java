/*
 * Launches the app as a launcher would and prints a text dump of its home screen: the title, Wi-Fi
 * name, speeds, nearby networks and drawer rows. Before the launch, the device gets two scan
 * results and coarse location permission. Afterwards the main looper runs for 2 s so that posted
 * work fills the views before they are read. texts flattens each view tree into one line.
 */
package com.raltalix.freewifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import geoip.GeoIpServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command (see README), kept out of the test run: starts the app under Robolectric as a
 * launcher does and prints what its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @Config(qualifiers = "h1000dp")
    public void launch() throws Exception {
        // The lookup server is started before the activity is built, as TestApp.start also does.
        GeoIpServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's device hears no networks; like the Android emulator, it gets simulated ones.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // "[ESS]" alone marks an open network, while the second entry also carries WPA2-PSK.
        shadowOf(wifi).setScanResults(Arrays.asList(network("AndroidWifi", "[ESS]"), network("Neighbour", "[WPA2-PSK-CCMP][ESS]")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is taken from the package's launch intent, so the dump follows whichever
        // activity the manifest marks as the launcher.
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Two seconds of looper time let delayed main-thread work run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        StringBuilder out = new StringBuilder("\n== " + home.getClass().getSimpleName() + " ==\n");
        out.append("Title:      ").append(texts(home.findViewById(R.id.toolbar_txt))).append('\n');
        out.append("Wi-Fi:      ").append(texts(home.findViewById(R.id.txtNameLabel))).append(' ')
                .append(texts(home.findViewById(R.id.txtName))).append('\n');
        out.append("Download:   ").append(texts(home.findViewById(R.id.txtdownload))).append('\n');
        out.append("Upload:     ").append(texts(home.findViewById(R.id.txtupload))).append('\n');
        // The networks list prints first and the drawer second, with the heading chosen by id.
        for (int id : new int[]{R.id.protectedrecyclerview, R.id.lv_drawer}) {
            ViewGroup list = home.findViewById(id);
            out.append(id == R.id.lv_drawer ? "Drawer:\n" : "Networks:\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                out.append("  ").append(texts(list.getChildAt(i))).append('\n');
            }
        }
        System.out.println(out);
    }

    private static ScanResult network(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The BSSID ends in the SSID's length. "AndroidWifi" (11) gives "02:00:00:00:00:011" and
        // "Neighbour" (9) gives "02:00:00:00:00:09", so two entries stay distinct only while their
        // lengths differ.
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = capabilities;
        result.level = -55;
        return result;
    }

    /** The texts of a view and everything in it, joined by " | ". */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder joined = new StringBuilder();
        // Because of the instanceof test in the condition, a plain non-text View yields "". Empty
        // children are skipped, so no separators pile up.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                joined.append(joined.length() > 0 ? " | " : "").append(text);
            }
        }
        return joined.toString();
    }
}
