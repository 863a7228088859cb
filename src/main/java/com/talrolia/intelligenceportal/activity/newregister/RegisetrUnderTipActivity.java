/*
 * Screen shown after offline photo verification is submitted. Back, the title-bar button and the
 * done button all call toLogin. toLogin opens the sign-in screen, resets the user id, real-name
 * state and role flag on the application, closes every other activity and finishes this one.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 线下认证（手持身份证照片）提交成功后的提示页面：资料审核通过后才能登录
 */
public class RegisetrUnderTipActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private Button btn_done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_under_tip);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_done = (Button) findViewById(R.id.btn_done);
		text_title.setText("手持身份证照片认证");
		btn_left.setOnClickListener(this);
		btn_done.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
		// Both buttons share one path, so leaving this screen by any route ends on the sign-in
		// screen.
		case R.id.btn_done:
			toLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		toLogin();
	}

	/**
	 * 回到登录页面，关闭注册流程的其他页面
	 */
	private void toLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		IpApplication.getInstance().setUserId("");
		IpApplication.getInstance().setRealNameState("2");
		IpApplication.getInstance().setIsRoleAuth("");
		// The sign-in screen returned by getInstance is passed as the one to keep. This screen
		// then finishes itself.
		IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
		finish();
	}
}
