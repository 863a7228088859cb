/*
 * Shows the wallet payment-failure screen, titled "充值", where the back control and the Done button
 * both close the activity; the activity itself is the click listener for both.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

public class PayFailActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_fail);
		// initRes must run after setContentView, since findViewById only finds views in the
		// inflated wallet_fail layout and would otherwise return null.
		initRes();
	}
	/**
	 * 初始化资源文件
	 */
	private void initRes(){
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		// The title id is read from the JPush client library's R class, not the app's own R.
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		btnDone = (Button) findViewById(R.id.btnDone);
		text_title.setText("充值");
		// Both views share this one listener, and onClick tells them apart by view id.
		btn_left.setOnClickListener(this);
		btnDone.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The back button and the Done button close the screen. Every other click falls through
		// to default and does nothing.
		case R.id.btn_left:
		case R.id.btnDone:
			finish();
			break;
		default:
			break;
		}
	}
}
