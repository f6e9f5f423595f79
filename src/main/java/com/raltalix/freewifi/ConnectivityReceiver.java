/*
 * Turns each connectivity broadcast into a connected-or-not flag and hands it to the listener
 * stored in the application object's connectivityListener field. It does nothing when that field
 * is null. isConnected reaches the system ConnectivityManager through MyApplication.getInstance,
 * so it needs MyApplication.onCreate to have run first.
 */
package com.raltalix.freewifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hears android.net.conn.CONNECTIVITY_CHANGE and hands the new state to the listener that
 * MyApplication holds (the open Network Info screen).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityReceiverListener listener = MyApplication.getInstance().connectivityListener;
        if (listener != null) {
            listener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, and having no active network
        // gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
