/*
 * Main screen of a Wi-Fi helper app. It scans nearby access points into a sorted list, shows live
 * download and upload speeds read from StoredData, and switches between a home layout and
 * fragments through a navigation drawer. onCreate wires everything up: it starts DataService when
 * needed, loads ads, checks location permission and settings through Google Play services,
 * registers WifiReceiver, and starts both a repeating scan on vHandler and the dataUpdate speed
 * thread. WifiReceiver rebuilds deviceList from scan results at most about once every 8 seconds
 * and updates the status labels when the Wi-Fi or connection state changes. onPause stops the
 * speed thread by renaming it, onResume restarts it, and onDestroy clears the handler and
 * unregisters the scan receiver.
 */
package com.raltalix.freewifi;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltalix.freewifi.SpeedMeter.DataService;
import com.raltalix.freewifi.SpeedMeter.MonthFragment;
import com.raltalix.freewifi.SpeedMeter.SettingsActivity;
import com.raltalix.freewifi.SpeedMeter.StoredData;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarText;
    View view;
    /**
     * Adapter bound to the RecyclerView over deviceList. WifiReceiver calls notifyDataSetChanged
     * on it after every rebuild.
     */
    public static ListViewAdapter arrayAdapter;
    /**
     * Latest scan results. The list is replaced only when a SCAN_RESULTS broadcast passes the
     * rebuild throttle.
     */
    private List<ScanResult> wifiList;
    /**
     * The toggle, hotspot teardown and DisableWiFi use this manager and fetch it again before use.
     * Scans and connection info go through mainWifi, which comes from the same system service.
     */
    WifiManager wifimanager;
    private WifiManager mainWifi;
    /**
     * Availability computed in the scan loop. It is 1 for an open network; for a secured one it is
     * checkPwd's result (1 if saved, otherwise 0).
     */
    int status;

    /**
     * When true, the next scan broadcast is processed even if fewer than 8 seconds have passed. It
     * starts true and is set again when the toggle turns Wi-Fi on or when a rebuild ends with an
     * empty list.
     */
    boolean checkfirst=true;
    /**
     * startdate is the time of the current scan broadcast and previousdate is the time of the last
     * successful rebuild. Their difference in whole seconds gates the next rebuild.
     */
    Date startdate= new Date(System.currentTimeMillis());
    Date previousdate= new Date(System.currentTimeMillis());
    /**
     * Background thread that posts setSpeed once a second. Its name is the stop flag: "started"
     * keeps it looping and "stopped" ends it.
     */
    private Thread dataUpdate;
    private RecyclerView wifiDeviceList;
    /**
     * A single list instance shared with the adapter. WifiReceiver clears and refills it in place,
     * so replacing it with a new list would detach it from arrayAdapter.
     */
    public static ArrayList<WifiModel> deviceList;
    public DrawerListAdapter drawerListAdapter;
    public ListView lv_drawer;
    ArrayList<String> navigation_count;
     AdView admob_banner_view;
    private FrameLayout mFragmentContainer;

    /**
     * Drawer labels. Each index is both the case number in displaySelectedScreen and the index
     * into drawer_icons. The hotspot code overwrites entry 3.
     */
    ArrayList<String> navigation_items;
    public static Context context;
    /**
     * Last message passed to updateGPSStatus.
     */
    public static String gpsStatus;
    /**
     * Set by changeState. It holds the connected SSID without its surrounding quotes in the
     * CONNECTED state and an empty string in every other handled state.
     */
    public static String ssidStr="";
    /**
     * Seven icons in the same order as the seven navigation_items labels.
     */
    public static int drawer_icons[] =  {R.drawable.home1, R.drawable.ip_info,
            R.drawable.analytics, R.drawable.settings,
            R.drawable.emailus,R.drawable.rateus,
            R.drawable.share};
    Fragment fragment ;
    TextView txtAccessName,txtAccessPwd;
    FragmentTransaction fragmentTransaction;
    boolean scroll=false;

    /**
     * True while the hotspot is treated as on. The enabling timer in WifiHotspot sets it, and the
     * close button and WifiHotspot clear it.
     */
    public static boolean isEnabled=false;
    /**
     * Request code for the coarse-location request made in getWifi. It shares the value 1 with
     * REQUEST_CHECK_SETTINGS, but one goes to onRequestPermissionsResult and the other to
     * onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;
    private DrawerLayout mDrawerLayout;
    /**
     * Request code for the fine-location permission; onRequestPermissionsResult handles it.
     */
    private static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;

    /**
     * Keeps at most two decimals. For example, 1536 B/s becomes "1.5" KB/s and 2500000 B/s becomes
     * "2.38" MB/s.
     */
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Created on the main thread, so posted runnables touch views safely. It carries the repeating
     * scan and the setSpeed posts, and onDestroy removes everything queued on it.
     */
    private Handler vHandler = new Handler();
    Context con;
    NestedScrollView scrollview;


    public static int f=0;

    RelativeLayout  homeInclude;
    LinearLayout in;
    /**
     * The two panels swap on Wi-Fi state changes: rvData is shown when Wi-Fi is disabled and
     * lvData when it is enabled.
     */
    public static LinearLayout lvData;
    public static  RelativeLayout rvData;

    public static ToggleButton tgbwifi;
    public static ToggleButton tgbmobile;

    private SmoothActionBarDrawerToggle mDrawerToggle;
    public static  TextView txtName;
    LinearLayout lnDialog;
    CardView cardHotspot;

    WifiAPUtils mWifiAPUtils;

    /**
     * Result of the last checkPwd call. It keeps its value between calls, so a call with no
     * configured networks returns the previous result.
     */
    int chkpwd;
    Button imgbtnfreewifi;
    /**
     * Configured networks from WifiManager. checkPwd loops up to its size, so it must stay the
     * same length as uniqueList.
     */
    List<WifiConfiguration> strList;
    ImageButton imageView_close;

    ProgressBar progressbbar;
    public static TextView txtupload,txtdownload,txtNameLabel,toolbar_txt;
    private WifiReceiver receiverWifi;
    /**
     * Location-providers-changed action. gpsLocationReceiver is registered for it in onResume and
     * unregistered in onPause.
     */
    private static final String BROADCAST_ACTION = "android.location.PROVIDERS_CHANGED";
    private static  final int REQUEST_CHECK_SETTINGS = 1;
    private static GoogleApiClient mGoogleApiClient;
    /**
     * SSIDs of configured networks with their surrounding quotes removed, in the same order as
     * strList, so scan SSIDs can be compared directly.
     */
    ArrayList<String> uniqueList;
    ProgressBar progress;
    WifiModel model;
    int bv = Build.VERSION.SDK_INT;
    String title = "If you enjoy using Free WiFi Internet App, would you mind taking a moment to rate it? It won\u2019t take more than a minute.";
    String playStoreUrl = "https://play.google.com/store/apps/details?id=com.raltalix.freewifi";

    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    /**
     * Counts user actions that may trigger an interstitial. Once it goes above 4 an ad is
     * attempted and it is reset to 0.
     */
    public static int adCounter=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            context = this;
            con=this;
            // Counters are zeroed only while StoredData.isSetData is false, so values kept in the
            // static StoredData are not reset on every onCreate.
            if (StoredData.isSetData == false) {
                StoredData.setZero();
            }

            // Starts DataService only when its static service_status flag reports it is not
            // running.
            if (DataService.service_status == false) {
                Intent startServiceIntent = new Intent(this, DataService.class);
                startService(startServiceIntent);
            }
            try {
                // setStatusBarColor needs Lollipop or later. The translucent flag is cleared and
                // the system-bar flag added so the colour is actually drawn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            } catch (Exception eMain) {
                eMain.printStackTrace();
            }

            // Preloads an interstitial so BackPressedAd can show it later without waiting.
            LoadAd();

            mWifiAPUtils = new WifiAPUtils(this);
            // The client must exist before checkPermissions, because showSettingDialog passes
            // mGoogleApiClient to checkLocationSettings.
            initGoogleAPIClient();
            checkPermissions();

            // Sends a broadcast whose action is the package name, with no extras.
            Intent mIntent = new Intent();
            mIntent.setAction("com.raltalix.freewifi");
            sendBroadcast(mIntent);

            loadBannerAd();
            wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The order of these labels must match the cases in displaySelectedScreen and the
            // order of drawer_icons.
            navigation_items = new ArrayList<>();
            navigation_items.add("Home");
            navigation_items.add("Network Info");
            navigation_items.add("Data Usage");
            navigation_items.add("Settings");
            navigation_items.add("Email Us");
            navigation_items.add("Rate App");
            navigation_items.add("Share");

            lv_drawer = (ListView) findViewById(R.id.lv_drawer);

            lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    view.setSelected(true);
                    displaySelectedScreen(position);
                }
            });
            progress = (ProgressBar) findViewById(R.id.progress);
            homeInclude = (RelativeLayout) findViewById(R.id.homeInclude);

            drawerListAdapter = new DrawerListAdapter(this, navigation_items, drawer_icons, navigation_count);
            lv_drawer.setAdapter(drawerListAdapter);

            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(R.drawable.menu);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");

            toolbar_txt = (TextView) findViewById(R.id.toolbar_txt);

            in = (LinearLayout) findViewById(R.id.in);
            // Setting a click listener makes this layout clickable, so taps on it are consumed and
            // do nothing.
            in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            txtAccessName = (TextView) findViewById(R.id.txtAccessName);
            txtAccessPwd = (TextView) findViewById(R.id.txtAccessPwd);
            // Besides driving the drawer icon, this toggle queues the actions that
            // displaySelectedScreen runs after the drawer closes.
            mDrawerToggle = new SmoothActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            cardHotspot = (CardView) findViewById(R.id.cardHotspot);
            lnDialog = (LinearLayout) findViewById(R.id.lnDialog);
            tgbwifi = (ToggleButton) findViewById(R.id.tgbwifi);
            tgbmobile = (ToggleButton) findViewById(R.id.tgbmobile);

            try {
                // Any change of this toggle opens the data roaming settings screen. Its request
                // code 0 is ignored by onActivityResult.
                tgbmobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            startActivityForResult(new Intent("android.settings.DATA_ROAMING_SETTINGS"), 0);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The outcome depends only on the current radio state, not on isChecked. If Wi-Fi is
            // off it is turned on; if it is on it is turned off. The button background follows
            // later through WIFI_STATE_CHANGED.
            tgbwifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    try {
                        // Only incremented here; the threshold check happens in the free Wi-Fi
                        // button and in onBackPressed.
                        adCounter++;
                        final boolean wifiEnabled = wifimanager.isWifiEnabled();
                        if (isChecked && !wifiEnabled || !isChecked && !wifiEnabled) {
                            Log.d("Called", "wifiEnabled");
                            wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            wifimanager.setWifiEnabled(true);
                            //Start search again
                            checkfirst=true;
                        } else if (isChecked && wifiEnabled || !isChecked && wifiEnabled) {
                            Log.d("Called", "wifiEnabled disable");
                            DisableWiFi();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Reads the mobile-data state through the manager's getMobileDataEnabled method by
            // reflection. Any failure is swallowed and leaves the toggle background unchanged.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                final Class<?> conmanClass = Class.forName(cm.getClass().getName());
                final Method getMobileDataEnabledMethod = conmanClass.getDeclaredMethod("getMobileDataEnabled");
                getMobileDataEnabledMethod.setAccessible(true);
                boolean data = (Boolean) getMobileDataEnabledMethod.invoke(cm);
                if (data) {
                    tgbmobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.data_on));
                } else {
                    tgbmobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.data_off));
                }
            } catch (final Exception e) {
            }

            mFragmentContainer = (FrameLayout) findViewById(R.id.pager);
            imageView_close = (ImageButton) findViewById(R.id.imageView_close);

            // Acts only while isEnabled is true. It turns the access point off, removes saved
            // networks whose SSID contains "Free WiFi ", turns Wi-Fi back on, and shows a 3.5 s
            // progress dialog that ends in a success message. WifiHotspot's enabled branch does
            // the same.
            imageView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isEnabled) {
                            navigation_items.remove(3);
                            navigation_items.add(3, "Open Wi-Fi Hotspot");

                            isEnabled = false;
                            cardHotspot.setVisibility(View.GONE);
                            lnDialog.setVisibility(View.GONE);

                            mWifiAPUtils.setAP(false);
                            removeWifiNetwork("Free WiFi ", wifimanager);
                            mWifiAPUtils.enableWifi();

                            final SweetAlertDialog pDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
                            pDialog.show();
                            pDialog.setCancelable(false);
                            // Runs for 3500 ms with a tick every 500 ms. Each tick recolours the
                            // progress bar, and onFinish turns the dialog into a success alert.
                            new CountDownTimer(3500, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    pDialog.getProgressHelper().setBarColor(MainActivity.this.getResources().getColor(R.color.blue_btn_bg_color));
                                }

                                @Override
                                public void onFinish() {
                                    tgbwifi.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_on));
                                    cardHotspot.setVisibility(View.GONE);
                                    lnDialog.setVisibility(View.GONE);

                                    pDialog.setTitleText("Disable Success!")
                                            .setConfirmText("OK")
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                }
                            }.start();
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });


            /* Scanning Wi-Fi*/
            wifiList = new ArrayList<>();
            // Both lists must exist before the receiver is registered, because the first scan
            // broadcast clears and fills them.
            deviceList = new ArrayList<>();
            uniqueList=new ArrayList<>();

            // Listens for scan results, Wi-Fi on/off, network state and supplicant connection
            // changes. onDestroy unregisters it.
            receiverWifi = new WifiReceiver();
            IntentFilter intentFilter= new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            registerReceiver(receiverWifi,intentFilter);
            mainWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Check for Wifi and if off, enable it
            if (!mainWifi.isWifiEnabled())
            {
                Toast.makeText(getApplicationContext(), "Turning WiFi ON...",Toast.LENGTH_LONG).show();
                mainWifi.setWifiEnabled(true);

            }

            try {
                // Starts the first scan, or asks for location permission, before the views below
                // are looked up.
                getWifi();
                rvData = (RelativeLayout) findViewById(R.id.rvData);
                lvData = (LinearLayout) findViewById(R.id.lvData);
                txtName = (TextView) findViewById(R.id.txtName);
                wifiDeviceList = (RecyclerView) findViewById(R.id.protectedrecyclerview);
                progressbbar = (ProgressBar) findViewById(R.id.progressbbar);
                txtdownload = (TextView) findViewById(R.id.txtdownload);
                txtupload = (TextView) findViewById(R.id.txtupload);
                txtNameLabel = (TextView) findViewById(R.id.txtNameLabel);
                imgbtnfreewifi = (Button) findViewById(R.id.imgbtnfreewifi);
                // Shows a 3.5 s loading dialog that then reports getCount. Separately, after 3 s
                // it checks adCounter: above 4 it resets to 0 and tries the interstitial, then
                // adds 1 (for example 5 becomes 0, then 1).
                imgbtnfreewifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final SweetAlertDialog pDialog  = new SweetAlertDialog(con, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
                        try {
                            pDialog.show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        pDialog.setCancelable(false);
                        new CountDownTimer(3500, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                pDialog.getProgressHelper().setBarColor(MainActivity.this.getResources().getColor(R.color.btnsucess));
                            }

                            @Override
                            public void onFinish() {

                                pDialog.setTitleText("Total Free Hotspot Found : " + getCount())
                                        .setConfirmText("OK")
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }.start();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adCounter > 4) {
                                    adCounter = 0;
                                    BackPressedAd();
                                }
                                adCounter++;
                            }
                        }, 3000);
                    }
                });

                // Starts the once-a-second speed refresh thread.
                liveData();

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(con);
                wifiDeviceList.setLayoutManager(mLayoutManager);
                wifiDeviceList.setHasFixedSize(true);
                wifiDeviceList.setItemAnimator(new DefaultItemAnimator());

                // The adapter wraps the same deviceList object that WifiReceiver refills, so a
                // notify is enough to show a new scan.
                arrayAdapter = new ListViewAdapter(this, deviceList);
                wifiDeviceList.setAdapter(arrayAdapter);
                arrayAdapter.notifyDataSetChanged();

                // Configured SSIDs come wrapped in double quotes, so the first and last characters
                // are dropped. For example, "\"Cafe\"" is stored as "Cafe".
                strList = mainWifi.getConfiguredNetworks();
                String strString;
                for (int i = 0; strList != null && i < strList.size(); i++) {
                    strString= strList.get(i).SSID;
                    String item = strString.substring(1,strString.length() - 1);

                    uniqueList.add(item);
                }

                // When started with the extra pos = "MonthFragment", the activity opens straight
                // on the data-usage fragment instead of the home layout.
                String pos = getIntent().getStringExtra("pos");
                if (pos != null && pos.equals("MonthFragment")) {
                    homeInclude.setVisibility(View.GONE);

                    mFragmentContainer.setVisibility(View.VISIBLE);
                    fragment = new MonthFragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(fragment.getClass().getName());
                    fragmentTransaction.replace(R.id.pager, fragment);
                    fragmentTransaction.commit();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Returns 1 if ssid equals any unquoted saved network name in uniqueList, and 0 otherwise. For
     * example, a saved "\"Cafe\"" matches the scan SSID "Cafe". If strList is null or empty, the
     * loop does not run and the previous chkpwd is returned.
     */
    public int checkPwd(String ssid) {
        if(strList != null) {
            for (int i = 0; i < strList.size(); i++) {
                if (uniqueList.get(i).equals(ssid)) {
                    chkpwd = 1;
                    break;
                } else {
                    chkpwd = 0;
                }

            }

        }
        return chkpwd;
    }

    private void getWifi() {

        try {

            // From M on, scanning only starts once coarse location is granted; otherwise the
            // permission is requested with code 1. Older versions scan straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            MY_PERMISSIONS_REQUEST);


                } else {
                    mainWifi.startScan();
                    progress.setVisibility(View.VISIBLE);
                }
            } else {
                mainWifi.startScan();
            }

            // This repeating scan is scheduled whether or not the location permission was just
            // requested. It first fires after 5 s and then reschedules itself every 10 s, until
            // onDestroy removes it.
            vHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mainWifi.startScan();
                    vHandler.postDelayed(this, 10000);// interval seconds:10
                }
            }, 5000);// 5 seconds
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Converts StoredData's byte-per-second speeds to text using 1024-based units: below 1024 as
     * B/s, below 1048576 as KB/s, otherwise as MB/s. For example, 2500000 / 1048576 ≈ 2.384, shown
     * as "2.38 MB/s". A null Long throws on unboxing, is caught, and leaves the labels unchanged.
     */
    public void setSpeed()
    {

        try {
            String rxtext = " ";
            String txtext = " ";
            Long rx_speed = StoredData.downloadSpeed;
            Long tx_speed = StoredData.uploadSpeed;
            if (rx_speed < 1024)
            {
                rxtext = (rx_speed) + " B/s";
            }
            else if (rx_speed < (1024 * 1024))
            {
                rxtext = (df.format((rx_speed) / 1024.0) + " KB/s");
            }
            else if (rx_speed >= 1024 * 1024)
            {
                rxtext = (df.format((rx_speed) / (1024 * 1024.0)) + " MB/s");
            }
            if (tx_speed < 1024)
            {
                txtext = tx_speed + " B/s";
            }
            else if (tx_speed < (1024 * 1024))
            {
                txtext = (df.format((tx_speed) / 1024.0) + " KB/s");
            }
            else if (tx_speed >= 1024 * 1024)
            {
                txtext = (df.format((tx_speed) / (1024 * 1024.0)) + " MB/s");
            }
            txtdownload.setText(rxtext);
            txtupload.setText(txtext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }




    }
    /**
     * Creates and starts a thread that posts setSpeed to the main thread every second. The loop
     * reads the name of whatever thread the dataUpdate field holds, so renaming that thread to
     * "stopped" ends the loop within about one sleep.
     */
    public void liveData()
    {
        try {
            dataUpdate = new Thread(new Runnable() {

                @Override
                public void run() {

                    while (dataUpdate.getName().equals("stopped") == false) {
                        vHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setSpeed();
                            }
                        });
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

            });
            dataUpdate.setName("started");
            dataUpdate.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Counts entries with status 1, meaning open networks plus saved secured ones. For example,
     * with statuses [1, 0, 1] it returns 2.
     */
    public int getCount()
    {
        int count=0;
        for (int i=0;i<deviceList.size();i++)
        {
         if(deviceList.get(i).getStatus()==1)
         {
             count++;
         }
        }
        return  count;
    }


    /**
     * Maps the detailed connection state to a label for txtNameLabel. States not listed leave
     * stateName null. Only CONNECTED stores a real SSID in ssidStr; every other handled state
     * stores an empty string.
     */
    private void changeState(NetworkInfo.DetailedState state,Intent intent)
    {
        try {
            String stateName = null;
            if (state == NetworkInfo.DetailedState.SCANNING) {
                stateName = "SCANNING";
                ssidStr = "";
            } else if (state == NetworkInfo.DetailedState.CONNECTING) {

                stateName = "CONNECTING";

                ssidStr = "";
            } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                stateName = "OBTAINING_IPADDR";

                ssidStr = "";
            } else if (state == NetworkInfo.DetailedState.CONNECTED) {
                stateName = "CONNECTED";
                strList = mainWifi.getConfiguredNetworks();

                // getSSID wraps the name in quotes, which are dropped here: "\"Cafe\"" becomes
                // "Cafe". txtName, by contrast, shows the quoted form.
                ssidStr = mainWifi.getConnectionInfo().getSSID();
                if (ssidStr!=null && ssidStr.length()>0) {
                    ssidStr = ssidStr.substring(1, ssidStr.length() - 1);
                }
                txtName.setText(mainWifi.getConnectionInfo().getSSID());
            } else if (state == NetworkInfo.DetailedState.DISCONNECTING) {
                stateName = "DISCONNECTING";
                txtName.setText(mainWifi.getConnectionInfo().getSSID());
                ssidStr = "";
            } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                ssidStr = "";
                stateName = "DISCONNECTED";
            } else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
                stateName = "AUTHENTICATING";
                txtName.setText(mainWifi.getConnectionInfo().getSSID());
                ssidStr = "";
            } else if (state == NetworkInfo.DetailedState.IDLE) {
                stateName = "IDLE";
                ssidStr = "";
            } else if (state == NetworkInfo.DetailedState.FAILED) {
                stateName = "FAILED";
                ssidStr = "";
            }
            txtNameLabel.setText(stateName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Called with every Wi-Fi state extra before the switch in WifiReceiver; its body does
     * nothing.
     */
    public void checkState(int state)
    {
    }


    /**
     * Handles the four actions registered in onCreate. Each branch updates the shared lists or the
     * status views, and all exceptions are caught and printed.
     */
    public class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String strAction = intent.getAction();
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(strAction)) {
                    Log.d("SCAN_RESULTS", "called");
                    startdate = new Date(System.currentTimeMillis());
                    long diff = startdate.getTime() - previousdate.getTime();
                    long diffInsec = TimeUnit.MILLISECONDS.toSeconds(diff);

                    Log.e("diffInSec", "" + diffInsec);
                    // Throttles rebuilds to scans at least 8 whole seconds after the last
                    // successful one, unless checkfirst is set. toSeconds truncates, so a 7999 ms
                    // gap counts as 7 and is skipped. With the 10 s periodic scan, each periodic
                    // result normally gets through.
                    if (diffInsec >= 8 || checkfirst==true) {
                        // Both lists are emptied before refilling, so a scan replaces the previous
                        // entries rather than adding to them.
                        deviceList.clear();
                        uniqueList.clear();
                        try {

                            checkfirst=false;
                            wifiList = mainWifi.getScanResults();
                            progress.setVisibility(View.GONE);
                            strList = mainWifi.getConfiguredNetworks(); // get the list
                            String strString;

                            // If getConfiguredNetworks returns null, this throws and the
                            // surrounding catch skips the rest of the rebuild. previousdate then
                            // stays at the last successful rebuild.
                            for (int i = 0; i < strList.size(); i++) {
                                strString= strList.get(i).SSID;
                                String item = strString.substring(1,strString.length() - 1);

                                uniqueList.add(item);
                            }
                            if (mainWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                                txtNameLabel.setText("Connected to ");
                                txtName.setText(mainWifi.getConnectionInfo().getSSID());
                            }

                            for (int i = 0; i < wifiList.size(); i++) {
                                try {
                                    int signal = wifiList.get(i).level;
                                    // Open networks get status 1. Secured ones get checkPwd's
                                    // result, so a saved secured network also counts as available.
                                    // pwd holds the saved flag either way.
                                    boolean security = AccessPointState.getScanResultSecurity(wifiList.get(i))!= "Open";
                                    int pwd = checkPwd(wifiList.get(i).SSID);
                                    if(security==false)
                                    {
                                        status=1;
                                    }
                                    else
                                    {
                                        status=checkPwd(wifiList.get(i).SSID);
                                    }
                                    model = new WifiModel(wifiList.get(i).SSID, wifiList.get(i).BSSID, wifiList.get(i).capabilities
                                            , wifiList.get(i).frequency, signal,0, pwd,status);


                                    // contains relies on WifiModel's equals, which keeps out
                                    // entries that equal one already added.
                                    if (!deviceList.contains(model)) {
                                        deviceList.add(model);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // Sorts in descending order of status, so available networks (status
                            // 1) come first. Collections.sort is stable, so scan order is kept
                            // within each group.
                            Collections.sort(deviceList, new Comparator<WifiModel>() {
                                @Override
                                public int compare(WifiModel lhs, WifiModel rhs) {
                                    return lhs.getStatus() > rhs.getStatus() ? -1 : (lhs.getStatus() < rhs.getStatus() ) ? 1 : 0;
                                }
                            });
                            // An empty result leaves checkfirst set, so the next scan broadcast
                            // rebuilds without waiting 8 seconds.
                            if (deviceList.size() == 0) {
                                checkfirst=true;
                            }
                            arrayAdapter.notifyDataSetChanged();
                            // Updated only after a successful rebuild; it is the reference point
                            // for the throttle at the top of this branch.
                            previousdate = new Date(System.currentTimeMillis());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else if (strAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // Only the final DISABLED and ENABLED states change the views. Transitional
                    // and unknown states fall through the switch untouched.
                    int stateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

                    checkState(stateExtra);
                    switch (stateExtra) {
                        case WifiManager.WIFI_STATE_DISABLED:

                            rvData.setVisibility(View.VISIBLE);
                            lvData.setVisibility(View.GONE);
                            tgbwifi.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_off));
                            break;

                        case WifiManager.WIFI_STATE_ENABLED:

                            rvData.setVisibility(View.GONE);
                            lvData.setVisibility(View.VISIBLE);
                            tgbwifi.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_on));

                            break;
                    }
                }
                else if (strAction.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {

                }

                else if(strAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                    // The NetworkInfo extra supplies the detailed state that changeState turns
                    // into the status label.
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.DetailedState state = info.getDetailedState();
                    changeState(state, intent);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }



    /**
     * Builds a new interstitial and starts loading it. The listener calls LoadAd again after each
     * close, so a fresh ad is loading after every display.
     */
    private void LoadAd() {
        try {

        admob_interstitial = new InterstitialAd(con);
        admob_interstitial.setAdUnitId(Splash_Activity.AD_Full);
        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);

        admob_interstitial.setAdListener(new InterstitialAdListener());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the close event matters: it triggers BackScreen, which reloads an interstitial for the
     * next show.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            BackScreen();
        }
    }

    private void BackScreen() {
        LoadAd();
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise it starts another load and
     * shows nothing now.
     */
    private void BackPressedAd() {
        if (admob_interstitial == null) {
            BackScreen();
        } else if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
        } else {
            BackScreen();
        }
    }



    /**
     * Cases 0–3 are queued with runWhenIdle and run only once the drawer has closed and settled.
     * Cases 4–6 run immediately. Fragment screens replace the content of R.id.pager and are added
     * to the back stack, which onBackPressed pops entirely.
     */
    private void displaySelectedScreen(int position) {



        try {
            switch (position) {
                // Returning home only swaps visibility and does not pop the back stack, so earlier
                // fragment transactions stay on it.
                case 0:
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                homeInclude.setVisibility(View.VISIBLE);
                                mFragmentContainer.setVisibility(View.GONE);

                                toolbar_txt.setText(getResources().getString(R.string.app_name));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                    mDrawerLayout.closeDrawers();
                    break;
                case 1:
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                toolbar_txt.setText("Network Info");

                                homeInclude.setVisibility(View.GONE);
                                mFragmentContainer.setVisibility(View.VISIBLE);
                                fragment = new Page2Fragment();
                                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.addToBackStack(fragment.getClass().getName());
                                fragmentTransaction.replace(R.id.pager, fragment);
                                fragmentTransaction.commit();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    });


                    mDrawerLayout.closeDrawers();
                    break;
                case 2:
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                toolbar_txt.setText("Data Usage");

                            homeInclude.setVisibility(View.GONE);
                            mFragmentContainer.setVisibility(View.VISIBLE);
                            fragment = new MonthFragment();
                            fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(fragment.getClass().getName());
                            fragmentTransaction.replace(R.id.pager, fragment);
                            fragmentTransaction.commit();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    });


                    mDrawerLayout.closeDrawers();
                    break;
                case 3:
                    mDrawerToggle.runWhenIdle(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    });

                    mDrawerLayout.closeDrawers();
                    break;
                case 4:
                    EmailUs();
                    break;
                case 5:
                    showDialog();
                    break;
                case 6:
                    share();
                    break;

            }

            // Closes the start drawer for every position, including 4–6, which do not close it
            // themselves.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Shares plain text through a chooser. The store link in it is built from getPackageName, so
     * it follows the installed package.
     */
    public void share() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n Free WiFi Connect Internet - Network Info" + "\n"


                    + "Easily Scan and search free wifi connection around you, connect wifi hotspot easily with only one click." +
                    "Free WiFi Ethernet bandwith speed checker easy to use(Upload Speed and Download Speed)." +
                    "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            Log.d("", e.toString());

        }
    }

    /**
     * Opens the given store URL in a separate task that is not kept in history. If no app handles
     * it, ActivityNotFoundException leads to a fallback web page.
     */
    public void uriparse(String playStoreUrl) {

        Uri uri = Uri.parse(playStoreUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /**
     * Opens a mailto link with a fixed subject and body. Any failure, such as no mail app, is only
     * logged.
     */
    public void EmailUs(){

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - Free WiFi Connect Internet - Network Info");
            intent.putExtra(Intent.EXTRA_TEXT, "Kindly give us your precious feedback. \n If you have any query then let us know.\nTo : Free WiFi Connect Internet - Network Info\n");
            startActivity(intent);
        } catch (Exception e) {
            Log.d("", e.toString());

        }

    }



    /**
     * Below M the answer is always true. From M on, it is true only when the usage-stats app op is
     * MODE_ALLOWED for this uid; any other mode, including the default, returns false.
     */
    public boolean hasPermissionToReadNetworkHistory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        final AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        return false;
    }

    /**
     * Matches with contains, so a quoted configured SSID such as "\"Free WiFi \"" still matches.
     * Each match is disabled and then removed. saveConfiguration is called even when the list is
     * null.
     */
    public void removeWifiNetwork(String ssid, WifiManager mWifiManager) {
        List<WifiConfiguration> mWifiConfigList = mWifiManager.getConfiguredNetworks();
        if (mWifiConfigList != null) {
            for (WifiConfiguration wifiConfig : mWifiConfigList) {
                if (wifiConfig.SSID.contains(ssid)) {
                    mWifiManager.disableNetwork(wifiConfig.networkId);
                    mWifiManager.removeNetwork(wifiConfig.networkId);
                }
            }
        }
        mWifiManager.saveConfiguration();
    }

    public void DisableWiFi()
    {
        wifimanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifimanager.setWifiEnabled(false);
    }

      /**
       * With no fragment on the back stack, the default behaviour applies. Otherwise the whole
       * stack is popped (null name plus INCLUSIVE) and the home layout is shown, with adCounter
       * rising by one and an ad attempted once it goes above 4.
       */
      @Override
    public void onBackPressed() {

        toolbar_txt.setText(getResources().getString(R.string.app_name));

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            adCounter++;
            if (adCounter > 4) {
                adCounter = 0;
                BackPressedAd();
            }
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentContainer.setVisibility(View.GONE);
            homeInclude.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Stored in a static field and connected asynchronously; showSettingDialog and
     * onRequestPermissionsResult use it.
     */
    private void initGoogleAPIClient()
    {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /****
     *
     * Check if location runtime permission enabled or not
     *
     ****/

    private void checkPermissions()
    {
        // Below M, or when fine location is already granted, goes straight to the
        // location-settings check; otherwise it asks for the permission first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                requestLocationPermission();
            }
            else
            {
                showSettingDialog();
            }
        }
        else
        {
            showSettingDialog();
        }
    }
    /**
     * Both branches make the same request, so the rationale check does not change what happens.
     * The answer arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION))
        {
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_INTENT_ID);
        } else
        {
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},ACCESS_FINE_LOCATION_INTENT_ID );
        }
    }


    /**
     * Function to show settings alert dialog
     */
    private void showSettingDialog()
    {
        try
        {
            // The high-accuracy request is only used to check whether device settings allow it; no
            // location updates are requested here.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);//Setting priotity of Location request to high accuracy
            locationRequest.setInterval(30 * 1000);//Setting interval for location request
            locationRequest.setFastestInterval(5 * 1000);//Setting fastest interval for location request


            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            //Setting alway method to true forcefully to show auto location enable dialog
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>()
            {
                @Override
                public void onResult(LocationSettingsResult result)
                {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    // SUCCESS records the GPS as enabled. RESOLUTION_REQUIRED opens the system
                    // dialog, whose answer comes back to onActivityResult with
                    // REQUEST_CHECK_SETTINGS. Other status codes are ignored.
                    switch (status.getStatusCode())
                    {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location requests here.
                            updateGPSStatus("GPS is Enabled in your device");
                            break;

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try
                            {
                                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                                status.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);

                            } catch (IntentSender.SendIntentException e)
                            {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    /**
     * On Activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location-settings result is handled. Cancelling calls showSettingDialog again,
        // so the prompt returns until the user accepts. Codes 0 and 9 from other screens fall
        // through.
        switch (requestCode)
        {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        updateGPSStatus("GPS is Enabled in your device");
                        break;

                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        showSettingDialog();
                        updateGPSStatus("GPS is Disabled in your device");
                        break;
                }
                break;
        }
    }


    /**
     * On resume of Activity
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Registered on each resume and unregistered in onPause, so the pair stays balanced.
        registerReceiver(gpsLocationReceiver, new IntentFilter(BROADCAST_ACTION));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

        }

        // Sets DataService's static notification_status flag to true while this screen is in the
        // foreground.
        DataService.notification_status = true;
        // If the old thread is still alive, renaming it back to "started" keeps its loop running.
        // Only a thread that has already ended is replaced with a new one through liveData.
        dataUpdate.setName("started");
        if (dataUpdate.isAlive() == false) {
            liveData();
        }

    }

    /**
     * On Pause of Activity
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        if (gpsLocationReceiver != null)
        {
            unregisterReceiver(gpsLocationReceiver);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        }
        // The speed thread sees this name on its next check and leaves its loop.
        dataUpdate.setName("stopped");

    }

    /**
     * On Stop of Activity
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the repeating scan runnable and any pending setSpeed posts, so nothing runs
        // against this activity after it is destroyed.
        vHandler.removeCallbacksAndMessages(null);
        progress.setVisibility(View.GONE);
        unregisterReceiver(receiverWifi);
    }

    /**
     * Broadcast receiver to check status of GPS
     */
    private BroadcastReceiver gpsLocationReceiver = new BroadcastReceiver()
    {

        // When providers change, it records whether GPS is on. If GPS is off, it posts
        // showSettingDialog 10 ms later to prompt for location again.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //If Action is Location
            if (intent.getAction().matches(BROADCAST_ACTION))
            {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                //Check if GPS is turned ON or OFF
                if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                {
                    Log.e("About GPS","GPS is Enabled in your device");
                    updateGPSStatus("GPS is Enabled in your device");
                }
                else
                {
                    //If GPS turned OFF show Location Dialog
                    new Handler().postDelayed(sendUpdatesToUI, 10);
                    updateGPSStatus("GPS is Disabled in your device");
                    Log.e("About GPS", "GPS is Disabled in your device");
                }

            }
        }
    };

    /**
     * Reopens the location-settings prompt; gpsLocationReceiver posts it when GPS is off.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            showSettingDialog();
        }
    };


    /**
     * Stores the GPS status in a global variable
     */
    private void updateGPSStatus(String status)
    {
        gpsStatus = status;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        // Only the fine-location request code is handled. A grant runs the settings check,
        // building the client first if it is null; a denial or an empty result records and toasts
        // the denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case ACCESS_FINE_LOCATION_INTENT_ID:
                try {
                    // If request is cancelled, the result arrays are empty or It has Permession granted.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (mGoogleApiClient == null) {
                            initGoogleAPIClient();
                            showSettingDialog();
                        } else {
                            showSettingDialog();
                        }
                    } else {
                        updateGPSStatus("Location Permission denied.");
                        Toast.makeText(MainActivity.this, "Location Permission denied.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Toggles the hotspot. When it is on, it is torn down exactly as the close button does. When
     * it is off, it is enabled, after sending the user to the write-settings screen on M and later
     * if permission is missing.
     */
    public void WifiHotspot()
    {
        try {
            if (isEnabled) {

            // Removing and re-inserting at index 3 keeps seven labels, so the drawer positions
            // still match displaySelectedScreen.
            navigation_items.remove(3);
            navigation_items.add(3, "Open Wi-Fi Hotspot");

            isEnabled = false;
            cardHotspot.setVisibility(View.GONE);
            lnDialog.setVisibility(View.GONE);

            mWifiAPUtils.setAP(false);
            removeWifiNetwork("Free WiFi ", wifimanager);
            mWifiAPUtils.enableWifi();

            final SweetAlertDialog pDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
            pDialog.show();
            pDialog.setCancelable(false);
            new CountDownTimer(3500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    pDialog.getProgressHelper().setBarColor(MainActivity.this.getResources().getColor(R.color.blue_btn_bg_color));
                }

                @Override
                public void onFinish() {
                    tgbwifi.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_on));
                    cardHotspot.setVisibility(View.GONE);
                    lnDialog.setVisibility(View.GONE);

                    pDialog.setTitleText("Disable Success!")
                            .setConfirmText("OK")
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
            }.start();
        }
            else if (!isEnabled)
            {
                // From M on, turning on the hotspot needs the write-settings permission.
                // Without it, only the settings screen is opened and the hotspot stays off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Request code 9 is not handled in onActivityResult; the user has to call
                        // WifiHotspot again after granting.
                        startActivityForResult(intent, 9);
                    }
                    else
                    {
                        navigation_items.remove(3);
                        navigation_items.add(3, "Close Wi-Fi Hotspot");

                        txtAccessName.setText(": " + "Free WiFi ");
                        txtAccessPwd.setText(": " + "123456789");

                        final SweetAlertDialog pDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
                        try {
                            pDialog.show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        pDialog.setCancelable(false);
                        // The tick body runs on every 500 ms tick. setAP(true), the isEnabled flag
                        // and turning Wi-Fi off are therefore repeated during the 3.5 s, and the
                        // info card appears only in onFinish.
                        new CountDownTimer(3500, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                pDialog.getProgressHelper().setBarColor(MainActivity.this.getResources().getColor(R.color.blue_btn_bg_color));

                                mWifiAPUtils.setAP(true);

                                isEnabled = true;
                                mainWifi.setWifiEnabled(false);
                            }

                            @Override
                            public void onFinish() {


                                cardHotspot.setVisibility(View.VISIBLE);
                                lnDialog.setVisibility(View.VISIBLE);


                                pDialog.setTitleText("Enable Success!")
                                        .setConfirmText("OK")
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }.start();
                    }
                }
                else
                {
                    navigation_items.remove(3);
                    navigation_items.add(3, "Close Wi-Fi Hotspot");

                    txtAccessName.setText(": " + "Free WiFi ");
                    txtAccessPwd.setText(": " + "123456789");
                    final SweetAlertDialog pDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
                    try {
                        pDialog.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    pDialog.setCancelable(false);
                    // Same enabling sequence as the M branch, used before M, where no
                    // write-settings permission is checked.
                    new CountDownTimer(3500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            pDialog.getProgressHelper().setBarColor(MainActivity.this.getResources().getColor(R.color.blue_btn_bg_color));
                            mWifiAPUtils.setAP(true);
                            isEnabled = true;
                            mainWifi.setWifiEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            cardHotspot.setVisibility(View.VISIBLE);
                            lnDialog.setVisibility(View.VISIBLE);

                            pDialog.setTitleText("Enable Success!")
                                    .setConfirmText("OK")
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                        }
                    }.start();



                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }


 /**
  * Holds at most one pending action and runs it when the drawer reaches the idle state. Calling
  * runWhenIdle again before that replaces the earlier action.
  */
 private class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle
    {

        private Runnable runnable;

        public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes)
        {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView)
        {
            super.onDrawerOpened(drawerView);
            invalidateOptionsMenu();
            // Refreshing the adapter on open makes label changes at index 3 visible.
            drawerListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDrawerClosed(View view)
        {
            super.onDrawerClosed(view);
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int newState)
        {
            super.onDrawerStateChanged(newState);

            // Run the pending action once the drawer has settled
            if (runnable != null && newState == DrawerLayout.STATE_IDLE)
            {
                runnable.run();
                // Cleared after one run, so later idle states do not repeat the action.
                runnable = null;
            }
        }


        public void runWhenIdle(Runnable runnable)
        {
            this.runnable = runnable;
        }
    }


    /**
     * The banner container stays hidden until an ad loads or opens, and is hidden again if loading
     * fails, so no empty space is shown.
     */
    private void loadBannerAd() {

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
        layout.setVisibility(View.GONE);
        admob_banner_view = new AdView(this);
        admob_banner_view.setAdSize(AdSize.SMART_BANNER);
        admob_banner_view.setAdUnitId(getString(R.string.ad_banner));
        AdRequest adRequestBuilder = new AdRequest.Builder().build();
        layout.addView(admob_banner_view);

        admob_banner_view.loadAd(adRequestBuilder);


        admob_banner_view.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                layout.setVisibility(View.VISIBLE);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

        });


    }

    /**
     * The "shownever" flag in the "MyProject" preferences is set only when the feedback form is
     * submitted. After that, a toast replaces the rating dialog.
     */
    private void showDialog(){

        final SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyProject", Context.MODE_PRIVATE);
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(1)
                .threshold(4)
                .title(title)
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .titleTextColor(R.color.black)
                .negativeButtonText("Never")
                .positiveButtonTextColor(R.color.colorPrimary)
                .negativeButtonTextColor(R.color.colorPrimary)
                .feedbackTextColor(R.color.colorPrimary)
                .formTitle("Submit Feedback")
                .formHint("Tell us where we can improve")
                .formSubmitText("Submit")
                .formCancelText("Cancel")
                .ratingBarColor(R.color.colorAccent)
                .playstoreUrl(playStoreUrl)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // The overload with feedback builds an email that includes device details.
                        EmailUs(feedback);

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putBoolean("shownever",true);
                        editor.commit();

                    }

                }).build();

        boolean isAppRated = sharedpreferences.getBoolean("shownever",false);

        if(isAppRated){
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        }else {
            ratingDialog.show();
        }
    }

    /**
     * Appends the device manufacturer, model and Android release to the user's text. It is started
     * with request code 9, which onActivityResult ignores.
     */
    public void EmailUs(String feedback){

        try {
            String deviceName = Build.MODEL;
            String deviceMan = Build.MANUFACTURER;

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - " +getString(R.string.app_name)+"("+getPackageName()+ ")");
            intent.putExtra(Intent.EXTRA_TEXT, feedback+"\n\nDevice Manufacturer : "+deviceMan+"\nDevice Model : "+deviceName+"\nAndroid Version : "+ Build.VERSION.RELEASE);
            startActivityForResult(intent,9);
        } catch (Exception e) {
            Log.d("", e.toString());

        }
    }
}
