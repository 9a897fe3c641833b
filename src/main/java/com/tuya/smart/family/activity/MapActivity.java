/*
 * Lets the user pick an address by panning a map, saves it through the presenter, and returns the
 * chosen point as an activity result. At creation it picks one of two map stacks. Domestic users
 * get an AMap 2D view with its own location client and server-side reverse geocoding. Other users
 * get a Google map fragment fed by fused location updates, reverse-geocoded with the platform
 * Geocoder on a background executor. In both stacks, camera movement ends with reverse-geocoding
 * the map centre into lat, lng, mAddress and the region fields, which onClick and saveAddressSuc
 * later read.
 */
package com.tuya.smart.family.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.IMapView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CountryUtils;

import java.io.IOException;
import java.util.List;

import unnamed.StatusBarUtils;
import unnamed.ToastUtil;
import unnamed.MapPresenter;

/**
 * Implements the listener interfaces of both map SDKs, but onCreate registers only one set, chosen
 * by isChina; the click, presenter and lifecycle callbacks serve both paths.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, OnMapReadyCallback, IMapView {
    private static final String TAG = MapActivity.class.getSimpleName();
    // google 首次进入当前位置定位使用静态值
    private static LatLng mLocalPosition = new LatLng(0, 0);
    // google 地图回传监听，是否首次进入

    private boolean isFirstIn = true;
    /**
     * Extra keys of the result Intent built in saveAddressSuc.
     */
    public static final String ADDRESS = "address";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";

    /**
     * Result code that saveAddressSuc passes to setResult once the presenter reports success.
     */
    public static final int MAP_RESULT_OK = 10001;
    /**
     * Set once in onCreate and read by every method that must tell the AMap path from the Google
     * path.
     */
    private boolean isChina;
    private AMap mAMap;
    private MapView mAMapView;
    private AMapLocationClientOption mLocationOption;
    /**
     * Location-layer listener that AMap hands to activate; it is cleared in deactivate, and
     * onLocationChanged forwards fixes only while it is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Latest AMap fix, read by locationCenter for the current-location button.
     */
    private AMapLocation mAmapLocation;
    /**
     * Created lazily in activate and set back to null in deactivate, so a new activate builds a
     * fresh client.
     */
    private AMapLocationClient mlocationClient;
    private GeocodeSearch mGeocodeSearch;
    private CameraUpdate mCameraUpdate;
    private LocationBean mLocationBean;
    private CameraPosition mCameraPosition;
    //Map Page Button
    private Button mBtn_confirm, mBtn_cancel;
    //current Location Button
    private View mFl_location;
    //google Location info Client
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private LocationRequest mLocationRequest;

    private LocationCallback mLocationCallback;

    /**
     * Map centre taken as the picked point. The AMap path sets it as soon as a camera move ends,
     * the Google path only after a successful reverse geocode, and it stays 0 until then.
     */
    private double lat, lng;
    /**
     * mAddress is the text shown in the label and saved on confirm; the other three hold AMap
     * address parts used to build it.
     */
    private String mAddress, mDistrict, mTownship, mNeighborhood;
    private TextView mTv_show_location;
    private Geocoder mGeocoder;
    private LatLng mTarget;
    /**
     * Start empty; the AMap path never writes mCountry, so it stays empty there.
     */
    private String mCountry = "", mProvince = "", mCity = "";
    /**
     * Read from the intent extra "familybean" in initData; it may be null.
     */
    private FamilyBean mFamilyBean;

    /**
     * Container that the programmatically created AMap view is added to.
     */
    private RelativeLayout mRl_map;

    /**
     * Null until onMapReady runs, so Google map calls check it first.
     */
    private GoogleMap mGoogleMap;
    //google ,oversea location flag
    private boolean googleserviceFlag = true;
    private MapPresenter mMapPresenter;
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.family_activity_map);
        //判断是否是国内用户
        isChina = !CountryUtils.isForeign();

        // Must run before the map setup below, because the AMap branch adds its view to mRl_map,
        // and initData and initButtonMargin use the buttons found here.
        initView();
        // On API 23 and above, permission is requested only when neither fine nor coarse location
        // is granted; setup continues without waiting, and the answer arrives in
        // onRequestPermissionsResult with request code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
        }
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 判断是否开启
        boolean ok = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isChina) {
            //国内用户使用高德定位
            mAMapView = new MapView(this);
            mRl_map.addView(mAMapView);
            // MapView needs each activity lifecycle call forwarded; onResume, onPause,
            // onSaveInstanceState and onDestroy forward the rest.
            mAMapView.onCreate(savedInstanceState);
            // The cached location is read before initMap, which checks it.
            mLocationBean = TuyaLocationManager.getInstance(this).getLocation();
            initMap();
            // Creates the search object that onCameraChangeFinish uses for every finished camera
            // move.
            initGeo();
        } else {
            //国外用户使用google定位
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
            // Without usable Play services the method returns early, so initData and
            // initButtonMargin are skipped and the buttons get no click listeners.
            if (status != ConnectionResult.SUCCESS) {
                // For a resolvable error the map is hidden and the library's error dialog is
                // shown; dismissing it leaves the screen. An unresolvable error returns without a
                // dialog.
                if (googleApiAvailability.isUserResolvableError(status)) {
                    findViewById(R.id.rl_map).setVisibility(View.GONE);
                    Dialog dialog = googleApiAvailability.getErrorDialog(this, status, 2404);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            ActivityUtils.back(MapActivity.this, 1);
                        }
                    });
                }
                return;
            }
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(TuyaSdk.getApplication());
            mLocationRequest = new LocationRequest();
            // Fused updates are requested every 10 s, never faster than every 5 s, at high
            // accuracy; they run only between onResume and onPause.
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationCallback = new LocationResultCallback();
            findViewById(R.id.map).setVisibility(View.VISIBLE);
            // The map arrives asynchronously in onMapReady, which registers the Google camera
            // listeners.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            // Seeds mLocalPosition from the cache so onMapReady can centre the map before the
            // first fused fix arrives.
            getLocation();
        }
        initData();
        initButtonMargin();
    }

    /**
     * 获取location权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the answer to the request made in onCreate is handled, and only the first grant
        // result, which belongs to fine location.
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A false rationale after a denial means the system will not ask again, so the
                    // user is pointed to app settings and the screen stays open; otherwise the
                    // screen closes.
                    boolean b = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!b) {
                        // 提示用户去应用设置界面手动开启权限
                        ToastUtil.showToast(this, R.string.ty_request_fail_to_open);
                    } else {

                        ToastUtil.showToast(this, R.string.ty_request_location_permission_fail);
                        finish();
                    }
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * If the extra is missing, mFamilyBean stays null and confirm passes null to saveAddress.
     */
    private void initData() {
        mFamilyBean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        mMapPresenter = new MapPresenter(this, this);
        mBtn_confirm.setOnClickListener(this);
        mBtn_cancel.setOnClickListener(this);
        mFl_location.setOnClickListener(this);
    }

    private void initGeo() {
        //地理编码功能
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    private void initView() {
        mRl_map = (RelativeLayout) findViewById(R.id.rl_map);
        mFl_location = findViewById(R.id.fl_location);
        mTv_show_location = (TextView) findViewById(R.id.tv_show_location);
        mBtn_confirm = (Button) findViewById(R.id.btn_confirm);
        mBtn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * 5.0以上，顶部增加状态栏的高度
     */
    private void initButtonMargin() {
        // Above KitKat the status bar height is added to each button's existing top margin, so it
        // is added again on every call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtn_confirm.getLayoutParams();
            layoutParams.topMargin += StatusBarUtils.getStatusBarHeight(this);
            mBtn_confirm.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams_cancel = (RelativeLayout.LayoutParams) mBtn_cancel.getLayoutParams();
            layoutParams_cancel.topMargin += StatusBarUtils.getStatusBarHeight(this);
            mBtn_cancel.setLayoutParams(layoutParams_cancel);
        }

    }

    private void initMap() {
        mAMap = mAMapView.getMap();
        // Making this activity the location source means AMap calls activate when the location
        // layer turns on and deactivate when it turns off.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        UiSettings mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        // Zoom level 17 is used for every AMap camera position in this class.
        mCameraUpdate = CameraUpdateFactory.zoomTo(17);
        mAMap.animateCamera(mCameraUpdate);
        // Camera events drive onCameraChange and onCameraChangeFinish, which hide the label and
        // then reverse-geocode the new centre.
        mAMap.setOnCameraChangeListener(this);
        if (mLocationBean != null) {
            CameraUpdateFactory.newCameraPosition(new CameraPosition(new com.amap.api.maps2d.model.LatLng(mLocationBean.getLat(), mLocationBean.getLon()), 17, 0, 0));
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // The AMap view and client are released. The Google objects are only dropped, because
        // onPause has already removed the fused updates.
        super.onDestroy();
        if (mAMapView != null) {
            mAMapView.onDestroy();
        }
        if (mlocationClient != null) {
            // Skipped when deactivate has already destroyed the client and set it to null.
            mlocationClient.onDestroy();
        }
        if (mFusedLocationProviderClient != null) {
            mFusedLocationProviderClient = null;
            mLocationCallback = null;
            mLocationRequest = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapView != null) {
            mAMapView.onResume();
        }

        // Google updates start on every resume and stop in onPause, so the fused client never runs
        // while the screen is in the background.
        if (!isChina) {
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        // Either location permission is enough. The null checks make this a no-op when onCreate
        // returned early or onDestroy cleared the fields.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mFusedLocationProviderClient != null && mLocationRequest != null && mLocationCallback != null) {
                (mFusedLocationProviderClient).requestLocationUpdates(mLocationRequest, mLocationCallback, null);
            }
        }
    }

    /**
     * Uses the same callback instance that startLocationUpdates registered, which
     * removeLocationUpdates needs.
     */
    private void stopLocationUpdates() {
        if (mFusedLocationProviderClient != null && mLocationCallback != null) {
            (mFusedLocationProviderClient).removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapView != null) {
            mAMapView.onPause();
        }
        if (!isChina) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapView != null) {
            mAMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 此方法必须重写
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is built only once; later activations just replace the listener until
        // deactivate resets mlocationClient.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // High-accuracy mode lets AMap combine GPS and network positioning.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    @Override
    public void initSystemBarColor() {
        // Applies only on KitKat and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.initStatusBar(this, true);
        }
    }

    /**
     * 此方法必须重写
     */
    @Override
    public void deactivate() {
        // Clearing the listener first stops onLocationChanged from forwarding fixes during
        // teardown.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        mAmapLocation = aMapLocation;
        // The first fix with both coordinates non-zero centres the camera once, for example at
        // latitude 31.2, longitude 121.5 with zoom 17. A fix with either coordinate 0 is skipped,
        // and a later fix can still trigger the move.
        if (isFirstIn && mAmapLocation.getLongitude() != 0 && mAmapLocation.getLatitude() != 0) {
            mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new com.amap.api.maps2d.model.LatLng(mAmapLocation.getLatitude(), mAmapLocation.getLongitude()), 17, 0, 0));
            mAMap.animateCamera(mCameraUpdate);
            isFirstIn = false;
        }

        // A non-zero error code is only logged. On success the change listener is given the location.
        if (mListener != null && mAmapLocation != null) {
            if (mAmapLocation != null
                    && mAmapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(mAmapLocation);
            } else {
                String errText = "定位失败," + mAmapLocation.getErrorCode() + ": " + mAmapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves all three buttons, told apart by view id.
        int id = v.getId();
        //Map Page Button
        if (id == R.id.btn_confirm) {
            // The confirmed point is the last stored map centre and address; if no camera move has
            // finished, lat and lng are still 0 and mAddress is null.
            if (mFamilyBean != null) {
                mFamilyBean.setAddress(mAddress);
                mFamilyBean.setLat(lat);
                mFamilyBean.setLon(lng);
            }
            // The outcome returns through saveAddressSuc or saveAddressFail.
            mMapPresenter.saveAddress(mFamilyBean);
        } else if (id == R.id.btn_cancel) {
            ActivityUtils.back(this);
        } else if (id == R.id.fl_location) {
            //current Location Button
            locationCenter();
        }
    }

    private void locationCenter() {
        // On the AMap path a live fix is used when either coordinate is non-zero; otherwise the
        // cached location is used, and without a cache nothing moves.
        if (isChina) {
            //国内高德定位
            if (mAmapLocation != null && (mAmapLocation.getLatitude() != 0 || mAmapLocation.getLongitude() != 0)) {
                mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new com.amap.api.maps2d.model.LatLng(mAmapLocation.getLatitude(), mAmapLocation.getLongitude()), 17, 0, 0));
            } else {
                // When AMap has no usable fix, the cached location is used instead, if there is one.
                LocationBean location = TuyaLocationManager.getInstance(this).getLocation();
                if (location == null) {
                    return;
                }
                mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new com.amap.api.maps2d.model.LatLng(location.getLat(), location.getLon()), 17, 0, 0));
            }
            if (mAMap != null) {
                mAMap.animateCamera(mCameraUpdate);
            }
        } else {
            //国外谷歌定位
            if (mLocalPosition == null || (mLocalPosition.latitude == 0 && mLocalPosition.longitude == 0)) {
                LocationBean location = TuyaLocationManager.getInstance(this).getLocation();
                if (location == null) {
                    return;
                }
                Log.i("LOCATION_", "locationsss:" + location.getLat());
                mLocalPosition = new LatLng(location.getLat(), location.getLon());
            }
            if (mGoogleMap != null) {
                mGoogleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mLocalPosition, 16));// 移动到指定的经纬度的指定的缩放比
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The blue location dot needs fine location; the map's own location button is hidden
        // because fl_location does the same job through locationCenter.
        if (ContextCompat.checkSelfPermission(this, android.Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
        // The map centres once at zoom 16 only if the cache or a fused fix has already set a
        // non-zero position; otherwise it stays put until the user presses the location button.
        if (isFirstIn && mLocalPosition.latitude != 0 && mLocalPosition.longitude != 0) {
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mLocalPosition, 16));// 移动到指定的经纬度的指定的缩放比
            isFirstIn = false;
        }
        // The listeners are registered only here, so camera events cannot reach onCameraIdle
        // before mGoogleMap is set.
        mGoogleMap.setOnCameraIdleListener(this);
        mGoogleMap.setOnCameraMoveListener(this);
    }

    /**
     * 获取当前位置的经纬度
     */
    public void getLocation() {

        // Leaves mLocalPosition as it is when there is no cached location.
        LocationBean location = TuyaLocationManager.getInstance(this).getLocation();
        if (location != null) {
            mLocalPosition = new LatLng(location.getLat(), location.getLon());
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Hides the address while the map moves, so a stale address is never shown under a new
        // centre.
        mTv_show_location.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // The centre is stored before the async query, so confirm uses the new point even if the
        // address lookup fails and the previous address remains.
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, "autonavi");
        lat = cameraPosition.target.latitude;
        lng = cameraPosition.target.longitude;
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        // A missing result leaves the label hidden and the fields unchanged; the result code is
        // not checked.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String formatAddress = regeocodeAddress.getFormatAddress();
        mProvince = regeocodeAddress.getProvince();
        mCity = regeocodeAddress.getCity();
        mDistrict = regeocodeAddress.getDistrict();
        mTownship = regeocodeAddress.getTownship();
        mNeighborhood = regeocodeAddress.getNeighborhood();
        // With no neighborhood, the address is district plus township, for example "X" and "Y"
        // give "XY"; otherwise it is township plus neighborhood.
        if (TextUtils.isEmpty(mNeighborhood)) {
            mAddress = mDistrict + mTownship;
        } else {
            mAddress = mTownship + mNeighborhood;
        }


        mTv_show_location.setText(mAddress);
        mTv_show_location.setVisibility(View.VISIBLE);
        Log.i("LOCATION_", "rege:" + regeocodeAddress.getFormatAddress());
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onCameraIdle() {
        // The target is read on the UI thread, because the map must be touched there, before the
        // lookup moves to the executor.
        mTarget = mGoogleMap.getCameraPosition().target;
        mGeocoder = new Geocoder(this);

        // The platform Geocoder blocks, so it runs on the shared executor, and the label update is
        // posted back with runOnUiThread.
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                List<Address> results = null;
                try {
                    // One result is requested, and only its country, admin area, locality and
                    // feature name are kept.
                    results = mGeocoder.getFromLocation(mTarget.latitude, mTarget.longitude, 1);
                    if (results != null && results.size() > 0) {
                        Address address = results.get(0);
                        mCountry = address.getCountryName();
                        mProvince = address.getAdminArea();
                        mCity = address.getLocality();
                        String featureName = address.getFeatureName();

                        mAddress = featureName;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTv_show_location.setText(mAddress);
                                mTv_show_location.setVisibility(View.VISIBLE);
                            }
                        });
                        Log.i("LOCATION_1", address.toString());
                        // lat and lng change only when a result was found; on an empty result or
                        // IOException the previous point and address stay, and the label remains
                        // hidden.
                        lat = mTarget.latitude;
                        lng = mTarget.longitude;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void saveAddressSuc() {
        Intent intent = new Intent();
        intent.putExtra(LAT, lat);
        intent.putExtra(LNG, lng);
        // Null region strings become empty strings in the result; mAddress is passed as it is.
        intent.putExtra(COUNTRY, mCountry == null ? "" : mCountry);
        intent.putExtra(PROVINCE, mProvince == null ? "" : mProvince);
        intent.putExtra(CITY, mCity == null ? "" : mCity);
        intent.putExtra(ADDRESS, mAddress);
        setResult(MAP_RESULT_OK, intent);
        // Leaves the screen only after the result is set, so the caller receives it.
        ActivityUtils.back(this);
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
        // The screen stays open on failure, so the user can confirm again.
        ToastUtil.showToast(this, error);
    }

    /**
     * google 定位结果回调
     */
    static class LocationResultCallback extends LocationCallback {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                for (Location location : locationResult.getLocations()) {
                    if (location != null && location.getLatitude() != 0) {
                        mLocalPosition = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                    Log.i("LOCATION_", location == null ? "get location null" : "get location:" + location.getLatitude());
                }
            }
        }
    }

    @Override
    public void onCameraMove() {
        // Hides the address during Google map movement until onCameraIdle posts the new one.
        mTv_show_location.setVisibility(View.INVISIBLE);
    }
}
