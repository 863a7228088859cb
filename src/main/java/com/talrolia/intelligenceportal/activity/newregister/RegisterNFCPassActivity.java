/*
 * Logs the user in with the citizen card and a password. It shows the card name passed in the
 * nfcname extra. Submitting needs a non-empty password and the agreement checkbox, then sends
 * request 504 with the card number from ConstRegister. onPostHandle handles the reply. On success
 * it saves the login, picks the next screen from the VerifyType preference, finishes, and sends
 * follow-up requests. On failure, errorCode chooses between registration, reopening this screen,
 * or a toast.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.login.LoginUtils;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetInitUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.register.RegisterUtil;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.VerifyTypeActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterNFCPassActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title, protocol;
	private Intent data;
	private TextView text_nfc_name;
	private EditText edit_nfc_password;
	private CheckBox checkbox;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc_password);
		IpApplication.isRegister = true;
		// initRes reads data directly for the card name, so it depends on this assignment having
		// happened.
		if (getIntent() != null) {
			data = getIntent();
		}
		initRes();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		text_nfc_name = (TextView) findViewById(R.id.text_nfc_name);
		edit_nfc_password = (EditText) findViewById(R.id.edit_nfc_password);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		protocol = (TextView)findViewById(R.id.protocol);
		text_title.setText("市民卡登录");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
		text_nfc_name.setText(data.getStringExtra("nfcname"));
		btn_left.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		protocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_submit:
			if (edit_nfc_password.getText() != null
					&& !"".equals(edit_nfc_password.getText().toString())) {
				// The password is checked before the agreement, so an empty password shows the
				// password prompt even when the box is unchecked.
				if (!checkbox.isChecked()) {
					ToastUtils.makeText(RegisterNFCPassActivity.this,
							RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
				} else {
					sendNFCLogin();
				}

			} else {
				ToastUtils.makeText(RegisterNFCPassActivity.this, "请输入密码",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.protocol:
			Intent intent = new Intent(RegisterNFCPassActivity.this,ProtocolActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 发起NFC登录
	 */
	private void sendNFCLogin() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		HttpManger manger = new HttpManger(RegisterNFCPassActivity.this,
				mHandler, RegisterNFCPassActivity.this);
		// The card number is read from the shared ConstRegister instance, so an earlier step must
		// have stored it.
		map.put("smkh", ConstRegister.getInstance(RegisterNFCPassActivity.this)
				.getNfcCard());
		map.put("password", edit_nfc_password.getText().toString());
		map.put("realnameType", "0");
		// Single-demo mode calls the overload with an extra true argument; the request code and
		// parameters are the same either way.
		if(IpApplication.getInstance().isSingleDemo()){
			manger.httpRequest(504, map, true);
		}else{
			manger.httpRequest(504, map);
		}
		
	}

	@Override
	protected void onPostHandle(int code, Object result, boolean result_code,
			int errorCode, String errorMsg) {
		super.onPostHandle(code, result, result_code, errorCode, errorMsg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		
		if (result_code) {
			if (code == 504) {
				JSONObject jo = (JSONObject) result;
				
				//单机演示模式下缓存类型为2时不继续处理
				if(IpApplication.getInstance().isSingleDemo()&&jo.optInt("data_type_cache",-1)==2){
					return;
				}
				// Ends the registration-flow state set in onCreate, now that the user is logged
				// in.
				IpApplication.isRegister = false;
				IpApplication.getInstance().setUserId(jo.optString("userId"));
				LoginUtils.saveLoginStatus(RegisterNFCPassActivity.this, result);
				IpApplication.MY_NICKNAME = jo.optString("userName");
				IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);
				
				// A non-empty squred value sets VerifyType to "1", so the check below then goes to
				// NewMainActivity.
				if(IpApplication.getInstance().getSqured()!=null&&!"".equals(IpApplication.getInstance().getSqured())){
					SettingSharedPreferUtil.setParam(RegisterNFCPassActivity.this, "VerifyType", "1");
				}
				
				Intent jumpIntent = null;
				// When VerifyType is missing or empty, the user is sent to choose a verification
				// type; any stored value goes to the main screen.
				if(SettingSharedPreferUtil.getParam(RegisterNFCPassActivity.this,"String", "VerifyType")==null||"".equals(SettingSharedPreferUtil.getParam(RegisterNFCPassActivity.this,"String", "VerifyType"))){
					jumpIntent =  new Intent(RegisterNFCPassActivity.this,VerifyTypeActivity.class);
				}else{
					jumpIntent = new Intent(RegisterNFCPassActivity.this,NewMainActivity.class);
				}
				
				startActivity(jumpIntent);
				
				// The follow-up requests below are still sent after finish(), using this activity
				// as context and its mHandler.
				finish();
				
				NetInitUtil.getInstance().sendInitHttpRequest(RegisterNFCPassActivity.this, mHandler);
				DataManager.getInstance().requestLoginFinishedData();
				HttpManger httpManger = new HttpManger(RegisterNFCPassActivity.this,mHandler);
				httpManger.httpRequest(544, null);
				
				//squredFlag为0时为网格用户
				if("0".equals(jo.optString("squredFlag"))){
					SettingSharedPreferUtil.setParam(RegisterNFCPassActivity.this, "isGrid", "1");
				}else{
					SettingSharedPreferUtil.setParam(RegisterNFCPassActivity.this, "isGrid", "0");
				}
			}
		} else {
			if (code == 504) {
				// errorCode 2 opens the new-user registration path with the same extras as the
				// register button on the card swipe screen; 3 starts this screen again; 1 shows
				// the server message. Any other code only closes the dialog.
				if(errorCode==2){
					Intent intent = new Intent(RegisterNFCPassActivity.this, RegisterOnLineSecondActivity.class);
					intent.putExtra("register_type", 7);
					intent.putExtra("nfctype", 0);
					startActivity(intent);
				}else if(errorCode==3){
					
					Intent intent = new Intent(RegisterNFCPassActivity.this, RegisterNFCPassActivity.class);
					startActivity(intent);
				}else if(errorCode ==1){
					ToastUtils.makeText(RegisterNFCPassActivity.this, errorMsg, Toast.LENGTH_LONG).show();
				}
			} else {
				// Failures of any other request code show the generic network error and ignore
				// errorMsg.
				NetworkUtils.showNetWorkError(RegisterNFCPassActivity.this);
			}
		}
	}

}
