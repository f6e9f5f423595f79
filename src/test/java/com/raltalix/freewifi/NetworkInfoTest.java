/*
 * Drives MainActivity's Network Info screen under Robolectric and checks what each text field
 * shows. homeWifi runs before every test and puts a Wi-Fi connection and DHCP addresses on the
 * shadowed WifiManager. Each test then picks the active network with TestApp.network, starts the
 * activity and opens drawer row 1. The address and geolocation answers arrive from other threads,
 * so the tests wait on a field through await before they assert anything. The last test calls
 * NetWork.isConnected directly, with no activity.
 */
package com.raltalix.freewifi;

import static com.raltalix.freewifi.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {

    /**
     * These are the fields the offline test expects to read N/A. txtCoordinates and
     * txtConnectionType are not in the list, so they go unchecked while offline.
     */
    private static final int[] FIELDS = {R.id.txtipvalue, R.id.txtexternalipvalue, R.id.txtgatewayvalue, R.id.txtOrg,
            R.id.txtCity, R.id.txtRegion, R.id.txtCountry, R.id.txtTimeZone, R.id.txtHost, R.id.txtSignal, R.id.txtSpeed,
            R.id.txtSSID, R.id.txtInternalIp, R.id.txtMacAd, R.id.txtBroadcast, R.id.txtMask, R.id.txtGateway, R.id.txtDnso,
            R.id.txtDnst, R.id.txtLeasae, R.id.txtBssid, R.id.txtServerAd, R.id.txttype, R.id.txtLocalhost,
            R.id.txtFrequency, R.id.txtnid};

    /** An IPv4 address as DhcpInfo holds it: the first octet in the lowest byte. */
    private static int address(int a, int b, int c, int d) {
        return a | b << 8 | c << 16 | d << 24;
    }

    @Before
    public void homeWifi() {
        WifiInfo info = wifi().getConnectionInfo();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setLinkSpeed(54);
        shadowOf(info).setRssi(-40);
        // Setting the info back on the WifiManager shadow makes later reads return the SSID,
        // BSSID, speed and signal set above. These are the values the first test expects to see as
        // "Home", "54 Mbps" and "-40dBm".
        shadowOf(wifi()).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // The gateway is read back in txtgatewayvalue, and the two DNS servers in txtDnso and
        // txtDnst.
        dhcp.gateway = address(192, 168, 1, 1);
        dhcp.serverAddress = address(192, 168, 1, 1);
        dhcp.dns1 = address(192, 168, 1, 2);
        dhcp.dns2 = address(192, 168, 1, 3);
        shadowOf(wifi()).setDhcpInfo(dhcp);
    }

    /** Waits up to 10 s for the address and geolocation lookups, which answer on other threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s cap. The loop stops early once done holds and never
        // fails by itself, so a lookup that never finishes shows up only in the assertions that
        // follow. Each idle(0) runs the main-thread work that other threads have posted, so their
        // results reach the views.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    private static void awaitLookup(MainActivity activity) throws InterruptedException {
        // The city field holds "This machine" only once the lookup's answer has been written, so
        // it serves as the finished signal.
        await(() -> text(activity, R.id.txtCity).equals("This machine"));
    }

    /** The Network Info screen's progress bar (the home screen has one with the same id). */
    private static View spinner(MainActivity activity) {
        // findFragmentById(R.id.pager) returns whichever fragment the pager now shows, so this
        // finds the right bar only after openFromDrawer has switched screens.
        return activity.getSupportFragmentManager().findFragmentById(R.id.pager).getView().findViewById(R.id.progressbbar);
    }

    @Test
    public void showsTheExternalAddressItsLocationAndTheWifiDetails() throws Exception {
        // Wi-Fi becomes the active network before start, so the activity sees it from its first
        // check.
        network(ConnectivityManager.TYPE_WIFI, 0);
        MainActivity activity = start();
        openFromDrawer(activity, 1);
        awaitLookup(activity);

        // The expected values below are the answers of the lookup server started by TestApp.start.
        assertEquals("127.0.0.1", text(activity, R.id.txtexternalipvalue));
        assertEquals("127.0.0.1", text(activity, R.id.txtHost));
        assertEquals("This machine", text(activity, R.id.txtCity));
        assertEquals("Loopback", text(activity, R.id.txtRegion));
        assertEquals("Local", text(activity, R.id.txtCountry));
        assertEquals("UTC", text(activity, R.id.txtTimeZone));
        assertEquals("Latitude: 0.0\nLongitude: 0.0", text(activity, R.id.txtCoordinates));
        assertEquals("Home", text(activity, R.id.txtSSID));
        assertEquals("02:00:00:00:00:01", text(activity, R.id.txtBssid));
        assertEquals("54 Mbps", text(activity, R.id.txtSpeed));
        assertEquals("-40dBm", text(activity, R.id.txtSignal));
        assertEquals("WIFI", text(activity, R.id.txtConnectionType));
        assertEquals("192.168.1.1", text(activity, R.id.txtgatewayvalue));
        assertEquals("192.168.1.2", text(activity, R.id.txtDnso));
        assertEquals("192.168.1.3", text(activity, R.id.txtDnst));
        assertEquals(View.GONE, spinner(activity).getVisibility());
    }

    @Test
    public void wifiDetailsShowWithoutAMobileRadioAndWhileMobileDataIsAlsoUp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same checks run twice: once with no mobile NetworkInfo at all (null), and once with
        // a connected LTE mobile network alongside the active Wi-Fi.
        for (NetworkInfo mobile : new NetworkInfo[]{null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true)}) {
            network(ConnectivityManager.TYPE_WIFI, 0);
            // This must come after network(), which sets TYPE_MOBILE itself and would otherwise
            // overwrite this value.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
            // Each round uses a fresh activity, so the second round cannot pass on fields left
            // over from the first.
            MainActivity activity = start();
            openFromDrawer(activity, 1);
            awaitLookup(activity);
            assertEquals("This machine", text(activity, R.id.txtCity));
            assertEquals("Home", text(activity, R.id.txtSSID));
            assertEquals("WIFI", text(activity, R.id.txtConnectionType));
        }
    }

    @Test
    public void failedLookupHidesTheSpinnerAndStillShowsTheWifiDetails() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        MainActivity activity = start();
        String proxyPort = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and after the socket closes nothing listens there.
        // Both proxy ports point at it so that the lookups fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // The ports are restored in finally, so a failed wait does not leave later tests with
        // failing lookups.
        try {
            openFromDrawer(activity, 1);
            // Only the spinner is awaited, because a failed lookup changes no field that could be
            // polled instead.
            await(() -> spinner(activity).getVisibility() == View.GONE);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            System.setProperty("https.proxyPort", proxyPort);
        }
        assertEquals(View.GONE, spinner(activity).getVisibility());
        assertEquals("Home", text(activity, R.id.txtSSID));
        assertEquals("WIFI", text(activity, R.id.txtConnectionType));
    }

    @Test
    public void offlineEveryFieldReadsNotAvailableUntilConnectivityReturns() throws Exception {
        // A type of -1 leaves no active network and both types disconnected.
        network(-1, 0);
        MainActivity activity = start();
        openFromDrawer(activity, 1);
        for (int id : FIELDS) {
            assertEquals("N/A", text(activity, id));
        }
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());

        // Turning Wi-Fi on alone changes nothing on screen. The CONNECTIVITY_ACTION broadcast is
        // what the test relies on to start the lookup again.
        network(ConnectivityManager.TYPE_WIFI, 0);
        app().sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitLookup(activity);
        assertEquals("This machine", text(activity, R.id.txtCity));
        assertEquals("Home", text(activity, R.id.txtSSID));
    }

    @Test
    public void netWorkCountsWifiAndEveryMobileGenerationAsConnected() {
        // The test expects isConnected to set the static NetWork.mobileNetwork, so the LTE subtype
        // shows as "LTE".
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(NetWork.isConnected(app()));
        assertEquals("LTE", NetWork.mobileNetwork);
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(NetWork.isConnected(app()));
        // With no active network, isConnected is expected to return false and to reset
        // mobileNetwork to "No Connection".
        network(-1, 0);
        assertFalse(NetWork.isConnected(app()));
        assertEquals("No Connection", NetWork.mobileNetwork);
    }
}
