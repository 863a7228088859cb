package com.talrolia.intelligenceportal.activity.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.talrolia.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONObject;

/**
 * 设置中的关于页面
 * 
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Clickable rows. The layout also holds set_grade, about_welcome, function_introduce and
	 * guide_view, which get listeners but have no case in onClick.
	 */
	private RelativeLayout update_manage, guide_view, btn_left, about_welcome,
			function_introduce, set_grade, phone_rel,protocol_view,rel_privacy;

	private TextView phone_num, about_version, version_detail,copyright_chs;

	private TextView titleName;
    
	private ImageView update_arrow_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		initView();
		setListener();

	}

	/**
	 * Binds views and fills in the version labels once, at creation.
	 */
	private void initView() {
		ImageView icon = (ImageView) findViewById(R.id.about_icon);
		icon.setBackgroundResource(com.dormenix.livebodylibrary.R.drawable.logo);
		set_grade = (RelativeLayout) findViewById(R.id.set_grade);
		about_welcome = (RelativeLayout) findViewById(R.id.about_welcome);
		function_introduce = (RelativeLayout) findViewById(R.id.function_introduce);
		update_manage = (RelativeLayout) findViewById(R.id.update_manage);
		guide_view = (RelativeLayout) findViewById(R.id.guide_view);
		protocol_view = (RelativeLayout) findViewById(R.id.protocol_view);
		update_arrow_right = (ImageView) findViewById(R.id.update_arrow_right);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		phone_rel = (RelativeLayout) findViewById(R.id.phone_rel);
		phone_num = (TextView) findViewById(R.id.phone_num);

		titleName = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		about_version = (TextView) findViewById(R.id.about_version);

		version_detail = (TextView) findViewById(R.id.version_detail);
		copyright_chs = (TextView) findViewById(R.id.copyright_chs);
		rel_privacy = (RelativeLayout) findViewById(R.id.rel_privacy);
		copyright_chs.setText("示例版权单位");

		titleName.setText(R.string.setting_about_title);
		titleName.setTextColor(getResources().getColor(com.weltenix.wdjn.R.color.white));
		
		// If the package lookup fails, the stack trace is printed and about_version keeps the text
		// from the layout.
		try {
			 String versionCode = getPackageManager().getPackageInfo(
					 getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		     about_version.setText((new StringBuilder("V ")).append(versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Compares the local version code with the static server version. That value only changes
		// when onPostHandle handles a 544 reply, so the label shown here reflects the last check
		// made before this screen opened. Example: local 3 with server 4.0 shows the update-needed
		// text in the register_title color.
		if(IpApplication.getVersionCode() < IpApplication.serverVersionCode){
			version_detail.setTextColor(getResources().getColor(
					R.color.register_title));
			version_detail.setText("版本需要更新");
		}else{
		
			version_detail.setText("已是最新版本");
		}
	}

	private void setListener() {
		set_grade.setOnClickListener(this);
		about_welcome.setOnClickListener(this);
		function_introduce.setOnClickListener(this);
		guide_view.setOnClickListener(this);
		protocol_view.setOnClickListener(this);
			
		// Decides by the label text rather than by the numbers, so this string must stay identical
		// to the one set in initView. When the version is current, the update row gets no listener
		// and the arrow is made INVISIBLE, which keeps its space in the layout.
		if(!"已是最新版本".equals(version_detail.getText().toString())){
			
			update_manage.setOnClickListener(this);
			update_arrow_right.setVisibility(View.VISIBLE);
			
		}else{
			
			 update_arrow_right.setVisibility(View.INVISIBLE);
		}
		phone_rel.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		rel_privacy.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// When OnClickUtil.isMostPost() returns true, the click is dropped before any branch runs.
		if (OnClickUtil.isMostPost()) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.phone_rel:
			callPhone(phone_num.getText().toString());
			break;

		case R.id.update_manage:
			// The reply carries the same id, 544, and is handled in onPostHandle with this
			// activity's mHandler.
			HttpManger http = new HttpManger(this, mHandler);
			http.httpRequest(544, null);
			break;
			
		case R.id.protocol_view:
			intent = new Intent(this, MyWebViewActivity.class);
			intent.putExtra("title", "使用协议");
			intent.putExtra("url", "http://portal.example:8080/yszc/index1.html");
			startActivity(intent);
			break;
		case R.id.rel_privacy:
			intent = new Intent(this, MyWebViewActivity.class);
			intent.putExtra("title", "隐私协议");
			intent.putExtra("url", "http://portal.example:8080/yszc/index.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles only request 544; replies with any other id are passed to super and otherwise
	 * ignored.
	 */
	@Override
	protected void onPostHandle(int id, Object result, boolean success,
			int statusCode) {
		super.onPostHandle(id, result, success, statusCode);
		if(success){
			if(id == 544){
				// The result is expected to be a JSONObject. optDouble yields NaN when curVersion
				// is missing, and the comparison below is then false, so the up-to-date toast is
				// shown.
				JSONObject response = (JSONObject)result;
				String url = response.optString("downloadpath");
				double newVersion = response.optDouble("curVersion");
				// Stored before the comparison, so other screens see the new server version even
				// when no update dialog opens.
				IpApplication.serverVersionCode = newVersion;
				String remark = response.optString("remark");
				String versionName = response.optString("versionName");
				String upgradeFlag = response.optString("upgradeFlag");
				if (IpApplication.getVersionCode() < newVersion) {
					Intent upd = new Intent(this, UpdDialogActivity.class);
					// NEW_TASK lets UpdDialogActivity start in its own task.
					upd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					upd.putExtra("remark",remark);
					upd.putExtra("url", url);
					upd.putExtra("upgradeFlag", upgradeFlag);
					upd.putExtra("versionName", versionName);
					startActivity(upd);
				}else{
					ToastUtils.makeText(this, "你当前是最新版本，无需更新", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			if(id == 544){
				ToastUtils.makeText(this, "请求最新的版本信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * 确认后直接拨打电话
	 * 
	 * @param number
	 */
	private void callPhone(final String number) {
		// The OK listener is attached after show(). The dial happens only when the user confirms.
		ConfirmTipDialog confirmTipDialog = ConfirmTipDialog.newInstance("提示",
				getResources().getString(R.string.sure_phone), "取 消",
				getResources().getString(R.string.exit_ok));
		confirmTipDialog.show(getSupportFragmentManager(), "");
		confirmTipDialog.setOkListener(new CustomDialogListener() {
			@Override
			public void Onclick() {
				// An empty number shows a toast instead of dialing. When the number is present,
				// ConstRegister.isShowGrid is set before the ACTION_CALL intent starts.
				if(number != null && !"".equals(number)){
					ConstRegister.isShowGrid = true;
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ number));
					startActivity(intent);
				}else{
					ToastUtils.makeText(SettingAboutActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
