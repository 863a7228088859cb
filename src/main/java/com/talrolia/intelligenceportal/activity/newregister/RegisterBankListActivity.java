/*
 * Lists the bank names from the string array register_unionpay_banks, one per row, using the
 * platform's simple list item layout. The title-bar back button just finishes the screen.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 银联卡实名认证支持的银行列表
 */
public class RegisterBankListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_bank_list);
		((TextView) findViewById(R.id.text_title)).setText("支持的银行");
		((RelativeLayout) findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listBank = (ListView) findViewById(R.id.list_bank);
		// The rows come only from the resource array, so changing the bank list means editing that
		// resource.
		listBank.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.register_unionpay_banks)));
	}
}
