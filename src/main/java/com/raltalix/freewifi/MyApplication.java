/*
 * Keeps a static handle to the application object, set in onCreate and null before it runs, so
 * classes without a Context can reach it. It also holds the one connectivity listener, and setting
 * a new one replaces the old.
 */
package com.raltalix.freewifi;

import android.app.Application;

/**
 * The application object; it keeps the listener that ConnectivityReceiver reports to.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    ConnectivityReceiver.ConnectivityReceiverListener connectivityListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        connectivityListener = listener;
    }
}
