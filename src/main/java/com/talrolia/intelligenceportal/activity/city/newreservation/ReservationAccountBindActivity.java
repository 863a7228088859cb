/*
 * Links the signed-in user to a reservation account. On start, and whenever the check area is
 * tapped, it sends request 2801 with the user's id number, phone and nickname; a returnFlag of 1,
 * 2 or 3 reveals the login form, and 4 copies the returned account fields into
 * ReservationUtil.CurrentAccount and opens ReservationSelectActivity. The login button sends 2802
 * with the typed account and password, and a successful reply stores the same fields and opens the
 * same screen. Every reply comes back through onPostHandle, which closes the progress dialog
 * opened by the sender.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReservationAccountBindActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout btnBack;
	private LinearLayout  layoutCheckAccount,layoutReservationLogin;
	private EditText edtAccount, edtPassword;
	private Button butLogin;
	private HttpManger http;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_accountbind);
		// Replies to requests made through http go to mHandler, inherited from BaseActivity.
		http = new HttpManger(this, mHandler);
		btnBack = (RelativeLayout) findViewById(R.id.btn_left);
		edtAccount = (EditText) findViewById(R.id.account_username);
		edtPassword = (EditText) findViewById(R.id.account_password);
		butLogin = (Button) findViewById(R.id.account_login);
		layoutReservationLogin = (LinearLayout) findViewById(R.id.account_login_layout);
		layoutCheckAccount = (LinearLayout) findViewById(R.id.account_checkbind);
		layoutCheckAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 sendQueryReservationBind();
			}
		});
		btnBack.setOnClickListener(this);
		butLogin.setOnClickListener(this);
		// The bind query runs at once, so its reply decides which layout the user sees.
		sendQueryReservationBind();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.account_login : 
				sendReservationLogin();
				break;
		}
	}
	
	private void sendReservationLogin(){
		// The dialog is shown only if it is not already up; onPostHandle closes it.
		if (mPopupDialog != null && (!mPopupDialog.isShowing())) {
			mPopupDialog.show();
		}
		// Values are sent exactly as typed; empty fields go out as empty strings.
		String account = edtAccount.getText().toString();
		String password = edtPassword.getText().toString();
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("yuyueAccount", account);
		requestParams.put("password", password);
		requestParams.put("name", IpApplication.MY_NICKNAME);
		requestParams.put("idnumber", IpApplication.getInstance().getIdNumber());
		requestParams.put("phone", IpApplication.getInstance().getTelPhone());
		requestParams.put("iscuur", "0");
		requestParams.put("nick", "");
		http.httpRequest(2802, requestParams);
	
	}
	
	private void sendQueryReservationBind(){
			
			if (mPopupDialog != null && (!mPopupDialog.isShowing())) {
				mPopupDialog.show();
			}
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("idnumber", IpApplication.getInstance().getIdNumber());
			requestParams.put("phone", IpApplication.getInstance().getTelPhone());
			requestParams.put("name", IpApplication.MY_NICKNAME);
			http.httpRequest(2801, requestParams);

			}
	
	/**
	 * Hides the check area so only the login form remains.
	 */
	private void showReservaionLoginLayout(){
		layoutReservationLogin.setVisibility(View.VISIBLE);
		layoutCheckAccount.setVisibility(View.GONE);
	}


	/**
	 * 网络请求回调
	 *
	 * @param requestId 请求id
	 * @param t         回调参数
	 * @param status    true 请求成功 false请求失败
	 * @param errorType 错误码
	 */
	@Override
	protected void onPostHandle(int requestId, Object t,
			boolean status, int errorType) {
		// Closing the dialog first means it goes away on every reply, whether it succeeded or
		// failed.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		
		super.onPostHandle(requestId, t, status, errorType);
		if (status) {
			switch (requestId) {
				case 2801 :
					// Assumes a successful 2801 delivers a JSONObject. Flags 1 to 3 act alike; any
					// other value leaves the screen unchanged.
					JSONObject JSONmessage = (JSONObject) t;
					String returnFlag = JSONmessage.optString("returnFlag");
					if(returnFlag.equals("1")){
						showReservaionLoginLayout();
						return;
					}else if(returnFlag.equals("2")){
						showReservaionLoginLayout();
						return;
					}else if(returnFlag.equals("3")){
						showReservaionLoginLayout();
						return;
					}else if(returnFlag.equals("4")){
						// optString turns missing keys into empty strings, so absent fields are
						// stored as "".
						String yuyueAccount = JSONmessage.optString("yuyueAccount");
						String password = JSONmessage.optString("password"); 
						String idnumber = JSONmessage.optString("idnumber");
						String name = JSONmessage.optString("name");
						String phone = JSONmessage.optString("phone");
						String nick = JSONmessage.optString("nick");
						//将存入info里
						ReservationUtil.CurrentAccount.setYuyueAccount(yuyueAccount);
						ReservationUtil.CurrentAccount.setPassword(password);
						ReservationUtil.CurrentAccount.setIdnumber(idnumber);
						ReservationUtil.CurrentAccount.setName(name);
						ReservationUtil.CurrentAccount.setPhone(phone);
						ReservationUtil.CurrentAccount.setNick(nick);
						
						ToastUtils.makeText(ReservationAccountBindActivity.this, "查询该账号已关联", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ReservationAccountBindActivity.this,ReservationSelectActivity.class);
						startActivity(intent);
					}
					break;
				case 2802:
					// A successful 2802 is taken as bound with no flag check; the fields are read
					// the same way as for flag 4.
					JSONObject JSONmessage2 = (JSONObject) t;
					String yuyueAccount = JSONmessage2.optString("yuyueAccount");
					String password = JSONmessage2.optString("password"); 
					String idnumber = JSONmessage2.optString("idnumber");
					String name = JSONmessage2.optString("name");
					String phone = JSONmessage2.optString("phone");
					String nick = JSONmessage2.optString("nick");
					//将存入info里
					ReservationUtil.CurrentAccount.setYuyueAccount(yuyueAccount);
					ReservationUtil.CurrentAccount.setPassword(password);
					ReservationUtil.CurrentAccount.setIdnumber(idnumber);
					ReservationUtil.CurrentAccount.setName(name);
					ReservationUtil.CurrentAccount.setPhone(phone);
					ReservationUtil.CurrentAccount.setNick(nick);
					
					Intent intent = new Intent(ReservationAccountBindActivity.this,ReservationSelectActivity.class);
					startActivity(intent);
					ToastUtils.makeText(ReservationAccountBindActivity.this, "关联账号成功", Toast.LENGTH_SHORT).show();
					break;
				
			}
		} else {
			// 请求数据失败
			switch (requestId) {
			case 2801:
				ToastUtils.makeText(ReservationAccountBindActivity.this, "查询关联账号失败", Toast.LENGTH_SHORT).show();
				break;
			case 2802:
				// errorType 1 is shown as a wrong password; any other code is appended, e.g. 3
				// gives "关联账号失败3".
				if(errorType!=1){
					ToastUtils.makeText(ReservationAccountBindActivity.this, "关联账号失败"+errorType, Toast.LENGTH_SHORT).show();
				}else{
					ToastUtils.makeText(ReservationAccountBindActivity.this, "关联账号失败,密码错误", Toast.LENGTH_SHORT).show();
				}
				
				break;
			default:
				break;
			}
		}

	}
	
}
