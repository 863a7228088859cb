/*
 * Shows a payment-success screen with the order number and amount taken from the launching Intent,
 * plus an optional promotion banner whose image comes from a path in the same Intent. onCreate
 * reads the extras, then initRes fills the texts, and then showActivity sets up the banner. The
 * image is fetched by a Volley ImageLoader on a request queue that this activity owns, and
 * onDestroy stops that queue.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal_jiangning.R;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_left;
	private TextView text_title;
	private TextView textMoney,textOrderNum;	
	private Button btnDone;
	private LinearLayout linearActivity;
	private String queryMoney,orderId,mAccount,imgUrl;
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IpApplication.getInstance().getActivityList();
		setContentView(R.layout.wallet_paysuccess);
		// The queue must exist before showActivity runs, because showPic builds its ImageLoader on
		// it.
		requestQueue = Volley.newRequestQueue(this);
		final Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		queryMoney = intent.getStringExtra("queryMoney");
		imgUrl = intent.getStringExtra("imgUrl");
		mAccount = intent.getStringExtra("Arrearage_Account");
		// initRes must come after the extras are read, since it writes orderId and queryMoney into
		// the text views. showActivity needs linearActivity, which initRes binds.
		initRes();
		showActivity();
	}
	
	/**
	 * 初始化资源
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		textMoney =  (TextView)findViewById(R.id.textMoney);
		textOrderNum =  (TextView)findViewById(R.id.textOrderNum);
		btnDone = (Button)findViewById(R.id.btnDone);
		linearActivity = (LinearLayout)findViewById(R.id.linearActivity);
		text_title.setText("支付成功");
		btn_left.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		textOrderNum.setText(orderId);
		textMoney.setText(queryMoney);
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_left://返回
			finish();
			break;
		case R.id.btnDone://完成
			finish();
			break;
		}
	}
	
	/**
	 * 显示活动信息
	 */
	private void showActivity(){
		// A missing or empty imgUrl hides the whole banner, and no image request is made.
		if(imgUrl==null||"".equals(imgUrl)){
			linearActivity.setVisibility(View.GONE);
		}else{
			linearActivity.setVisibility(View.VISIBLE);
			
			final ImageView imgView = (ImageView)findViewById(R.id.imgView);
			ImageView imgClose = (ImageView)findViewById(R.id.imgClose);
			showPic(imgView);
			imgClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					linearActivity.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * 显示活动图片
	 */
	private void showPic(final ImageView imgView){
		// The loader uses the app-wide bitmap cache, so an image fetched before can come back
		// without a download. The full URL is the server prefix followed by the relative path from
		// the Intent.
		ImageLoader imageLoader = new ImageLoader(requestQueue,CacheManager.getBitmapCacheInstance());
		imageLoader.get(Constants.URLPRE+imgUrl, new ImageLoader.ImageListener() {
			
			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
				// Volley can call back at once with a null bitmap while the download is still
				// running, so only a real bitmap replaces the image.
				if(container.getBitmap()!=null){
					imgView.setImageBitmap(container.getBitmap());
				}				
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		if(requestQueue!=null){
			requestQueue.stop();
		}
		super.onDestroy();
	}
	

}
