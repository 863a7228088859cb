/*
 * Lets the signed-in user pick how later app launches are verified, showing the current user's
 * name and round avatar above the choices. Choosing gesture saves VerifyType "1" and opens the
 * main screen, then opens grid-password entry if this account has no stored grid password.
 * Skipping saves "0" and opens the main screen. Switching account clears the tracked activities
 * and reopens login. Back behaves like skipping but also clears the tracked activities first.
 */
package com.talrolia.intelligenceportal_extends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.utils.ComIpApplication;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;

public class VerifyTypeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView head_image;
	private TextView login_toast;
	private RelativeLayout relateGesture;
	private TextView textSkip;
	private TextView textOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifytype);
		initRes();
		setLinstener();
		showInfo();
	}

	// 加载资源
	private void initRes() {
		head_image = (ImageView) findViewById(R.id.head_image);
		login_toast = (TextView) findViewById(R.id.login_toast);
		relateGesture = (RelativeLayout) findViewById(R.id.relateGesture);
		textSkip = (TextView) findViewById(R.id.textSkip);
		textOther = (TextView) findViewById(R.id.textOther);
	}

	// 加载按钮监听
	private void setLinstener() {
		relateGesture.setOnClickListener(this);
		textSkip.setOnClickListener(this);
		textOther.setOnClickListener(this);
	}
	/**
	 * Built once, when the activity object is created, so it uses the user id current at that
	 * moment, giving FileOperator.filePath + "/" + <id> + "/user.jpg".
	 */
	String fileName = FileOperator.filePath+"/"+IpApplication.getInstance().getUserId_2()+"/user.jpg";
	private void showInfo() {
		SharedPreferences sharePreferences = getSharedPreferences("data",
				MODE_PRIVATE);
		String name = sharePreferences.getString("username", "");
		// 优先显示当前登录的用户名
		String loginName = IpApplication.getInstance().getUserName();
		// The in-memory login name wins; the "username" stored in the "data" preferences is used
		// only when that name is null or empty, and it falls back to "" if never saved.
		if (loginName != null && !loginName.equals("")) {
			login_toast.setText(loginName);
		}else {
			login_toast.setText(name);
		}
		File file = new File(fileName);
		// 获取头像
		if (file != null && file.exists()) {
			head_image.setImageBitmap(ImageUtil.getRoundBitmap(BitmapFactory.decodeFile(fileName)));
		} else {
			head_image.setBackgroundResource(R.drawable.head_new);
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relateGesture:
			// Gesture verification is recorded as "1". The main screen is started before the grid
			// check, so the grid-entry screen, when needed, is started after it.
			SettingSharedPreferUtil.setParam(VerifyTypeActivity.this,
					"VerifyType", "1");
			// Mode 0 is MODE_PRIVATE; the file name carries the session login name, so each
			// account keeps its own grid password.
			SharedPreferences	sharedata=	getSharedPreferences("setting_date_"+IpApplication.getInstance().getSessionLoginName(), 0);
			Intent i=	new Intent(VerifyTypeActivity.this, NewMainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			String gridpassword = sharedata.getString("gridpassword", "");
			// An empty or missing grid password means none has been set yet, so the user is sent
			// to create one.
			if(GridStringUtil.isEmpty(gridpassword)){
				Intent inGrid = new Intent(this, GridInputActivity.class);
				startActivity(inGrid);
			}
			finish();
			break;
		case R.id.textSkip:
			SettingSharedPreferUtil.setParam(VerifyTypeActivity.this,
					"VerifyType", "0");
			startActivity(new Intent(VerifyTypeActivity.this,
					NewMainActivity.class));
			finish();
			break;
		case R.id.textOther:
			// The tracked activities are cleared before login opens, and gridtype "1" is passed to
			// LoginActivity; once it has started, every other activity except the LoginActivity
			// instance is killed.
			ComIpApplication.getInstance().removeALLActivity();
			IpApplication.getInstance().setRealNameState("2");
			Intent newIntent = new Intent(this, LoginActivity.class);
			newIntent.putExtra("gridtype", "1");
			startActivity(newIntent);
			IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same "0" choice as skipping, but every tracked activity is removed before the main
		// screen opens.
		SettingSharedPreferUtil.setParam(VerifyTypeActivity.this, "VerifyType",
				"0");
		ComIpApplication.getInstance().removeALLActivity();
		startActivity(new Intent(VerifyTypeActivity.this, NewMainActivity.class));
		finish();
	}

	@Override
	protected void setStatusBar() {
		MyStatusBarUtil
				.setColor(this, Color.parseColor("#f5f5f5"), 0);
		MyStatusBarUtil.StatusBarDarkMode(getWindow());
	}

}
