package com.talrolia.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 登录前页面
 * <p>
 * Opened when a pushed message arrives while no screen of the app is up. It shows the start
 * background briefly, then opens the screen that comes before gesture verification
 * (GridStringUtil.setIntentPre), or the login screen when the user has logged out. The extra
 * "module_id" is passed on.
 */
public class LeaderLoginPreActivity extends BaseActivity {

	private static final int DELAY = 1500;
	private Handler delayHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leader_login_pre);
		delayHandler.postDelayed(openNext, DELAY);
	}

	private Runnable openNext = new Runnable() {
		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			startActivity(getNextIntent());
			finish();
		}
	};

	/**
	 * 下一个页面：已退出登录或没有用户时打开登录页面，否则按手势密码设置打开验证前页面
	 */
	Intent getNextIntent() {
		IpApplication app = IpApplication.getInstance();
		int loginout = getSharedPreferences("data", Context.MODE_PRIVATE).getInt("loginout", 0);
		Intent intent;
		if (loginout == 1 || GridStringUtil.isEmpty(app.getUserId_2())) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			boolean hasSession = GridStringUtil.isNotEmpty(app.getSessionLoginName());
			intent = GridStringUtil.setIntentPre(this, app.getRealNameState(), hasSession,
					app.getUserId_2(), false);
		}
		String moduleId = getIntent().getStringExtra("module_id");
		if (moduleId != null) {
			intent.putExtra("module_id", moduleId);
		}
		return intent;
	}

	@Override
	protected void onDestroy() {
		delayHandler.removeCallbacks(openNext);
		super.onDestroy();
	}
}
