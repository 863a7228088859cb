/*
 * Shows the text passed in the "alertmsg" extra and, when the confirm button is tapped, opens
 * ReservationWaitingActivity and finishes itself. Finishing means Back from the waiting screen
 * does not return to this message.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 确认界面
 * 
 */
public class ReservationConfirmActivity extends BaseActivity {
	private TextView textMsg;
	private RelativeLayout btnConfirm;
	private String alertMsg;// 弹出框的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_confirm);
		// Concatenating with "" turns a missing extra into the text "null" instead of a null
		// reference.
		alertMsg = "" + getIntent().getStringExtra("alertmsg");
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		textMsg = (TextView) findViewById(R.id.dialog_message);
		textMsg.setText(alertMsg);
		btnConfirm = (RelativeLayout) findViewById(R.id.confirm_btn);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReservationConfirmActivity.this, ReservationWaitingActivity.class));
				// Finishing after starting the next screen removes this confirmation from the back
				// stack.
				ReservationConfirmActivity.this.finish();
			}
		});
	}

}
