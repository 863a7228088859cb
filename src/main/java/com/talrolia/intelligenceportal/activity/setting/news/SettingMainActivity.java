/*
 * Builds the settings screen and sends each tapped row to its action: opening other screens,
 * clearing the cache, re-checking the login password, or logging out. Tapping a gesture row or the
 * real-name row only records the pending action in isChangerPwd and inputPasType, then opens the
 * password dialog. The password check is sent as request 37. The first onPostHandle overload reads
 * those two fields back to decide what runs once the password is accepted. Every request helper
 * shows the shared mPopupDialog, and both onPostHandle overloads dismiss it whenever any response
 * arrives.
 */
package com.talrolia.intelligenceportal.activity.setting.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebStorage;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.msg.MessageCenterActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.ShiMingActivity;
import com.talrolia.intelligenceportal.activity.setting.QRCodeActivity;
import com.talrolia.intelligenceportal.activity.setting.SettingAboutActivity;
import com.talrolia.intelligenceportal.activity.setting.SettingModPswActivity;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.my.personcenter.PersonInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileUtils;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.MarketUtils;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.PswDialog;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置界面
 * 
 */
public class SettingMainActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout show_qcode;
	private RelativeLayout feedback_manage;
	private RelativeLayout cooperation_manage;
	private RelativeLayout about_manage;
	private RelativeLayout rel_msg;
	private RelativeLayout relateEvaluate;
	private RelativeLayout personCenter;
	private RelativeLayout rel_delete;
	private Button exit_apk;
	private RelativeLayout btn_left;
	private TextView titleName;
	private TextView tv_cache;
	private RelativeLayout rel_clear_cache;
	private LinearLayout linearVistor;
	private LinearLayout linearRegister;
	private LinearLayout lin_delete;
	static String info;
	private RelativeLayout mod_psw;
	private RelativeLayout mod_phone;
	/**
	 * Set to false by isgrid_check_image and true by grid_password_changer before the password
	 * dialog opens. After request 37 returns resultFlag 1, true opens the gesture edit screen and
	 * false flips the gesture switch.
	 */
	private boolean isChangerPwd = false;// 用来标注是否手势密码 修改密码
	private RelativeLayout grid_password_changer;
	private ImageView isgrid_check_image;
	/**
	 * Holds -1 when no verified action is pending, 0 for a gesture action, and 1 for the real-name
	 * QR action. It is reset to -1 only when request 37 fails or returns resultFlag 1.
	 */
	private int inputPasType = -1;
	/**
	 * Refers to this activity so the logout dialog callback can reach SharedPreferences and build
	 * the login Intent.
	 */
	private Context sContext;
	private RelativeLayout relateCodeShiming;
	private RelativeLayout rel_mod_psw;
	private LinearLayout lin_mod_phone;
	/** 网络请求 */
	private HttpManger httpManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsetting);
		// Created before initRes, because showData and the click handlers may send requests
		// through it.
		httpManger = new HttpManger(this, mHandler, this);

		sContext = this;
		// Must run after setContentView, since every findViewById in initRes reads the newsetting
		// layout.
		initRes();
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		btn_left = findViewById(R.id.btn_left);
		titleName = findViewById(R.id.text_title);
		show_qcode = findViewById(R.id.show_qcode);
		feedback_manage = findViewById(R.id.feedback_manage);
		cooperation_manage = findViewById(R.id.cooperation_manage);
		about_manage = findViewById(R.id.about_manage);
		relateEvaluate = findViewById(R.id.relateEvaluate);
		personCenter = findViewById(R.id.personCenter);
		rel_msg = findViewById(R.id.rel_msg);
		exit_apk = findViewById(R.id.exit_apk);
		tv_cache = findViewById(R.id.tv_cache);
		rel_clear_cache = findViewById(R.id.rel_clear_cache);
		rel_delete = findViewById(R.id.rel_delete);
		linearVistor = findViewById(R.id.linearVistor);
		linearRegister = findViewById(R.id.linearRegister);
		lin_delete = findViewById(R.id.lin_delete);
		mod_psw = findViewById(R.id.mod_psw);
		mod_phone = findViewById(R.id.mod_phone);
		isgrid_check_image = findViewById(R.id.isgrid_check_image);
		grid_password_changer = findViewById(R.id.grid_password_changer);
		relateCodeShiming = findViewById(R.id.relateCodeShiming);
		rel_mod_psw = findViewById(R.id.rel_mod_psw);
		lin_mod_phone = findViewById(R.id.lin_mod_phone);
		titleName.setText(R.string.setting_title);
		titleName.setTextColor(getResources().getColor(R.color.white));
		// The cache size label is computed once here and again only after a cache clear is
		// confirmed.
		tv_cache.setText(FileUtils.getCachedFileSize(this));

		// 有手机号且已设置密码的用户才显示修改绑定手机号
		if (!TextUtils.isEmpty(IpApplication.getInstance().getTelPhone())
				&& IpApplication.getInstance().getLoginSetPassword() == 1
				&& (IpApplication.getInstance().getLoginUserFlag() == 0 || IpApplication
						.getInstance().getLoginUserFlag() == 1)) {
			// Shown only when the phone is non-empty, loginSetPassword is 1 and the login flag is
			// 0 or 1. For example, flag 3 hides the row even when a phone and password are set.
			lin_mod_phone.setVisibility(View.VISIBLE);
		} else {
			lin_mod_phone.setVisibility(View.GONE);
		}

		// Every row shares this activity as its listener, and onClick tells the rows apart by view
		// id.
		btn_left.setOnClickListener(this);
		show_qcode.setOnClickListener(this);
		feedback_manage.setOnClickListener(this);
		cooperation_manage.setOnClickListener(this);
		about_manage.setOnClickListener(this);
		exit_apk.setOnClickListener(this);
		relateEvaluate.setOnClickListener(this);
		rel_msg.setOnClickListener(this);
		personCenter.setOnClickListener(this);
		mod_psw.setOnClickListener(this);
		mod_phone.setOnClickListener(this);
		isgrid_check_image.setOnClickListener(this);
		grid_password_changer.setOnClickListener(this);
		relateCodeShiming.setOnClickListener(this);
		rel_mod_psw.setOnClickListener(this);
		lin_mod_phone.setOnClickListener(this);
		rel_clear_cache.setOnClickListener(this);
		rel_delete.setOnClickListener(this);
		showData();
	}

	/**
	 * 显示数据
	 */
	private void showData() {

		// 根据登录状态切换显示的区域，-1 时连退出按钮也隐藏
		if (IpApplication.getInstance().getLoginUserFlag() == 3) {
			// Only the -1 branch touches exit_apk. The other two branches leave the button in
			// whatever state the layout gave it.
			linearVistor.setVisibility(View.GONE);
			linearRegister.setVisibility(View.VISIBLE);
			lin_delete.setVisibility(View.VISIBLE);
		} else if (IpApplication.getInstance().getLoginUserFlag() == -1) {
			linearVistor.setVisibility(View.GONE);
			linearRegister.setVisibility(View.GONE);
			lin_delete.setVisibility(View.GONE);
			exit_apk.setVisibility(View.GONE);
		} else {
			linearVistor.setVisibility(View.VISIBLE);
			linearRegister.setVisibility(View.GONE);
			lin_delete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// When OnClickUtil.isMostPost() returns true, the click is dropped before any branch runs.
		if (OnClickUtil.isMostPost()) {
			return;
		}
		switch (view.getId()) {

			case R.id.btn_left:
				finish();
				break;

			case R.id.relateEvaluate:// 进行评分
				// The market Intent is started only when MarketUtils.judge returns false for it.
				Intent mIntent = MarketUtils.getIntent(this);
				if (!MarketUtils.judge(this, mIntent))
					startActivity(mIntent);
				break;

			case R.id.show_qcode: // 二维码点击事件
				logUse("setting_hxtj");
				startActivity(new Intent(this, QRCodeActivity.class));
				break;

			case R.id.feedback_manage:// 意见反馈
				IntentActivityUtil.getInstance(this).intentFeekback();
				break;

			case R.id.cooperation_manage:// 诚邀合作
				// WebViewLoadActivity takes its title and content key from these two extras.
				Intent intent = new Intent(this, WebViewLoadActivity.class);
				intent.putExtra("WEBVIEW_TITLE", "诚邀合作");
				intent.putExtra("WEBVIEW_KEY", "and_cooperation");
				startActivity(intent);
				break;
			case R.id.about_manage:// 关于我们
				startActivity(new Intent(this, SettingAboutActivity.class));
				break;

			case R.id.rel_msg:// 消息中心
				Intent intents = new Intent(this, MessageCenterActivity.class);
				intents.putExtra("title", "消息中心");
				startActivity(intents);
				break;

			case R.id.exit_apk:
				showLogout();
				break;

			case R.id.personCenter:// 个人中心
				startActivity(new Intent(this, PersonalCenterActivity.class));
				break;
			case R.id.mod_psw:// 修改登录密码
				startActivity(new Intent(this, SettingModPswActivity.class));
				break;

			case R.id.rel_mod_psw:// 修改登录密码
				startActivity(new Intent(this, SettingModPswActivity.class));
				break;

			case R.id.mod_phone:// 修改绑定手机号码
				startActivity(new Intent(this, SettingModPhoneActivity.class));
				break;
			case R.id.lin_mod_phone:// 修改绑定手机号码
				startActivity(new Intent(this, SettingModPhoneActivity.class));
				break;

			case R.id.rel_clear_cache:
				// The clear runs only when the user confirms. Cancel just closes the dialog.
				final CustomDialog dialogclear = new CustomDialog(this, "提示",
						"将清除使用过程中的图片、文件等相关缓存", "确定", "取消");
				dialogclear.show();
				dialogclear.setClicklistener(new CustomDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialogclear.dismiss();
						// Cookie and cache clearing share one try block, so an exception in either
						// still lets the size label below refresh.
						try {
							// 清除webView的cookie
							NetworkUtils.clearCookies();
							// 清除本应用内部的缓存
							FileUtils.clearCacheFiles(SettingMainActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}

						tv_cache.setText(FileUtils
								.getCachedFileSize(SettingMainActivity.this));

					}

					@Override
					public void doCancel() {
						dialogclear.dismiss();
					}
				});
				break;

			case R.id.isgrid_check_image:// 手势修改
				// With isChangerPwd false, a successful password check toggles the gesture switch
				// instead of opening the edit screen.
				isChangerPwd = false;
				inputPasType = 0;
				loginDialog();
				break;

			case R.id.grid_password_changer:// 手势密码修改
				// With isChangerPwd true, a successful check opens SetGirdPasswordActivity with
				// isMod "1".
				isChangerPwd = true;
				inputPasType = 0;
				loginDialog();
				break;

			case R.id.relateCodeShiming:// 二维码实名
				// isChangerPwd is left as it was, because onPostHandle tests inputPasType == 1
				// before it looks at isChangerPwd.
				inputPasType = 1;
				loginDialog();
				break;

			case R.id.rel_delete:
				// The rel_delete action is handed to SwitchFunctionManager with the key "jn_zx"
				// and this view id.
				SwitchFunctionManager.getInstance().switchFunctionWithVerify(
						this, "jn_zx", R.id.rel_delete);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the stored username from the "data" preferences and asks for the password. Cancel
	 * closes the dialog without resetting inputPasType.
	 */
	private void loginDialog() {
		final PswDialog dg = new PswDialog(this, "请输入登录密码",
				"登录名:"
						+ getSharedPreferences("data", Context.MODE_PRIVATE)
								.getString("username", ""), "确定", "取消");
		dg.show();
		dg.setClicklistener(new PswDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				dg.dismiss();
				// A null or empty password shows a toast and sends nothing, so the pending action
				// stays unresolved.
				if (dg.getLogin_psw() == null || "".equals(dg.getLogin_psw())) {
					ToastUtils.makeText(SettingMainActivity.this, "请输入密码", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// With no network, a toast is shown instead of a request. Otherwise sendLogin
				// starts request 37.
				if (NetworkUtils.isNetworkAvailable(SettingMainActivity.this)) {
					sendLogin(dg.getLogin_psw());
				} else {
					ToastUtils.makeText(SettingMainActivity.this, "网络未连接", Toast.LENGTH_LONG)
							.show();
				}

			}

			@Override
			public void doCancel() {
				dg.dismiss();
			}
		});
	};

	/**
	 * Sends request 37, whose reply is handled in the first onPostHandle overload.
	 */
	private void sendLogin(final String pwd) {

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put(
				"loginName",
				getSharedPreferences("data", Context.MODE_PRIVATE).getString(
						"username", ""));
		// The password is not sent as typed. It first passes through MD5.getMD5ForSso.
		params.put("password", MD5.getMD5ForSso(pwd));
		params.put("loginType", "5");
		httpManger.httpRequest(37, params);

	}

	private void sendQueryPersonalInfo() {

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		HashMap<String, String> params = new HashMap<String, String>();

		httpManger.httpRequest(2929, params);
	}

	/**
	 * Sends the gesture switch flag as request 2918 through its own new HttpManger, not the shared
	 * field. The reply still reaches this activity through mHandler.
	 */
	private void sendUPDATESQUAREDSWITCH(final String switchFlag) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("switchFlag", switchFlag);
		HttpManger asyncHttpManger = new HttpManger(SettingMainActivity.this,
				mHandler, this);
		asyncHttpManger.httpRequest(2918,
				params);

	}

	/**
	 * 退出登录
	 * */
	private void showLogout() {
		final CustomDialog dialog = new CustomDialog(this, " 提示", "是否确认退出登录？",
				"确定", "取消");
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				dialog.dismiss();

				// Local web storage is cleared and a "logout" record is written before any server
				// call is chosen.
				WebStorage.getInstance().deleteAllData();
				RecordManager.getInstance(SettingMainActivity.this)
						.addRecordJNBehavior("logout", "");
				// 清除token值
				IpApplication.getInstance().setSPData("verifyToken", "");

				// Login flag 3 sends deleteRegistId (request 100083), and every other flag sends
				// unrealExit (request 100128). Failures of both are silenced in the second
				// onPostHandle.
				if (IpApplication.getInstance().getLoginUserFlag() == 3) {
					deleteRegistId();
				} else {
					unrealExit();
				}

				// From here on, only local state is reset. The requests above are not awaited.
				ConstRegister.isLogin = false;
				SharedPreferences sharedPreferences = sContext
						.getSharedPreferences("data", Context.MODE_PRIVATE);
				// 设置退出
				sharedPreferences.edit().putInt("loginout", 1).commit();

				// 退出登录后后台服务关闭
				IpApplication.getInstance().stopXmppService();

				// Clears the plain "password" key and the four Constants password keys in one
				// commit.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(Constants.PASSWORD, "");
				editor.putString("password", "");
				editor.putString(Constants.PASSWORD2, "");
				editor.putString(Constants.PASSWORD3, "");
				editor.putString(Constants.PASSWORD4, "");
				editor.commit();
				// LoginActivity is started first and then passed to killOtherActivities as the
				// page to keep. finish() then closes this screen.
				Intent intent = new Intent(sContext, LoginActivity.class);
				startActivity(intent);
				IpApplication.getInstance().setUserId("");
				IpApplication.getInstance().setRealNameState("2");
				IpApplication.getInstance().setIsRoleAuth("");
				// 关闭登录页以外的所有页面
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
				finish();

			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 发送退出日志
	 */
	private void sendExitLog() {
		HttpManger asyncHttpManger = new HttpManger(this, mHandler, this);
		HashMap<String, String> params = new HashMap<String, String>();
		asyncHttpManger.httpRequest(2616, params);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the gesture row reflects VerifyType again after returning from
		// the gesture or password screens.
		String codechk = (String) SettingSharedPreferUtil.getParam(
				getApplicationContext(), "String", "isGrid");
		String VerifyType = (String) SettingSharedPreferUtil.getParam(this,
				"String", "VerifyType");// 如果是1开启手势
		// Only the exact string "1" counts as on. A missing or other value hides the edit row and
		// shows the unchecked image.
		if ("1".equals(VerifyType)) {
			findViewById(R.id.grid_password_changer).setVisibility(View.VISIBLE);
			isgrid_check_image.setBackgroundResource(R.drawable.check_orange);
		} else {// 如果是0
			findViewById(R.id.grid_password_changer)
					.setVisibility(View.GONE);
			isgrid_check_image.setBackgroundResource(R.drawable.check_out);
		}
	}

	@Override
	protected void onPostHandle(int requestId, Object data, boolean success,
			int tag) {
		super.onPostHandle(requestId, data, success, tag);

		// The popup is dismissed for every response, whether it succeeded or failed.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (success) {
			if (requestId == 37) {
				JSONObject jsonObject = (JSONObject) data;
				// optInt returns 0 when resultFlag is missing. Then no branch below runs and
				// inputPasType is not reset.
				int resultFlag = jsonObject.optInt("resultFlag");
				// 1：登录成功 2：密码错误 3：注册失败提示
				if (resultFlag == 2) {
					ToastUtils.makeText(this, "密码错误", Toast.LENGTH_LONG).show();
				} else if (resultFlag == 3) {
					ToastUtils.makeText(this,
							getResources().getString(R.string.login_register_fail), Toast.LENGTH_LONG)
							.show();
				} else if (resultFlag == 1) {
					// On resultFlag 1, the new token and userId are stored before any follow-up
					// screen opens.
					IpApplication.getInstance().setCurTokenStatus(
							IpApplication.TokenStatus_NO);
					IpApplication.getInstance().setSPData("verifyToken",
							jsonObject.optString("token"));
					IpApplication.getInstance().setUserId(
							jsonObject.optString("userId"));

					// The order of checks matters. Real-name (inputPasType 1) wins first, then
					// gesture edit (isChangerPwd), and only otherwise is the switch toggled.
					if (inputPasType == 1) {// 二维码实名
						startActivity(new Intent(this, ShiMingActivity.class));
					} else if (isChangerPwd) {// 点击手势密码前端有提示，点击确定之后
						Intent intent = new Intent(this,
								SetGirdPasswordActivity.class);
						intent.putExtra("isMod", "1");// 修改
						startActivity(intent);
					} else {// 手势开关状态改变
						String VerifyType = (String) SettingSharedPreferUtil
								.getParam(getApplicationContext(), "String",
										"VerifyType");
						// Example: if VerifyType is "1", the row is hidden, switchFlag "1" is sent
						// and VerifyType becomes "0". If it is anything else, the row is shown,
						// "0" is sent and VerifyType becomes "1".
						if ("1".equals(VerifyType)) {
							isgrid_check_image.setBackgroundResource(R.drawable.check_out);
							findViewById(R.id.grid_password_changer).setVisibility(View.GONE);
							sendUPDATESQUAREDSWITCH("1");
							SettingSharedPreferUtil.setParam(this, "VerifyType",
									"0");
						} else {
							isgrid_check_image
									.setBackgroundResource(R.drawable.check_orange);
							findViewById(R.id.grid_password_changer).setVisibility(
									View.VISIBLE);
							sendUPDATESQUAREDSWITCH("0");
							SettingSharedPreferUtil.setParam(this, "VerifyType",
									"1");
							// The gesture password is read from a per-user preferences file named
							// "setting_date_" plus the session login name.
							String userNameKey = "setting_date_"
									+ IpApplication.getInstance()
											.getSessionLoginName();
							SharedPreferences sharedPreferences = getSharedPreferences(
									userNameKey, MODE_PRIVATE);
							// 尚未设置手势密码时进入设置页
							if (GridStringUtil.isEmpty(sharedPreferences
									.getString("gridpassword", ""))) {
								Intent intent = new Intent(this,
										GridInputActivity.class);
								startActivity(intent);
							}
						}
					}
					// Clears the pending action so that a later reply cannot repeat it.
					inputPasType = -1;
				}
			}
		} else {// 登录错误逻辑 begin
			if (requestId == 37) {
				// A failed request 37 also clears the pending action. The user has to tap the row
				// again.
				inputPasType = -1;
			}
		}// 登录错误逻辑 end
	}

	@Override
	protected void onPostHandle(int requestId, Object data, boolean success,
			int tag, String errorCode) {
		// Calls the four-argument super method, then dismisses the popup, the same as the other
		// overload.
		super.onPostHandle(requestId, data, success, tag);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// 处理成功走这
		if (success) {
			// Of the successful replies, only request 2929 is acted on here.
			if (requestId == 2929) {
				setData(data);
			}
			// 其余反馈错误类型走这
		} else {
			// 退出登录时调用的两个接口失败不提示
			if (requestId != 100083
					&& requestId != 100128) {
				if (errorCode != null && !"".equals(errorCode)) {
					ToastUtils.makeText(SettingMainActivity.this, errorCode, Toast.LENGTH_LONG)
							.show();
				} else {
					NetworkUtils.showNetWorkError(SettingMainActivity.this);
				}
			}
		}
	}

	private void setData(Object data) {
		PersonInfo person = (PersonInfo) data;
		person.getDimenFlag();
	}

	/**
	 * 退出登录时取消服务器上的设备号
	 */
	private void deleteRegistId() {
		// Sends the static IpApplication.registerId as registId so the server can drop this device
		// on logout.
		Map<String, String> params = new HashMap<String, String>();
		params.put("registId", IpApplication.registerId);
		httpManger.httpRequest(100083, params);
	}

	/**
	 * 退出登录时注销 token 的接口
	 */
	private void unrealExit() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the token returned by getLoginToken, not the verifyToken preference that
		// showLogout has just blanked.
		params.put("token", IpApplication.getInstance().getLoginToken());
		httpManger.httpRequest(100128, params);
	}
}
