/*
 * Screen that shows a title taken from the intent extra "title", a progress bar and page
 * navigation controls. onCreate binds the views, makes this activity the click handler for the
 * four buttons, then calls displayFromFile1, which shows the progress bar. onClick keeps
 * currentpage within 1..count through the next, previous and jump buttons, and the back button
 * closes the screen.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

public class TestVideoActivity2 extends BaseActivity implements View.OnClickListener{

	private TextView tv_left,tv_right,tv_jump;
	private EditText et_page;
	private ProgressBar progressbar;

	private TextView text_title,tv_now_page,tv_total_page;
	private RelativeLayout btn_left;
	/**
	 * One-based page index; onClick only changes it to values from 1 to count.
	 */
	private int currentpage = 1;
	private int count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testvideo);

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_jump = (TextView) findViewById(R.id.tv_jump);
		et_page = (EditText) findViewById(R.id.et_page);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);		
		// This view id comes from the push library's R class, not the app's own R.
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		tv_now_page = (TextView) findViewById(R.id.tv_now_page);
		tv_total_page = (TextView) findViewById(R.id.tv_total_page);
		text_title.setText(getIntent().getStringExtra("title"));
		
		tv_right.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_jump.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		
		// Called after the views are bound, because showProgress uses progressbar.
		displayFromFile1("https://www.tutorialspoint.com/ios/ios_tutorial.pdf", "1234567.pdf");
	}

	private void displayFromFile1(final String pdfUrl, final String fileName) {
		showProgress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;

		case R.id.tv_right:
			// With count 5 and currentpage 5, the press leaves the page at 5.
			if(currentpage<count){
				currentpage++;
			}
			break;

		case R.id.tv_left:
			if(currentpage>1){
				currentpage--;
			}
			break;

		case R.id.tv_jump:
			// Empty input is ignored, and so is text that is not an int, including values beyond
			// the int range.
			if(et_page.getText()!=null&&!"".equals(et_page.getText().toString())){
				int page;
				try {
					page = Integer.parseInt(et_page.getText().toString());
				} catch (NumberFormatException e) {
					break;
				}
				// Accepts 1 to count inclusive: with count 5, "5" jumps to page 5, while "0" or
				// "6" change nothing.
				if(page>0&&page<count+1){
					currentpage = page;	
				}			
			}		
			break;
		default:
			break;
		}

	}

	private void showProgress(){
		progressbar.setVisibility(View.VISIBLE);
	}

	private void hideProgress(){
		// GONE also frees the bar's layout space, unlike INVISIBLE.
		progressbar.setVisibility(View.GONE);
	}


}
