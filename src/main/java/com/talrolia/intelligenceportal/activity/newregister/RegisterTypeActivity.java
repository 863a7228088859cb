/*
 * Shows a fixed menu of registration choices and opens the matching registration screen for the
 * option tapped. onCreate sets the layout, then initRes binds the back button and seven option
 * rows, all to this activity's single onClick. onClick switches on the view id. The relatefund,
 * relateaccount, relatechinaunicon and relateunionpay branches first check the network, and if it
 * is down they show a long toast and return. Most branches write a type code into the
 * ConstRegister singleton before starting the next activity, often with an int "register_type"
 * extra.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

public class RegisterTypeActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView text_title;
	private RelativeLayout btn_left;
	
	private RelativeLayout relatefund;
	private RelativeLayout relatesfz;
	private RelativeLayout relatenfc;
	private RelativeLayout relateaccount;
	private RelativeLayout relateoffline;
	private RelativeLayout relatechinaunicon;
	private RelativeLayout relateunionpay;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_type);
		// initRes must run after setContentView, because findViewById only searches the layout
		// already set; called earlier, every field would be null and the setText and
		// setOnClickListener calls would throw.
		initRes();
	}

	private void initRes() {
		text_title = (TextView)findViewById(R.id.text_title);
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		relatefund = (RelativeLayout)findViewById(R.id.relatefund);
		relatesfz = (RelativeLayout)findViewById(R.id.relatesfz);
		relatenfc = (RelativeLayout)findViewById(R.id.relatenfc);
		relateaccount = (RelativeLayout)findViewById(R.id.relateaccount);
		relateoffline = (RelativeLayout)findViewById(R.id.relateoffline);
		relatechinaunicon = (RelativeLayout)findViewById(R.id.relatechinaunicon);
		relateunionpay = (RelativeLayout)findViewById(R.id.relateunionpay);
		
		text_title.setText("用户注册");
		
		// The activity is the one listener for all eight views, so onClick must tell them apart by
		// id alone.
		btn_left.setOnClickListener(this);
		relatefund.setOnClickListener(this);
		relatesfz.setOnClickListener(this);
		relatenfc.setOnClickListener(this);
		relateaccount.setOnClickListener(this);
		relateoffline.setOnClickListener(this);
		relatechinaunicon.setOnClickListener(this);
		relateunionpay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//退出
		case R.id.btn_left:
			finish();
			break;
		//公积金
		case R.id.relatefund:
			// The offline check runs before ConstRegister is touched, so a tap refused here leaves
			// the stored type code unchanged.
			if (!NetworkUtils.checkNetwork(this)) {
				
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}
			
			ConstRegister.getInstance(this).setRegType("0"); //0 是线上
			Intent intent_reg = new Intent (this,RegisterOnLineSecondActivity.class); 
			// The fund, relatechinaunicon and relateunionpay rows all store "0" and open the same
			// activity; only this extra (1, 14 or 13) tells them apart.
			intent_reg.putExtra("register_type", 1);
			startActivity(intent_reg);
			
			break;
		//身份证	
		case R.id.relatesfz:
			// Unlike the online rows, the ID-card path has no network check and stores type "2"
			// with extra 8.
			ConstRegister.getInstance(this).setRegType("2");
			Intent intent_reg_sfz = new Intent (this,RegisterUnderlineActivity.class); 
			intent_reg_sfz.putExtra("register_type", 8);
			startActivity(intent_reg_sfz);
			break;
		//NFC注册	
		case R.id.relatenfc:
			
			ConstRegister.getInstance(this).setRegType("1"); //1 是NFC
			Intent intent_nfc = new Intent(this,RegisterNfcActivity.class);
			startActivity(intent_nfc);
			
			break;
		//账号注册	
		case R.id.relateaccount:
			// Account registration checks the network but does not write a type into ConstRegister
			// before opening RegisterOnLineSecondActivity with extra 10.
			if (!NetworkUtils.checkNetwork(this)) {
				
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}
			
			Intent intent_account = new Intent(this,RegisterOnLineSecondActivity.class);
			intent_account.putExtra("register_type", 10);
			startActivity(intent_account);
			break;
		//线下认证	
		case R.id.relateoffline:
			// The offline path opens its web screen directly, with no network check, no type code
			// and no extra.
			startActivity(new Intent(this,OffLineWebActivity.class));
			break;
		//中国联通
		case R.id.relatechinaunicon:
			if (!NetworkUtils.checkNetwork(this)) {
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}
			ConstRegister.getInstance(this).setRegType("0"); //0 是线上
			Intent intent_reg_china = new Intent (this,RegisterOnLineSecondActivity.class); 
			intent_reg_china.putExtra("register_type", 14);
			startActivity(intent_reg_china);
			break;
		//中国银联	
		case R.id.relateunionpay:
			if (!NetworkUtils.checkNetwork(this)) {
				
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
				return;
			}
			
			ConstRegister.getInstance(this).setRegType("0"); //0 是线上
			Intent intent_reg_unionpay = new Intent (this,RegisterOnLineSecondActivity.class); 
			intent_reg_unionpay.putExtra("register_type", 13);
			startActivity(intent_reg_unionpay);
			break;
		}
	}

}
