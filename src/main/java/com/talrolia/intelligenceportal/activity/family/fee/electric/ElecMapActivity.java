/*
 * Shows a Baidu map of electricity fee payment places, centred first on a fixed default point and
 * later on the user's location. initView prepares the marker icons, a reusable popup view, a
 * location client polling every 5 s and the map listeners, then sends request 2940. onPostHandle
 * passes the returned PowerFeePlaceList to setDataPlaceList, which clears the map and adds one
 * marker per place, using the list index as its z-index. A marker click uses that z-index to find
 * the item, fills the popup and shows it as an info window. The location listener and
 * setDataPlaceList share isFirstLoc and curLoc: whichever of the first fix and the place list
 * arrives second zooms to the user.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerFeePlaceItem;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerFeePlaceList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电费 自助机地图
 */
public class ElecMapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default centre, shown at zoom 12 before any location fix or place list arrives.
     */
    LatLng llInit;
    private MapView mMapView;
    private RelativeLayout btnLeft;
    private TextView textTitle;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * Stays true until both a location fix and the place list exist; while it is true, every fix
     * also uploads its coordinates.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private BitmapDescriptor mMarkerPoint;// 缴费点图标
    private BitmapDescriptor mMarkerMyLocation;
    private InfoWindow mInfoWindow;
    /**
     * One view is reused for every marker; its texts are rewritten on each click before being
     * turned into a bitmap.
     */
    private View pointPupView;//地图覆盖物点击出弹窗
    private TextView textPupTit;
    private TextView textPupAdd;
    private TextView textPupTel;
    private TextView textPupGoto;
    private PowerFeePlaceList placeList = null;
    /**
     * Null until the first successful 2940 response; marker z-indexes index into this list.
     */
    private List<PowerFeePlaceItem> feePlaceList = null;
    private HttpManger http;
    /**
     * Set by the listener only while isFirstLoc is true; setDataPlaceList zooms here if the fix
     * came first.
     */
    private LatLng curLoc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_map);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping before super.onDestroy keeps fixes from reaching the map
        // after teardown.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        super.onDestroy();
    }


    private void initView(){
        mMarkerPoint = BitmapDescriptorFactory.fromResource(R.drawable.electric_payplaceicon);
        mMarkerMyLocation = BitmapDescriptorFactory.fromResource(R.drawable.map_my_loc);

        //地图覆盖物点击出弹窗
        LayoutInflater inflater = LayoutInflater.from(this);
        pointPupView = inflater.inflate(R.layout.electric_map_popup,null);
        textPupTit = (TextView)pointPupView.findViewById(R.id.popup_title);
        textPupAdd = (TextView)pointPupView.findViewById(R.id.popup_address);
        textPupTel = (TextView)pointPupView.findViewById(R.id.popup_phone);
        textPupGoto = (TextView)pointPupView.findViewById(R.id.popup_goto);

        http = new HttpManger(this,this.mHandler);
        // 初始化地图默认地址经纬度
        llInit = new LatLng(32.079022, 118.803945);
        mMapView = (MapView) findViewById(R.id.bmapsview);
        textTitle = (TextView)findViewById(R.id.text_title);
        textTitle.setText("电费查询");
        btnLeft = (RelativeLayout)findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        mBaiduMap = mMapView.getMap();

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // A fix every 5 s reaches the listener; after the first phase it only moves the location
        // dot.
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        mLocClient.setLocOption(option);
        // Started before the place request, so the first fix may arrive before or after the place
        // list; both orders are handled.
        mLocClient.start();

        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode draws the dot with the custom icon without moving the map; true turns on the
        // direction display.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mMarkerMyLocation));

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(llInit.latitude, llInit.longitude), 12));

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // setDataPlaceList gave each marker its list position as z-index, e.g. the third
                // marker added has z-index 2 and maps to feePlaceList.get(2).
                final int index = marker.getZIndex();
                final PowerFeePlaceItem item = feePlaceList.get(index);
                LatLng latLng = marker.getPosition();
                //  给pop赋值
                textPupTit.setText(item.getPlaceName());
                textPupAdd.setText("地址:"+item.getAddress());
                textPupTel.setText("联系电话:" + item.getPhoneNumber());
                textPupTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.makeText(ElecMapActivity.this, "点击", Toast.LENGTH_SHORT).show();
                    }
                });
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();
                    }
                };
                // fromView captures pointPupView as it is now, so the texts above must be set
                // first; -47 is the vertical offset passed to InfoWindow.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pointPupView), latLng, -47, listener);
                //  让地图移动到标记点
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                //  将标记点弹窗显示到地图
                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });

        // Sent last, after http has been created above.
        sendMapPointRequest();
    }

    private void sendMapPointRequest(){
        HashMap<String,String> map = new HashMap<String, String>();
        // The place request sends no parameters.
        http.httpRequest(2940,map);
    }

    @Override
    protected void onPostHandle(int requstID, Object result, boolean success, int errorcode) {
        super.onPostHandle(requstID, result, success, errorcode);
        if(success){
            if(requstID == 2940){
                setDataPlaceList(result);
            }
        }
        else{
            // A failure of any request, including the 2708 location upload, shows the error for
            // its code.
            ReservationUtil.showNetWorkError(this,errorcode);
        }
    }

    private void setDataPlaceList(Object result){
        // A null result leaves the current markers as they are.
        if(result == null){
            return;
        }
        // Assumes the result for request 2940 is a PowerFeePlaceList.
        placeList = (PowerFeePlaceList)result;

        feePlaceList = placeList.getPowerFeePlaceList();

        try {
            // Clearing removes the previous markers and any open info window; an exception is
            // printed and skipped, so markers are still added.
            mBaiduMap.clear();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        for(int i=0;i<feePlaceList.size();i++){
            PowerFeePlaceItem item = feePlaceList.get(i);
            // Latitude and longitude arrive as strings; a value that isn't numeric throws here and
            // stops adding the remaining markers.
            LatLng point = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
            MarkerOptions markerPoint = new MarkerOptions().position(point).icon(mMarkerPoint).zIndex(i);
            mBaiduMap.addOverlay(markerPoint);
        }

        // Covers the case where the fix came first: zoom to it at level 14 and end the first
        // phase.
        if(isFirstLoc && curLoc != null){
            isFirstLoc = false;
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(curLoc, 14));
        }
    }

    /**
     * Sends the fix as decimal strings with a fixed moudlekey; onPostHandle reads no result for
     * 2708 beyond its error path.
     */
    private void sendCreateInfoUpload(String latitude,String longitude){
        Map<String,String> map = new HashMap<String, String>();
        map.put("latitude",latitude);
        map.put("longitude",longitude);
        map.put("moudlekey", "jiadfcx");
        http.httpRequest(2708, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }

    //定位监听
    class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (isFirstLoc) {
                // "" + double gives the decimal text, e.g. "32.079022".
                sendCreateInfoUpload(""+location.getLatitude(),""+location.getLongitude());

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);

                curLoc = new LatLng(location.getLatitude(),
                        location.getLongitude());

                // A non-null placeList means markers are already drawn, so zoom now; otherwise
                // setDataPlaceList zooms when the list arrives.
                if(placeList != null){
                    isFirstLoc = false;
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(curLoc, 14));
                }
            }
            else
            {
                // After the first phase each fix only moves the location dot and sends nothing.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
            }
        }
    }

    /**
     * Field initialisers run before onCreate, so the listener exists when initView registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
}
