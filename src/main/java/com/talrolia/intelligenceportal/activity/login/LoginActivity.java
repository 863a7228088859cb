/*
 * Signs a user in and sends them on to the next screen. initRes binds the form and fills in the
 * last account saved in the "data" preferences, and readIntent adjusts the form for the "gridtype"
 * extra. onClick checks the fields and the network, then calls sendLogin, which posts request 37
 * with a hashed password. onPostHandle receives the reply: it either calls loginSuccess or shows
 * one toast per resultFlag. loginSuccess saves the session and account, starts the screen that
 * GridStringUtil picks and closes this one.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.newregister.RegisterOnLineSecondActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.login.LoginUtils;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.NetInitUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.recorddb.RecordDict;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面
 * <p>
 * Signs in with account (mobile or id number) and password through request 37. The running
 * instance is kept for {@link #getInstance()}, which callers pass to
 * IpApplication.killOtherActivities so that only this screen stays open. Extra "gridtype": "0"
 * comes from "forgot gesture password" (the stored gesture password of the account is dropped,
 * so a new one is set after sign-in), "1" from "sign in with another account".
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Points to the most recent instance to run onCreate. onDestroy clears it only while it still
	 * points to the instance being destroyed, so an older copy closing late cannot wipe out a
	 * newer one.
	 */
	private static LoginActivity mInstance;

	private RelativeLayout btn_left;
	private TextView text_title;
	private AutoCompleteTextView edit_name;
	private EditText edit_password;
	private ImageButton btn_clearusername, btn_clearpassword;
	private Button btn_login;
	private RelativeLayout relateForgetPas, relateRegister;
	private TextView text_login_tip;

	private HttpManger httpManger;
	private String gridType;
	/**
	 * The account exactly as sent, after trimming and CheckRule.sfzToX. loginSuccess stores this
	 * value as the remembered user name and as the session login name.
	 */
	private String loginName;
	/**
	 * Holds the MD5.getMD5ForSso value of the typed password, never the plain text. loginSuccess
	 * stores this hash, encrypted, in the preferences.
	 */
	private String loginPassword;

	/**
	 * 当前的登录页面，没有打开时为null
	 */
	public static LoginActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		mInstance = this;
		// The HttpManger is created before any view is bound. Replies to its requests come back
		// through mHandler into onPostHandle.
		httpManger = new HttpManger(this, mHandler, this);
		// initRes must run before readIntent, because readIntent writes to edit_name,
		// text_login_tip and edit_password, which initRes binds.
		initRes();
		readIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// edit_name is only non-null after initRes has run, so an intent delivered before the
		// views exist is ignored.
		if (edit_name != null) {
			setIntent(intent);
			readIntent(intent);
		}
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		edit_name = (AutoCompleteTextView) findViewById(R.id.edit_name);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_clearusername = (ImageButton) findViewById(R.id.btn_clearusername);
		btn_clearpassword = (ImageButton) findViewById(R.id.btn_clearpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		relateForgetPas = (RelativeLayout) findViewById(R.id.relateForgetPas);
		relateRegister = (RelativeLayout) findViewById(R.id.relateRegister);
		text_login_tip = (TextView) findViewById(R.id.text_login_tip);

		text_title.setText(getString(R.string.login_title));
		// 上次登录的账号
		String lastName = getSharedPreferences("data", Context.MODE_PRIVATE).getString("username", "");
		edit_name.setText(lastName);

		btn_left.setOnClickListener(this);
		btn_clearusername.setOnClickListener(this);
		btn_clearpassword.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		relateForgetPas.setOnClickListener(this);
		relateRegister.setOnClickListener(this);
	}

	private void readIntent(Intent intent) {
		// A missing extra gives null, which matches neither "0" nor "1" and falls to the last
		// branch.
		gridType = intent.getStringExtra("gridtype");
		if ("0".equals(gridType)) {
			// 忘记手势密码：清除本账号的手势密码，登录后重新设置
			getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(),
					Context.MODE_PRIVATE).edit().putString("gridpassword", "").commit();
			text_login_tip.setText(getString(R.string.login_grid_forget_tip));
			text_login_tip.setVisibility(View.VISIBLE);
		} else if ("1".equals(gridType)) {
			// 切换账号
			edit_name.setText("");
			text_login_tip.setVisibility(View.GONE);
		} else {
			text_login_tip.setVisibility(View.GONE);
		}
		// Runs for every intent, including ones re-delivered through onNewIntent, so a typed
		// password never survives.
		edit_password.setText("");
	}

	@Override
	public void onClick(View v) {
		// When OnClickUtil.isMostPosts reports true, the click is dropped before any branch runs.
		if (OnClickUtil.isMostPosts())
			return;
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.btn_clearusername:
			edit_name.setText("");
			break;
		case R.id.btn_clearpassword:
			edit_password.setText("");
			break;
		case R.id.btn_login:
			// The name is trimmed for this check but the password is not, so a password made only
			// of spaces passes.
			if (edit_name.getText() == null || "".equals(edit_name.getText().toString().trim())) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_name_notnull), Toast.LENGTH_LONG).show();
				return;
			}
			if (edit_password.getText() == null || "".equals(edit_password.getText().toString())) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_password_notnull), Toast.LENGTH_LONG).show();
				return;
			}
			// The network is checked only after both fields pass, so an empty-field message takes
			// priority over the offline one.
			if (!NetworkUtils.checkNetwork(this)) {
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}
			UtilSoftKeyBoard.hideSoftKeyBoard(this);
			// The account is trimmed and passed through CheckRule.sfzToX before sending. The
			// password is sent exactly as typed, before hashing in sendLogin.
			sendLogin(CheckRule.sfzToX(edit_name.getText().toString().trim()),
					edit_password.getText().toString());
			break;
		case R.id.relateForgetPas:
			// 忘记密码
			if (NetworkUtils.checkNetwork(this)) {
				startActivity(new Intent(this, NewBackPswActivity.class));
			} else {
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.relateRegister:
			// 注册
			if (NetworkUtils.checkNetwork(this)) {
				startActivity(new Intent(this, RegisterTypeNewActivity.class));
			} else {
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送登录请求，密码以MD5.getMD5ForSso加密后发送
	 */
	private void sendLogin(String name, String password) {
		loginName = name;
		loginPassword = MD5.getMD5ForSso(password);
		// The dialog is shown only when it exists and is not already up. onPostHandle dismisses it
		// when the reply arrives.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// The login name is set on the application before any reply, so it stays set even if the
		// sign-in fails.
		IpApplication.getInstance().setLoginName(loginName);
		RecordManager.getInstance(this).addRecordJNBehavior(RecordDict.OperatorDict.handLogin, "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		params.put("password", loginPassword);
		params.put("loginType", "1");
		httpManger.httpRequest(37, params);
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean isSuccess, int error) {
		super.onPostHandle(requestCode, obj, isSuccess, error);
		// The dismiss happens before the request-code check, so a reply to any request closes the
		// dialog.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (requestCode != 37) {
			return;
		}
		// A failed call and a reply that is not a JSONObject are treated the same way: recorded as
		// loginFail and shown as a network error.
		if (!isSuccess || !(obj instanceof JSONObject)) {
			RecordManager.getInstance(this).addRecordJNBehavior(RecordDict.OperatorDict.loginFail, "");
			NetworkUtils.showNetWorkError(this);
			return;
		}
		JSONObject json = (JSONObject) obj;
		// 单机演示模式下缓存类型为2时不继续处理
		if (IpApplication.getInstance().isSingleDemo() && json.optInt("data_type_cache", -1) == 2) {
			return;
		}
		// optInt returns 0 when resultFlag is missing. Traced: a missing flag gives 0, which
		// reaches the final else and shows login_sso_fail.
		int flag = json.optInt("resultFlag");
		if (flag == 1) {
			loginSuccess(json);
		} else {
			RecordManager.getInstance(this).addRecordJNBehavior(RecordDict.OperatorDict.loginFail, "");
			if (flag == 2) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_user_not), Toast.LENGTH_LONG).show();
			} else if (flag == 3) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_password_not), Toast.LENGTH_LONG).show();
			} else if (flag == 4) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_sso_fail), Toast.LENGTH_LONG).show();
			} else if (flag == 6) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_register_fail), Toast.LENGTH_LONG).show();
			} else if (flag == 7) {
				ToastUtils.makeText(this, "您未通过邀请码认证，请先认证", Toast.LENGTH_LONG).show();
				// Flag 7 opens the online registration screen with register_type 10 on top of this
				// one. The login screen itself stays open.
				Intent intent = new Intent(this, RegisterOnLineSecondActivity.class);
				intent.putExtra("register_type", 10);
				startActivity(intent);
			} else {
				ToastUtils.makeText(this, getResources().getString(R.string.login_sso_fail), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 登录成功：保存登录状态和账号密码，再按手势密码设置打开主页面或验证方式选择
	 */
	private void loginSuccess(JSONObject json) {
		// The session name and stored account below are written before the next intent is built,
		// so the screen GridStringUtil picks sees them.
		LoginUtils.saveLoginStatus(this, json);
		IpApplication.isRegister = false;
		IpApplication.getInstance().setSessionLoginName(loginName);
		SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString("username", loginName);
		// The stored password is the hash from sendLogin, encrypted with AesUtil under
		// Constants.AES_KEY. commit writes it synchronously before navigation.
		editor.putString(Constants.PASSWORD, AesUtil.encrypt(loginPassword, Constants.AES_KEY));
		editor.commit();
		RecordManager.getInstance(this).addRecordJNBehavior(RecordDict.OperatorDict.loginSuccess, "");
		// squredFlag为0时为网格用户
		if ("0".equals(json.optString("squredFlag"))) {
			// isGrid is set to "1" only when squredFlag is "0". No branch here resets it for other
			// accounts.
			SettingSharedPreferUtil.setParam(this, "isGrid", "1");
		}
		ConstRegister.From_Back = false;
		// GridStringUtil.setIntent chooses the target screen from the application's real-name
		// state and userId_2.
		Intent intent = GridStringUtil.setIntent(getApplicationContext(),
				IpApplication.getInstance().getRealNameState(), false,
				IpApplication.getInstance().getUserId_2(), false);
		startActivity(intent);
		// The init request and the data request are sent after finish(), and the init request
		// still passes this activity as its context.
		finish();
		NetInitUtil.getInstance().sendInitHttpRequest(LoginActivity.this, mHandler);
		DataManager.getInstance().requestLoginFinishedData();
	}

	@Override
	public void onBackPressed() {
		// 登录页面之外的页面已关闭，返回时回到首页
		if (IpApplication.getInstance().getActivityList().size() <= 1) {
			Intent intent = new Intent(this, NewMainActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}
}
