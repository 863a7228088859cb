/*
 * Lets the current user either bind an existing wallet account or open and bind a new one. The
 * "isopne" intent extra picks the mode: "0" means bind, and any other value, including a missing
 * one, means open-and-bind. That value sets the labels and is also sent to the server as isOpen.
 * onCreate fills the account, name and ID number from app-level user data into fields that the
 * request reuses, and builds a tip text with two clickable parts. Pressing the button sends
 * request 2948; on success this screen shows a toast, opens BestoayActivity and finishes.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.MsgTools;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 翼支付去开通
 * 
 */
public class BestoayBindActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left; 
	private TextView text_title,textBestoayTip,textAccount,textName,textIdNum,text_tips;
	private Button btnBind;
	private HttpManger httpManger;
	/**
	 * Null when the extra is absent; every comparison is written as "0".equals(isOpen), so null
	 * falls into the open-and-bind branch.
	 */
	private String isOpen;
	private PopupWindow serviceTipWindow;
	
	/**
	 * Filled in showData, which onCreate runs before any click can trigger sendAddBandEpay.
	 */
	private String account,name,IdNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_bestoaybind);
		httpManger = new HttpManger(this, mHandler, this);
		isOpen = getIntent().getStringExtra("isopne");
		
		initRes();
		showData();
		showTip();
	}
	
	private void initRes(){
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		textBestoayTip = (TextView) findViewById(R.id.textBestoayTip);
		textAccount = (TextView) findViewById(R.id.textAccount);
		textName = (TextView) findViewById(R.id.textName);
		textIdNum = (TextView) findViewById(R.id.textIdNum);
		btnBind = (Button) findViewById(R.id.btnBind);
		text_tips = (TextView) findViewById(R.id.text_tips);
		
		
		text_title.setText("翼支付帐号");
		
		btn_left.setOnClickListener(this);
		btnBind.setOnClickListener(this);
	}
	
	private void showData(){
		if("0".equals(isOpen)){
			textBestoayTip.setText(getResources().getString(R.string.wallet_bestoay_bind));
			btnBind.setText("绑定");
		}else{
			textBestoayTip.setText(getResources().getString(R.string.wallet_bestoay_open));
			btnBind.setText("开通并绑定");
		}
		
		account = IpApplication.getInstance().getTelPhone();
		name = IpApplication.MY_NICKNAME;
		IdNum = IpApplication.getInstance().getIdNumber();
		
		
		textAccount.setText(account);
		textName.setText(name);
		textIdNum.setText(FamilyUtil.replaceStr(IdNum,"*",3,13));
	}
	
	
	/**
	 * Splits a resource string on "##" markers: segments 1 and 3 become clickable and colored, and
	 * the markers are removed from the shown text. For example, "Read ##terms## or call
	 * ##hotline##." gives segments "Read ", "terms", " or call ", "hotline" and "."; the shown
	 * text spans 5–10 and 19–26. At least four segments are needed, or the index reads throw.
	 */
	private void showTip(){
		// Final so the anonymous click listener can capture it.
		final String tempWeb = getResources().getString(R.string.wallet_web);
		
		String allString = getResources().getString(R.string.wallet_bind_tip);
		String[] str = allString.split("##");
		
		SpannableString spannedString = new SpannableString(allString.replace("##", ""));
		
		spannedString.setSpan(new IntentSpan(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inten = new Intent(BestoayBindActivity.this,WebViewLoadActivity.class);
				inten.putExtra("WEBVIEW_TITLE", "翼支付");
				inten.putExtra("WEBVIEW_URL", tempWeb);
				startActivity(inten);
			}
		}), str[0].length(), (str[0].length() + str[1].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		// Same range as the click span above; it supplies the color, because IntentSpan does not
		// apply the default link color.
		spannedString.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.register_fast)), str[0].length(), 
				(str[0].length() + str[1].length()),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		
		// Second span: tapping the third marked segment asks the user to confirm a phone call.
		spannedString.setSpan(new IntentSpan(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmDialog(getResources().getString(R.string.wallet_tel_tip));
			}
		}), (str[0].length() + str[1].length() + str[2].length()), (str[0].length() + str[1].length() + str[2].length() + str[3].length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		spannedString.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.register_fast)), (str[0].length() + str[1].length() + str[2].length()), 
				(str[0].length() + str[1].length() + str[2].length() + str[3].length()),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		
		// A transparent highlight keeps a tapped span from being painted. LinkMovementMethod is
		// what routes taps to the ClickableSpans.
		text_tips.setHighlightColor(0);
		text_tips.setMovementMethod(LinkMovementMethod.getInstance());
		text_tips.setText(spannedString);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.btnBind:
			sendAddBandEpay();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 绑定/开通
	 */
	private void sendAddBandEpay() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("bandingAccount",account);
		params.put("accountName",name);
		params.put("idnumber",IdNum);
		// Tells the server whether to only bind ("0") or to create the account as well.
		params.put("isOpen",isOpen);
		httpManger.httpRequest(2948,params);
	}
	
	@Override
	protected void onPostHandle(int flag, Object obj, boolean success,
			int errorType, String errorMessage ) {
		super.onPostHandle(flag, obj, success, errorType, errorMessage);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(success){
			switch (flag) {
			case 2948:
				if("0".equals(isOpen)){
					// The toast text and width (300 or 500) depend on the mode chosen by isOpen.
					MsgTools.showToastInCenter(BestoayBindActivity.this,"绑定成功",Toast.LENGTH_LONG,300);
				}else{
					MsgTools.showToastInCenter(BestoayBindActivity.this,"翼支付账户创建成功！初始账户密码和支付密码已发送至您的手机，请注意查收！",Toast.LENGTH_LONG,500);
				}
				// Opens the account screen and finishes this one, so Back does not return to the
				// bind form.
				Intent intent = new Intent(BestoayBindActivity.this,BestoayActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}else{
			// A 2948 failure always shows the fixed creation-failed text and ignores the server's
			// message; other flags show the server message, or the network error when it is null.
			if(flag==2948){
				MsgTools.showToastInCenter(BestoayBindActivity.this,"创建失败！\n请稍后再试",Toast.LENGTH_LONG,500);
			}else if (errorMessage != null) {
				ToastUtils.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(this);
			}
		}
	}
	
	
	
	/**
	 * Forwards span clicks to a View.OnClickListener. updateDrawState does not call the
	 * superclass, so neither underline nor link color is applied; color comes from a separate
	 * ForegroundColorSpan.
	 */
	public class IntentSpan extends ClickableSpan { 
		private final View.OnClickListener listener; 
	 
		public IntentSpan(View.OnClickListener listener) { 
			this.listener = listener; 
		} 
	 
		@Override 
		public void onClick(View widget) { 
			listener.onClick(widget); 
		}  

		@Override 
		public void updateDrawState(TextPaint ds) { 
			ds.setUnderlineText(false); 
		} 
	}
	
	
	
	@SuppressWarnings("deprecation")
	private void showConfirmDialog(String strTip) {
		// Two-button popup centered on R.id.whole. Confirm dismisses it, sets
		// ConstRegister.isShowGrid, and starts ACTION_CALL to the number in the wallet_tel
		// resource; ACTION_CALL dials directly and needs the CALL_PHONE permission. Cancel only
		// dismisses it.
		serviceTipWindow = TipPopuWindow.getInstance().TipTwo(
				BestoayBindActivity.this, strTip, "确定", " 取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						serviceTipWindow.dismiss();
						ConstRegister.isShowGrid = true;
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:"+getResources().getString(R.string.wallet_tel)));
						startActivity(intent);

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						serviceTipWindow.dismiss();
					}
				});
		serviceTipWindow.showAtLocation((View) findViewById(R.id.whole),
				Gravity.CENTER, 0, 0);
	}
	
}
