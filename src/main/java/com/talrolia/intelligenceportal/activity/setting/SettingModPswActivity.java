/*
 * Runs the change-password form. A DefineKeyboardUtil keypad is attached to whichever password
 * field is touched. onClick checks that all three fields are filled, that the new password passes
 * PassWordUtil.isPwd, and that both new entries match. Then it takes one of two request paths
 * chosen by the login flag. Flag 3 sends request 291 with the passwords as typed. Other users send
 * request 100123 with the passwords AES-encrypted under NET_KEY plus the login token. The typed
 * values are kept in fields so onPostHandle can reuse the new password: after 291 it may rewrite
 * credentials in the "data" preferences, and after 100123 it updates IpApplication's stored login
 * password.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PassWordUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 设置 修改密码界面
 * 
 */
public class SettingModPswActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private RelativeLayout btn_left,rel_mod_psw;
	private TextView titleName;
	private Context context; 

	private EditText current_psw, new_psw, confirm_new_psw;
	private Button confirm_mod_psw;
	/**
	 * Set in onClick and read later in onPostHandle, so they must hold the values that were
	 * submitted.
	 */
	private String text_current_psw, text_new_psw, text_confirm_new_psw;
	private HttpManger http;
	//密码输入键盘
	private DefineKeyboardUtil mDefineKeyboardUtil;
	private SharedPreferences sp;
	/**
	 * Read from the preferences with a default of 1, so stored credentials are only rewritten when
	 * the saved value is explicitly 0.
	 */
	private int blnRemindPas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mod_password);
		context = this;
		initView();
		setListener();
		sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		http = new HttpManger(this, mHandler);
	}


	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		current_psw = (EditText) findViewById(R.id.current_psw);
		new_psw = (EditText) findViewById(R.id.new_psw);
		confirm_new_psw = (EditText) findViewById(R.id.confirm_new_psw);
		confirm_mod_psw = (Button) findViewById(R.id.confirm_mod_psw);
		rel_mod_psw = (RelativeLayout) findViewById(R.id.rel_mod_psw);

		titleName.setText(R.string.setting_mp_title);
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		confirm_mod_psw.setOnClickListener(this);
		//密码输入键盘
		current_psw.setOnTouchListener(this);
		new_psw.setOnTouchListener(this);
		confirm_new_psw.setOnTouchListener(this);
		rel_mod_psw.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if (OnClickUtil.isMostPost()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.confirm_mod_psw:
			text_current_psw = current_psw.getText().toString();
			text_new_psw = new_psw.getText().toString();
			text_confirm_new_psw = confirm_new_psw.getText().toString();
			// The empty checks run in order: current, new, then confirm. Only the first missing
			// field is reported. The current password is not format-checked.
			if (TextUtils.isEmpty(text_current_psw)
					|| TextUtils.isEmpty(text_new_psw)
					|| TextUtils.isEmpty(text_confirm_new_psw)) {

				if (TextUtils.isEmpty(text_current_psw)) {
					ToastUtils.makeText(context, "请输入当前密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(text_new_psw)) {
					ToastUtils.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(text_confirm_new_psw)) {
					ToastUtils.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
					return;
				}
				

			} else {
				
				if(!PassWordUtil.isPwd(text_new_psw)){
					ToastUtils.makeText(this,
							getResources().getString(R.string.password_format_wrong), Toast.LENGTH_LONG)
							.show();
					
					  
				}else if (!text_new_psw.equals(text_confirm_new_psw)) {
					ToastUtils.makeText(context, "新密码两次输入内容不一致 ", Toast.LENGTH_SHORT).show();
				} else {

					// Flag 3 selects the unencrypted 291 request, and any other flag selects the
					// encrypted 100123 request with a token.
					if (IpApplication.getInstance().getLoginUserFlag() == 3) {
						realPsw();
					}else{
						modPsw();
					}
					

				}
			}
			break;

		default:
			break;
		}
	}

	private void realPsw() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPwd", text_current_psw);
		params.put("newPwd", text_new_psw);
		params.put("repeatNewPwd", text_confirm_new_psw);
		
		// The request is issued before the progress dialog is shown. The dialog is dismissed in
		// onPostHandle.
		http.httpRequest(291,
				params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}	
	private void modPsw() {
		Map<String, String> params = new HashMap<String, String>();
		// All three values are encrypted with the same NET_KEY.
		params.put("oldPassword",
				AesUtil.encrypt(text_current_psw, Constants.NET_KEY));
		params.put("newPassword",
				AesUtil.encrypt(text_new_psw, Constants.NET_KEY));
		params.put("surePassword",
				AesUtil.encrypt(text_confirm_new_psw, Constants.NET_KEY));
		 
		params.put("token", IpApplication.getInstance().getLoginToken());	
		
		http.httpRequest(100123,
				params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	
	
	}

	@Override
	protected void onPostHandle(int id, Object result, boolean success,
			int statusCode,String msg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			if (id == 291) {
				// An empty server message is replaced by a default success text before the toast.
				if("".equals(msg)){
					msg = "修改密码成功";
				}
				ToastUtils.makeText(context, msg, Toast.LENGTH_SHORT).show();
				blnRemindPas = sp.getInt("blnRemindPas",
						1);
				SharedPreferences.Editor sped = sp.edit();
				// Writes several derived values: MD5 of the new password under AES_KEY, random
				// UUIDs under the "password" and PASSWORD4 keys, a double MD5 under a double-MD5
				// key, and MD5 under an MD5 key. commit() writes synchronously before finish().
				if (blnRemindPas == 0) {
					sped.putString(Constants.PASSWORD, AesUtil.encrypt(
							MD5.getMD5ForSso(text_new_psw), Constants.AES_KEY));
					sped.putString("password", AesUtil.encrypt(
							UUID.randomUUID().toString(), Constants.AES_KEY));
					sped.putString(Constants.PASSWORD2, AesUtil
							.encrypt(MD5.getMD5ForSso(MD5.getMD5ForSso(text_new_psw)),
									MD5.getMD5ForSso(MD5
											.getMD5ForSso(Constants.AES_KEY))));
					sped.putString(Constants.PASSWORD3, AesUtil.encrypt(
							MD5.getMD5ForSso(text_new_psw),
							MD5.getMD5ForSso(Constants.AES_KEY)));
					sped.putString(Constants.PASSWORD4, AesUtil.encrypt(
							UUID.randomUUID().toString(),
							MD5.getMD5ForSso(Constants.AES_KEY)));
					sped.commit();
				}
				finish();
			}
			if (id == 100123) {
				if("".equals(msg)){
					msg = "修改密码成功";
				}
				ToastUtils.makeText(context, msg, Toast.LENGTH_SHORT).show();
				// The new password is stored AES-encrypted with AES_KEY, not NET_KEY.
				IpApplication.getInstance().setLoginPassword(AesUtil.encrypt(text_new_psw, Constants.AES_KEY));		
				finish();
			}
		} else {
			// Failures for these two ids show the server message, or a network failure text when
			// it is empty. Other failed ids show nothing.
			if (id == 291 || id==100123) {
				if("".equals(msg)){
					ToastUtils.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				}else{
					ToastUtils.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		// The first back press hides an open keypad, and the next one closes the screen.
		if (null == mDefineKeyboardUtil) {
			finish();
		} else {
			if (mDefineKeyboardUtil.isShowKeyboard()) {
				mDefineKeyboardUtil.hideKeyboard();
			} else {
				finish();
			}
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// Touching the container moves focus there, away from the password fields.
		case R.id.rel_mod_psw:
			rel_mod_psw.setFocusable(true);
			rel_mod_psw.setFocusableInTouchMode(true);
			rel_mod_psw.requestFocus();
			break;
		case R.id.current_psw:
			// A new DefineKeyboardUtil is built on each touch event, all sharing the
			// keyboard_view_login view but bound to the touched field.
			mDefineKeyboardUtil = new DefineKeyboardUtil(this,
					(IdcKeyboardView)findViewById(R.id.keyboard_view_login),current_psw,false);
			mDefineKeyboardUtil.showKeyboard();
			break;
		case R.id.new_psw:
			mDefineKeyboardUtil = new DefineKeyboardUtil(this,
					(IdcKeyboardView)findViewById(R.id.keyboard_view_login),new_psw,false);
			mDefineKeyboardUtil.showKeyboard();
			break;
		case R.id.confirm_new_psw:
			mDefineKeyboardUtil = new DefineKeyboardUtil(this,
					(IdcKeyboardView)findViewById(R.id.keyboard_view_login),confirm_new_psw,false);
			mDefineKeyboardUtil.showKeyboard();
			break;
		default:
			break;
		}
		// Returns false so the normal touch handling (focus, cursor) still runs after the keypad
		// is shown.
		return false;
	}
}
