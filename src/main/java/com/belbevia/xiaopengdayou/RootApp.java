/*
 * Application subclass that sets up process-wide state once in onCreate and exposes it through
 * static fields and the getRootApp singleton. Startup creates the local file directory, loads or
 * creates a persistent device id, derives version strings and the pixel size of one dp, and
 * registers a receiver that keeps netStatus current. It also starts one Baidu location fix,
 * configures the shared ImageLoader and reads the wifi-picture preference. The location result
 * passes through MyLocationListenner, which sets currentCity and the cityid preference, broadcasts
 * an index reload when the city changes, and stops the client.
 */
package com.belbevia.xiaopengdayou;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.util.LogUtil;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.PackageInfoUtil;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RootApp extends Application {

    /**
     * Filled in by init: NOWVERSION from the package info, NOWAPIVERSION as that string with every
     * V or v removed, SYS_VERSION as android_ followed by the SDK level.
     */
    public static String NOWVERSION;
    public static String NOWAPIVERSION;
    public static String SYS_VERSION;

    

    public LocationClient mGeofenceClient;
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Shared pool that creates threads on demand and reuses idle ones.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    public static boolean isForceUpdate = false;
    public static boolean isShowQQ = true;
    
    public static String token;
    public static String userJsonString="";
    /**
     * 1 means wifi connected, 2 mobile only, 3 neither; it starts at 3 until the first
     * connectivity broadcast arrives.
     */
    private static int netStatus = 3;//区分网络状态 wifi 2g/3g  断网
    /**
     * Assigned in onCreate, so getRootApp returns null before the application is created.
     */
    private static RootApp rootApp;
    
    public static String ukey="";
    /**
     * Pixels in one dp, computed in init; stays 1 until then.
     */
    public static int PX_DP1=1;
    /**
     * Changed only by processLocation here; the cityid preference keeps the same value across
     * launches.
     */
    public static int  currentCity=1; //1:北京   2上海
    
	public static boolean sharedpreferences_wifipic=false;//wifi下面是否显示图片
	
    private boolean csSwitchActDetail;// 自定义客服开关-活动详情页面
    private boolean csSwitchOrderDeatil;// 自定义客服开关-订单详情页面
    private boolean csSwitchMyConfig;// 自定义客服开关-我的配置页面
	
    public boolean isCsSwitchOrderDeatil() {
        return csSwitchOrderDeatil;
    }
    public boolean isCsSwitchActDetail() {
		return csSwitchActDetail;
	}
    


	/**
	 * A connected wifi gives 1 even when mobile info is missing, while 2 and 3 need both network
	 * infos present. When wifi is down and the device reports no mobile network info, no branch
	 * matches and netStatus keeps its previous value.
	 */
	BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi_networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
           
            NetworkInfo.State wifiState = null;
            if (wifi_networkInfo != null) {
                wifiState = wifi_networkInfo.getState();
            }
            NetworkInfo.State mobileState = null;
            NetworkInfo mobile_networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile_networkInfo != null) {
                mobileState = mobile_networkInfo.getState();
            }
            if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                netStatus = 1;//wifi已连接     
            }else if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
                netStatus = 2;//wifi未连接，mobile使用
            }else if (wifiState != null && mobileState != null
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                netStatus = 3;//wifi & mobile 都未连接
            }
            Log.i("connectionReceiver", "netStatus=" + netStatus);
        }
    };

    public static int getNetStatus() {
        return netStatus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so code run during startup can already reach the instance through
        // getRootApp.
        rootApp = this;
        init();
        try {
            // Any exception from ShareSDK initialisation is swallowed so startup continues.
            ShareSDK.initSDK(this);
        } catch (Exception e1) {
        }

    }

    public static RootApp getRootApp() {
        return rootApp;
    }

    private void init() {
        mkdir();
        initUdid();
        // NOWAPIVERSION is derived from this value two lines down, so it must be set first; a null
        // version would make replace throw.
        NOWVERSION = PackageInfoUtil.getVersion(this);
        PX_DP1 = MetricsUtil.dip2px(getApplicationContext(), 1.0F);
        NOWAPIVERSION = NOWVERSION.replace("V", "").replace("v", "");
        SYS_VERSION = "android_" + android.os.Build.VERSION.SDK_INT;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver stays registered for the process lifetime; onTerminate unregisters it.
        registerReceiver(connectionReceiver, intentFilter);
        initbaidu();
        initImageLoader();
        initUmengPush();
        // Copied from the WIFIPIC preference once at startup, defaulting to false.
        sharedpreferences_wifipic=PreferenceUtils.getPrefBoolean(this, "WIFIPIC", false);
    }
 
    private void initUmengPush() {
        
    }
    /*
     * 初始化udid
     */
    private void initUdid() {
        // An id already stored under udid is reused, so generation happens only once and the id
        // stays stable across launches.
        String uidid = PreferenceUtils.getPrefString(getBaseContext(), "udid", "");
        if (StringUtil.isnotblank(uidid)) {
            XpdyConstant.setAppUdid(uidid);
        } else {
            final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            // Concatenating with an empty string turns a null result into the text null, so the
            // hashCode calls below never see null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();

            androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // The ANDROID_ID hash gives the high 64 bits; the device id hash, shifted left 32 bits
            // and OR'd with the SIM serial hash, gives the low 64 bits.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uidid = deviceUuid.toString();
            PreferenceUtils.setPrefString(getBaseContext(), "udid", uidid);
            XpdyConstant.setAppUdid(uidid);
        }
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = getImageLoaderConfiguration();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Cached images are limited to 720 by 1280 and named by the MD5 of their URI. Three
     * low-priority threads load them in LIFO order, so the most recent request is served first.
     */
    public ImageLoaderConfiguration getImageLoaderConfiguration() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.denyCacheImageMultipleSizesInMemory();
        // 512 MB, that is 536,870,912 bytes, which still fits in an int.
        builder.diskCacheSize(512 * 1024 * 1024);
        builder.diskCacheExtraOptions(720, 1280, null);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.memoryCacheSizePercentage(14);
        builder.memoryCacheSize(10 * 1024 * 1024);
        builder.memoryCacheExtraOptions(720, 1280);
        builder.memoryCache(new WeakMemoryCache());
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.threadPoolSize(3);
        builder.threadPriority(Thread.MIN_PRIORITY + 2);
        return builder.build();
    }

    public void mkdir() {
        // 创建本地文件目录
        String state = Environment.getExternalStorageState();
        // Returns without creating anything when external storage is not mounted.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        } else {
            String path = XpdyConstant.LOCALFILEPAHT;
            File desDir = new File(path);
            if (!desDir.exists()) {
                desDir.mkdirs();
            }
        }
    }

    private void initbaidu() {
        // Only this client gets the listener and the options; mGeofenceClient is created but
        // neither configured nor started here.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        mGeofenceClient = new LocationClient(this);
        requestLocation();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The logged value is true when no location was delivered.
            logi("onReceiveLocation", "location is " + (location == null));
            if (location != null) {
                processLocation(location);
            }
            // The client is stopped after every callback, with or without a fix, so updates end
            // after the first result.
            stoplocation();
        }

        private void processLocation(BDLocation location) {
            StringBuffer bu = new StringBuffer();
            bu.append("[");
            bu.append(location.getLatitude());
            bu.append(",");
            bu.append(location.getLongitude());
            bu.append(",");
            bu.append(location.getAddrStr());
            bu.append(",");
            bu.append(location.getCity());
            bu.append("]");
          
            // The previous city is read before it is overwritten so that a change can trigger a
            // reload; it defaults to 1.
            int nowCityid =PreferenceUtils.getPrefInt(getApplicationContext(), "cityid", 1); 
            // City names starting with Beijing give 1, and those starting with Shanghai, Jiangsu
            // or Zhejiang give 2. Any other or blank city leaves the preference and currentCity
            // unchanged. For example, a stored 2 and a city starting with Beijing store 1 and
            // broadcast a reload.
            if(StringUtil.isnotblank(location.getCity())&&location.getCity().startsWith("北京")){ 
                PreferenceUtils.setPrefInt(getApplicationContext(), "cityid", 1);
                RootApp.currentCity=1;
                if(nowCityid!=1){
                    refreshIndexPage();
                }
            }else if (StringUtil.isnotblank(location.getCity())&&(location.getCity().startsWith("上海")||location.getCity().startsWith("江苏")||location.getCity().startsWith("浙江"))) {
                PreferenceUtils.setPrefInt(getApplicationContext(), "cityid", 2);
                RootApp.currentCity=2;
                if(nowCityid!=2){
                    Intent intentReload=new Intent();
                    intentReload.putExtra("reloadIndexFragment", "reloadIndexFragment");
                    intentReload.setAction(IndexActivity.USERSTATINFO);
                    sendBroadcast(intentReload);
                    refreshIndexPage();
                }
            }
            logi("processLocation", bu.toString());
        }

        private void logi(String tag, String message) {
            LogUtil.logi(tag, message);
        }

    }

    private void setLocationOption(LocationClient mLocClient) {
        // bd09ll selects Baidu latitude and longitude coordinates. Address type all fills the
        // address and city read by processLocation, and the scan span is 500 ms.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); 
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");
        option.setPriority(2);
        option.setScanSpan(500);
        option.disableCache(false);
        mLocClient.setLocOption(option);
    }

    public void requestLocation() {
        // Options are applied before start so the first fix already uses them.
        setLocationOption(mLocationClient);
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        // Asks for a fix even when the client was already running.
        mLocationClient.requestLocation();

    }

    /**
     * Created in initbaidu; stays null until init runs.
     */
    private LocationClient mLocationClient = null;

    public void stoplocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

    }
    
    /**
     * Receivers listening for the IndexActivity.USERSTATINFO action get the reloadIndexFragment
     * extra.
     */
    private void refreshIndexPage(){
        Intent intentReload=new Intent();
        intentReload.putExtra("reloadIndexFragment", "reloadIndexFragment");
        intentReload.setAction(IndexActivity.USERSTATINFO);
        sendBroadcast(intentReload);
    }

    /**
     * 程序终止的时候执行
     * 
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        // Stops location updates and unregisters the receiver added in init before the framework
        // shuts down.
        stoplocation();
        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);
        super.onTerminate();
    }

    /**
     * 低内存的时候执行
     * 
     * @see android.app.Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the VM to collect garbage; it frees no caches itself.
        System.gc();
    }
    
    public static void setUkey(String ukeyin){
        ukey=ukeyin;
    }
    
    public static String getUkey(){
        return ukey;
    }
    
	
	public boolean umengupdateing = true; 
    /**
     * Stores the customer-service switches that the is-prefixed getters above return.
     */
    public void initCustomerServiceSwitch(boolean csSwitchActDetail,
			boolean csSwitchMyConfig, boolean csSwitchOrderDeatil) {
		this.csSwitchActDetail = csSwitchActDetail;
    	this.csSwitchMyConfig = csSwitchMyConfig;
    	this.csSwitchOrderDeatil = csSwitchOrderDeatil;
	}
    int count=1;
}
