/*
 * Shown after a card swipe, this screen offers two paths: register a new account or bind an
 * existing one. The register button stores regType "1" in ConstRegister and opens
 * RegisterOnLineSecondActivity with register_type 7 and nfctype 0. The bind button opens
 * RegisterNFCBindActivity, which later reaches the same second screen with nfctype 1.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_jiangning.R;

public class RegisterNFCLoginActivity extends BaseActivity implements OnClickListener{

	
	private Button btn_register,btn_bind;
	private RelativeLayout btn_left;
	private TextView text_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc_login);
		IpApplication.isRegister=true;
		initRes();
	}
	
	private void initRes() {
		text_title = (TextView)findViewById(R.id.text_title);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_register.setOnClickListener(this);
		btn_bind.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		text_title.setText("市民卡刷卡提示");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//新用户注册
		case R.id.btn_register:
			// The registration type is stored in the shared ConstRegister instance before the next
			// screen starts, so later steps can read it.
			ConstRegister.getInstance(RegisterNFCLoginActivity.this).setRegType("1");
			Intent intent_register = new Intent(RegisterNFCLoginActivity.this, RegisterOnLineSecondActivity.class);
			intent_register.putExtra("register_type", 7);
			// nfctype 0 marks the new-user path; the bind path passes 1 to the same screen.
			intent_register.putExtra("nfctype", 0);
			startActivity(intent_register);
			break;
		case R.id.btn_bind:
			Intent intent_bind = new Intent(RegisterNFCLoginActivity.this, RegisterNFCBindActivity.class);
			startActivity(intent_bind);
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	

}
