/*
 * Authenticates a citizen card over NFC during registration and routes the user based on the
 * server's answer. onCreate marks registration as in progress, builds the title bar and checks the
 * device's NFC state, showing a blocking dialog when no adapter exists or an optional "turn NFC
 * on" tip when it is off. It then reads a "tag" extra from the launching intent and, only if one
 * is present, sends request 504 with the card number held in ConstRegister. onPostHandle maps the
 * reply's resultFlag or errorCode to login, online registration, password entry or a toast. The
 * back button and the back key share the same exit logic, which either just closes or logs the
 * user out to LoginActivity, and both read and reset the static ConstRegister.isRegToBind flag.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.login.LoginUtils;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetInitUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.VerifyTypeActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterNfcActivity extends BaseActivity implements OnClickListener{

	private TextView text_title;
	private RelativeLayout btn_left;
	private Intent intentS;
	private SharedPreferences sp;
	/**
	 * Holds 0 while the NFC tip dialog should still be shown and 1 once the user has ticked "don't
	 * show"; it is persisted under "NFC_TIP_SHOW" in the "data" preferences.
	 */
	private int showTips;
	private Context mContex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc);
		// Stays true for this screen's lifetime and is cleared only after a successful login in
		// onPostHandle.
		IpApplication.isRegister = true;
		sp = getSharedPreferences("data", 0);
		mContex = this;
		initRes();
		intentS= getIntent();
		// Runs after initRes, so the card request is still sent even if an NFC dialog is on
		// screen, because getNFCInfo looks only at the intent's Tag extra.
		getNFCInfo(intentS);
	}


	private void initRes() {
		text_title = ((TextView) findViewById(cn.jpush.client.android.R.id.text_title));
		btn_left = ((RelativeLayout) findViewById(R.id.btn_left));


		text_title.setText("市民卡NFC认证");
		text_title.setTextColor(getResources().getColor(
				com.weltenix.wdjn.R.color.white));


		btn_left.setOnClickListener(this);
		
		//检测nfc是否开启
		showTips = sp.getInt("NFC_TIP_SHOW", 0);
		final NfcManager manager = (NfcManager) mContex
				.getSystemService(Context.NFC_SERVICE);
		// Three outcomes: no adapter opens makeDialog, which closes the screen; an adapter that is
		// off with tips not suppressed opens the tip dialog; an enabled adapter needs nothing.
		if (null != manager) {

			NfcAdapter adapter = manager.getDefaultAdapter();
			if (null != adapter) {
				if(showTips==0 && !adapter.isEnabled()){
					makeDialogTips();
				}	
			}else{
				makeDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			//防止重复点击引发两次事件
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			
			ConstRegister.isRegToBind = false;
			// isGo is true only when the second-to-last tracked activity is
			// RegisterTypeNewActivity, e.g. a list of size 3 whose entry at index 1 is that class,
			// and then the screen simply closes.
			boolean isGo=false;
			List<Activity> activities =IpApplication.getInstance().getActivityList();
			if(activities.size()<2){
				isGo=false;
			}else{
				if(RegisterTypeNewActivity.class.getName().equals(activities.get(activities.size()-2).getClass().getName())){
					isGo=true;
				}else{
					isGo=false;
				}
			}

			
			if(isGo){
				finish();
			}else{

				// The logout runs once at the first entry whose class is exactly BaseActivity or
				// RegisterNfcActivity; if no entry matches, the screen just closes with no logout.
				for (int i = 0; i < activities.size(); i++) {
					if (BaseActivity.class.getName().equals(activities.get(i).getClass().getName())||RegisterNfcActivity.class.getName().equals(activities.get(i).getClass().getName())) {
						ConstRegister.isLogin = false;
						getSharedPreferences("data", 0).edit().putInt("loginout", 1).commit();
						IpApplication.getInstance().stopXmppService();
						IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
						startActivity(new Intent(this, LoginActivity.class));
						finish();
						break;
					}
				}
			}
			// Runs on every path, so the finish calls inside the branches above are repeated here.
			finish();

			
			break;
		default:
			break;
		}
	}

	/**
	 * Only the Tag's presence is checked; the card number sent comes from ConstRegister, not from
	 * the tag.
	 */
	private void getNFCInfo(Intent intent) {
		Tag tag = intent.getParcelableExtra("tag");
		if (null == tag) {
			return;
		}
		sendLoginNFC();

	}
	
	private void sendLoginNFC(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
		HttpManger manger=new HttpManger(this, mHandler, this);
		Map<String, String> parames=new HashMap<String, String>();
		parames.put("smkh", ConstRegister.getInstance(this).getNfcCard());
		// The login is sent with an empty password and realnameType "0".
		parames.put("password","");
		parames.put("realnameType","0");

		// In single-demo mode the request is made with an extra true argument; replies marked
		// data_type_cache 2 are then dropped in onPostHandle.
		if (IpApplication.getInstance().isSingleDemo()) {
			manger.httpRequest(504,parames,true);

		}else{
			manger.httpRequest(504,parames);

		}
	
	}

	@Override
	protected void onPostHandle(int id, Object response, boolean status,int errorCode, String message) {
		super.onPostHandle(id, response, status, errorCode);
		// The progress dialog is dismissed before any branch so it closes on success and failure
		// alike.
		if (mPopupDialog!=null&&mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (status) {
			if (id == 504) {
				JSONObject json = (JSONObject) response;
				if (IpApplication.getInstance().isSingleDemo() && json.optInt("data_type_cache", -1) == 2) {
					return;
				}
				int resultFlag = json.optInt("resultFlag");
				
				// While binding, a successful reply only reports that the card is already
				// registered; resultFlag is ignored and the flag is reset.
				if (ConstRegister.isRegToBind) {
					ConstRegister.isRegToBind = false;
					ToastUtils.makeText(this, "你已实名注册过", Toast.LENGTH_LONG).show();
				} else {
					if (resultFlag ==1 ) {
						IpApplication.isRegister = false;
						
						LoginUtils.saveLoginStatus(this,response);
						IpApplication.MY_NICKNAME=json.optString("userName");
						IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);
						IpApplication.getInstance().setUserId(json.optString("userId"));
						// A non-empty squred value forces VerifyType to "1", which then sends the
						// user to NewMainActivity rather than VerifyTypeActivity.
						if(IpApplication.getInstance().getSqured()!=null&&!"".equals(IpApplication.getInstance().getSqured())){
							SettingSharedPreferUtil.setParam(this, "VerifyType", "1");
						}
						Intent intent;
						if (SettingSharedPreferUtil.getParam(this, "String", "VerifyType")!=null&&!"".equals(SettingSharedPreferUtil.getParam(this,  "String", "VerifyType"))) {
							intent= new Intent(this, NewMainActivity.class);
						} else {
							 intent=new Intent(this, VerifyTypeActivity.class);
						}
						startActivity(intent);
						finish();
						// These follow-up requests start after finish() and still use this
						// activity's handler.
						NetInitUtil.getInstance().sendInitHttpRequest(RegisterNfcActivity.this, mHandler);
						DataManager.getInstance().requestLoginFinishedData();
						new HttpManger(RegisterNfcActivity.this, mHandler)
								.httpRequest(544, null);
						// squredFlag "0" stores isGrid "1"; any other value, including a missing
						// one, stores "0".
						if("0".equals(json.optString("squredFlag"))){
							SettingSharedPreferUtil.setParam(RegisterNfcActivity.this, "isGrid", "1");
						}else{
							SettingSharedPreferUtil.setParam(RegisterNfcActivity.this, "isGrid", "0");
						}
						
					}else if(resultFlag ==7 ){

						// resultFlag 7 opens online registration with register_type 10; any other
						// non-1 flag only dismisses the dialog.
						ToastUtils.makeText(this, "您未通过邀请码认证，请先认证", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(this,
								RegisterOnLineSecondActivity.class);
						intent.putExtra("register_type", 10);
						startActivity(intent);

					}
				}

			}
		}else{
			if (id == 504) {
				// errorCode 2 starts online registration as type "1" with register_type 7 and
				// nfctype 0, except while binding, where nothing happens.
				if (errorCode==2) {

					if (!ConstRegister.isRegToBind) {
						ConstRegister.getInstance(this).setRegType("1");
						Intent intent=new Intent(this,RegisterOnLineSecondActivity.class);
						intent.putExtra("register_type", 7);
						intent.putExtra("nfctype", 0);
						startActivity(intent);
					}
				}else if(errorCode==3){
					if (ConstRegister.isRegToBind) {
						ConstRegister.isRegToBind = false;
						ToastUtils.makeText(this, "你已实名注册过", Toast.LENGTH_LONG).show();
						finish();
					}else{
						// The failure response is read as a JSON object so its userName can be
						// passed to the password screen.
						JSONObject json=(JSONObject) response;
						Intent intent=new Intent(this,RegisterNFCPassActivity.class);
						intent.putExtra("nfcname", json.optString("userName"));
						startActivity(intent);
					}
				}else if(errorCode==1){
					ConstRegister.isRegToBind = false;
					ToastUtils.makeText(this, "该市民卡数据不存在", Toast.LENGTH_LONG).show();
				}else{


					// Other 504 failures show the server message when it is non-empty, otherwise a
					// generic network error.
					if(!"".equals(message)){
						ToastUtils.makeText(this, message, Toast.LENGTH_LONG).show();
					}else{
						NetworkUtils.showNetWorkError(this);
					}
				}
			}

			else{
				// Failures of any other request id, such as 544, fall back to the network error
				// message.
				NetworkUtils.showNetWorkError(this);
			}

		}

	}
	
	/**
	 * Shown when the device has no NFC adapter; touching outside does not close it, and OK closes
	 * both the dialog and this screen.
	 */
	private void makeDialog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View v = LayoutInflater.from(this).inflate(
				R.layout.nfc_unuserful, null);
		dialog.setContentView(v);
		Button ok = (Button) v.findViewById(R.id.ok);
	
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		

		dialog.show();		
	}
	
	/**
	 * The tip dialog's OK saves the checkbox state and opens the system settings screen; cancel
	 * closes it without saving anything.
	 */
	private void makeDialogTips() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View v = LayoutInflater.from(mContex).inflate(
				R.layout.nfc_open_tips, null);
		dialog.setContentView(v);
		Button ok = (Button) v.findViewById(R.id.ok);
		Button cancel = (Button) v.findViewById(com.dravelin.hsfacedetector.R.id.cancel);
		final CheckBox checkShow = (CheckBox) v.findViewById(R.id.check_show);
		
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkShow.isChecked()) {
					showTips = 1;
				}else {
					// Unticking writes 0 back, so the tip reappears on the next visit even if it
					// was suppressed before.
					showTips = 0;
				}
				sp.edit().putInt("NFC_TIP_SHOW", showTips).commit();
				dialog.dismiss();
				startActivity(new Intent("android.settings.SETTINGS")); 
				
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});
		

		dialog.show();		
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the same isGo and logout steps as the back
		// button.
		super.onBackPressed();
		ConstRegister.isRegToBind = false;
		boolean isGo=false;
		List<Activity> activities =IpApplication.getInstance().getActivityList();
		if(activities.size()<2){
			isGo=false;
		}else{
			if(RegisterTypeNewActivity.class.getName().equals(activities.get(activities.size()-2).getClass().getName())){
				isGo=true;
			}else{
				isGo=false;
			}
		}


		if(isGo){
			finish();
		}else{

			for (int i = 0; i < activities.size(); i++) {
				if (BaseActivity.class.getName().equals(activities.get(i).getClass().getName())||RegisterNfcActivity.class.getName().equals(activities.get(i).getClass().getName())) {
					ConstRegister.isLogin = false;
					getSharedPreferences("data", 0).edit().putInt("loginout", 1).commit();
					IpApplication.getInstance().stopXmppService();
					IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
					startActivity(new Intent(this, LoginActivity.class));
					finish();
					break;
				}
			}
		}
		
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 0 is forwarded to this screen's caller with its "isSuccess"
		// extra and result code 0, then the screen closes.
		if (data != null&&requestCode==0) {
			Intent intent=new Intent();
			intent.putExtra("isSuccess", data.getStringExtra("isSuccess"));
			setResult(0,intent);
			finish();
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Intents delivered to an existing instance are not read, so a new Tag arriving here sends
		// no request.
		super.onNewIntent(intent);
	}

	
}
