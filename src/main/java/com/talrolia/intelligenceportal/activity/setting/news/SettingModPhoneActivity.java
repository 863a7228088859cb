/*
 * Lets the user change their phone number: they type a new number, request an SMS code, then
 * submit the number with the code. Clicks are checked by checkMobile or checkSave and then sent as
 * one of two request pairs, chosen by the application's login-user flag: flag 3 uses requests 2712
 * and 2709, and any other value uses 100130 and 100131 with the login token. Replies arrive in
 * onPostHandle, which starts the resend countdown after a code request or opens the login screen
 * after a successful change. An SMS content observer registered in initView passes incoming
 * messages to mH, which fills in the code field. onDestroy cancels the timer and unregisters the
 * observer.
 */
package com.talrolia.intelligenceportal.activity.setting.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SmsContent;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SettingModPhoneActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private RelativeLayout btn_left;
	private TextView titleName;
	private TextView c_phone_num;
	private EditText editmoblie;
	private EditText editcode;
	private TextView tv_getvercode;
	
	private RelativeLayout whole;
	
	private Button btn_save;
	
	private Timer timer;
	private SmsContent smsContent;
	/**
	 * recLen holds the seconds and minLen the minutes left in the resend countdown; only
	 * downTime's UI-thread runnable changes them.
	 */
	private int recLen;
	private int minLen;

	/** 
     * 接收短信验证码，由SmsContent发来
     */  
    private final Handler mH = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String code = (String) msg.obj;
                    if(code.contains(getResources().getString(R.string.sms_auto_check))){
                    	// Keeps the six characters at positions 10 to 15 of the body, and only
                    	// when the body contains the sms_auto_check string.
                    	code = code.substring(10, 16);
                    	editcode.setText(code);
                    }
                    
                    break;
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_mod_phone);
		this.context = this;
		initView();
		setListener();
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		tv_getvercode.setOnClickListener(this);
	}
	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView)findViewById(cn.jpush.client.android.R.id.text_title);
		c_phone_num = (TextView)findViewById(R.id.c_phone_num);
		whole = (RelativeLayout)findViewById(R.id.whole);
		
		titleName.setText("修改手机号");
		titleName.setTextColor(getResources().getColor(com.weltenix.wdjn.R.color.white));
		
		c_phone_num.setText(IpApplication.getInstance().getTelPhone());
		editmoblie = (EditText) findViewById(R.id.editmoblie);
		editcode = (EditText) findViewById(R.id.editcode);
		btn_save = (Button) findViewById(R.id.btn_save);
		tv_getvercode = (TextView) findViewById(R.id.tv_getvercode);
		
		registerSMSContentObserver();/**注册短信内容观察者*/
	}
	@Override
	public void onClick(View v) {
		// When OnClickUtil.isMostPost returns true, the click is dropped before any branch runs.
		if (OnClickUtil.isMostPost())
			return;
		switch (v.getId()) {
			case R.id.btn_left:
				UtilSoftKeyBoard.hideSoftKeyBoard(SettingModPhoneActivity.this);
				finish();
				break;
			case R.id.tv_getvercode:
				if(checkMobile()){
					//--新登陆逻辑
					if(IpApplication.getInstance().getLoginUserFlag()==3){
						sendSmsUpdateMobile();
					}else{//--旧逻辑
						sendSmsCodeByUpdMobile();
					}
				}
				break;
			case R.id.btn_save:
				if(checkSave()){
					//--新登陆逻辑
					if(IpApplication.getInstance().getLoginUserFlag()==3){
						sendModifyUserMobile();
					}else{//--旧逻辑
						updMobile();
					}
				}
				break;
		}
	}
	/**
	 * 验证码计时
	*/
	private void downTime(){
		// The first tick runs with zero delay, so this text is replaced almost at once.
		tv_getvercode.setText("00:59");
		timer= new Timer();
		recLen = 60;
		minLen = 2;	
		timer.schedule(new TimerTask() {
			String time = null;

			@Override
			public void run() {
				// TimerTask.run executes on the Timer's own thread, so the counters and views are
				// updated through runOnUiThread on the main thread.
				runOnUiThread(new Runnable() { 
					@Override
					public void run() {
						recLen--;
						if(recLen<0&&minLen==0){
							timer.cancel();
							tv_getvercode.setText("重新发送验证码");
							tv_getvercode.setGravity(Gravity.CENTER);
							tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg);
							tv_getvercode.setTextColor(Color.parseColor("#4d7bfe"));
							tv_getvercode.setEnabled(true);
						}else{
							if(recLen==-1){
								minLen--;
								recLen = 59;
							}
							time = (minLen<10?"0"+minLen:minLen)+"分"+(recLen<10?"0"+recLen:recLen)+"秒后"+"\n可重新发送验证码";
							tv_getvercode.setGravity(Gravity.CENTER);
							tv_getvercode.setText(time);
							tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg_unsend);
							tv_getvercode.setTextColor(Color.parseColor("#ffffff"));
							// Disabling the view blocks further code requests until the countdown
							// finishes.
							tv_getvercode.setEnabled(false);
						}
					}
				});
			}
		}, 0, 1000);
	}
	
	void registerSMSContentObserver(){
        smsContent = new SmsContent(SettingModPhoneActivity.this,mH);  
        getContentResolver().registerContentObserver(
          Uri.parse("content://sms"), 
          true, smsContent);
	}
	
	/**
	 * 验证短信发送
	 */
	private boolean checkMobile(){
		// Returns true only when the number field is non-empty and passes CheckRule.checkTel;
		// otherwise it shows a toast for the first check that fails.
		boolean flag = false;
		if(!CheckRule.checkEditNull(editmoblie)){
			ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		}else if(!CheckRule.checkTel(editmoblie.getText().toString())){
			ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		}else{
			
			flag = true;
		}
		return flag;
	}
	/**
	 * 验证修改
	 */
	private boolean checkSave(){
		// The checks run in order: number present, code present, then number format. Only the
		// first failure is shown.
		boolean flag = false;
		if(!CheckRule.checkEditNull(editmoblie)){
			ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		}else if(!CheckRule.checkEditNull(editcode)){
			ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}else if(!CheckRule.checkTel(editmoblie.getText().toString())){
			ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
		}else{
			
			flag = true;
		}
		return flag;
	}

	/**
	 * 发送短信验证码,新登陆逻辑
	 */
	private void sendSmsUpdateMobile(){
		HttpManger mHttpThread=new HttpManger(this, mHandler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", editmoblie.getText().toString());
		// This path shows no loading dialog; the reply is handled by case 2712 in onPostHandle.
		mHttpThread.httpRequest(2712, params);
	}
	
	/**
	 * 修改手机号码,新登陆逻辑
	 */
	private void sendModifyUserMobile(){
		// The dialog is shown only if it exists and is not already visible; onPostHandle dismisses
		// it whatever the result.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
		HttpManger mHttpThread=new HttpManger(this, mHandler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", editmoblie.getText().toString());
		params.put("smsidcode", editcode.getText().toString());
		mHttpThread.httpRequest(2709, params);
	}
	
	
	/**
	 * 修改手机号码
	 */
	private void updMobile(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
		HttpManger mHttpThread=new HttpManger(this, mHandler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("newMobileNo", editmoblie.getText().toString());
		params.put("smsCode", editcode.getText().toString());
		// The older requests send the stored login token along with the number.
		params.put("token", IpApplication.getInstance().getLoginToken());
		mHttpThread.httpRequest(100131, params);
	}
	/**
	 * 发送短信验证码
	 */
	private void sendSmsCodeByUpdMobile(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		
		HttpManger mHttpThread=new HttpManger(this, mHandler, this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("newMobileNo", editmoblie.getText().toString());
		params.put("token", IpApplication.getInstance().getLoginToken());
		mHttpThread.httpRequest(100130, params);
	}
	
	@Override
	protected void onPostHandle(int requestId, Object iresponse, boolean flag,
			int resultCode, String msg) {
		// The dialog is dismissed before the result is checked, so it closes on both success and
		// failure.
		super.onPostHandle(requestId, iresponse, flag, resultCode, msg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(flag){
			Intent intent;
			switch (requestId) {
				case 2709:
					ToastUtils.makeText(this, "修改成功，请重新登录", Toast.LENGTH_LONG).show();
					// A successful change, on either request id, runs removeALLActivity and then
					// opens LoginActivity with gridtype "1".
					IpApplication.getInstance().removeALLActivity();
					intent = new Intent(SettingModPhoneActivity.this,LoginActivity.class);
					intent.putExtra("gridtype", "1");
					startActivity(intent);
					break;
				case 2712:
					// A 2712 reply starts the countdown only when resultCode is 0, while a 100130
					// reply starts it on any success.
					if (resultCode == 0) {
						downTime();
					}
					break;
				case 100131:
					ToastUtils.makeText(this, "修改成功，请重新登录", Toast.LENGTH_LONG).show();
					IpApplication.getInstance().removeALLActivity();
					intent = new Intent(SettingModPhoneActivity.this,LoginActivity.class);
					intent.putExtra("gridtype", "1");
					startActivity(intent);
					break;
				case 100130:
					downTime();
					break;
			}
		}else{
			switch(requestId){
				case 2709:
					if (resultCode == 1) {// 手机号码已经被注册
						ToastUtils.makeText(this, "该手机号已被注册，如有疑问，请通过意见反馈提交问题！", Toast.LENGTH_LONG).show();
					} else {
						// For 2709, every failure code other than 1 shows the network message; the
						// server's msg is ignored.
						ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}
					break;
				case 100131:
				case 2712:
				case 100130:
					// A non-empty server message is shown as it is, and the generic network text
					// is used only when msg is null or empty.
					if(msg != null && !"".equals(msg)){
						ToastUtils.makeText(this,msg, Toast.LENGTH_LONG).show();
					}else{
						ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
		
	}
	
	@Override
	protected void onDestroy(){
		// Cancelling the timer stops the task from posting updates to views of a destroyed
		// activity.
		if(timer != null){
			timer.cancel();
		}
		if(smsContent != null){
			// Unregistering stops SMS changes from reaching mH after the activity is gone.
			getContentResolver().unregisterContentObserver(smsContent);
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		// Back press only finishes the activity; unlike btn_left, it does not hide the soft
		// keyboard.
		finish();
	}
}
