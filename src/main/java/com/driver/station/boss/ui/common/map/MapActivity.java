/*
 * Shows a map in one of two modes, chosen by the launching intent. With a "msgId" extra it is
 * read-only: it loads that chat message's location body, centres the camera on it, drops a marker
 * and hides the search, detail and confirm controls. Without it the user picks a place. The start
 * point is a passed-in PoiItem, or else the device location, which arrives through the AMap
 * location clients and the LocationSource callbacks. A search result chosen in SearchPop replaces
 * it, and tv_ok returns amapLocationx and poiItemx with RESULT_OK. Those two fields and city carry
 * the state shared between these paths.
 */
package com.driver.station.boss.ui.common.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseActivity;
import com.driver.station.boss.base.BasePresenter;
import com.driver.station.boss.listener.ListItemClick;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lxj.xpopup.XPopup;

/**
 * 地图
 */
public class MapActivity extends BaseActivity implements LocationSource, AMapLocationListener {
    /**
     * et_address holds province, city and district, and et_addressx holds street-level detail.
     * Both are disabled in initView, so only the code below writes them.
     */
    EditText et_address;
    EditText et_addressx;
    TextView tv_ok;
    TextView iv_search;
    ImageView back_iv;
    RelativeLayout rl_a;
    /**
     * Search city handed to each new SearchPop; each successful fix in onLocationChanged replaces
     * it.
     */
    String city = "北京市";
    private SearchPop searchPop;
    MapView mMapView;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards successful fixes
     * through it so the map's location layer follows them.
     */
    OnLocationChangedListener mListener;
    /**
     * Two separate clients exist: mlocationClient is created in activate for the map's
     * LocationSource, and mLocationClient in initLocation. Both report to this activity's
     * onLocationChanged, and onDestroy releases each one.
     */
    AMapLocationClient mlocationClient;
    public AMapLocationClient mLocationClient = null;
    AMapLocationClientOption mLocationOption;

    /**
     * The values tv_ok returns to the caller; if no POI was passed in or chosen and no fix
     * arrived, they are null.
     */
    PoiItem poiItemx;
    AMapLocation amapLocationx;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView() {
        mMapView = findViewById(R.id.map);
        et_address = findViewById(R.id.et_address);
        et_addressx = findViewById(R.id.et_addressx);
        tv_ok = findViewById(R.id.tv_ok);
        iv_search = findViewById(R.id.iv_search);
        back_iv = findViewById(R.id.back_iv);
        rl_a = findViewById(R.id.rl_a);
        // Starts the MapView lifecycle with the saved state; onResume, onPause,
        // onSaveInstanceState and onDestroy are forwarded below.
        mMapView.onCreate(mOnCreateSavedInstanceState);
        et_address.setEnabled(false);
        et_addressx.setEnabled(false);
        //进行地图定位
        String msgId = getIntent().getStringExtra("msgId");
        // A non-empty msgId selects view mode; a null or empty one selects pick mode.
        if (!TextUtils.isEmpty(msgId)) {
            //查看地图定位
            initMapView(false);
            // Coordinates and address text come from the location body of the stored chat message.
            EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
            EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
            LatLng llLoc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
            // Zoom 18, tilt 30 and bearing 0 form the same framing used by every path that centres
            // the map.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(llLoc, 18F, 30F, 0)));
            // Clearing first leaves this point as the only marker.
            aMap.clear();
            aMap.addMarker(new MarkerOptions().position(llLoc));
            et_address.setText(locBody.getAddress());
            iv_search.setVisibility(View.GONE);
            et_address.setEnabled(false);
            et_addressx.setVisibility(View.GONE);
            tv_ok.setVisibility(View.GONE);
        } else {
            //发送地图定位
            PoiItem poiItem = getIntent().getParcelableExtra("poiItemx");
            // The my-location dot is drawn only when no POI was passed in; with a POI the map is
            // centred on that POI instead, and no location client is started.
            boolean showMyLocation = poiItem == null;
            initMapView(showMyLocation);
            if (poiItem == null) {
                initLocation();
            } else {
                poiItemx = poiItem;
                // The caller's location is kept with its POI, so tv_ok hands both back unchanged
                // if the user picks nothing new.
                amapLocationx = getIntent().getParcelableExtra("amapLocationx");
                et_address.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName());
                String addressDetail = poiItem.getSnippet();
                // Title is appended only when it differs from the snippet. For example, snippet "1
                // Main Rd" and title "City Hall" give "1 Main RdCity Hall", while equal strings
                // appear once. TextUtils.equals also treats two nulls as equal.
                if (!TextUtils.equals(poiItem.getSnippet(), poiItem.getTitle())) {
                    addressDetail = addressDetail + poiItem.getTitle();
                }
                et_addressx.setText(addressDetail);
                LatLng llLoc = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(llLoc, 18F, 30F, 0)));
                aMap.clear();
                aMap.addMarker(new MarkerOptions().position(llLoc));
            }
        }
    }


    /**
     * Keeps an existing map instance. The location style gets its type and visibility before it
     * is set on the map.
     */
    private void initMapView(boolean showMyLocation) {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(AMap.LOCATION_TYPE_LOCATE);
        myLocationStyle.showMyLocation(showMyLocation);
        aMap.setMyLocationStyle(myLocationStyle);
        // The location layer is enabled in both modes; showMyLocation only decides whether the dot
        // is drawn.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Registering this activity as the LocationSource lets the map call activate. The
     * mLocationOption built below is the option object activate passes to its own client.
     */
    private void initLocation() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // 初始化client
        try {
            // If construction throws, mLocationClient stays null and no location is started.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();

        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位场景为签到
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            // 先停止再重新启动定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
        // Pan, zoom, tilt and rotate gestures are all enabled so the user can move around the map.
        aMap.getUiSettings().setAllGesturesEnabled(true);
    }

    @Override
    protected void initListener() {
        // All three clicks go to onClick, which dispatches on the view id.
        iv_search.setOnClickListener(this::onClick);
        back_iv.setOnClickListener(this::onClick);
        tv_ok.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.iv_search:
                initPop();
                break;
            case R.id.tv_ok:
                // The extras carry whatever the two fields hold at this moment, including null.
                Intent intent = new Intent();
                intent.putExtra("amapLocationx", amapLocationx);
                intent.putExtra("poiItemx", poiItemx);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initPop() {
        // A new popup is built on every search tap with the current city; isDestroyOnDismiss
        // discards it once closed.
        searchPop = new SearchPop(this,city);
        if (searchPop != null) {
            new XPopup.Builder(this).hasShadowBg(false)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(searchPop)
                    .show();
        }
        // Choosing a result replaces poiItemx and rewrites both address fields, but leaves
        // amapLocationx as it was.
        searchPop.setClick(new ListItemClick() {
            @Override
            public void OnItemClick(PoiItem poi, int position) {
                poiItemx = poi;
                et_address.setText(poi.getProvinceName() + poi.getCityName() + poi.getAdName());
                String addressDetail = poi.getSnippet();
                if (!TextUtils.equals(poi.getSnippet(), poi.getTitle())) {
                    addressDetail = addressDetail + poi.getTitle();
                }
                et_addressx.setText(addressDetail);
                LatLng llLoc = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(llLoc, 18F, 30F, 0)));
                aMap.clear();
                // Unlike the other markers, this one carries the province name as its title and
                // the POI title as its snippet.
                aMap.addMarker(new MarkerOptions().position(llLoc).title(poi.getProvinceName()).snippet(poi.getTitle()));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the bundle lets the MapView restore its own state on re-creation.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Each client is checked on its own because either may be absent. mlocationClient exists
        // only between activate and deactivate, and mLocationClient only in pick mode without a
        // passed POI, and only if its constructor succeeded.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Map callback that starts location. The stored listener is what onLocationChanged uses to
        // move the location layer.
        mListener = onLocationChangedListener;
        // The null check keeps a single client across repeated activate calls.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
                mlocationClient.setLocationListener(this);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                //启动定位
                mlocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the field makes the next activate build a fresh client.
        mlocationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null fixes are ignored. Error code 0 is treated as success, and any other code is only
        // logged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (mListener != null) {
                    mListener.onLocationChanged(amapLocation);
                }
                // The new city feeds the next SearchPop.
                city = amapLocation.getCity();
                amapLocationx = amapLocation;
                // Parts are joined with no separator, e.g. "Province" + "City" + "District"
                // becomes "ProvinceCityDistrict".
                et_address.setText(amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict());
                et_addressx.setText(amapLocation.getStreet() + amapLocation.getStreetNum());
                //关闭定位
                if (mlocationClient != null) {
                    // Only the client from activate is stopped here; mLocationClient is not
                    // touched.
                    mlocationClient.stopLocation();
                }
                // The camera is recentred, using the same framing as the other paths, on every
                // successful fix.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 18F, 30F, 0)));
            } else {
                String errText = "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo();
                Log.e("AmapError", errText);
            }
        }
    }
}
