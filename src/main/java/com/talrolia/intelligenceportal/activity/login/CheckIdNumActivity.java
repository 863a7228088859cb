/*
 * Runs the forgot-password identity check. The user gets an SMS code, enters it (plus an ID card
 * number unless userType is 2), and after server approval moves on to SetBackPswActivity with
 * mobileNo and userType. onClick routes each button by userType: type 3 requests the code with
 * request 40 and verifies with 507, while any other type uses 100125 and 100121. Replies arrive
 * through the two onPostHandle overloads, which dismiss the shared loading dialog and then start
 * the resend countdown or show a toast. userstatus links the two type-3 steps: it is read from the
 * request-40 reply and sent back with request 507.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 找回密码 验证身份，短信验证
 */
public class CheckIdNumActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;
	private Button btn_next;
	private TextView tv_getvercode;
	private LinearLayout lin_idcard;
	private EditText et_idcard, et_vercode;
	private Timer timer;
	/**
	 * Seconds left before another code may be requested; reset to 60 by downTime and decremented
	 * by its timer ticks on the UI thread.
	 */
	private int recLen;
	/**
	 * userstatus is the real-name state from the request-40 reply. It stays null until that reply
	 * arrives and is sent back as realnameState in request 507.
	 */
	private String mobileNo, userstatus;
	private HttpManger httpManger;
	private IdcKeyboardUtil idcKeyboardUtil;
	/**
	 * Read from the intent with a default of 3. Type 3 takes the ID-card path; type 2 hides the
	 * ID-card row and skips its checks; every value other than 3 uses requests 100125/100121.
	 */
	private int userType;
	private View v_idcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkidnum);
		httpManger = new HttpManger(this, mHandler);
		initView();
		setListener();
	}

	private void initView() {
		userType = getIntent().getIntExtra("userType", 3);
		mobileNo = getIntent().getStringExtra("mobileNo");
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_vercode = (EditText) findViewById(R.id.et_vercode);
		tv_getvercode = (TextView) findViewById(R.id.tv_getvercode);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_next = (Button) findViewById(R.id.btn_next);
		lin_idcard = (LinearLayout) findViewById(R.id.lin_idcard);
		v_idcard = findViewById(R.id.v_idcard);
		idcKeyboardUtil = new IdcKeyboardUtil(CheckIdNumActivity.this);
		idcKeyboardUtil.addIdcEditText(et_idcard);
		// Hides both the ID-card input row and its divider view, so type-2 users see only the code
		// field.
		if (userType == 2) {
			lin_idcard.setVisibility(View.GONE);
			v_idcard.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_getvercode.setOnClickListener(this);
	}

	@Override
	protected void setStatusBar() {
		MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
		MyStatusBarUtil.StatusBarDarkMode(getWindow());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
		case R.id.tv_skip:
			finish();
			break;
		case R.id.btn_next:
			if (checkAccount()) {
				// checkAccount has already made sure every field this request sends is filled in
				// and valid.
				if(userType==3)sendSMSAndRealname();
				else checkSmsCode();
			}
			break;
		case R.id.tv_getvercode:
			// mobileNo comes only from the intent; this screen never reads a typed phone number.
			if (mobileNo != null && !"".equals(mobileNo)) {
				if(userType==3){
					if (et_idcard.getText() == null || "".equals(et_idcard.getText().toString())) {
						ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
					} else {
						// The ID number is validated here, before request 40, so the same check
						// inside sendBackPassword passes for clicks on this path.
						if (CheckRule.checkShenfenzheng(et_idcard.getText().toString())) {
							sendBackPassword();
						} else {
							ToastUtils.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
						}
					}
				}else sendSmsCodeForForget();
			} else {
				ToastUtils.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 发送忘记密码请求
	 */
	private void sendBackPassword() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<>();
		// The phone number travels through the application-wide user id rather than the params
		// map, which holds only sendType and idNumber.
		IpApplication.getInstance().setUserId(mobileNo);
		params.put("sendType", "0");
		if (CheckRule.checkShenfenzheng(et_idcard.getText().toString())) {
			// Only a valid ID number is sent, after it is passed through CheckRule.sfzToX.
			params.put("idNumber", CheckRule.sfzToX(et_idcard.getText().toString()));
		}

		new HttpManger(this, mHandler, this).httpRequest(40, params);
	}

	/**
	 * 发送短信验证
	 */
	private void sendMessage() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<>();
		params.put("phone", mobileNo);
		// Both outcomes of request 503 are handled in the five-argument onPostHandle: success
		// starts the countdown, and failure shows returnMsg or a network message.
		httpManger.httpRequest(503, params);
	}

	/**
	 * 发送身份证认证
	 */
	private void sendSMSAndRealname() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<>();
		params.put("smsIdCode", et_vercode.getText().toString());
		// 0:忘记密码
		params.put("sendType", "0");
		// Carries the state saved from the request-40 reply; it is null if that reply never
		// arrived.
		params.put("realnameState", userstatus);
		httpManger.httpRequest(507, params);
	}

	/**
	 * forget pwd
	 */
	private void sendSmsCodeForForget() {
		Map<String, String> params = new HashMap<>();
		params.put("mobileNo", mobileNo);
		httpManger.httpRequest(100125, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 验证短信验证码
	 */
	private void checkSmsCode() {
		Map<String, String> params = new HashMap<>();
		params.put("smsCode", et_vercode.getText().toString());
		params.put("checkSoruce", "forgetPassword");
		params.put("mobileNo", mobileNo);
		// For type 2 the ID row is hidden, so this sends whatever text the hidden field holds.
		params.put("idCard", et_idcard.getText().toString());
		httpManger.httpRequest(100121, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}


	/**
	 * 验证是否已填全部
	 * 
	 * @return true真，false假
	 */
	private boolean checkAccount() {
		// Checks run in order and stop at the first failure. For example, an empty ID and an empty
		// code together only produce the "请输入身份证号码" toast.
		if(userType==2){
			if (mobileNo == null || "".equals(mobileNo)) {
				ToastUtils.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
				return false;
			} else if (et_vercode.getText() == null || "".equals(et_vercode.getText().toString())) {
				ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}
		}else {
			if (et_idcard.getText() == null || "".equals(et_idcard.getText().toString())) {
				ToastUtils.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
				return false;
			} else if (mobileNo == null || "".equals(mobileNo)) {
				ToastUtils.makeText(this, "手机号有误", Toast.LENGTH_SHORT).show();
				return false;
			} else if (et_vercode.getText() == null || "".equals(et_vercode.getText().toString())) {
				ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return false;
			} else if (!CheckRule.checkShenfenzheng(et_idcard.getText().toString())) {
				ToastUtils.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 60秒倒计时
	 */
	private void downTime() {
		// The text is set at once so the button shows the countdown before the first tick runs on
		// the UI thread.
		tv_getvercode.setText("59S后重新获取");
		// Cancels any earlier countdown so that two timers never decrement the same recLen.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		recLen = 60;
		// The timer has no initial delay and ticks every 1000 ms. The first tick lowers recLen to
		// 59, and the 60th tick, about 59 s later, lowers it to 0 and ends the countdown.
		timer.schedule(new TimerTask() {

			String time = null;

			@Override
			public void run() {
				// Timer ticks run on a background thread, so the view changes and the update to
				// recLen are posted to the UI thread.
				runOnUiThread(new Runnable() { // UI thread

					@Override
					public void run() {
						recLen--;
						// At zero the timer stops and the button is enabled again. Until then it
						// stays disabled, which blocks repeat code requests.
						if (recLen < 1) {
							timer.cancel();
							tv_getvercode.setText("重新发送");
							tv_getvercode.setGravity(Gravity.CENTER);
							tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg);
							tv_getvercode.setTextColor(Color.parseColor("#4d7bfe"));
							tv_getvercode.setEnabled(true);
						} else {
							time = recLen + "S后重新获取";
							tv_getvercode.setGravity(Gravity.CENTER);
							tv_getvercode.setText(time);
							tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg_unsend);
							tv_getvercode.setTextColor(Color.parseColor("#ffffff"));
							tv_getvercode.setEnabled(false);
						}
					}
				});
			}
		}, 0, 1000);

	}

	@Override
	protected void onDestroy() {
		// Stops the ticks so they no longer post updates to this activity's views once it is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPostHandle(int requestCode, Object resultData, boolean success, int errorCode, String returnMsg) {
		super.onPostHandle(requestCode, resultData, success, errorCode, returnMsg);
		// The loading dialog is dismissed before the branches below run, so it closes on success
		// and on failure alike.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();

		}
		if (success) {
			// 请求执行成功
			switch (requestCode) {
			case 100125:
				downTime();
				break;
			case 100121:
				Intent intent = new Intent(CheckIdNumActivity.this, SetBackPswActivity.class);
				intent.putExtra("mobileNo", mobileNo);
				intent.putExtra("userType", userType);
				startActivity(intent);
				break;
			case 503:
				downTime();
				break;
			default:
				break;
			}
		} else {
			// 服务器返回错误
			switch (requestCode) {
			case 100125:
			case 100121:
				// For these two requests the server's returnMsg is shown as-is, even if it is
				// empty.
				ToastUtils.makeText(this, returnMsg, Toast.LENGTH_SHORT).show();
				break;
			case 503:
				ToastUtils
						.makeText(this,
								TextUtils.isEmpty(returnMsg) ? "网络无法连接，请检查网络！" : returnMsg,
								Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object resultData, boolean success, int errorCode) {
		super.onPostHandle(requestCode, resultData, success, errorCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			// 正常请求
			switch (requestCode) {
			case 40: // 找忘记密码
				JSONObject result = (JSONObject) resultData;
				int resultFlag = result.optInt("resultFlag");
				// userstatus is saved from every successful reply to request 40, whatever its
				// resultFlag, for later use in request 507.
				userstatus = result.optString("realNameState");// 用户实名认证状态
				// Only errorCode 0 is handled; any other code leaves the screen unchanged apart
				// from the dismissed dialog.
				switch (errorCode) {
				case 0:
					// resultFlag 1 means the code was sent and starts the countdown; 0 and 2 show
					// specific toasts, and any other value shows the generic failure string.
					if (resultFlag == 1) {
						downTime();
					} else if (resultFlag == 0) {
						ToastUtils.makeText(CheckIdNumActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
					} else if (resultFlag == 2) {
						ToastUtils.makeText(CheckIdNumActivity.this, "用户未认证", Toast.LENGTH_SHORT).show();
					} else {
						ToastUtils.makeText(CheckIdNumActivity.this,
								getResources().getString(R.string.login_backpassword_fail), Toast.LENGTH_LONG)
								.show();
					}
					break;
				}
				break;
			case 507: // 短信和实名认证
				switch (errorCode) {
				case 0:
					JSONObject retInfo = (JSONObject) resultData;
					// retflag 1 opens the password-reset screen; 0 means a wrong code, and 2 means
					// the ID number does not match the phone. Any other value shows nothing.
					int retflag = retInfo.optInt("retflag");
					if (retflag == 1) {
						Intent intent = new Intent(CheckIdNumActivity.this, SetBackPswActivity.class);
						intent.putExtra("mobileNo", mobileNo);
						intent.putExtra("userType", userType);
						startActivity(intent);
					} else if (retflag == 0) {
						ToastUtils.makeText(CheckIdNumActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
					} else if (retflag == 2) {
						ToastUtils.makeText(CheckIdNumActivity.this, "身份证号码与手机号码不匹配。", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			// 请求执行失败
			switch (requestCode) {
			case 40:
			case 507:
				// A failed request 40 or 507 always shows the fixed network message; no server
				// text is passed to this overload.
				ToastUtils.makeText(CheckIdNumActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
