/*
 * Shows the details of one message record passed in through the intent, and lets the user close
 * the screen with the back button. onCreate sets the layout, then initView reads the record and
 * the title extra, binds the views and fills them through setData. Only after that does
 * setListener attach the click handler to btn_left, which initView has already bound.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.education.SuggestInfo;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 查询留言详情界面
 */
public class SearchMessageActivity extends BaseActivity implements View.OnClickListener {

	private TextView text_title;
	private RelativeLayout btn_left;
	/**
	 * Read from the intent extra "suggestInfo". It must be present, because setData dereferences
	 * it with no null check.
	 */
	private SuggestInfo suggestInfo;
	private TextView tv_title,tv_time,tv_mailType,tv_content,tv_responseContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchmessage);
		initView();
		setListener();
	}

	private void initView() {
		suggestInfo = (SuggestInfo) getIntent().getSerializableExtra("suggestInfo");
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_mailType = (TextView) findViewById(R.id.tv_mailType);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_responseContent = (TextView) findViewById(R.id.tv_responseContent);
		// Runs last in initView, so that every text view it writes to has already been bound.
		setData();
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
	}


	private void setData() {
		tv_title.setText(suggestInfo.getTitle());
		tv_time.setText(suggestInfo.getComplaintDate());
		tv_mailType.setText(suggestInfo.getType());
		tv_content.setText(suggestInfo.getContent());
		// Only an exactly empty reply string gets the "暂无" placeholder. Any other value is shown
		// after the "回复: " prefix.
		if(!"".equals(suggestInfo.getResponseContent())){
			tv_responseContent.setText("回复: "+suggestInfo.getResponseContent());
		}else{
			tv_responseContent.setText("回复: 暂无");;
		}
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back area closes this screen and returns to the screen that opened it.
		case R.id.btn_left:
			this.finish();
			break;

		default:
			break;
		}

	}
}
