/*
 * Shows the payment result page and sends every exit (the done button, the title-bar back button
 * and the system back key) to NewMainActivity, finishing this screen.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 充值结果类
 *
 */
public class PayResultActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_payresult);
		initRes();
	}
	/**
	 * 初始化资源文件
	 */
	private void initRes(){
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		btnDone = (Button) findViewById(R.id.btnDone);
		text_title.setText("支付宝");
		btn_left.setOnClickListener(this);
		btnDone.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			sendTo();
			break;
		case R.id.btn_left:
			sendTo();
			break;
		default:
			break;
		}
	}
	/**
	 * super is not called, so the default back behaviour is replaced by the jump to the home
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		sendTo();
	}
	/**
	 * 跳转到首页
	 */
	private void sendTo(){
		// The home screen starts from a plain intent with no flags, and this activity finishes so
		// it is not left on the back stack.
		Intent intent = new Intent(this,NewMainActivity.class);
		startActivity(intent);
		finish();
	}
}
