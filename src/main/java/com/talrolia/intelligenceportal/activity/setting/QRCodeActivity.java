/*
 * Shows the user's referral QR code and share buttons, and shows the recommend-friend button only
 * when the role list contains "tuijian". onCreate builds the request objects, wires the views in
 * initTitle and sends the role query, whose reply arrives in the five-argument onPostHandle.
 * Screen brightness is set to full on resume and handed back to the system setting on pause.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.setting.RoleEntity;
import com.talrolia.intelligenceportal.model.setting.RoleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CreateQRCode;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodeActivity extends BaseActivity {
	private static final String TAG = "QRCodeActivity";
	private static final boolean DEBUG = false;
	private View mBtnBack;
	private TextView mTvTitle;
	private Button btn_copy,btn_commfriend,btn_history;
	private ImageView imageView;
	private ArrayList<String> mPicList;

	/**
	 * Volley queue created in onCreate and stopped in onDestroy.
	 */
	RequestQueue requestQueue;
	/**
	 * HttpManger built once in onCreate and used for the role query.
	 */
	HttpManger http;
	private List<RoleEntity> roleList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_qccode);
		requestQueue = Volley.newRequestQueue(this);
		http = new HttpManger(this,mHandler,this);
		roleList = new ArrayList<RoleEntity>();
		initTitle();
		sendQueryRoleList();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		LayoutParams params = getWindow().getAttributes();
        // -1 means no override, so the window returns to the user's brightness setting.
        params.screenBrightness = -1;
        getWindow().setAttributes(params);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LayoutParams params = getWindow().getAttributes();
        // 1 is full brightness, applied on every resume.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);
	}
	
	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}
	
	private void sendQueryRoleList() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// Sends request type 2622 with no parameters after showing the dialog; onPostHandle
		// dismisses it.
		http.httpRequest(2622, params);
	}

	/**
	 * On failure this overload shows only the generic network error, then dismisses the dialog.
	 */
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean rspOK, int errorCode) {
		super
		.onPostHandle(requestType, response, rspOK, errorCode);
		if (!rspOK) {
			NetworkUtils
			.showNetWorkError(QRCodeActivity.this);
		}
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		}
	
	
	/**
	 * On success for 2622, the role list is stored and scanned. On failure, the server text is
	 * shown when it is non-empty, otherwise the network error.
	 */
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean rspOK, int errorCode, String rsp) {
		super.onPostHandle(requestType, response, rspOK, errorCode, rsp);
		super.onPostHandle(requestType, response, rspOK, errorCode);
		if (rspOK) {
			switch (requestType) {
			case 2622:
				RoleList rolList = (RoleList) response;
				roleList = rolList.getRoleList();
				// The loop stops at the first role keyed "tuijian". The button is never hidden
				// here, so without that role it keeps the visibility set by the layout.
				for(int i = 0;i < roleList.size();i++){
					if("tuijian".equals(roleList.get(i).getKey())){
						btn_commfriend.setVisibility(View.VISIBLE);
						break;
					}
				}
				break;
			}
		} else {
			if (!"".equals(rsp)) {
				ToastUtils.makeText(QRCodeActivity.this, rsp,
						Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(QRCodeActivity.this);
			}
		}
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
			
		}}


	

	private void initTitle(){
		mBtnBack = findViewById(R.id.btn_left);
		mTvTitle = (TextView) findViewById(R.id.text_title);
		btn_copy = (Button)findViewById(R.id.btn_copy);
		btn_commfriend = (Button)findViewById(R.id.btn_commfriend);
		btn_history = (Button)findViewById(R.id.btn_history);
		imageView = (ImageView)findViewById(R.id.setting_qccode_imageView);
		
		String shareurl = "";
		Bitmap mBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon)).getBitmap();


		// The QR code encodes the configured qrcodeurl followed by getUserId_2. When the key is
		// absent or its value is null, the image view keeps its layout content.
		if(IpApplication.configMap.containsKey("qrcodeurl")&&null != IpApplication.configMap.get("qrcodeurl").getValue() ){
			shareurl  = IpApplication.configMap.get("qrcodeurl").getValue()+IpApplication.getInstance().getUserId_2();
			Bitmap qrCodeBitmap = CreateQRCode.createImage(shareurl);
			imageView.setImageBitmap(qrCodeBitmap);
		} 
		
		// The history button is shown only when the login user flag is 3.
		if (IpApplication.getInstance().getLoginUserFlag() == 3) {
			btn_history.setVisibility(View.VISIBLE);
		} else {
			btn_history.setVisibility(View.GONE);
		}
		
		mBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QRCodeActivity.this.finish();
			}
		});
		
		mTvTitle.setText("推荐给好友");
		
		btn_copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without the znmh_app_words config entry the copy button does nothing.
				if(!IpApplication.configMap.containsKey("znmh_app_words")){
					return;
				}
				String text =  IpApplication.configMap.get("znmh_app_words").getValue();
				// String.replace swaps every "$" for the user id. Example: "use $ now" with id A1
				// becomes "use A1 now".
				String wenan=text.replace("$", IpApplication.getInstance().getUserId_2());
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(wenan);
				ToastUtils.makeText(QRCodeActivity.this, "已经复制到剪切板", Toast.LENGTH_LONG).show();
				
			}
		});
		
		btn_commfriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QRCodeActivity.this, SettingRecomFriendActivity.class);
				startActivity(intent);
				
			}
		});
		btn_history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QRCodeActivity.this, RecomHistoryActivity.class);
				startActivity(intent);
				
			}
		});
		// The title text colour is set to white after the views are wired.
		mTvTitle.setTextColor(this.getResources().getColor(R.color.white));
	}
}
