/*
 * Shows one system push as title, time and content. onCreate inflates the layout and then runs
 * initView, setListener and setData in that order, because the last two use the views initView
 * finds. The extras "t", "ct" and "c" are the ones IntentUtil puts for a system push, and the back
 * button closes the screen.
 */
package com.talrolia.intelligenceportal.activity.jpushmsg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

public class PushContentActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout btn_left;
    private TextView text_title;
    
    private TextView tv_t;
    private TextView tv_c;
    private TextView tv_ct;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushcontent);
		
		initView();
		setListener();
		setData();
	}
	
	private void initView(){
		text_title=(TextView) findViewById(R.id.text_title);
		
		tv_t=(TextView) findViewById(R.id.tv_t);
		tv_c=(TextView) findViewById(R.id.tv_c);
		tv_ct=(TextView) findViewById(R.id.tv_ct);
		
		btn_left=(RelativeLayout) findViewById(R.id.btn_left);
	}
	private void setListener(){
		btn_left.setOnClickListener(this);
	}
	
	/**
	 * "t" fills both the header and the body title. A missing extra gives null, which
	 * TextView.setText shows as empty text.
	 */
	private void setData(){
		Intent intent=getIntent();
		text_title.setText(intent.getStringExtra("t"));
		tv_t.setText(intent.getStringExtra("t"));
		tv_ct.setText(intent.getStringExtra("ct"));
		tv_c.setText(intent.getStringExtra("c"));
		
	}
	@Override
	public void onClick(View view) {
		// Only the back button is registered, so any other view id is ignored.
		if(view.getId()==R.id.btn_left){
			finish();
		}
	}

}
