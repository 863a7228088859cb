/*
 * Shows the current user's wallet account (name, masked phone, masked ID number, balance) and
 * links to recharge, today's orders, an activity web page and a password reset. Each resume,
 * unless the password popup is open, sends two requests through httpManger: the activity list
 * query (2956) and the account query (2947). The replies come back to onPostHandle keyed by those
 * flags: they fill walletBase and the labels, or show or hide the activity row. For a reset, the
 * popup from walletPayPopupWindow posts message 11 to MHandler with the entered password, which
 * sends request 2953. The shared loading dialog mPopupDialog is opened before each request and
 * closed on any reply.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.my.wallet.utils.WalletPayPopupWindow;
import com.talrolia.intelligenceportal.model.my.wallet.ActivityOneItem;
import com.talrolia.intelligenceportal.model.my.wallet.ActivityOneList;
import com.talrolia.intelligenceportal.model.my.wallet.EpayUser;
import com.talrolia.intelligenceportal.model.my.wallet.WalletBase;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.MsgTools;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 翼支付
 * 
 */
public class BestoayActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left; 
	private TextView text_title,textName,textMobile,textIdNum,textMoney;
	private Button btnCharge;
	private RelativeLayout relateQueryOrder,relateResetPas,relateActivity;
	private WalletBase walletBase;
	private PopupWindow tipPop;
	private WalletPayPopupWindow walletPayPopupWindow;
	private HttpManger httpManger;
	/**
	 * Starts empty and is replaced by the server's list in the 2956 reply; only element 0 is ever
	 * read.
	 */
	private List<ActivityOneItem> activityList;
	/**
	 * Pixel width from a dimension resource, passed to every centered toast in this class.
	 */
	private int tipWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_bestoay);
		activityList = new ArrayList<ActivityOneItem>();
		// The base class's mHandler carries the network replies, while MHandler below carries
		// popup messages; both are non-null here because field initializers run before onCreate.
		httpManger = new HttpManger(this, mHandler, this);
		tipWidth = (int) getResources().getDimension(R.dimen.wallet_tip_width);
		walletPayPopupWindow = WalletPayPopupWindow.getInstance(BestoayActivity.this,  MHandler);
		initRes();
	}
	
	private void initRes(){
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		textName = (TextView) findViewById(R.id.textName);
		textMobile = (TextView) findViewById(R.id.textMobile);
		textIdNum = (TextView) findViewById(R.id.textIdNum);
		textMoney = (TextView) findViewById(R.id.textMoney);
		btnCharge = (Button) findViewById(R.id.btnCharge);
		relateQueryOrder = (RelativeLayout) findViewById(R.id.relateQueryOrder);
		relateResetPas = (RelativeLayout) findViewById(R.id.relateResetPas);
		relateActivity = (RelativeLayout) findViewById(R.id.relateActivity);
		
		
		text_title.setText("翼支付");
		
		btn_left.setOnClickListener(this);
		btnCharge.setOnClickListener(this);
		relateQueryOrder.setOnClickListener(this);
		relateResetPas.setOnClickListener(this);
		relateActivity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCharge:
			Intent intentCharge = new Intent(BestoayActivity.this,WalletRechargeActivty.class);
			startActivity(intentCharge);
			break;
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.relateActivity:
			Intent inten = new Intent(BestoayActivity.this,ActivityWebViewActivity.class);
			inten.putExtra("key_share", "epayActivity");
			inten.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
			// Builds the page address from the first activity item, e.g. base URL, then "?userId="
			// and the user id, "&activityKey=epay001" and "&activityMark=3" for an item whose mark
			// is "3".
			inten.putExtra("WEBVIEW_URL", activityList.get(0).getActivityURL() +
					"?userId=" + IpApplication.getInstance().getUserId_2() +
					"&activityKey="+"epay001" +
					"&activityMark="+activityList.get(0).getActivityMark());
			startActivity(inten);
			break;
		case R.id.relateQueryOrder:
			Intent intentOrder = new Intent(BestoayActivity.this,QueryToadyOrderActivity.class);
			startActivity(intentOrder);
			break;
		case R.id.relateResetPas:
			// An empty string clears the popup's password field before it opens.
			showTipWindow("");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The two refresh requests are skipped while the password popup is open; in that case the
		// typed text is read from walletPayPopupWindow before showTipWindow writes it back, so it
		// survives the reopen.
		if(tipPop==null || !tipPop.isShowing()){
			//发送请求
			sendQueryEpayUserActivityList();
			sendQueryePayBindRealName();
		}
		//修改密码后  输入密码不响应,重新弹出输入框
		if(tipPop!=null && tipPop.isShowing()){
			 tipPop.dismiss();
			 showTipWindow(walletPayPopupWindow.getLoginEditText());
		}
	}

	
	/**
	 * 查询翼-直接实名注册
	 */
	private void sendQueryePayBindRealName() {
		// The dialog is opened only if it is not already visible, so the second of the two
		// back-to-back requests in onResume reuses it. The first reply of either request closes
		// it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String,Object> params = new HashMap<String,Object>();
		// Identity comes from app-level user data; the reset request sends the same three keys
		// plus the password.
		params.put("bandingAccount",IpApplication.getInstance().getTelPhone());
		params.put("accountName",IpApplication.MY_NICKNAME);
		params.put("idnumber",IpApplication.getInstance().getIdNumber());
		httpManger.httpRequest(2947,params);
	}
	
	@Override
	protected void onPostHandle(int flag, Object obj, boolean success,
			int errorType, String errorMessage ) {
		super.onPostHandle(flag, obj, success, errorType, errorMessage);
		// Closed on every reply, success or failure, before the flag is examined.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(success){
			switch (flag) {
			case 2947:
				EpayUser epayUser = (EpayUser)obj;
				walletBase = epayUser.getEpayUser();
				showData();
				break;
			case 2956:
				ActivityOneList activityOneList = (ActivityOneList)obj;
				activityList = activityOneList.getRecordsList();
				//判断活动
				if(activityList==null || activityList.size()==0 
						|| activityList.get(0) == null
						|| (!"3".equals(activityList.get(0).getActivityMark())
								&& !"4".equals(activityList.get(0).getActivityMark())
								&& !"5".equals(activityList.get(0).getActivityMark()))){
					relateActivity.setVisibility(View.GONE);
				}else{
					relateActivity.setVisibility(View.VISIBLE);
				}
				break;
			case 2953:
				// A successful reset closes the password popup and then shows the confirmation
				// text from resources.
				if(tipPop!=null && tipPop.isShowing()){
					tipPop.dismiss();
				}
				MsgTools.showToastInCenter(BestoayActivity.this, getResources().getString(R.string.wallet_epay_reset), 
						Toast.LENGTH_LONG, tipWidth);
				break;
			}
		}else{
			// Failures of the account and activity queries show the server's message as a normal
			// toast, or the generic network error when none is given. Reset failures use centered
			// toasts instead.
			if(flag!=2953){
				if (errorMessage != null && !"".equals(errorMessage)) {
					ToastUtils.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
				} else {
					NetworkUtils.showNetWorkError(this);
				}
			}else{
				if (errorMessage != null && !"".equals(errorMessage)) {
					// The typed password is cleared only when the server sent a message; with no
					// message the field keeps its text.
					walletPayPopupWindow.clearLoginEditText();
					MsgTools.showToastInCenter(BestoayActivity.this, errorMessage, 
							Toast.LENGTH_LONG, tipWidth);
				}else{
					MsgTools.showToastInCenter(BestoayActivity.this, "连接失败，请检查您的网络设置", 
							Toast.LENGTH_LONG, tipWidth);
				}
			}
		}
	}
	
	private void showData(){
		textName.setText(IpApplication.MY_NICKNAME);
		// The phone number and the owner value from walletBase are masked through
		// FamilyUtil.replaceStr, with bounds 3–6 and 3–13 respectively; the balance is shown as
		// returned.
		textMobile.setText(FamilyUtil.replaceStr(IpApplication.getInstance().getTelPhone(),"*",3,6));
		textIdNum.setText(FamilyUtil.replaceStr(walletBase.getOwner(),"*",3,13));
		textMoney.setText(walletBase.getBalance());
	}
	
	
	
	/**
	 * Created on the main thread, so messages from the popup are handled there. Message 11 carries
	 * the entered password as a String in obj, and the keyboard is hidden before the request is
	 * sent.
	 */
	private Handler MHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//密码重置
			if (msg.what == 11) {
				UtilSoftKeyBoard.hideSoftKeyBoard(BestoayActivity.this);
				String num = (String) msg.obj;
				sendEPayPasswordReset(num);
			}
		}
	};
	
	/** 重置密码
	 * @param num
	 */
	private void sendEPayPasswordReset(String num) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("bandingAccount",IpApplication.getInstance().getTelPhone());
		params.put("accountName",IpApplication.MY_NICKNAME);
		params.put("idnumber",IpApplication.getInstance().getIdNumber());
		// Adds the new password to the same identity fields used by the account query; the reply
		// arrives in onPostHandle as flag 2953.
		params.put("password",num);
		httpManger.httpRequest(2953,params);
	}
	
	
	/**
	 * 查询翼支付活动
	 */
	private void sendQueryEpayUserActivityList() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String,Object> params = new HashMap<String,Object>();
		// The fixed key epay001 is the same one embedded in the activity page address in onClick.
		params.put("activityKey","epay001");
		httpManger.httpRequest(2956,params);
	}
	
	
	// 确认对话框
	@SuppressWarnings("deprecation")
	private void showConfirmDialog(String strContent) {
		// Held in a local variable rather than the tipPop field, so onResume and the 2953 reply
		// never dismiss this popup.
		PopupWindow tipPop = TipPopuWindow.getInstance().TipOnePopuWindow(
				BestoayActivity.this, strContent);
		tipPop.showAtLocation((View) findViewById(R.id.main),
				Gravity.CENTER, 0, 0);
	}	
	
	
	@SuppressWarnings("deprecation")
	private void showTipWindow(String num) {
		// Stored in the field so that onResume and the reset reply can test and dismiss it; it is
		// centered over the R.id.main view.
		tipPop = walletPayPopupWindow.getPopupLogin();
		walletPayPopupWindow.setLoginEditText(num);
		tipPop.showAtLocation((View) findViewById(R.id.main),
				Gravity.CENTER, 0, 0);
	}
	
	
	
}
