/*
 * Fragment that fills a page of network details: external IP, geolocation, and Wi-Fi or mobile
 * link data. onAttach keeps the Context, and onActivityCreated binds the views before
 * checkConnection hands the current state to showSnack. When connected, showSnack starts
 * JsoupAsyncTask to fetch the external IP. Its onPostExecute calls getLocation, whose Retrofit
 * callbacks then call loadData to read local Wi-Fi, mobile and DHCP details. When disconnected,
 * showSnack resets every view to "N/A". The public String fields are the shared state: the
 * callbacks and loadData write them, then copy them into the views.
 */
package com.raltalix.freewifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementing the receiver's listener lets connectivity changes rerun showSnack once onResume has
 * registered this fragment.
 */
public class Page2Fragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener {

    View view;
    TextView tvOrg, tvSignal, tvSpeed, tvCity, tvRegion, tvCountry, tvTimeZone, tvCoordinates, tvSSID, tvHost, tvInternalIP, tvMacAdd, tvBroadcastAd, tvMask, tvGateway, tvDns1, tvDns2, tvLease, tvBssid, tvServerAd, tvConnectionType, tvType, tvLocalhost, tvFrequency, tvNetworkId, tvip;
    TextView txtipvalue,txtexternalipvalue,txtgatewayvalue;
    /**
     * Set in onAttach. Every system-service lookup below goes through it, so none may run before
     * attachment.
     */
    Context con;
    DhcpInfo dhcpInfo, wifiDhcpInfo;
    WifiManager wifiManager;
    /**
     * Filled by the geolocation callback and loadData, then pushed to the views. Values persist
     * between refreshes, so a field a later pass does not set keeps its earlier value.
     */
    public String organization, externalip, speed, signal, connectiontype, localhost, bssid, frequency, lease, server, dns1, dns2, gateway, broadcastadd, maskm, macad;
    public String type, country, timezone, city, region, lat, lng, internalip, ssid, coordinates, host, networkid;
    ProgressBar progressbbar;
    ConnectivityReceiver cr;

    public boolean checkFirstTime = true;

    public Page2Fragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        con = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_info, container, false);
        cr = new ConnectivityReceiver();
        // The receiver is registered only on API 24 and later. On older versions cr is still
        // created, so the unregister call in onDestroyView throws there and its catch absorbs it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
            con.registerReceiver(cr, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            if (cr != null) {
                // cr is non-null after any onCreateView, even when registration was skipped, so
                // this call relies on the surrounding catch.
                con.unregisterReceiver(cr);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The application context is used so the WifiManager is not tied to the hosting
            // activity.
            wifiManager = (WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            progressbbar = view.findViewById(R.id.progressbbar);
            tvOrg = view.findViewById(R.id.txtOrg);
            tvSignal = view.findViewById(R.id.txtSignal);
            tvSpeed = view.findViewById(R.id.txtSpeed);
            tvCity = view.findViewById(R.id.txtCity);
            tvRegion = view.findViewById(R.id.txtRegion);
            tvCountry = view.findViewById(R.id.txtCountry);
            tvTimeZone = view.findViewById(R.id.txtTimeZone);
            tvCoordinates = view.findViewById(R.id.txtCoordinates);
            tvSSID = view.findViewById(R.id.txtSSID);
            tvHost = view.findViewById(R.id.txtHost);
            tvInternalIP = view.findViewById(R.id.txtInternalIp);
            tvMacAdd = view.findViewById(R.id.txtMacAd);
            tvBroadcastAd = view.findViewById(R.id.txtBroadcast);
            tvMask = view.findViewById(R.id.txtMask);
            tvGateway = view.findViewById(R.id.txtGateway);
            tvDns1 = view.findViewById(R.id.txtDnso);
            tvDns2 = view.findViewById(R.id.txtDnst);
            tvLocalhost = view.findViewById(R.id.txtLocalhost);
            tvFrequency = view.findViewById(R.id.txtFrequency);
            tvBssid = view.findViewById(R.id.txtBssid);
            tvLease = view.findViewById(R.id.txtLeasae);
            tvServerAd = view.findViewById(R.id.txtServerAd);
            tvConnectionType = view.findViewById(R.id.txtConnectionType);
            tvType = view.findViewById(R.id.txttype);
            tvNetworkId = view.findViewById(R.id.txtnid);
            txtipvalue = view.findViewById(R.id.txtipvalue);
            txtexternalipvalue = view.findViewById(R.id.txtexternalipvalue);
            txtgatewayvalue = view.findViewById(R.id.txtgatewayvalue);
            // This must come after the view lookups because showSnack writes to those TextViews.
            // Called earlier, the writes would hit null fields and end in the catch.
            checkConnection();

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        try {
            showSnack(isConnected);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static, so it is shared by all instances of the fragment. Only checkConnection writes it,
     * not onNetworkConnectionChanged.
     */
    public static boolean isConnectedCheck;

    private void checkConnection() {
        try {
            isConnectedCheck = ConnectivityReceiver.isConnected();
            showSnack(isConnectedCheck);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the most recent lookup so the next showSnack call can cancel it.
     */
    JsoupAsyncTask jsoupAsyncTask;

    /**
     * Starts the external-IP and geolocation chain when connected. Otherwise it blanks every
     * detail view and shows a toast. No snackbar is involved.
     */
    private void showSnack(boolean isConnected) {
        try {
        ConnectivityManager connManager = (ConnectivityManager) con.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // If the device reports no Wi-Fi network info, this dereference throws and the outer catch
        // skips both branches.
        boolean wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

            if (isConnected) {
                try {
                    // A lookup still running from an earlier change is cancelled, so only one runs.
                    if (jsoupAsyncTask != null) {
                        // cancel(true) interrupts the running doInBackground. A cancelled
                        // AsyncTask does not get onPostExecute, so its getLocation never runs.
                        jsoupAsyncTask.cancel(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                jsoupAsyncTask = new JsoupAsyncTask();
                // On API 11 and later the thread-pool executor lets this lookup run alongside
                // other AsyncTasks instead of queuing on the serial default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    jsoupAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    jsoupAsyncTask.execute();
                }


            } else {

                try {
                    progressbbar.setVisibility(View.GONE);
                    txtipvalue.setText("N/A");
                    txtexternalipvalue.setText("N/A");
                    txtgatewayvalue.setText("N/A");
                    tvOrg.setText("N/A");
                    tvCity.setText("N/A");
                    tvRegion.setText("N/A");
                    tvCountry.setText("N/A");
                    tvTimeZone.setText("N/A");
                    tvHost.setText("N/A");
                    tvSignal.setText("N/A");
                    tvSpeed.setText("N/A");
                    tvSSID.setText("N/A");
                    tvHost.setText("N/A");
                    tvInternalIP.setText("N/A");
                    tvMacAdd.setText("N/A");
                    tvBroadcastAd.setText("N/A");
                    tvMask.setText("N/A");
                    tvGateway.setText("N/A");
                    tvDns1.setText("N/A");
                    tvDns2.setText("N/A");
                    tvLease.setText("N/A");
                    tvBssid.setText("N/A");
                    tvServerAd.setText("N/A");
                    tvType.setText("N/A");
                    tvLocalhost.setText("N/A");
                    tvFrequency.setText("N/A");
                    tvNetworkId.setText("N/A");
                    tvConnectionType.setText("N/A");
                    // Uses the same two-line layout as the connected case, with zeros.
                    tvCoordinates.setText("Latitude: 0.0" + "\n" + "Longitude: 0.0");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Shown on every disconnected report, including the first check at startup.
                Toast.makeText(con, "Sorry! Not connected to internet", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers on each resume, so change callbacks reach onNetworkConnectionChanged only
        // while this registration holds.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Fills the view fields. It is called once the geolocation lookup answers or fails; after a
     * failure externalip keeps its earlier value.
     */
    public void loadData() {
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();

            internalip = Formatter.formatIpAddress(ip);
            try {

                ConnectivityManager connManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Mobile info can be null on devices without telephony, so it is null-checked. The
                // Wi-Fi info is not.
                boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
                boolean wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();


                System.out.println(mobile + " net " + wifi);

                // Mobile details are shown only when Wi-Fi is not in use as well.
                if (mobile && !wifi) {
                    WifiManager wm = (WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    int rssi = wm.getConnectionInfo().getRssi();
                    // Replaces the Wi-Fi-derived address with the first non-loopback IPv4 address
                    // on any interface.
                    internalip = getIpAddress();
                    // For example, an RSSI of -70 gives "0 %-70dBm". tvSignal shows "MOBILE" only
                    // until the later setText(signal) overwrites it.
                    signal = "0 %" + rssi + "dBm";
                    connectiontype = "MOBILE";
                    tvSignal.setText(connectiontype);
                    localhost = "127.0.0.1";


                    // Called for its side effect of refreshing NetWork.mobileNetwork, which is
                    // read on the next line; the boolean is discarded.
                    NetWork.isConnected(con);
                    type = NetWork.mobileNetwork;
                    tvType.setText(type);
                    macad = mac();

                    speed = "0 Mbps";
                    bssid = "N/A";

                    broadcastadd = "N/A";
                    maskm = "0.0.0.0";
                    networkid = "N/A";

                    TelephonyManager telephonyManager = ((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE));
                    // The subscription id comes from reflection and may be null. The operator name
                    // read for it is then replaced by the default TelephonyManager operator name,
                    // so that name is what the gateway views show.
                    Integer dataSub =findDefaultDataSubId();
                    if (dataSub != null) {
                        s_gateway = getOperatorName(dataSub,con);
                    } else {
                        s_gateway = " ";
                    }
                    String operatorName = telephonyManager.getNetworkOperatorName();
                    s_gateway = operatorName;

                } else if (wifi) {
                    // On Wi-Fi the gateway is the DHCP gateway in dotted form.
                    wifiDhcpInfo = wifiManager.getDhcpInfo();
                    s_gateway = Formatter.formatIpAddress(wifiDhcpInfo.gateway);

                    WifiManager wm = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
                    int rssi = wm.getConnectionInfo().getRssi();
                    signal = rssi + "dBm";
                    connectiontype = "WIFI";
                    localhost = "127.0.0.1";
                    // Stays 0 if getLinkSpeed throws, which gives "0 Mbps".
                    int linkSpeed = 0;
                    try {
                        linkSpeed = wifiInfo.getLinkSpeed();

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                    speed = linkSpeed + " Mbps";
                    macad = mac();
                    // Called for its side effect of setting broadcastadd; the returned address is
                    // ignored. internalip here is the dotted Wi-Fi address formatted above.
                    getBroadcast(InetAddress.getByName(internalip));
                    // msk reads internalip, so it must run after internalip is set.
                    maskm = msk();

                    // String.valueOf turns a null BSSID into the text "null".
                    bssid = String.valueOf(wifiManager.getConnectionInfo().getBSSID());

                    NetWork.isConnected(con);
                    type = NetWork.mobileNetwork;
                    networkid = String.valueOf(wifiManager.getConnectionInfo().getNetworkId());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // This runs outside both branches, so on mobile the DNS, lease and server values also
            // come from whatever the Wi-Fi DhcpInfo holds.
            dhcpInfo = wifiManager.getDhcpInfo();

            s_dns1 = Formatter.formatIpAddress(dhcpInfo.dns1);
            // ipAddress and netmask are kept as raw ints, not dotted strings, unlike the DNS and
            // server addresses.
            s_dns2 = Formatter.formatIpAddress(dhcpInfo.dns2);
            s_ipAddress = String.valueOf(dhcpInfo.ipAddress);
            s_leaseDuration = String.valueOf(dhcpInfo.leaseDuration);
            s_netmask = String.valueOf(dhcpInfo.netmask);
            s_serverAddress = Formatter.formatIpAddress(dhcpInfo.serverAddress);
            ssid = wifiManager.getConnectionInfo().getSSID();


            // getFrequency exists only from API 21. On older versions frequency keeps its previous
            // value, or null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                frequency = wifiManager.getConnectionInfo().getFrequency() + " MHz";
            }
            tvSignal.setText(signal);
            tvSpeed.setText(speed);
            // Removes the double quotes getSSID can wrap around a name, so "\"Home\"" becomes
            // "Home".
            ssid = ssid.replace("\"", "");
            tvSSID.setText(ssid);
            // externalip can still be null here if no geolocation lookup has succeeded yet.
            tvHost.setText(externalip);
            tvInternalIP.setText(internalip);
            tvMacAdd.setText(macad);
            tvBroadcastAd.setText(broadcastadd);
            tvMask.setText(maskm);
            tvGateway.setText(s_gateway);
            tvDns1.setText(s_dns1);
            tvDns2.setText(s_dns2);
            tvLocalhost.setText(localhost);
            tvFrequency.setText(frequency);
            tvBssid.setText(bssid);
            tvLease.setText(s_leaseDuration);
            tvServerAd.setText(s_serverAddress);
            tvType.setText(type);
            tvConnectionType.setText(connectiontype);
            tvNetworkId.setText(networkid);

            txtipvalue.setText(internalip);
            txtexternalipvalue.setText(externalip);
            txtgatewayvalue.setText(s_gateway);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Calls the int-parameter getNetworkOperatorName overload through reflection. It returns null
     * if the method is missing or the call throws.
     */
    public String getOperatorName(Integer subId, Context context){
        String operatorName = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> telephonyClass = Class.forName(TelephonyManager.class
                    .getName());
            Method method = telephonyClass.getMethod(
                    "getNetworkOperatorName", int.class);
            method.setAccessible(true);

            operatorName = (String) method.invoke(telephonyManager,
                    subId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return operatorName;
    }

    /**
     * Tries getDefaultDataSubId first and falls back to getDefaultDataSubscriptionId. The result
     * is null only if both fail.
     */
    public Integer findDefaultDataSubId() {
        Integer defaultDataSubId;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method method = subscriptionManagerClass.getMethod("getDefaultDataSubId");
            // Static method, so it is invoked with a null receiver. The int result is boxed into
            // the Integer.
            defaultDataSubId = (int) method.invoke(null);
        } catch (Exception ignored) {
            defaultDataSubId = findDefaultDataSubscriptionId();
        }
        return defaultDataSubId;
    }

    public Integer findDefaultDataSubscriptionId() {
        Integer defaultDataSubId = null;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method method = subscriptionManagerClass.getMethod("getDefaultDataSubscriptionId");
            defaultDataSubId = (int) method.invoke(null);
        } catch (Exception ignored) {
        }
        return defaultDataSubId;
    }

    public String s_dns1;
    public String s_dns2;
    public String s_ipAddress;
    public String s_leaseDuration;
    public String s_netmask;
    public String s_serverAddress;
    public String s_gateway;

    /**
     * Looks up the given IP on the geolocation service, then fills the location views and calls
     * loadData. On failure the progress bar is hidden and loadData still fills the local details.
     */
    private void getLocation(String ip) {
        //Creating a retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://freegeoip.net/")
                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                .build();

        //Creating object for our interface
        Api api = retrofit.create(Api.class);

        //Defining the call
        Call<Hero> call = api.getLocation("json/" + ip);

        //calling the api

        try {
            // enqueue returns at once. Retrofit on Android delivers the callbacks on the main
            // thread, so they may touch the views. An empty ip gives the path "json/".
            call.enqueue(new Callback<Hero>() {
                @Override
                public void onResponse(Call<Hero> call, Response<Hero> response) {
                    try {
                        // For a non-success HTTP status body() is null, so this throws into the
                        // catch below. The progress bar then stays visible and loadData is not
                        // called.
                        externalip = response.body().getIp();
                        country = response.body().getCountry_name();
                        timezone = response.body().getTime_zone();
                        city = response.body().getCity();
                        region = response.body().getRegion_name();
                        lat = response.body().getLatitude();
                        lng = response.body().getLongitude();
                        progressbbar.setVisibility(View.GONE);
                        tvOrg.setText(organization);
                        tvCity.setText(city);
                        tvRegion.setText(region);
                        tvCountry.setText(country);
                        tvTimeZone.setText(timezone);
                        tvHost.setText(externalip);
                        tvCoordinates.setText("Latitude: " + lat + "\n" + "Longitude: " + lng);

                        // Runs after externalip is set so loadData's host and external-IP views
                        // show the new value.
                        loadData();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Hero> call, Throwable t) {
                    // On a network failure loadData still fills the local details, with any
                    // earlier externalip.
                    progressbbar.setVisibility(View.GONE);
                    loadData();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Guesses the classful netmask from the first octet of the internal IP.
    public String msk() {
        String mask = "";
        String ip = null;
        try {
            ip = internalip;
            int firstOctet = 0;
            try {
                String[] values = ip.split("\\.");
                firstOctet = Integer.parseInt(values[0]);

                // Covers 0 through 127, including 127.
                if (firstOctet <= 127) {
                    mask = "255.0.0.0";
                } else if (firstOctet >= 128 && firstOctet <= 191) {
                    mask = "255.255.0.0";
                } else if (firstOctet >= 192 && firstOctet <= 223) {
                    mask = "255.255.255.0";
                } else if (firstOctet >= 224 && firstOctet <= 239) {
                    mask = "255.0.0.0";
                } else if (firstOctet >= 240 && firstOctet <= 254) {
                    mask = "255.0.0.0";
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                mask = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mask;
    }


    /**
     * Walks every address on the interface that owns inetAddr. The last non-null broadcast wins,
     * and IPv6 entries give null. If no interface owns the address, getByInetAddress returns null
     * and the catch returns null with broadcastadd unchanged.
     */
    public InetAddress getBroadcast(InetAddress inetAddr) {
        InetAddress  iAddr = null;
        try {


            NetworkInterface networkInterface;

            networkInterface = NetworkInterface.getByInetAddress(inetAddr);
            List<InterfaceAddress> addresses = networkInterface.getInterfaceAddresses();

            for (InterfaceAddress inetAddress : addresses) {
                iAddr = inetAddress.getBroadcast();
                if (iAddr != null) {
                    broadcastadd = iAddr.toString().replace("/", "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            iAddr = null;
        }
        return iAddr;
    }

    /**
     * Hex MAC of wlan0, two digits a byte. For example, the bytes 0x0A and 0x01 become "0a:01".
     * Returns "" if there is no hardware address, and null if there is no wlan0.
     */
    public String mac() {
        String macn = null;
        try {
            // Every interface is scanned. macn ends up as the result for the last one named wlan0,
            // and the match is case-insensitive.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF stops sign extension, so the byte -1 becomes 255 and
                    // prints as "ff".
                    res1.append(String.format("%02x", b & 0xFF) + ":");
                }
                // Drops the trailing colon left by the loop.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                macn = res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macn;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns null
     * if there is none or if enumeration throws.
     */
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private class JsoupAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Written by doInBackground on a worker thread and read by onPostExecute on the main
         * thread after it finishes.
         */
        String ip = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the fetch starts. Only the getLocation callbacks
            // hide it.
            progressbbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Tries api.ipify.org first. Any exception there, including a failed connection,
                // falls back to checkip.amazonaws.com.
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("https://api.ipify.org/")
                            .build();
                    okhttp3.Response response = client.newCall(request).execute();
                    // The service returns plain text; trim removes any surrounding whitespace or
                    // newline.
                    ip = response.body().string().trim();

                } catch (Exception e) {

                    try {
                        Document doc = Jsoup
                                .connect("http://checkip.amazonaws.com/")
                                .ignoreContentType(true).get();
                        // Jsoup wraps the plain-text reply in an HTML body, so the body's text is
                        // the address.
                        Elements t = doc.select("body");
                        ip = t.text().trim();

                    } catch (Exception ex) {
                        // When both services fail, ip is "" and that value still reaches
                        // getLocation.
                        ip = "";
                        ex.printStackTrace();
                    }

                }
            } catch (Throwable ex) {
                ex.printStackTrace();

                return false;
            }
            // onPostExecute does not read the result; it proceeds with ip whichever value is
            // returned.
            return null;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Cleared once a lookup completes.
                checkFirstTime = false;

                // Runs even when ip is empty, so the geolocation call is made with the bare
                // "json/" path.
                getLocation(ip);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }

    }

}
