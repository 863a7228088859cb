/*
 * Runs a consent screen that another app opens through a deep link to obtain the signed-in user's
 * name, mobile number and identity number. On creation it broadcasts a start status and parses the
 * link's query parameters. It then checks the app-wide login state and shows either a login form
 * or an authorization panel. A login goes out as request 37 through HttpManger, and onPostHandle
 * switches to the panel when that request reports flag 1. Authorizing broadcasts the stored
 * details with status 0, while cancelling, the back arrow or the back key broadcast status 1 with
 * empty values; every path through callback then closes the screen.
 */
package com.talrolia.intelligenceportal_extends.authority;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.NewBackPswActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.constants.ConfigMethod;
import com.talrolia.intelligenceportal.constants.ConstConfig;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorityNetActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;
	private AutoCompleteTextView edit_name;
	private EditText edit_password;
	private ImageButton btn_clearusername;
	private ImageButton btn_clearpassword;
	private Button btn_login, btn_authority, btn_cancelauthority;
	private PopupWindow serviceTipWindow;
	private RelativeLayout relateServicePhone, relateForgetPas, relateRegister;
	private TextView text_title;
	private TextView textName, textApp, textTip, textProtocol;
	/**
	 * The two panels are alternated by setAuthorityType, so exactly one of these is visible at a
	 * time.
	 */
	private RelativeLayout unloginXml;
	private LinearLayout loginXml;

	public static final String Post = "com.talrolia.myjn";
	public static final String SchemeName = "myjnauth";// scheme
	/**
	 * These key names are matched with contains, not equality, against each name=value pair of the
	 * link's query.
	 */
	public static final String APPNAME = "appName";
	public static final String CallBackScheme = "callBackScheme";

	public static final String MynjNameStatus = "mynjNameStatus";// 姓名是否必填
	public static final String MynjMobileStatus = "mynjMobileStatus";// 电话号码是否必填
	public static final String MynjIdNumberStatus = "mynjIdNumberStatus";

	public static final String AESPAS = "mynj1234";
	/**
	 * Raw link data and the values getAppInfo parses from it; each stays null when the link lacks
	 * the key or parsing fails.
	 */
	private String dataInfo;
	private String schemeName;
	private String appName;
	private String callBackScheme;
	private String mynjNameStatus;
	private String mynjMobileStatus;
	private String mynjIdNumberStatus;

	/**
	 * Identity values sent by the authorize button, filled either from IpApplication at start or
	 * from a successful login response.
	 */
	private String name;
	private String mobile;
	private String idNumber;
	
	/**
	 * Created by sendLogin and dismissed at the start of onPostHandle.
	 */
	private Dialog loginDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authoritynet);
		initRes();
		setLinstener();
		// Must run before setAuthorityType, because the authorization panel shows appName in two
		// views.
		getAppInfo();
		// Announces status -1 before any user choice; callback later sends 1 for cancel or 0 with
		// the data.
		Intent intent = new Intent();
		intent.setAction("com.talrolia.intelligenceportal_jiangning");
		intent.putExtra("authSucess", -1);
		sendBroadcast(intent);
		// 判断登录状态
		if (booleanLogin()) {
			// The fields are filled before setAuthorityType(true) because that method copies name
			// into textName.
			name = IpApplication.getInstance().getUserName();
			mobile = IpApplication.getInstance().getTelPhone();
			idNumber = IpApplication.getInstance().getIdNumber();
			setAuthorityType(true);
		} else {
			setAuthorityType(false);
		}
		// A failure loading the configuration is printed and ignored, so the screen stays usable
		// without it.
		try {
			ConfigMethod.getInstance(this).loadConfigList(ConstConfig.getInstance().getConfigList(this));
			checkUpdateAppByAllQueryConfig();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 设置授权类型
	private void setAuthorityType(boolean otherAuthority) {	
		// The tip string is formatted with appName; if the link carried no appName, the formatted
		// text contains the word null.
		if (otherAuthority) {
			text_title.setText("我的江宁授权");
			// 已登录授权
			unloginXml.setVisibility(View.GONE);
			loginXml.setVisibility(View.VISIBLE);
			textName.setText(name);
			textApp.setText(appName);
			textTip.setText(getResources().getString(R.string.authority_tip, appName));
		} else {
			// 未登录授权
			text_title.setText("登录-我的江宁");
			unloginXml.setVisibility(View.VISIBLE);
			loginXml.setVisibility(View.GONE);
		}
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		// 未登陆授权
		unloginXml = (RelativeLayout) findViewById(R.id.unloginXml);
		// 已登陆授权
		loginXml = (LinearLayout) findViewById(R.id.loginXml);

		// 未登录
		edit_name = (AutoCompleteTextView) findViewById(R.id.edit_name);
		btn_clearusername = (ImageButton) findViewById(R.id.btn_clearusername);
		edit_password = (EditText) findViewById(R.id.edit_password);
		btn_clearpassword = (ImageButton) findViewById(R.id.btn_clearpassword);
		btn_login = (Button) findViewById(R.id.btn_login);
		relateServicePhone = (RelativeLayout) findViewById(R.id.relateServicePhone);
		relateForgetPas = (RelativeLayout) findViewById(R.id.relateForgetPas);
		relateRegister = (RelativeLayout) findViewById(R.id.relateRegister);
		// 已登录
		textName = (TextView) findViewById(R.id.textName);
		textApp = (TextView) findViewById(R.id.textApp);
		textTip = (TextView) findViewById(R.id.textTip);
		btn_authority = (Button) findViewById(R.id.btn_authority);
		btn_cancelauthority = (Button) findViewById(R.id.btn_cancelauthority);
		textProtocol = (TextView) findViewById(R.id.textProtocol);
		// Renders the protocol label underlined through HTML.
		textProtocol.setText(Html.fromHtml("<u>授权协议</u>"));
	}

	private void setLinstener() {
		btn_left.setOnClickListener(this);
		// 未登录
		btn_clearusername.setOnClickListener(this);
		btn_clearpassword.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		relateServicePhone.setOnClickListener(this);
		relateForgetPas.setOnClickListener(this);
		relateRegister.setOnClickListener(this);
		// 已登录
		btn_authority.setOnClickListener(this);
		textProtocol.setOnClickListener(this);
		btn_cancelauthority.setOnClickListener(this);

		// The clear button appears only while the field both holds text and has focus; the focus
		// listener below handles focus moving without an edit.
		edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s == null || s.length() == 0) {
					btn_clearusername.setVisibility(View.GONE);
				} else {
					if (edit_name.isFocused()) {
						btn_clearusername.setVisibility(View.VISIBLE);
					} else {
						btn_clearusername.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s == null || s.length() == 0) {
					btn_clearpassword.setVisibility(View.GONE);
				} else {
					if (edit_password.isFocused()) {
						btn_clearpassword.setVisibility(View.VISIBLE);
					} else {
						btn_clearpassword.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Editable stringName = edit_name.getText();
					if (stringName == null || stringName.length() == 0) {
						btn_clearusername.setVisibility(View.GONE);
					} else {
						btn_clearusername.setVisibility(View.VISIBLE);
					}
				} else {
					btn_clearusername.setVisibility(View.GONE);
				}
			}
		});

		edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Editable stringPassword = edit_password.getText();
					if (stringPassword == null || stringPassword.length() == 0) {
						btn_clearpassword.setVisibility(View.GONE);
					} else {
						btn_clearpassword.setVisibility(View.VISIBLE);
					}
				} else {
					btn_clearpassword.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow is treated the same as cancelling authorization.
		case R.id.btn_left:
			// 没有登录或者登录后返回
			callback(true, "", "", "");
			break;

		case R.id.btn_clearusername:
			edit_name.setText("");
			break;

		case R.id.btn_clearpassword:
			edit_password.setText("");
			break;

		case R.id.btn_login:
			// 登录
			if (edit_name.getText() == null || "".equals(edit_name.getText().toString())) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_name_notnull), Toast.LENGTH_LONG).show();
				return;
			} else if (edit_password.getText() == null || "".equals(edit_password.getText().toString())) {
				ToastUtils.makeText(this, getResources().getString(R.string.login_password_notnull), Toast.LENGTH_LONG).show();
				return;
			}
			// The name is passed through CheckRule.sfzToX and the password is hashed with
			// MD5.getMD5ForSso before sending, so the raw password never enters the request map.
			sendLogin(CheckRule.sfzToX(edit_name.getText().toString()), MD5.getMD5ForSso(edit_password.getText().toString()));
			break;

		case R.id.relateServicePhone:
			// 客服电话
			showConfirmDialog(getResources().getString(R.string.service_call_dial));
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

		case R.id.btn_authority:
			// 授权--获取信息回调
			callback(false, name, mobile, idNumber);
			break;

		case R.id.btn_cancelauthority:
			// 取消授权
			callback(true, "", "", "");
			break;

		default:
			break;
		}
	}

	/**
	 * 授权回调
	 * @param cancel
	 * @param name
	 * @param mobile
	 * @param idNumber
	 */
	private void callback(boolean cancel, String name, String mobile, String idNumber) {
		// Cancel sends status 1 with empty extras; otherwise status 0 with the three values. Any
		// exception is only printed, and finish still runs, so the screen always closes.
		try {
			if (cancel) {
				// 取消授权
				Intent intent = new Intent();
				intent.setAction("com.talrolia.intelligenceportal_jiangning");
				intent.putExtra("authSucess", 1);
				intent.putExtra("myjnName", "");
				intent.putExtra("mtjnMobile", "");
				intent.putExtra("mynjIdNumber", "");
				sendBroadcast(intent);
			} else {
				// 返回授权信息
				Intent intent = new Intent();
				intent.setAction("com.talrolia.intelligenceportal_jiangning");
				// Only the app that opened this screen (its referrer) receives the data; with no
				// referrer known, the broadcast stays inside this app.
				Uri asker = ActivityCompat.getReferrer(this);
				intent.setPackage(asker == null ? getPackageName() : asker.getHost());
				intent.putExtra("authSucess", 0);
				intent.putExtra("myjnName", name);
				intent.putExtra("mtjnMobile", mobile);
				intent.putExtra("mynjIdNumber", idNumber);
				sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
		// Passing 0, 0 closes the screen without an exit animation.
		overridePendingTransition(0, 0);
	}

	/**
	 * 呼叫对话框
	 */
	private void showConfirmDialog(String strMsg) {
		// Confirm dismisses the popup, sets ConstRegister.isShowGrid, then starts ACTION_CALL,
		// which dials at once and needs the CALL_PHONE permission; the second listener only
		// dismisses.
		serviceTipWindow = TipPopuWindow.getInstance().TipTwo(this, strMsg, "确定", " 取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serviceTipWindow.dismiss();

				ConstRegister.isShowGrid = true;

				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + getResources().getString(R.string.service_call_num)));
				startActivity(intent);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serviceTipWindow.dismiss();
			}
		});
		// The popup is centred over the root view with id whole.
		serviceTipWindow.showAtLocation((View) findViewById(R.id.whole), Gravity.CENTER, 0, 0);
	}

	// 判断登陆状态
	private boolean booleanLogin() {
		boolean login = false;
		// Counts as logged in only when the login flag equals 3 and the stored user name is
		// non-empty.
		if (IpApplication.getInstance().getLoginUserFlag() == 3 && (IpApplication.getInstance().getUserName() != null && !"".equals(IpApplication.getInstance().getUserName()))) {
			login = true;
		}
		return login;
	}

	/**
	 * scheme://com.talrolia.myjn/auth?param1=value1&param2=value2
	 * auth'?'param1=value1'&'param2=value2
	 */
	private void getAppInfo() {
		schemeName = getIntent().getScheme();
		dataInfo = getIntent().getDataString();
		// With the reopen extra set, the value stored in ConstRegister replaces the intent's data.
		if (getIntent().getBooleanExtra("reopen", false)) {
			schemeName = ConstRegister.getInstance(this).getAuthorityDataInfo();
			dataInfo = ConstRegister.getInstance(this).getAuthorityDataInfo();
		}
		// Any exception, such as a null dataInfo or a missing prefix, ends parsing silently;
		// values already read are kept and the rest stay null.
		try {

			// 解析出每一个参数的值
			String dataString = dataInfo.split(SchemeName + "://" + Post + "/auth\\?")[1];
			String[] data = dataString.split("&");
			// 遍历对比，取值
			for (int i = 0; i < data.length; i++) {
				// Only appName is URL-decoded, so My%20App becomes My App; the other values are
				// kept raw. A pair like appName= with nothing after it throws at index 1 and stops
				// the loop.
				if (data[i].contains(APPNAME)) {
					appName = Uri.decode(data[i].split("=")[1]);
				} else if (data[i].contains(CallBackScheme)) {
					callBackScheme = data[i].split("=")[1];
				} else if (data[i].contains(MynjNameStatus)) {
					mynjNameStatus = data[i].split("=")[1];
				} else if (data[i].contains(MynjMobileStatus)) {
					mynjMobileStatus = data[i].split("=")[1];
				} else if (data[i].contains(MynjIdNumberStatus)) {
					mynjIdNumberStatus = data[i].split("=")[1];
				}
			}
		} catch (Exception e) {
		}
	}

	// 使用配置表配置的scheme获取相应信息
	private boolean checkSchemeAuthority(String scheme) {
		// Reads the authLoginKey dictionary entry, splits it on the pipe character and needs an
		// exact match; for example, entry a|b with scheme b returns true, and a null or empty
		// scheme or entry returns false.
		if (scheme != null && !scheme.equals("")) {
			String schemes = DataDictionary.newInstance(AuthorityNetActivity.this).getDataDictionary("authLoginKey");
			if (schemes != null && !schemes.equals("")) {
				String[] scheme_group = schemes.split("\\|");
				for (int i = 0; i < scheme_group.length; i++) {
					if (scheme.equals(scheme_group[i]))
						return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onPostHandle(int methodtype, Object result, boolean isSuccess, int errorcode) {
		super.onPostHandle(methodtype, result, isSuccess, errorcode);
		// The loading dialog is dismissed first, whatever the outcome or request type.
		if(loginDialog != null && loginDialog.isShowing()){
			loginDialog.dismiss();
		}
		if (isSuccess) {
			switch (methodtype) {
			case 37:
				JSONObject Json = (JSONObject) result;

				if (IpApplication.getInstance().isSingleDemo()) {
					// In single-demo mode, a response marked data_type_cache 2 is dropped before
					// any state changes.
					if (Json.optInt("data_type_cache", -1) == 2) {
						return;
					}
				}
				IpApplication.getInstance().setUserIdStr(IpApplication.getInstance().getUserId_2());
				// Flags 2, 3, 4, 6 and 7 show a message and keep the login form; flag 1 switches
				// to the authorization panel; any other flag does nothing.
				int flag = Json.optInt("resultFlag");
				if (flag == 2) {
					ToastUtils.makeText(this,getResources().getString(R.string.login_user_not), Toast.LENGTH_LONG).show();
				} else if (flag == 3) {
					ToastUtils.makeText(this,getResources().getString(R.string.login_password_not), Toast.LENGTH_LONG).show();
				} else if (flag == 4) {
					ToastUtils.makeText(this,getResources().getString(R.string.login_sso_fail), Toast.LENGTH_LONG).show();
				} else if (flag == 6) {
					ToastUtils.makeText(this,getResources().getString(R.string.login_register_fail), Toast.LENGTH_LONG).show();
				} else if (flag == 7) {
					ToastUtils.makeText(this,"您未通过邀请码认证，请先认证", Toast.LENGTH_LONG).show();
				} else if (flag == 1) {
					intentAuthorityWebView(Json.optString("userName"), Json.optString("mobile"), Json.optString("idNumber"));
				}
				break;
			default:
				break;
			}
		}else{
			 // A failed login request shows nothing here; other failed request types show the
			 // network error.
			 if (methodtype==37) {}else{
				 NetworkUtils.showNetWorkError(this);
			 }
		}
	}

	/**
	 * 保存登录返回的用户信息并切换到已登录授权界面
	 * 
	 * @param userName
	 * @param userMobile
	 * @param userIdNumber
	 */
	private void intentAuthorityWebView(String userName, String userMobile, String userIdNumber) {
		name = userName;
		mobile = userMobile;
		idNumber = userIdNumber;
		setAuthorityType(true);
	}

	private void sendLogin(String loginName, String loginPassword) {
		loginDialog = new LoadingDiaolog(this, "登录中...");
		loginDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		params.put("password", loginPassword);

		// The request id 37 is the same one onPostHandle switches on, and loginType is sent as 7.
		params.put("loginType", "7");
		new HttpManger(this, mHandler,this).httpRequest(37, params);
	}

	@Override
	public void onBackPressed() {
		// 没有登录或者登录后返回
		callback(true, "", "", "");
	}
	
}
