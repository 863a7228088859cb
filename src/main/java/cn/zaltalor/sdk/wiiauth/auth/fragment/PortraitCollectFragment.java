/*
 * Portrait capture screen: its next button asks the host activity to start a liveness check, and
 * the host reports the outcome back through showScanSuccess or showScanFailure. initViews caches
 * the views and icons in fields, so those methods work only after onCreateView has run; before
 * that the fields are null. Success disables the button and shows auto-advance text; failure
 * re-enables it with retry text, so the next tap starts the check again.
 */
package cn.zaltalor.sdk.wiiauth.auth.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;

/**
 * 人像采集页
 */
public class PortraitCollectFragment extends BaseFragment2 {
	/**
	 * Captured in onAttach; the host must be a BaseActivity, and it is the target of
	 * startLivenessCheck.
	 */
	private BaseActivity activity;
	//提示语
	private TextView scanTips, scanFailTips;
	private Button nextButton;
	//采集成功失败图标
	private Drawable successIcon, failIcon;
	
	public static PortraitCollectFragment newInstance() {
		return new PortraitCollectFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wa_fragment_portrait_collect, container, false);
		initViews(view);
		return view;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (BaseActivity) context;
	}
	
	private void initViews(View v) {
		// AppCompatResources lets vector drawables load on older API levels; this relies on the
		// context field from the base fragment already being set when onCreateView runs.
		successIcon = AppCompatResources.getDrawable(context, R.drawable.wa_ic_check_success);
		failIcon = AppCompatResources.getDrawable(context, R.drawable.wa_ic_check_fail);
		scanTips = v.findViewById(R.id.tv_scan_tips);
		scanFailTips = v.findViewById(R.id.tv_scan_fail_tips);
		nextButton = v.findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeated taps that isFastClick flags are dropped, so one tap cannot start two
				// liveness checks.
				if (AuthUtils.isFastClick()) {
					return;
				}
				//采集成功或者失败点击继续采集时，启动人像采集功能
				activity.startLivenessCheck();
			}
		});
		ImageButton iButton = v.findViewById(R.id.ib_tips);
		iButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "人像采集须在背光均匀自然的环境下操作，保证头像完全进入屏幕内，注视屏幕3秒。";
				showDialog(message);
				
				
			}
		});
	}
	
	/**
	 * Shows the status line and the extra failure hint, switches to the fail icon and red text,
	 * and re-enables the button with retry text.
	 */
	public void showScanFailure() {
		scanTips.setVisibility(View.VISIBLE);
		scanFailTips.setVisibility(View.VISIBLE);
		scanTips.setText("采集失败");
		scanTips.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
		scanTips.setTextColor(getResources().getColor(R.color.wa_default_red));
		nextButton.setText("再次采集");
		nextButton.setEnabled(true);
	}
	
	/**
	 * Hides the failure hint and makes the button both non-clickable and disabled, so the host can
	 * move on without another tap.
	 */
	public void showScanSuccess() {
		scanTips.setVisibility(View.VISIBLE);
		scanFailTips.setVisibility(View.GONE);
		scanTips.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
		scanTips.setText("采集成功");
		scanTips.setTextColor(getResources().getColor(R.color.wa_blue));
		nextButton.setText("自动进入下一步");
		nextButton.setClickable(false);
		nextButton.setEnabled(false);
	}
	
	/**
	 * Changes only the label and leaves the enabled and clickable state as it is; it needs the
	 * views from onCreateView.
	 */
	public void setButtonText(String buttonText) {
		nextButton.setText(buttonText);
	}
}
