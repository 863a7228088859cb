/*
 * Shows a code-entry screen and hands the finished code to whichever of three authentication
 * activities hosts it. The host is captured in onAttach, the PwdEditText fires onInputFinish when
 * entry completes, and passCodeToActivity picks the host's callback by its runtime type. A tips
 * button opens a dialog explaining what the code is.
 */
package cn.zaltalor.sdk.wiiauth.auth.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.auth.Auth22Activity;
import cn.zaltalor.sdk.wiiauth.auth.Auth79BleActivity;
import cn.zaltalor.sdk.wiiauth.auth.Auth79NfcActivity;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;
import cn.zaltalor.sdk.wiiauth.widget.PwdEditText;

/**
 * 输入认证码Fragment
 */
public class AuthCodeInputFragment extends BaseFragment2 {
	
	/**
	 * Set in onAttach; a host that is not a BaseActivity makes that cast throw ClassCastException.
	 */
	private BaseActivity activity;
	/**
	 * Holds the last completed entry; the handoff below passes this same value straight on.
	 */
	private String authCode;
	
	public static AuthCodeInputFragment newInstance() {
		return new AuthCodeInputFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wa_fragment_rzm_input_auth, container, false);
		initViews(v);
		return v;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (BaseActivity) context;
	}
	
	private void initViews(View v) {
		final PwdEditText view = v.findViewById(R.id.rzm_input_view);
		view.setOnInputFinishListener(new PwdEditText.InputFinishListener() {
			
			@Override
			public void onInputChange(int i) {
			
			}
			
			@Override
			public void onInputFinish(String content, int i) {
				// The widget is emptied before the handoff, so it is blank again if this screen
				// stays visible; the code itself is already held in content.
				view.clearInput();
				authCode = content;
				//将认证码取得之后传递给当前Activity
				passCodeToActivity(activity, authCode);
			}
			
		});
		ImageButton iBtn = v.findViewById(R.id.ib_tips);
		iBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "“认证码”是居民身份证的专属密码，请妥善保管。如遗忘或修改，须前往“网证机”网点通过“网证机”办理。";
				showDialog(message);
			}
		});
	}
	
	/**
	 * Each host exposes a differently named method, so dispatch goes by instanceof in this order;
	 * a host that matches none of the three branches receives nothing and no error is raised.
	 */
	private void passCodeToActivity(Activity activity, String authCode) {
		if (activity instanceof Auth22Activity) {
			Auth22Activity auth22Activity = (Auth22Activity) this.activity;
			auth22Activity.onCodeEntered(authCode);
		} else if (activity instanceof Auth79BleActivity) {
			Auth79BleActivity auth79BleActivity = (Auth79BleActivity) this.activity;
			auth79BleActivity.onAuthCodeReceived(authCode);
		} else if (activity instanceof Auth79NfcActivity) {
			Auth79NfcActivity auth79NfcActivity = (Auth79NfcActivity) this.activity;
			auth79NfcActivity.applyAuthCode(authCode);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
}
