/*
 * Runs a one-second loop on the handler of the thread that created the service. Each tick reads
 * the device-wide byte counters and turns the change since the previous tick into live speeds in
 * StoredData. It then adds those bytes to the current month's totals for Wi-Fi or mobile, and
 * posts or cancels the notification. onCreate seeds the previous readings and starts the loop, and
 * onDestroy removes it. The static service_status flag is true while an instance exists.
 * notification_status and the Settings switch together decide whether the notification shows.
 */
package com.raltalix.freewifi.SpeedMeter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;

import com.raltalix.freewifi.MainActivity;
import com.raltalix.freewifi.R;

import java.util.Calendar;

/**
 * Measures the device's traffic once a second: the difference from the last reading is the live
 * speed in StoredData, and is added to this month's totals for the active network's type, kept in
 * the "DataUsage" preferences. While notification_status is set and the Settings switch is on, an
 * ongoing notification shows the speeds.
 */
public class DataService extends Service {

    public static boolean service_status = false;
    /**
     * This flag is set from outside this class. notifySpeed reads it on every tick, so a change
     * takes effect within about a second.
     */
    public static boolean notification_status = false;

    public static final String USAGE = "DataUsage";
    private static final String MONTH = "month";
    private static final String CHANNEL = "speed";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Every tick runs on this handler's thread, so measure never runs at the same time as itself
     * and lastRx and lastTx see one writer.
     */
    private final Handler handler = new Handler();
    private long lastRx;
    private long lastTx;
    private PendingIntent openDataUsage;

    /**
     * The runnable reposts itself after each measure, so ticks are one second apart plus the time
     * measure takes. Removing it in onDestroy is what ends the loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            measure();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        service_status = true;
        // Seeding from the current counters stops the first tick from counting all traffic since
        // boot as one second of speed.
        lastRx = TrafficStats.getTotalRxBytes();
        lastTx = TrafficStats.getTotalTxBytes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Speed meter", NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification opens MainActivity with the extra "pos" set to "MonthFragment".
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent that already
        // exists.
        Intent open = new Intent(this, MainActivity.class).putExtra("pos", "MonthFragment");
        openDataUsage = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // instance's onCreate seeds the counters again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        service_status = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void measure() {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        // A speed is simply the bytes counted in one tick. For example, readings of 10000 and then
        // 11536 received give a downloadSpeed of 1536.
        StoredData.downloadSpeed = difference(rx, lastRx);
        StoredData.uploadSpeed = difference(tx, lastTx);
        lastRx = rx;
        lastTx = tx;

        NetworkInfo active = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Traffic is charged only to a connected Wi-Fi or mobile network. Any other type, or no
        // network, still updates the speeds but adds nothing to the totals.
        String type = active == null || !active.isConnected() ? null
                : active.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : active.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : null;
        if (type != null) {
            SharedPreferences usage = usage(this);
            // Each key is read and rewritten as the old value plus this tick's bytes, so wifi_rx
            // 2048 plus 1536 becomes 3584. apply updates the in-memory values at once and writes
            // to disk later.
            usage.edit()
                    .putLong(type + "_rx", usage.getLong(type + "_rx", 0) + StoredData.downloadSpeed)
                    .putLong(type + "_tx", usage.getLong(type + "_tx", 0) + StoredData.uploadSpeed)
                    .apply();
        }
        notifySpeed();
    }

    /**
     * A counter that reads -1 (unsupported), or that went back, counts nothing.
     */
    private static long difference(long now, long before) {
        // For example, a counter that falls from 800 to 500 gives 0 rather than a negative speed.
        return now == TrafficStats.UNSUPPORTED || before == TrafficStats.UNSUPPORTED || now < before ? 0 : now - before;
    }

    /**
     * This month's totals; they start again from zero when a new calendar month begins.
     */
    public static SharedPreferences usage(Context context) {
        SharedPreferences usage = context.getSharedPreferences(USAGE, Context.MODE_PRIVATE);
        Calendar now = Calendar.getInstance();
        // Year times twelve plus the zero-based month gives one number per month. Consecutive
        // months differ by one, including December (11) to January (0) of the next year.
        int month = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        // A missing key reads -1, which never matches, so the very first call also clears the file
        // and stamps the month. Clearing drops every total, and any caller, MonthFragment
        // included, can trigger it.
        if (usage.getInt(MONTH, -1) != month) {
            usage.edit().clear().putInt(MONTH, month).apply();
        }
        return usage;
    }

    private void notifySpeed() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The Settings switch defaults to on, so with nothing stored the notification follows
        // notification_status alone. Either one being off cancels a notification that is already
        // posted.
        if (!notification_status || !getSharedPreferences(SettingsActivity.PREFS, Context.MODE_PRIVATE).getBoolean(SettingsActivity.NOTIFICATION, true)) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Reusing NOTIFICATION_ID replaces the same notification each second instead of stacking
        // new ones, and formatFileSize renders each byte count with a unit.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Download " + Formatter.formatFileSize(this, StoredData.downloadSpeed) + "/s")
                .setContentText("Upload " + Formatter.formatFileSize(this, StoredData.uploadSpeed) + "/s")
                .setOngoing(true)
                .setContentIntent(openDataUsage)
                .build());
    }
}
