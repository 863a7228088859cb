/*
 * A fixed confirmation screen titled "上传成功". The back arrow and the done button share one click
 * listener, and both just finish the activity, returning to the screen that started it.
 */
package com.talrolia.intelligenceportal.activity.city.newgynj;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 上传成功界面: shown after the public-welfare pictures were stored; its button and the back
 * arrow close it.
 */
public class GynjUploadSuccessActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btnLeft;
	private TextView textTitle;
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gynj_upload_success);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		btnDone = (Button) findViewById(R.id.btn_done);
		textTitle.setText("上传成功");
		btnLeft.setOnClickListener(this);
		btnDone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both ids fall through to finish(); any other view given this listener does nothing until
		// a case is added.
		switch (v.getId()) {
		case R.id.btn_left:
		case R.id.btn_done:
			finish();
			break;
		default:
			break;
		}
	}
}
