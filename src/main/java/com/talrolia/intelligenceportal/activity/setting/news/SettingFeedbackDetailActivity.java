/*
 * Shows one feedback entry read from the launching intent's "title", "time" and "content" extras.
 * SettingFeedbackListActivity fills these from the entry's suggestion, its creation time and its
 * reply, or a placeholder when there is no reply. The only interaction is the back button, which
 * finishes the screen.
 */
package com.talrolia.intelligenceportal.activity.setting.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

public class SettingFeedbackDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout btn_left;
	private TextView titleName;
	private Intent intent;
	
	private TextView feedback_title;
	private TextView feedback_time;
	private TextView feedback_content;
	
	private String title;
	private String time;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback_detail);
		
		// initView must run before the extras are applied, because the three TextView fields stay
		// null until it looks them up.
		initView();
		setListener();
		intent = getIntent();
		// A missing extra yields null here rather than throwing.
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
		
		feedback_title.setText(title);
		feedback_time.setText(time);
		feedback_content.setText(content);
	}

	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		feedback_title = (TextView) findViewById(R.id.feedback_title);
		feedback_time = (TextView) findViewById(R.id.feedback_time);
		feedback_content = (TextView) findViewById(R.id.feedback_detail);
				
		titleName.setText("反馈详情");
		titleName.setTextColor(getResources().getColor(R.color.color_first_title));
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
		break;
		}
	}

}
