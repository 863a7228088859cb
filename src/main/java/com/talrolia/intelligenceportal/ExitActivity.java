/*
 * Shows a confirmation layout asking whether to log out because the account is not the current
 * one, and keeps the NFC Tag from its starting intent. Confirming clears the application's user
 * id, sets ConstRegister.isLogin to false and opens RegisterNfcActivity with that tag; cancelling
 * just finishes.
 */
package com.talrolia.intelligenceportal;

import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_jiangning.R;

public class ExitActivity extends BaseActivity implements View.OnClickListener {
	private TextView dialog_message;
	private Button left_btn;
	private Button right_btn;

	private Tag tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_tip_dialog);
		dialog_message=(TextView) findViewById(R.id.dialog_message);
		left_btn=(Button) findViewById(R.id.left_btn);
		right_btn=(Button) findViewById(R.id.right_btn);
		// Null when the starting intent has no "tag" extra; it is forwarded unchanged either way.
		tag = getIntent().getParcelableExtra("tag");
		dialog_message.setText("不是当前帐户，是否退出？");
		left_btn.setText("确定");
		right_btn.setText("取消");
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			//退出
			IpApplication.getInstance().setUserId("");
			ConstRegister.isLogin = false;
			Intent registerIntent = new Intent(ExitActivity.this, RegisterNfcActivity.class);
			registerIntent.putExtra("tag", tag);
			// This activity is not finished after starting the register screen, so it stays on the
			// back stack.
			startActivity(registerIntent);
			break;
		case R.id.right_btn:
			finish();
			break;
		}
		
	}

}
