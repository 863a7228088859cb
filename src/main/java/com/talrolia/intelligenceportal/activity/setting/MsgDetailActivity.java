/*
 * Shows one message passed in the launching Intent: onCreate reads the MsgEntity under
 * "msgEntity", initRes binds the title bar and back button, and showData parses the message body
 * as JSON to fill the content and time views.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.setting.MsgEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详细界面
 * @ClassName: MsgDetailActivity
 */
public class MsgDetailActivity extends BaseActivity implements OnClickListener {

	private TextView text_title;

	private RelativeLayout btn_left;
	
	private TextView text_time;
	
	private TextView text_content;

	private MsgEntity msgEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgdetail);
		// The caller must supply a MsgEntity under this key, because showData reads it with no
		// null check.
		msgEntity = (MsgEntity) this.getIntent().getSerializableExtra("msgEntity");

		initRes();
		// Must follow initRes, since showData writes into the views that initRes binds.
		showData();
	}

	private void initRes() {

		btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);

		text_title = (TextView) this.findViewById(R.id.text_title);
		
		text_time = (TextView) this.findViewById(R.id.text_time);
		
		text_content = (TextView) this.findViewById(R.id.text_content);

		text_title.setText("消息通知");

		btn_left.setOnClickListener(this);
	}

	private void showData() {
		JSONObject json = null;
		try {
			json = new JSONObject(msgEntity.getMsgCon());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A body that is not valid JSON leaves json null and shows empty text. A missing "content"
		// key also gives an empty string through optString.
		text_content.setText(json != null ? json.optString("content") : "");
		text_time.setText(msgEntity.getInsertTime());
	}
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_left:

			finish();

			break;
			
		default:
			break;
		}
	}
	
}
