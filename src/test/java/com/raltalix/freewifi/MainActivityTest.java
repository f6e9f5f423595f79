/*
 * Drives MainActivity under Robolectric against shadowed Wi-Fi, location, connectivity and app-op
 * services. It checks screens, drawer actions, scanning, GPS status, ads, speed text and the
 * hotspot by what they visibly produce. The static helpers imported from TestApp are used
 * throughout: app, wifi, start, idle, text and openFromDrawer. The local helpers build scan
 * results, saved networks and GPS provider state. Several tests first set static fields of
 * MainActivity, StoredData or DataService, so the starting state they check does not depend on
 * earlier tests.
 */
package com.raltalix.freewifi;

import static com.raltalix.freewifi.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.raltalix.freewifi.SpeedMeter.DataService;
import com.raltalix.freewifi.SpeedMeter.MonthFragment;
import com.raltalix.freewifi.SpeedMeter.SettingsActivity;
import com.raltalix.freewifi.SpeedMeter.StoredData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every result gets a level of -50 and a frequency of 2412, so tests vary only the name, BSSID
     * and capabilities. Two results with the same SSID and different BSSIDs stand for one network
     * heard from two access points.
     */
    private static ScanResult scan(String ssid, String bssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = -50;
        result.frequency = 2412;
        return result;
    }

    /**
     * Saved configurations hold the SSID inside double quotes, the form WifiManager uses. Saving
     * Home this way makes the scanned Home count as saved in the scan test.
     */
    private static void save(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        wifi().addNetwork(config);
    }

    /**
     * Only the GPS provider is changed. The tests then read MainActivity.gpsStatus to see how the
     * activity reacted.
     */
    private static void locationProvider(boolean gps) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    @Test
    public void startShowsHomeStartsServiceTurnsWifiOnAndScans() {
        // A false isSetData and a non-zero download speed let the test see that start zeroes the
        // speeds, which is checked below. A false service_status lets it expect DataService to be
        // started.
        StoredData.isSetData = false;
        StoredData.downloadSpeed = 5L;
        DataService.service_status = false;
        wifi().setWifiEnabled(false);
        shadowOf(wifi()).setScanResults(Arrays.asList(scan("Library", "00:00:00:00:00:01", "[ESS]")));
        locationProvider(true);

        MainActivity activity = start();
        idle(100);

        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.toolbar_txt));
        // The seven drawer rows are the ones drawerRowsOpenTheirScreens lists, from Home to Share.
        assertEquals(7, ((ListView) activity.findViewById(R.id.lv_drawer)).getAdapter().getCount());
        assertEquals(0L, (long) StoredData.downloadSpeed);
        assertEquals(DataService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Wi-Fi is off at start, so the activity must announce turning the radio on and do it
        // before the scan can list Library.
        assertEquals("Turning WiFi ON...", ShadowToast.getTextOfLatestToast());
        assertTrue(wifi().isWifiEnabled());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.protectedrecyclerview)).getAdapter().getItemCount());
        assertEquals("GPS is Enabled in your device", MainActivity.gpsStatus);
    }

    @Test
    public void scansEveryTenSecondsUntilTheActivityIsDestroyed() {
        shadowOf(wifi()).setScanResults(Arrays.asList(scan("Library", "00:00:00:00:00:01", "[ESS]")));
        int[] scans = {0};
        // Counts every scan-results broadcast, including those caused by the activity's own scans.
        // atStart therefore sets aside whatever arrived during setup.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scans[0]++;
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        int atStart = scans[0];
        // Three more scan broadcasts must arrive while idling 26000 ms.
        idle(26000);
        assertEquals(atStart + 3, scans[0]);
        // After destroy, 30000 more ms must add no scans, which shows the repeating scan is
        // removed with the activity.
        activity.pause().stop().destroy();
        idle(30000);
        assertEquals(atStart + 3, scans[0]);
    }

    /**
     * The tall-screen qualifier keeps all four rows laid out; RecyclerView returns a holder from
     * findViewHolderForAdapterPosition only for rows it has laid out.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void scanListsEachNetworkOnceJoinableFirstAndCountsFreeHotspots() {
        MainActivity activity = start();
        // Home is saved before the broadcast, so its PSK network is listed as free to join.
        save("Home");
        // Of the five results, the two Library entries share an SSID and become one row through
        // WifiModel equality, which leaves four rows.
        shadowOf(wifi()).setScanResults(Arrays.asList(
                scan("Cafe", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]"),
                scan("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]"),
                scan("Library", "00:00:00:00:00:03", "[ESS]"),
                scan("Library", "00:00:00:00:00:04", "[ESS]"),
                scan("Office", "00:00:00:00:00:05", "[WPA2-EAP-CCMP][ESS]")));
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(100);

        RecyclerView list = activity.findViewById(R.id.protectedrecyclerview);
        // Joinable networks come first (saved Home, open Library), then the ones that need a
        // password (Cafe with PSK, Office with EAP).
        String[] expected = {"Home", "Library", "Cafe", "Office"};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], text(row, R.id.txtSsid));
        }
        assertEquals("Free to join", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtJoin));
        assertEquals("Password needed", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.txtJoin));
        // Library's "[ESS]" names no WEP, PSK or EAP, so AccessPointState reports Open.
        assertEquals("Open", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txtSecurity));

        activity.findViewById(R.id.imgbtnfreewifi).performClick();
        // The count dialog is checked only after 3600 ms of idling, the same wait the hotspot
        // tests use, so it does not appear on the click itself.
        idle(3600);
        assertEquals("Total Free Hotspot Found : 2", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void wifiToggleFlipsTheRadioAndStateBroadcastsSwapThePanels() {
        MainActivity activity = start();
        wifi().setWifiEnabled(true);
        // Each click flips the radio from its current state, so two clicks bring it back on.
        activity.findViewById(R.id.tgbwifi).performClick();
        assertFalse(wifi().isWifiEnabled());
        activity.findViewById(R.id.tgbwifi).performClick();
        assertTrue(wifi().isWifiEnabled());

        // A disabled-state broadcast must show rvData and hide lvData, and an enabled one must do
        // the reverse. Each check follows idle(0) because sendBroadcast delivers to receivers
        // asynchronously.
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lvData).getVisibility());
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.rvData).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lvData).getVisibility());
    }

    @Test
    public void mobileToggleOpensDataRoamingSettings() {
        MainActivity activity = start();
        // The test expects only an activity started with the data roaming settings action; no
        // radio state is checked.
        activity.findViewById(R.id.tgbmobile).performClick();
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void networkStateBroadcastsSetTheConnectionLabel() {
        MainActivity activity = start();
        WifiInfo info = wifi().getConnectionInfo();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi()).setConnectionInfo(info);
        // A CONNECTED and then a DISCONNECTED Wi-Fi NetworkInfo are sent. In both cases the label
        // must show the state's enum name and the name field the quoted SSID.
        for (NetworkInfo.DetailedState state : new NetworkInfo.DetailedState[]{
                NetworkInfo.DetailedState.CONNECTED, NetworkInfo.DetailedState.DISCONNECTED}) {
            NetworkInfo network = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                    state == NetworkInfo.DetailedState.CONNECTED);
            app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
            idle(0);
            assertEquals(state.name(), text(activity, R.id.txtNameLabel));
            assertEquals("\"Home\"", text(activity, R.id.txtName));
        }
        // Once both broadcasts are handled, the static ssidStr must be empty.
        assertEquals("", MainActivity.ssidStr);
    }

    @Test
    public void backLeavesNetworkInfoForHomeThenFinishes() {
        MainActivity activity = start();
        // Drawer row 1 is Network Info. The first back press returns to the home layout and the
        // app-name title instead of leaving, and only the second finishes the activity.
        openFromDrawer(activity, 1);
        assertEquals("Network Info", text(activity, R.id.toolbar_txt));
        activity.onBackPressed();
        idle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homeInclude).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.toolbar_txt));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity activity = start();
        ListView drawer = activity.findViewById(R.id.lv_drawer);
        // Labels are checked by child index, so this array fixes the order of the drawer rows.
        String[] labels = {"Home", "Network Info", "Data Usage", "Settings", "Email Us", "Rate App", "Share"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(drawer.getChildAt(i), R.id.txtTitle));
        }

        // Rows 1 and 2 put Page2Fragment and MonthFragment into the pager container, and row 0
        // hides the pager and shows the home layout again.
        openFromDrawer(activity, 1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pager) instanceof Page2Fragment);
        openFromDrawer(activity, 2);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.pager) instanceof MonthFragment);
        assertEquals("Data Usage", text(activity, R.id.toolbar_txt));
        openFromDrawer(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homeInclude).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        // Rows 3 to 6 leave the screen or show a dialog. Settings starts SettingsActivity, Email
        // Us a mailto intent with a subject, Rate App a rating dialog, and Share a chooser around
        // a plain-text send intent carrying the store link.
        openFromDrawer(activity, 3);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        openFromDrawer(activity, 4);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Your Suggestion"));
        openFromDrawer(activity, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        openFromDrawer(activity, 6);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.raltalix.freewifi"));
    }

    @Test
    public void rateAppOnceSubmittedShowsAToastInstead() {
        MainActivity activity = start();
        // A stored shownever of true in the MyProject preferences makes the Rate App row only show
        // a toast. The latest dialog staying the same object shows that no new one opened.
        app().getSharedPreferences("MyProject", 0).edit().putBoolean("shownever", true).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        openFromDrawer(activity, 5);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void locationPermissionAndGpsChangesSetTheStatus() {
        // With coarse location granted but fine location denied, the activity must ask for fine
        // location when it starts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        assertArrayEquals(fine, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The test answers with request code 3. A denial sets the denied status, and a grant with
        // GPS on sets the enabled one.
        activity.onRequestPermissionsResult(3, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location Permission denied.", MainActivity.gpsStatus);
        locationProvider(true);
        activity.onRequestPermissionsResult(3, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertEquals("GPS is Enabled in your device", MainActivity.gpsStatus);

        locationProvider(false);
        // Provider changes arrive as PROVIDERS_CHANGED_ACTION broadcasts, and turning GPS off must
        // switch the status to disabled.
        app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle(20);
        assertEquals("GPS is Disabled in your device", MainActivity.gpsStatus);
        // After a RESULT_OK return from location settings the status reads enabled, even though
        // the GPS provider is still off at this point.
        shadowOf(activity).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_OK, null);
        assertEquals("GPS is Enabled in your device", MainActivity.gpsStatus);
        locationProvider(true);
        app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // gpsStatus is cleared after sending but before idling. That shows the broadcast is
        // handled while idling rather than inside sendBroadcast.
        MainActivity.gpsStatus = null;
        idle(0);
        assertEquals("GPS is Enabled in your device", MainActivity.gpsStatus);
    }

    @Test
    public void gpsOffOpensLocationSettingsAndAsksAgainWhenCancelled() {
        locationProvider(false);
        MainActivity activity = start();
        idle(0);
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        // With GPS off at start, the location settings screen is started for a result with request
        // code 1.
        assertEquals(1, asked.requestCode);

        // A cancelled return keeps the disabled status and starts the location settings screen
        // again.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        idle(0);
        assertEquals("GPS is Disabled in your device", MainActivity.gpsStatus);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void adsFailQuietlyAndEveryFifthBackPressRetriesTheInterstitial() {
        MainActivity activity = start();
        idle(0);
        android.widget.RelativeLayout banner = activity.findViewById(R.id.adView);
        // With no ad loaded, the banner container stays hidden but still holds one child view.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        // The counter starts at 0 so the count is known. Only the fifth back press may replace the
        // interstitial object, and afterwards the counter is back at 0.
        MainActivity.adCounter = 0;
        for (int press = 1; press <= 5; press++) {
            InterstitialAd before = activity.admob_interstitial;
            openFromDrawer(activity, 1);
            activity.onBackPressed();
            assertEquals(press == 5, before != activity.admob_interstitial);
        }
        assertEquals(0, MainActivity.adCounter);

        // Starting from 5, the free-hotspot button also replaces the interstitial and leaves the
        // counter at 1.
        MainActivity.adCounter = 5;
        InterstitialAd before = activity.admob_interstitial;
        activity.findViewById(R.id.imgbtnfreewifi).performClick();
        idle(3600);
        assertNotSame(before, activity.admob_interstitial);
        assertEquals(1, MainActivity.adCounter);
    }

    @Test
    public void speedsShowInBytesKilobytesAndMegabytesPerSecond() {
        MainActivity activity = start();
        // 1536 bytes reads as 1.5 KB/s and 1023 stays in bytes, so the unit changes at 1024.
        // 1572864 is 1.5 × 1024 × 1024, which gives 1.5 MB/s.
        StoredData.downloadSpeed = 1536L;
        StoredData.uploadSpeed = 1023L;
        activity.setSpeed();
        assertEquals("1.5 KB/s", text(activity, R.id.txtdownload));
        assertEquals("1023 B/s", text(activity, R.id.txtupload));
        StoredData.uploadSpeed = 1572864L;
        activity.setSpeed();
        assertEquals("1.5 MB/s", text(activity, R.id.txtupload));
    }

    @Test
    public void hotspotTurnsOnShowsItsCardAndTheCardTurnsItOff() {
        // isEnabled is static and is set to false so that WifiHotspot takes the turn-on path.
        MainActivity.isEnabled = false;
        MainActivity activity = start();
        wifi().setWifiEnabled(true);
        activity.WifiHotspot();
        // WifiHotspot first shows a Loading dialog. The card, the credentials and the success
        // dialog are checked only after 3600 ms.
        assertEquals("Loading", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        idle(3600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardHotspot).getVisibility());
        assertEquals(": Free WiFi ", text(activity, R.id.txtAccessName));
        assertEquals(": 123456789", text(activity, R.id.txtAccessPwd));
        assertEquals("Enable Success!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // With the hotspot on, Wi-Fi is off and drawer row 3 offers to close the hotspot.
        assertFalse(wifi().isWifiEnabled());
        assertEquals("Close Wi-Fi Hotspot", ((ListView) activity.findViewById(R.id.lv_drawer)).getAdapter().getItem(3));

        // A saved network named like the hotspot is added so its removal can be seen. After the
        // close click no configured networks remain and Wi-Fi is back on, and the disable dialog
        // follows the same 3600 ms wait.
        save("Free WiFi ");
        activity.findViewById(R.id.imageView_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cardHotspot).getVisibility());
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
        assertTrue(wifi().isWifiEnabled());
        idle(3600);
        assertEquals("Disable Success!", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertEquals("Open Wi-Fi Hotspot", ((ListView) activity.findViewById(R.id.lv_drawer)).getAdapter().getItem(3));
    }

    @Test
    public void hotspotWithoutWriteSettingsAsksForThatPermission() {
        MainActivity.isEnabled = false;
        MainActivity activity = start();
        ((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.WifiHotspot();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:com.raltalix.freewifi", asked.getDataString());
        assertFalse(MainActivity.isEnabled);
    }
}
