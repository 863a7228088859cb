/*
 * Bluetooth read-card step screen: it inflates its layout, a tips button shows usage instructions
 * in a dialog, and a next-step button calls into the host activity. The host is captured in
 * onAttach as a BaseActivity, then cast to Auth79BleActivity on click, so the button only works
 * inside that activity.
 */
package cn.zaltalor.sdk.wiiauth.auth.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.auth.Auth79BleActivity;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;

/**
 * 蓝牙认证-读取证件信息的Fragment
 */
public class BleReadCardFragment extends BaseFragment2 {
	
	private BaseActivity activity;
	
	public static BleReadCardFragment newInstance() {
		return new BleReadCardFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wa_fragment_ble_read_card, container, false);
		initViews(v);
		return v;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cast to BaseActivity here; the narrower Auth79BleActivity cast happens only when the
		// button is tapped.
		this.activity = (BaseActivity) context;
	}
	
	private void initViews(View v) {
		ImageButton iBtn = v.findViewById(R.id.ib_tips);
		iBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "请插入认证徽章，确保徽章处于通电状态，开启蓝牙，并将身份证贴于认证徽章背面，点击“读取证件信息”。" +
						"读卡时请勿移动卡片。若无法连接或读卡失败，可重新点击按钮读取证件信息。";
				showDialog(message);
			}
		});
		Button btn = v.findViewById(R.id.btn_next_step);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A tap that AuthUtils.isFastClick flags returns here and never reaches the host;
				// any other tap casts the host to Auth79BleActivity, which throws
				// ClassCastException under a different host.
				if (AuthUtils.isFastClick()) {
					return;
				}
				((Auth79BleActivity) activity).getScreenHeight();
			}
		});
	}
}
