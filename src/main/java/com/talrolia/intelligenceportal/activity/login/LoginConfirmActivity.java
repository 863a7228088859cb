/*
 * Notice screen that tells the user the account was signed in on another phone. The confirm button
 * is the only exit. It clears ConstRegister.isLogin, writes loginout=1 to the "data" preferences,
 * stops the XMPP service, asks the application to close other activities, and opens LoginActivity.
 * Back presses are ignored.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 提示重新登录界面.
 * 
 */
public class LoginConfirmActivity extends BaseActivity {

	private TextView textMsg;
	private RelativeLayout btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_confirm);
		initView();
	}

	private void initView() {
		textMsg = (TextView) findViewById(R.id.dialog_message);
		textMsg.setText("您的帐号已在其它手机登录，请重新登录！如非本人操作，请尽快修改密码！");
		btnConfirm = (RelativeLayout) findViewById(R.id.confirm_btn);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConstRegister.isLogin = false;
				// 设置登陆前被踢
				getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("loginout", 1)
						.commit();
				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
				startActivity(new Intent(LoginConfirmActivity.this, LoginActivity.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	/**
	 * 统一界面状态栏的颜色
	 */
	@Override
	protected void setStatusBar() {
		super.setStatusBar();
		NewStatusBarUtil.setStatusBarColor(this,getResources().getColor(com.weltenix.wdjn.R.color.transparent),0);
	}
}
