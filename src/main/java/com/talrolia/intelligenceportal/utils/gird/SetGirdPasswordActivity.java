/*
 * Walks the user through drawing an unlock pattern twice, then uploads it and keeps it locally.
 * The completion listener on lpwv runs a two-step state held in time. The first drawing is saved
 * in firstPsw and previewed on three CircleView rows through setStrings. The second drawing must
 * equal the first before a request with id 4129 is sent. onPostHandle receives that result, passes
 * firstPsw to lpwv.resetPassWord on success and closes the screen in both outcomes, while the
 * isMod and fromLogin extras change the wording and which exit buttons appear.
 */
package com.talrolia.intelligenceportal.utils.gird;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;

/**
 * 绘制手势页面
 * 
 */
public class SetGirdPasswordActivity extends BaseActivity {
	/** 第一次输入手势密码 */
	private String firstPsw;
	/** 第2次输入手势密码,用于比较两次密码是否一致 */
	private String secondPsw;
	/** 第几次输入密码 */
	private int time = 0;
	/** 提示文字 */
	private TextView input_tip;
	/**
	 * Network availability, checked just before the upload is attempted.
	 */
	private boolean isConnected;
	/** 是否修改手势密码 */
	private String isMod;
	private String fromLogin;
	private HttpManger httpManger;
	private TextView text_title;
	private LinearLayout linear_layout;
	private CircleView top_view;
	private CircleView middle_view;
	private CircleView bottom_view;
	private RelativeLayout btn_left;
	private TextView btn_cancel;
	/**
	 * Per-row dot flags, "0" or "1", with index 0 to 2 running left to right; setStrings fills
	 * them and setComplete displays them.
	 */
	private String[] topValue;
	private String[] middleValue;
	private String[] bottomValue;
	private  LocusPassWordView lpwv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		// Any non-empty isMod switches to the modify wording and calls lpwv.setMode(true);
		// fromLogin is only ever compared against "1".
		isMod = getIntent().getStringExtra("isMod");
		fromLogin = getIntent().getStringExtra("fromLogin");
		httpManger = new HttpManger(this,mHandler,this);
		text_title = (TextView) findViewById(R.id.text_title);
		input_tip = (TextView) findViewById(R.id.input_tip);
		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
		top_view = (CircleView) findViewById(R.id.top_view);
		middle_view = (CircleView) findViewById(R.id.middle_view);
		bottom_view = (CircleView) findViewById(R.id.bottom_view);
		top_view.setFillColor(getResources().getColor(R.color.bind_orange));
		middle_view.setFillColor(getResources().getColor(R.color.bind_orange));
		bottom_view.setFillColor(getResources().getColor(R.color.bind_orange));
		top_view.setStrokeColor(getResources().getColor(R.color.bind_orange));
		middle_view.setStrokeColor(getResources().getColor(R.color.bind_orange));
		bottom_view.setStrokeColor(getResources().getColor(R.color.bind_orange));
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		topValue = new String[]{"0","0","0"};
		middleValue = new String[]{"0","0","0"};
		bottomValue = new String[]{"0","0","0"};
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		if (isMod != null && !"".equals(isMod)) {
			text_title.setText("修改手势密码");
			input_tip.setText("绘制解锁图案");
			lpwv.setMode(true);
		}
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// When time is 0 this is the first drawing, and the arrays are filled before
				// setComplete so the preview matches it; linear_layout becomes visible to offer a
				// restart.
				if (time == 0) {
					firstPsw = mPassword;
					time += 1;
					setStrings(mPassword);
					top_view.setComplete(topValue);
					middle_view.setComplete(middleValue);
					bottom_view.setComplete(bottomValue);
					lpwv.clearPassword();
					ToastUtils.makeText(SetGirdPasswordActivity.this, "请确认图案", Toast.LENGTH_SHORT).show();
					input_tip.setText("再次绘制解锁图案");
					linear_layout.setVisibility(View.VISIBLE);
				} else if (1 == time) {
					secondPsw = mPassword;
					if (firstPsw.equals(secondPsw)) {
						lpwv.clearPassword();
						isConnected = NetworkUtils.isNetworkAvailable(SetGirdPasswordActivity.this);
						if (isConnected) {
							// The dialog is dismissed again at the top of onPostHandle.
							if (mPopupDialog != null && !mPopupDialog.isShowing()) {
								mPopupDialog.show();
							}
							HashMap<String,String> httpMap = new HashMap<String, String>();
							httpMap.put("squared",mPassword);
							// The id 4129 is the msgID that onPostHandle checks for this request.
							httpManger.httpRequest(4129, httpMap);
						}else{
							ToastUtils.makeText(SetGirdPasswordActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
						}
					} else {
						ToastUtils.makeText(SetGirdPasswordActivity.this, "两次手势不一致", Toast.LENGTH_SHORT).show();
						lpwv.clearPassword();
					}
				}
			}
		});
		// A restart resets the step counter and replaces the three arrays with all "0" values, so
		// setStrings starts from blank rows; firstPsw is overwritten by the next first drawing.
		linear_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linear_layout.setVisibility(View.GONE);
				if (isMod != null && !"".equals(isMod)) {
					input_tip.setText("绘制解锁图案");
				}else{
					input_tip.setText("为了您的信息安全，请绘制解锁图案");
				}
				time = 0;
				topValue = new String[]{"0","0","0"};
				middleValue = new String[]{"0","0","0"};
				bottomValue = new String[]{"0","0","0"};
				top_view.setComplete(topValue);
				middle_view.setComplete(middleValue);
				bottom_view.setComplete(bottomValue);
			}
		});
		// The back button appears only when lpwv already reports a stored pattern and the screen
		// was not opened from login.
		if (!lpwv.isPasswordEmpty() && !"1".equals(fromLogin)) {
			btn_left.setVisibility(View.VISIBLE);
			btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if("1".equals(fromLogin)){
			btn_left.setVisibility(View.INVISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancelling from login writes "0" to both isGrid and VerifyType before
					// closing.
					SettingSharedPreferUtil.setParam(SetGirdPasswordActivity.this, "isGrid", "0");
					SettingSharedPreferUtil.setParam(SetGirdPasswordActivity.this, "VerifyType", "0");
					finish();
					
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Splits the comma-separated pattern and sets a flag for each cell 0 to 8 in row-major order;
	 * it only sets flags and never clears them. For example, "0,4,8" gives topValue {"1","0","0"},
	 * middleValue {"0","1","0"} and bottomValue {"0","0","1"}.
	 */
	private void setStrings(String password){
		String temp[] = password.split(",");
		for (int i = 0; i < temp.length; i++) {
			String s = temp[i];
			// The checks run from "0" upward, so each token marks only the first digit that it
			// contains.
			if (s.contains("0")) {
				topValue[0] = "1";
			}else if(s.contains("1")){
				topValue[1] = "1";
			}else if(s.contains("2")){
				topValue[2] = "1";
			}else if(s.contains("3")){
				middleValue[0] = "1";
			}else if(s.contains("4")){
				middleValue[1] = "1";
			}else if(s.contains("5")){
				middleValue[2] = "1";
			}else if(s.contains("6")){
				bottomValue[0] = "1";
			}else if(s.contains("7")){
				bottomValue[1] = "1";
			}else if(s.contains("8")){
				bottomValue[2] = "1";
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back is ignored while lpwv reports no stored pattern, so the user must first set one or
		// use cancel from login.
		if (!lpwv.isPasswordEmpty()) {
			super.onBackPressed();
		}
	}
    @Override
    protected void onPostHandle(int msgID, Object data,boolean result,int resultCode) {
    	super.onPostHandle(msgID,data,result,resultCode);
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
       // A failed result for any msgID shows the connection-failure toast and closes the screen.
       if (result) {
    	   switch (msgID) {
	        	case 4129:
	        		// The confirmed pattern is stored in lpwv only after the request succeeds.
	        		lpwv.resetPassWord(firstPsw);
	        		ToastUtils.makeText(SetGirdPasswordActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
	        		if ("1".equals(fromLogin)) {
						finish();
					}
	        		finish();
	        		break;
        	}
       }else {
    	   ToastUtils.makeText(SetGirdPasswordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
    	   finish();
		}
    }
}
