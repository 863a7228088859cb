/*
 * Displays the details of one public calendar activity passed in through the launching Intent. It
 * fills the title, time range, address, content and phone fields, and its back button finishes the
 * activity.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CommActivity extends BaseActivity implements View.OnClickListener{

    private MyCalendarEntity myCalendarEntity;
    /**
     * Parses the stored start and end times, which carry seconds; format below reprints them
     * without seconds.
     */
    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private TextView text_title;
	private TextView text_comtitle;
	private TextView text_comtime;
	private TextView text_comaddress;
	private TextView text_comcontent;
	private TextView text_comphone;
	private RelativeLayout btn_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_calendar);
		// The extra must be present under this key, because initRes reads from it without a null
		// check.
		myCalendarEntity = (MyCalendarEntity) getIntent().getSerializableExtra("MyCalendarEntity");
		initRes();
	}

	private void initRes() {
		btn_left=(RelativeLayout)findViewById(R.id.btn_left);
		text_title=(TextView)findViewById(cn.jpush.client.android.R.id.text_title);
		text_comtitle=(TextView)findViewById(R.id.text_comtitle);
		text_comtime=(TextView)findViewById(R.id.text_comtime);
		text_comaddress=(TextView)findViewById(R.id.text_comaddress);
		text_comcontent=(TextView)findViewById(R.id.text_comcontent);
		text_comphone=(TextView)findViewById(R.id.text_comphone);
		text_title.setText("公共活动");
		text_title.setTextColor(getResources().getColor(com.weltenix.wdjn.R.color.white));
		btn_left.setOnClickListener(this);
		text_comtitle.setText(myCalendarEntity.getTaskName());
		try {
			// Each time is parsed and reprinted to minute precision, so a value ending in 09:30:15
			// shows as 09:30, and the two times are joined with a dash.
			text_comtime.setText(format.format(formatDate.parse(myCalendarEntity.getStartTime()))+" - "
					+format.format(formatDate.parse(myCalendarEntity.getEndTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		text_comaddress.setText(myCalendarEntity.getAddress());
		text_comcontent.setText(myCalendarEntity.getTaskContent());
		text_comphone.setText(myCalendarEntity.getTelphone());
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

}
