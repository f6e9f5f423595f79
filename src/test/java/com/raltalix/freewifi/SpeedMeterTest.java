/*
 * Exercises SpeedMeter's DataService, which samples the device's TrafficStats totals and turns
 * their growth into per-second speeds and monthly totals per network type. Tests move the totals
 * through ShadowTrafficStats and advance the main looper by 1000 ms so the service takes a sample.
 * They then read the speeds on the home screen, the monthly totals on drawer row 2, or the
 * notification the service posts. DataService.notification_status and StoredData's speeds are
 * static and outlive each service, so a test sets what it depends on first.
 */
package com.raltalix.freewifi;

import static com.raltalix.freewifi.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.Switch;

import com.raltalix.freewifi.SpeedMeter.DataService;
import com.raltalix.freewifi.SpeedMeter.MonthFragment;
import com.raltalix.freewifi.SpeedMeter.SettingsActivity;
import com.raltalix.freewifi.SpeedMeter.StoredData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class SpeedMeterTest {

    /**
     * These are cumulative totals. The service measures growth between samples, so each step is
     * added on top of the previous totals.
     */
    private static void traffic(int received, int sent) {
        ShadowTrafficStats.setTotalRxBytes(received);
        ShadowTrafficStats.setTotalTxBytes(sent);
    }

    private static String size(long bytes) {
        // Expected sizes go through the same Formatter and context, so no locale-dependent text is
        // hardcoded.
        return Formatter.formatFileSize(app(), bytes);
    }

    @Test
    public void trafficShowsAsLiveSpeedsAndAsThisMonthsUsageOfEachNetwork() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        traffic(1000, 1000);
        MainActivity activity = start();
        ServiceController<DataService> service = Robolectric.buildService(DataService.class).create().startCommand(0, 1);
        // Worked example: 1536 bytes received and 2 MiB sent within one sample read as "1.5 KB/s"
        // and "2 MB/s".
        traffic(1000 + 1536, 1000 + 2 * 1024 * 1024);
        idle(1000);
        // The real sleep followed by idle(0) gives work from other threads time to post and then
        // runs it, before the views are read.
        Thread.sleep(1500);
        idle(0);
        assertEquals("1.5 KB/s", text(activity, R.id.txtdownload));
        assertEquals("2 MB/s", text(activity, R.id.txtupload));
        service.destroy();

        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        // The totals at creation are this service's baseline. The samples add 300 then 100
        // received and 200 then 50 sent, so mobile ends at 400 and 250. Wi-Fi keeps 1536 and 2 MiB
        // from the first service.
        service = Robolectric.buildService(DataService.class).create();
        traffic(1000 + 1536 + 300, 1000 + 2 * 1024 * 1024 + 200);
        idle(1000);
        traffic(1000 + 1536 + 400, 1000 + 2 * 1024 * 1024 + 250);
        idle(1000);
        service.destroy();

        openFromDrawer(activity, 2);
        assertEquals(size(1536), text(activity, R.id.txtWifiRx));
        assertEquals(size(2 * 1024 * 1024), text(activity, R.id.txtWifiTx));
        assertEquals(size(400), text(activity, R.id.txtMobileRx));
        assertEquals(size(250), text(activity, R.id.txtMobileTx));
    }

    @Test
    public void speedNotificationOpensDataUsageAndTheSettingsSwitchTurnsItOff() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The static flag is set to a known value, since an earlier test may have changed it.
        DataService.notification_status = false;
        traffic(0, 0);
        ServiceController<DataService> service = Robolectric.buildService(DataService.class).create();
        idle(1000);
        // With no activity started, the service posts nothing. After start(), the next sample is
        // expected to post a notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        start();
        traffic(3000, 1000);
        idle(1000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Download " + size(3000) + "/s", shadowOf(notification).getContentTitle().toString());
        assertEquals("Upload " + size(1000) + "/s", shadowOf(notification).getContentText().toString());
        // The PendingIntent's saved intent is started, and the pager should then show
        // MonthFragment.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(start(tap).getSupportFragmentManager().findFragmentById(R.id.pager) instanceof MonthFragment);

        // Each check builds a new SettingsActivity, so the switch reflects the stored setting
        // rather than the earlier view's state.
        Switch toggle = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.switchNotification);
        assertTrue(toggle.isChecked());
        // The first click turns notifications off, and the next sample clears them. The second
        // click restores exactly one.
        toggle.performClick();
        idle(1000);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        toggle = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.switchNotification);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        idle(1000);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        service.destroy();
    }

    @Test
    public void unsupportedCountersCountNothingAndANewMonthStartsFromZero() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        // The test expects this stored month 0, with its 5000 Wi-Fi bytes, to be discarded, so
        // Wi-Fi received later reads as size(0).
        app().getSharedPreferences(DataService.USAGE, 0).edit().putInt("month", 0).putLong("wifi_rx", 5000).commit();
        // -1 is TrafficStats' value for an unsupported counter. The expected speeds stay 0 even
        // when the sent total jumps from -1 to 700.
        traffic(-1, -1);
        ServiceController<DataService> service = Robolectric.buildService(DataService.class).create();
        traffic(-1, 700);
        idle(1000);
        assertEquals(0L, (long) StoredData.downloadSpeed);
        assertEquals(0L, (long) StoredData.uploadSpeed);
        service.destroy();

        MainActivity activity = start();
        openFromDrawer(activity, 2);
        assertEquals(size(0), text(activity, R.id.txtWifiRx));
    }
}
