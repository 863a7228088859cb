/*
 * Shows one location on a Baidu map. The latitude, longitude and title come from the launching
 * Intent. onCreate reads them, initRes binds the title bar and the map view, and initOverlay sets
 * the zoom, draws a single marker and centres the map on that point. The lifecycle overrides pass
 * pause, resume and destroy on to the MapView. onDestroy also recycles the marker bitmap and
 * raises the shared family-info-changed flag.
 */
package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

public class NewWaterAddressMapActivity extends BaseActivity implements View.OnClickListener{
	private MapView mMapView;
	private RelativeLayout btn_left;
	private TextView text_title;
	private double latitude;
	private double longitude;
	private String strTilte;
	
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bitmapDescriptor;
	private Marker marker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_address_map);
		Intent intent = getIntent();
		// Missing extras default to 0, so an Intent without coordinates puts the marker at
		// latitude 0, longitude 0.
		latitude = intent.getDoubleExtra("Latitude", 0);
		longitude = intent.getDoubleExtra("Longitude", 0);
		strTilte = intent.getStringExtra("strTilte");
		
		initRes();
	}
	
	private void initRes(){
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(strTilte);
		btn_left.setOnClickListener(this);
		mMapView = (MapView)findViewById(R.id.bmapsview);
		// Must run after mMapView is assigned, because initOverlay reads the map from it.
		initOverlay();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:{
			finish();
		}break;
		default:{
			
		}
		}
	}
	
	@Override
	public void onPause() {
		// MapView needs these lifecycle calls passed on to pause and resume its own rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
	
		mMapView.onDestroy();
		super.onDestroy();
		// The descriptor is created in initOverlay and kept in a field so it can be recycled here,
		// once the map that used it is destroyed.
		bitmapDescriptor.recycle();
		FamilyUtil.setFamilyInfoChanged(true);
	}
	
	private void initOverlay() {
		mBaiduMap= mMapView.getMap();
		//设置地图放大倍数
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		LatLng point = new LatLng(latitude,longitude);
		bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.map_my_loc_big);
		MarkerOptions option = new MarkerOptions().position(point)
		        .icon(bitmapDescriptor).zIndex(9);
		marker = (Marker) (mBaiduMap.addOverlay(option));
	    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(point);
	    mBaiduMap.setMapStatus(status);
	}

}
