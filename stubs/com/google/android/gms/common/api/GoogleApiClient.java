/*
 * Stand-in for Google Play services' location settings client (com.google.android.gms:play-services-
 * location), which only talks to the Google Play services app; no machine here has that app. It answers
 * from the device itself: the check reads the device's LocationManager.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** There is no service to connect to: the answers come from the device. */
    public void connect() {
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
