/*
 * Builds the personal-center screen and routes its row taps to the password-change screen, the
 * phone-change screen, a grid-verification toggle, the grid-password setup, or logout. The two
 * grid actions first re-check the user's password in a ConfirmLoginDialog, which is hashed and
 * sent as request 37. onPostHandle reads resultFlag and uses the fields isChangerPwd and
 * inputPasType, set in onClick before the dialog opens, to pick what a successful check does. It
 * either opens SetGirdPasswordActivity or flips the "VerifyType" preference and reports the change
 * with request 2918. onResume re-reads VerifyType so the check image and grid row match the stored
 * value, and it raises brightness, which onPause undoes.
 */
package com.talrolia.intelligenceportal.activity.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.setting.SettingModPswActivity;
import com.talrolia.intelligenceportal.activity.setting.news.SettingModPhoneActivity;
import com.talrolia.intelligenceportal.components.ConfirmLoginDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.my.personcenter.PersonInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;
	private RelativeLayout btn_left, relateUnLoginInfo, mod_psw, mod_phone,
			grid_password_changer, relateUnLogin;
	private LinearLayout linearVistor, linearRegister;
	/**
	 * Set to true by a tap on grid_password_changer and false by the check image. After a
	 * successful check, true opens the grid-password screen in modify mode instead of toggling
	 * verification.
	 */
	private boolean isChangerPwd = false;

	private ImageView isgrid_check_image = null;
	private HttpManger httpManger;
	/**
	 * -1 means idle, and onClick sets 0 before showing the dialog. onPostHandle opens
	 * ShiMingActivity when the value is 1, and it resets the field to -1 after resultFlag 1 or a
	 * failed request 37.
	 */
	private int inputPasType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter);
		// Responses to every request made through this manager come back through onPostHandle.
		httpManger = new HttpManger(this, mHandler, this);

		// initRes must run first, because setListener and showData dereference the views it looks
		// up.
		initRes();
		setListener();
		showData();
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		linearVistor = (LinearLayout) findViewById(R.id.linearVistor);
		linearRegister = (LinearLayout) findViewById(R.id.linearRegister);
		linearRegister = (LinearLayout) findViewById(R.id.linearRegister);

		relateUnLogin = (RelativeLayout) findViewById(R.id.relateUnLogin);
		relateUnLoginInfo = (RelativeLayout) findViewById(R.id.relateUnLoginInfo);
		mod_psw = (RelativeLayout) findViewById(R.id.mod_psw);
		mod_phone = (RelativeLayout) findViewById(R.id.mod_phone);
		isgrid_check_image = (ImageView) findViewById(R.id.isgrid_check_image);
		grid_password_changer = (RelativeLayout) findViewById(R.id.grid_password_changer);

		text_title.setText("个人中心");

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		relateUnLoginInfo.setOnClickListener(this);
		mod_psw.setOnClickListener(this);
		mod_phone.setOnClickListener(this);
		isgrid_check_image.setOnClickListener(this);
		grid_password_changer.setOnClickListener(this);
		relateUnLogin.setOnClickListener(this);
	}

	private void showData() {
		// A login-user flag of 3 shows linearRegister, and any other value shows linearVistor. The
		// flag is read only once, in onCreate.
		if (IpApplication.getInstance().getLoginUserFlag() != 3) {
			linearVistor.setVisibility(View.VISIBLE);
			linearRegister.setVisibility(View.GONE);

		} else {
			linearVistor.setVisibility(View.GONE);
			linearRegister.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// -1 hands brightness back to the system setting, undoing the full brightness set in
		// onResume.
		lp.screenBrightness = -1f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String isGird = (String) SettingSharedPreferUtil.getParam(
				getApplicationContext(), "String", "isGrid");
		// A VerifyType of "1" shows the grid-password row with the orange check. Any other value,
		// including null when the key was never stored, hides the row.
		String VerifyType = (String) SettingSharedPreferUtil.getParam(
				PersonalCenterActivity.this, "String", "VerifyType");

		if ("1".equals(VerifyType)) {
			findViewById(R.id.grid_password_changer).setVisibility(
					View.VISIBLE);
			isgrid_check_image.setBackgroundResource(R.drawable.check_orange);

		} else {
			findViewById(R.id.grid_password_changer).setVisibility(View.GONE);
			isgrid_check_image.setBackgroundResource(R.drawable.check_out);
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 1f forces full brightness only while this screen is in the foreground.
		lp.screenBrightness = 1f;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			finish();
			break;
		// With no break, relateUnLoginInfo falls through, so both rows open the password-change
		// screen.
		case R.id.relateUnLoginInfo:
		case R.id.mod_psw:

			startActivity(new Intent().setClass(this,
					SettingModPswActivity.class));
			break;
		case R.id.mod_phone:
			startActivity(new Intent().setClass(this,
					SettingModPhoneActivity.class));
			break;
		// Both grid cases set the flags before loginDialog, because the later login response reads
		// them to choose its branch.
		case R.id.isgrid_check_image:
			isChangerPwd = false;
			inputPasType = 0;
			loginDialog();
			break;
		case R.id.grid_password_changer:
			isChangerPwd = true;
			inputPasType = 0;
			loginDialog();
			break;
		case R.id.relateUnLogin:
			// Logout clears the login flag, stores loginout=1, stops the XMPP service, closes
			// every other activity except the LoginActivity instance, and then opens
			// LoginActivity. Calling finish() first only marks this screen as finishing, so the
			// remaining steps still run.
			ConstRegister.isLogin = false;
			finish();
			SharedPreferences data = getSharedPreferences("data",
					Context.MODE_PRIVATE);
			// commit writes synchronously, so the flag is already stored when the login screen
			// starts.
			data.edit().putInt("loginout", 1).commit();

			IpApplication.getInstance().stopXmppService();

			IpApplication.getInstance().killOtherActivities(
					LoginActivity.getInstance());
			startActivity(new Intent(this, LoginActivity.class));

			break;
		default:
			break;
		}

	}

	/**
	 * Prefills the dialog with the username saved in the "data" preferences, or an empty string if
	 * none is saved. The OK callback validates the password and the network before sending
	 * anything.
	 */
	private void loginDialog() {

		SharedPreferences userAccountShare = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String userName = userAccountShare.getString("username", "");

		final ConfirmLoginDialog dialog = ConfirmLoginDialog
				.newInstance(userName);

		dialog.show(getSupportFragmentManager(), "");
		// The listener is attached after show(), and its callback only runs later when the user
		// taps OK.
		dialog.setOkListener(new CustomDialogListener() {

			@Override
			public void Onclick() {

				// A null or empty password shows a prompt and returns without sending a request.
				if (dialog.getLogin_psw() == null || "".equals(dialog.getLogin_psw())) {

					ToastUtils.makeText(PersonalCenterActivity.this, "请输入密码",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (NetworkUtils.isNetworkAvailable(PersonalCenterActivity.this)) {

					sendLogin(dialog.getLogin_psw());

				} else {

					ToastUtils.makeText(PersonalCenterActivity.this, "网络未连接",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	private void sendLogin(String psw) {

		// Shows the shared progress dialog only if it exists and is not already showing, and
		// onPostHandle dismisses it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> param = new HashMap<String, String>();

		SharedPreferences sp = this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String username = sp.getString("username", "");
		param.put("loginName", username);
		// Only the MD5.getMD5ForSso hash of the password is sent, together with a fixed loginType
		// of "5".
		param.put("password", MD5.getMD5ForSso(psw));
		param.put("loginType", "5");

		// The response arrives in the four-argument onPostHandle under request type 37.
		httpManger.httpRequest(37, param);
	}

	/**
	 * Sends request 2929 with no parameters. Its result reaches setData through the five-argument
	 * onPostHandle.
	 */
	private void sendQueryPersonalInfo() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> param = new HashMap<String, String>();
		httpManger.httpRequest(2929, param);

	}

	/**
	 * switchFlag carries the value onPostHandle passes: "1" when verification is being turned off
	 * (VerifyType was "1") and "0" when it is being turned on.
	 */
	private void sendUPDATESQUAREDSWITCH(String type) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("switchFlag", type);
		HttpManger httpManger = new HttpManger(this, mHandler, this);
		httpManger.httpRequest(2918, param);

	}

	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean success, int errorType) {
		// The progress dialog is dismissed before the outcome is checked, so it closes on both
		// success and failure.
		super.onPostHandle(requestType, response, success, errorType);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (requestType) {
			case 37:

				JSONObject object = (JSONObject) response;

				int resultFlag = 0;
				// optInt returns 0 for a missing key, so a response without resultFlag matches no
				// branch and leaves inputPasType unchanged.
				resultFlag = object.optInt("resultFlag");
				// 登录失败，用户不存在
				if (resultFlag == 2) {
					ToastUtils.makeText(PersonalCenterActivity.this,
							getResources().getString(R.string.login_user_not),
							Toast.LENGTH_LONG).show();
				}
				// 登录失败，注册失败
				else if (resultFlag == 3) {

					ToastUtils
							.makeText(
									PersonalCenterActivity.this,
									getResources().getString(
											R.string.login_register_fail),
									Toast.LENGTH_LONG).show();
				}
				// 验证成功
				else if (resultFlag == 1) {

					// On resultFlag 1, the token status, verifyToken and userId are stored before
					// any screen is opened.
					IpApplication.getInstance().setCurTokenStatus(
							IpApplication.TokenStatus_NO);
					IpApplication.getInstance().setSPData("verifyToken",
							object.optString("token"));
					IpApplication.getInstance().setUserId(
							object.optString("userId"));

					// 验证成功后，验证后处理事件
					if (inputPasType == 1) {// 1 查看实名信息
						startActivity(new Intent(
								PersonalCenterActivity.this,
								com.talrolia.intelligenceportal.activity.personalcenter.ShiMingActivity.class));
					} else if (isChangerPwd) {
						Intent intent = new Intent(
								PersonalCenterActivity.this,
								SetGirdPasswordActivity.class);
						intent.putExtra("isMod", "1");
						startActivity(intent);

					} else {

						String VerifyType = (String) SettingSharedPreferUtil
								.getParam(getApplicationContext(), "String",
										"VerifyType");

						// Example: with a stored VerifyType of "1", the image becomes check_out,
						// the row is hidden, switchFlag "1" is sent and "0" is stored. Any other
						// value gives the orange check, a visible row, switchFlag "0" and a stored
						// "1".
						if ("1".equals(VerifyType)) {
							isgrid_check_image
									.setBackgroundResource(R.drawable.check_out);
							findViewById(R.id.grid_password_changer)
									.setVisibility(View.GONE);
							sendUPDATESQUAREDSWITCH("1");
							SettingSharedPreferUtil.setParam(
									PersonalCenterActivity.this,
									"VerifyType", "0");
						} else {
							isgrid_check_image
									.setBackgroundResource(R.drawable.check_orange);
							findViewById(R.id.grid_password_changer)
									.setVisibility(View.VISIBLE);
							sendUPDATESQUAREDSWITCH("0");
							SettingSharedPreferUtil.setParam(
									PersonalCenterActivity.this,
									"VerifyType", "1");

							// After turning verification on, GridInputActivity opens only when the
							// user's per-login "setting_date_" preferences have a gridpassword
							// that GridStringUtil.isEmpty reports as empty.
							if (GridStringUtil.isEmpty(getSharedPreferences(
									"setting_date_"
											+ IpApplication.getInstance()
													.getSessionLoginName(),
									Context.MODE_PRIVATE).getString(
									"gridpassword", ""))) {
								Intent intent = new Intent(
										PersonalCenterActivity.this,
										GridInputActivity.class);
								startActivity(intent);
							}

						}

					}
					// Resetting to -1 keeps a later response from reusing this choice.
					inputPasType = -1;
				}

				break;
			}
		} else {
			switch (requestType) {

			// A failed check also clears the pending choice so the next tap starts fresh.
			case 37:
				inputPasType = -1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean success, int errorType, String errorMsg) {
		// This overload handles request 2929 and shows an error for any failed request handled
		// here.
		super.onPostHandle(requestType, response, success, errorType);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {

			switch (requestType) {

			case 2929:
				setData(response);
				break;
			default:
				break;
			}
		} else {
			// A non-empty server message is shown as a toast, and otherwise the generic network
			// error is shown.
			if (errorMsg != null && !"".equals(errorMsg)) {

				ToastUtils.makeText(this, errorMsg, Toast.LENGTH_LONG)
						.show();

			} else {

				NetworkUtils.showNetWorkError(this);
			}

		}

	}

	private void setData(Object response) {
		// The response must be a PersonInfo, or the cast throws ClassCastException.
		PersonInfo personInfo = (PersonInfo) response;

		// 维度
		personInfo.getDimenFlag();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
