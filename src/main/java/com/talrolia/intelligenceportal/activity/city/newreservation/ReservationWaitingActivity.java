/*
 * Shows a spinning progress image while the reservation data loads, and moves on to
 * ReservationSelectActivity once the data is ready. onCreate requests the reservation version from
 * DataManager and runs an immediate check. A later call to updateFinished, on the instance reached
 * through getInstance, posts a message that runs the same check again on the handler's thread. The
 * check does nothing while ReservationUtil still reports a fetch in progress. After the fetch, an
 * empty error message opens the selection screen and closes this one; any other result triggers
 * another version request.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 名    称：预约挂号
 * 简    述：预约挂号初始界面
 */
public class ReservationWaitingActivity extends BaseActivity{

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no screen is
	 * alive.
	 */
	private static ReservationWaitingActivity instance = null;//自身实例

	public static ReservationWaitingActivity getInstance() {
		return instance;
	}
	private RelativeLayout layoutBack;
	private TextView textTitle;
	
	private ImageView imageProgress;
	public static final int MSG_UPDATEFINISHED = 0;
	/**
	 * The handler is created while the activity is being built, so it binds to that thread's
	 * looper and checkData always runs there.
	 */
	public Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATEFINISHED:
				checkData();
				break;
			}
		}
	};
	
	public static void setInstance(ReservationWaitingActivity instance) {
		ReservationWaitingActivity.instance = instance;
	}
	
	/**
	 * 键值对数据是否下载完毕
	 */
	private void checkData()
	{
		if (!ReservationUtil.isGettingData())
		{
			// A null error message and a non-empty one are both treated as failure and start a new
			// request; only an empty string lets the flow continue.
			if (ReservationUtil.getErrorMsg() == null || !ReservationUtil.getErrorMsg().equals("")) {
				ReservationUtil.log("上次更新失败，重新检测更新");
				DataManager.getInstance().requestReservationVersion();
			}else{
				Intent intent = new Intent(this, ReservationSelectActivity.class);
				startActivity(intent);
				finish();
			}
			
		}
		
	}

	/**
	 * 数据更新完毕，通知界面重新检测
	 */
	public void updateFinished() {
		updateHandler.obtainMessage(MSG_UPDATEFINISHED).sendToTarget();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);
		
		DataManager.getInstance().requestReservationVersion();
		
		setContentView(R.layout.reservation_waiting);
		textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		layoutBack = (RelativeLayout) findViewById(R.id.btn_left);

		imageProgress = (ImageView) findViewById(R.id.progress_in);
		
		//动画设置
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.progress_in);  
		animation.setFillAfter(false); // 不保持动画最后的状态  
		animation.setInterpolator(new LinearInterpolator()); // 设置插入器  
		imageProgress.startAnimation(animation); // 开始动画  
		
		
		textTitle.setText("预约挂号");
		// Checks at once in case the data is already available; if a fetch is still running,
		// nothing happens until updateFinished triggers the next check.
		checkData();
		layoutBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so that later callers of getInstance get null instead of a
		// destroyed screen.
		setInstance(null);
	}
	
}
