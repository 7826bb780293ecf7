/*
 * Shows one hotel on a Baidu map beside the device's live location, and can hand that point to an
 * external map app. start packs the coordinates, query and title into the intent. onCreate reads
 * them, builds the map, views and listeners, starts location updates, and adds the hotel marker
 * and its info window last. The location listener fills current on the first fix and clears
 * isFirstLoc, which the user button checks before it recenters. Tapping the info window or the
 * right header button runs goMap, which converts the marker back to approximate GPS and opens a
 * geo URI.
 */
package com.belbevia.xiaopengdayou.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.DensityUtils;

import java.math.BigDecimal;

/**
 * 地图页
 */
public class HotelMapActivity extends BaseActivity implements View.OnClickListener {

    // 定位相关
    LocationClient mLocClient;
    /**
     * Registered with the location client in initLocation; as an inner class it writes mBaiduMap,
     * isFirstLoc and current directly.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageView iv_shop;
    private ImageView iv_user;
    private LatLng current;
    private View headbar;
    private TextView textView_headbartitle;
    private ImageView imageView_headback;
    private ImageButton button_headbar_right;
    private Marker hotelMarker;
    /**
     * Stays true until the first non-null fix arrives while the map view exists; until then the
     * user button shows a toast instead of moving the map.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Replaced by the q extra whenever the intent has extras, and becomes null if q is missing;
     * used as the info window's fallback title and as the geo URI query.
     */
    String query = "未命名";
    BitmapDescriptor markerIcon;
    /**
     * Built once in initData and shared by the marker, goHotel and goMap, so all three target the
     * same point.
     */
    LatLng markerLatLng;

    /**
     * The back key runs the default back behaviour and is consumed; every other key returns false
     * without calling super, so it is left unhandled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            super.onBackPressed();
            flag = true;
            break;
        }
        return flag;
    }

    /**
     * initData reads the lat and lng extras back, and initHotelMarker reads title, falling back to
     * query when title is absent.
     */
    public static void start(Context context, double latitude, double longitude, String query, String title) {
        Intent intent = new Intent(context, HotelMapActivity.class);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        intent.putExtra("q", query);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 百度坐标近似反推为GPS坐标
     */
    public static LatLng convertBaiduToGPS(LatLng sourceLatLng) {
        // Treating the Baidu point as if it were GPS and converting it gives the forward offset
        // near that spot; subtracting that offset once from the source approximates the GPS point.
        // Example: a source latitude of 39.915 that converts to 39.921 gives 2 × 39.915 − 39.921 =
        // 39.909.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        // 按GPS转百度的偏移量反向修正
        double latitude = 2.0 * sourceLatLng.latitude - desLatLng.latitude;
        double longitude = 2.0 * sourceLatLng.longitude - desLatLng.longitude;
        // 保留小数点后6位
        BigDecimal bdLatitude = new BigDecimal(latitude);
        // ROUND_HALF_UP at scale 6 turns 116.40412345 into 116.404123; the BigDecimal is built
        // from the exact binary double, so values sitting near a half step round by that binary
        // value.
        bdLatitude = bdLatitude.setScale(6, BigDecimal.ROUND_HALF_UP);
        BigDecimal bdLongitude = new BigDecimal(longitude);
        bdLongitude = bdLongitude.setScale(6, BigDecimal.ROUND_HALF_UP);
        return new LatLng(bdLatitude.doubleValue(), bdLongitude.doubleValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView inflates the layout's MapView. The later
        // calls depend on this order: initData supplies markerLatLng and markerIcon, initBaiDuMap
        // supplies mBaiduMap for initLocation and initHotelMarker, and initView finds the views
        // that initListener attaches to.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_hotel_map);
        initData();
        initBaiDuMap();
        initView();
        initListener();
        initLocation();
        initHotelMarker();
    }



    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both coordinates stay 0, so the marker is placed at latitude 0, longitude
        // 0.
        double lat = 0;
        double lng = 0;
        if (bundle != null) {
            lat = bundle.getDouble("lat");
            lng = bundle.getDouble("lng");
            query = bundle.getString("q");
        }
        markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_marka);
        // Callers pass shop_coordinate's "lng,lat" in its order, so the "lat" extra holds the
        // longitude and the two are swapped back here; goHotel and goMap use this same point.
        markerLatLng = new LatLng(lng, lat);
    }

    private void initHotelMarker() {
        MarkerOptions markerOptions = new MarkerOptions().position(markerLatLng)
                .icon(markerIcon).zIndex(18);
        hotelMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        View v = View
                .inflate(getThisActivity(), R.layout.bac_map, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(getIntent().getExtras().getString("title", query));
        View content = v.findViewById(R.id.content);
        // The info window content is stretched to the screen width in pixels minus the dip2px
        // value for 40.
        content.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels
                - DensityUtils.dip2px(getThisActivity(), 40);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goMap();
            }
        });

        LatLng ll = hotelMarker.getPosition();
        // The window is anchored at the marker with a y offset of dip2px(-20); goHotel then
        // animates the camera to the hotel, so the page opens centred on it.
        InfoWindow mInfoWindow = new InfoWindow(v, ll,
                DensityUtils.dip2px(getThisActivity(), -20));
        mBaiduMap.showInfoWindow(mInfoWindow);
        goHotel();
    }

    private void initLocation() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll fixes are in the map's own coordinate system, so the listener passes them
        // straight to setMyLocationData; a scan span of 1000 asks for a new fix about every
        // second.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initListener() {
        iv_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // current is only filled on the first fix, so before then there is nothing to
                // centre on; later fixes move the location dot but leave current unchanged.
                if (isFirstLoc) {
                    toast("正在定位中");
                } else {
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(current).zoom(18).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                            .newMapStatus(mMapStatus);
                    mBaiduMap.animateMapStatus(mMapStatusUpdate);
                }
            }
        });
        iv_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goHotel();
            }
        });
        imageView_headback.setOnClickListener(this);
        button_headbar_right.setOnClickListener(this);
    }

    private void goHotel() {
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(markerLatLng).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    private void goMap() {
        try {
            // Geo URIs carry GPS coordinates, so the Baidu point is converted first. Example: a
            // converted 39.909, 116.404 with query Hotel gives geo:39.909,116.404?q=Hotel.
            LatLng gps = convertBaiduToGPS(markerLatLng);
            String par = "geo:" + gps.latitude + "," + gps.longitude
                    + "?q=" + query;
            Uri mUri = Uri.parse(par);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            startActivity(mIntent);
        } catch (Exception e) {
            toast("您还未安装地图应用");
        }
    }

    private void initView() {
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        iv_user = (ImageView) findViewById(R.id.iv_user);
        headbar = (View) findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        button_headbar_right = (ImageButton) findViewById(R.id.button_headbar_right);
        button_headbar_right.setImageResource(R.drawable.map_loc_bar);
        button_headbar_right.setVisibility(View.VISIBLE);
        textView_headbartitle.setText("地图");
    }

    private void initBaiDuMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The MapView is given the activity's resume and pause events before the base class
        // handles its own.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 and accuracy comes from the fix's radius; the data is
            // pushed on every fix so the location dot follows the device.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                current = new LatLng(location.getLatitude(),
                        location.getLongitude());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The header back arrow runs the default back behaviour, and the right header button does
        // the same as tapping the info window.
        switch (v.getId()) {
        case R.id.imageView_headback:
            super.onBackPressed();
            break;
        case R.id.button_headbar_right:
            goMap();
            break;
        default:
            break;
        }
    }

}
