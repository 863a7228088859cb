/*
 * Shows the user's wallet screen. On each resume, unless a login, reset or tip popup is showing,
 * it requests the promotion list (tag 2956) and then, on success or failure, the account binding
 * record (tag 2947). onPostHandle turns that record into wallet rows through showWalletType. The
 * state string isOpen, read from walletBase, drives both the rows and openYZF, which may open a
 * bind, wallet or promotion screen and finish this one. Popups from the shared
 * WalletPayPopupWindow report back through MHandler, which sends the bind (2961) and password
 * reset (2953) requests; a successful bind restarts the query chain.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.my.wallet.utils.WalletPayPopupWindow;
import com.talrolia.intelligenceportal.activity.my.wallet.utils.WalletType;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.adapter.city.ImageNewAdapter;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.my.wallet.ActivityOneItem;
import com.talrolia.intelligenceportal.model.my.wallet.ActivityOneList;
import com.talrolia.intelligenceportal.model.my.wallet.EpayUser;
import com.talrolia.intelligenceportal.model.my.wallet.WalletBase;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.MsgTools;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包类
 *
 */
public class MyWalletNewActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Message codes the popup helper posts to MHandler: POPUP_FORGET_PAS reopens the login popup,
	 * and POPUP_RESET carries the entered password for a reset request.
	 */
	public static final int POPUP_FORGET_PAS = 10;
	public static final int POPUP_RESET = 11;
	/**
	 * Intent extra key under which the account state is passed to the bind screen.
	 */
	public static final String ISOPEN = "isopne";

	/**
	 * Latest tip popup. onResume skips the server queries while it is showing, and several failure
	 * paths replace it with a new one whose button finishes the activity.
	 */
	private PopupWindow tipWindow;//提示框
	private PopupWindow tipWindowError;//提示框---验证未通过
	private RelativeLayout btn_left;
	private TextView text_title;
	private TextView  textServeStatement;
	private LinearLayout linearWallet;
	private HttpManger httpManger;
	private WalletPayPopupWindow walletPayPopupWindow;
	private ImageNewAdapter mAdapter;
	private PopupWindow resetPopupWindow;// 重置密码
	private PopupWindow loginPopupWindow;// 登录
	/**
	 * State code copied from walletBase in showWalletType: "0" opened and bound, "1" opened but
	 * not bound, "2" registered but not activated; any other value takes the bind-failure path.
	 */
	private String isOpen;//判断账号是否开户和是否绑定卡
	/**
	 * Promotions from the 2956 response. Only the first entry is read, and a mark of "3" on it
	 * turns on the prize badge and the promotion page.
	 */
	private List<ActivityOneItem> activityList;
	/**
	 * Set only from a successful 2947 response; showWalletType and openYZF read it, so they must
	 * not run before that response arrives.
	 */
	private WalletBase walletBase;

	private ScrollView scroll;
	private GridView gridView;

	private int tipWidth;

	/**
	 * Gets results from the popup helper it is handed to in onCreate: what 1 carries the text to
	 * bind with, and POPUP_RESET carries the password for the reset request.
	 */
	private Handler MHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String bankNo = (String) msg.obj;
				sendAddBandEpayFormyNj(bankNo);
				break;
			case POPUP_FORGET_PAS:
				showLoginPopupWindow("");
				break;
			case POPUP_RESET:
				UtilSoftKeyBoard.hideSoftKeyBoard(MyWalletNewActivity.this);
				String epayPs = (String) msg.obj;
				sendEPayPasswordReset(epayPs);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_my);
		findViewById(R.id.walletcontent).setVisibility(View.INVISIBLE);
		activityList = new ArrayList<ActivityOneItem>();
		httpManger = new HttpManger(this,mHandler,this);
		// The popup helper is fetched once and told to post its results to MHandler.
		walletPayPopupWindow = WalletPayPopupWindow.getInstance(this, MHandler);
		tipWidth = (int) this.getResources().getDimension(R.dimen.wallet_tip_width);
		initRes();
		// initRes must run first, because setGridAdapter uses the gridView and scroll views it
		// looks up.
		setGridAdapter();
	}


	/**
	 * 设置Grid
	 */
	private void setGridAdapter(){
		List<CityMainName> list = ModuleSort.getInstance().getWebModuleList(this, "缴费服务");
		mAdapter = new ImageNewAdapter(this, list);
		mAdapter.setShowBorder(false);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		// 总行数
		int allcount = list.size();
		// Row count is items divided by four, rounded up. For example, 10 items give 10 / 4 = 2,
		// plus one for the remainder of 2, so 3 rows; 8 items give exactly 2 rows.
		int remainder = allcount % 4;
		int rowCount = allcount / 4;
		if (remainder != 0) {
			rowCount++;
		}
		// The grid gets a fixed height that covers every row, and the scroll view is then moved
		// back to the top.
		setGridViewHeight(gridView, mAdapter, rowCount);
		scroll.smoothScrollTo(0, 0);
	}

	/**
	 * Sums the measured heights of the first rowCount items, one item per row, so it assumes all
	 * items in a row have the same height. Zero rows give a height of 0, and rowCount never
	 * exceeds the item count here.
	 */
	private void setGridViewHeight(GridView gridView, BaseAdapter gridAdapter,
			int rowCount) {
		int totalHeight = 0;
		for (int i = 0; i < rowCount; i++) {
			View listItem = gridAdapter.getView(i, null, gridView);
			// Measuring with 0, 0 (UNSPECIFIED) gives each item its natural height, not one
			// limited by the grid.
			listItem.measure(0, 0); // measure the height of the grid item
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked module comes from the ViewHolder stored as the view's tag, not from the
		// position, so every grid view must carry an ImageNewAdapter.ViewHolder tag.
		ImageNewAdapter.ViewHolder holder = (ImageNewAdapter.ViewHolder) view.getTag();
		CityMainName cityMainName = holder.getMoudle();
		String key = cityMainName.getKey();
		String url = cityMainName.getMoudleUrl();
		String name = cityMainName.getName();
		Intent intent = new Intent(this, MoudleWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", name);
		intent.putExtra("key", key);
		startActivity(intent);
		logUse(key);
	}

	/**
	 * 初始化资源文件
	 */
	private void initRes(){
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		linearWallet = (LinearLayout) findViewById(R.id.linearWallet);
		gridView = (GridView) findViewById(R.id.gridMoreService);
		scroll = (ScrollView) findViewById(R.id.scroll);
		textServeStatement = (TextView) findViewById(R.id.textServeStatement);
		text_title.setText("我的钱包");
		btn_left.setOnClickListener(this);
		textServeStatement.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The query chain restarts only when none of the login, reset or tip popups is showing.
		// Otherwise each resume rebuilds the wallet from the 2956 and then 2947 responses.
		boolean isShow = (this.loginPopupWindow != null)
				&& this.loginPopupWindow.isShowing();
		if (!isShow) {
			isShow = (this.resetPopupWindow != null)
					&& this.resetPopupWindow.isShowing();
			if (!isShow) {
				isShow = (this.tipWindow != null) && this.tipWindow.isShowing();
				if (!isShow)
					sendQueryEpayUserActivityList();
			}
		}
		// A showing login popup is dismissed and shown again with the text read back from the
		// helper. Dismissing first lets showLoginPopupWindow get past its already-showing check.
		if ((this.loginPopupWindow != null)
				&& this.loginPopupWindow.isShowing()) {
			this.loginPopupWindow.dismiss();
			showLoginPopupWindow(walletPayPopupWindow.getLoginEditText());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.textServeStatement:
			Intent intent = new Intent(this,WebViewLoadActivity.class);
			intent.putExtra("WEBVIEW_TITLE", "服务声明");
			intent.putExtra("WEBVIEW_KEY", "epay_about");
			startActivity(intent);
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 展示钱包类型
	 */
	private void showWalletType(){
		// One row is inflated per wallet type, and rows from any earlier response are removed
		// first. After the loop, openYZF acts on the last isOpen read, which may leave this
		// screen.
		List<WalletType> list = WalletType.getWalletList();
		int size = list.size();
		linearWallet.removeAllViews();
		for(int m=0;m<size;m++){
			final WalletType tempWalletType = list.get(m);
			View view = LayoutInflater.from(this).inflate(R.layout.wallet_my_item, null);
			RelativeLayout relateWallet = (RelativeLayout) view.findViewById(R.id.relateWallet);
			ImageView imgWallet = (ImageView) view.findViewById(R.id.imgWallet);
			ImageView imgActivity = (ImageView) view.findViewById(R.id.imgActivity);
			imgWallet.setBackgroundResource(tempWalletType.getImgId());
			TextView textAddAccount = (TextView) view.findViewById(R.id.textAddAccount);
			TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
			LinearLayout linearMoney = (LinearLayout) view.findViewById(R.id.linearMoney);
			isOpen = this.walletBase.getIsOpen();
			//是否有开通有奖活动
			boolean isActivity;
			// The badge needs a first promotion with mark "3" and an account in state "0"; every
			// other case hides it.
			if(activityList != null && activityList.size() != 0 && activityList.get(0) != null
					&& "3".equals(activityList.get(0).getActivityMark()))
				isActivity = true;
			else
				isActivity = false;
			if(isActivity){
				if("0".equals(isOpen))
					imgActivity.setVisibility(View.VISIBLE);
				else
					imgActivity.setVisibility(View.GONE);
			}else
				imgActivity.setVisibility(View.GONE);
			if("0".equals(isOpen)){//开通并绑定
				relateWallet.setEnabled(true);
				textAddAccount.setVisibility(View.GONE);
				linearMoney.setVisibility(View.VISIBLE);
				textMoney.setText(walletBase.getBalance());
			}else if("1".equals(isOpen)){//开通但没绑定
				relateWallet.setEnabled(true);
				textAddAccount.setVisibility(View.VISIBLE);
				linearMoney.setVisibility(View.GONE);
				if(isActivity)
					textAddAccount.setText("开通有奖");
			}else if("2".equals(isOpen)){//注册未激活
				relateWallet.setEnabled(true);
				linearMoney.setVisibility(View.GONE);
				textAddAccount.setVisibility(View.VISIBLE);

				textAddAccount.setText("绑定");
			}else{
				// For an unknown state the row stays enabled but shows neither balance nor add
				// text, and a bind-failure tip appears. openYZF then builds a second tip and
				// stores it in tipWindow.
				relateWallet.setEnabled(true);
				linearMoney.setVisibility(View.GONE);
				textAddAccount.setVisibility(View.GONE);
				tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this, getResources().getString(R.string.wallet_bind_fail),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								tipWindow.dismiss();
							}
						});
				tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
			}
			relateWallet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only id 0 leads to any action inside setOnclickListener.
					setOnclickListener(tempWalletType.getId());
				}
			});
			imgActivity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyWalletNewActivity.this, ActivityWebViewActivity.class);
					intent.putExtra("key_share", "epayActivity");
					intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
					// The promotion URL gets userId, the fixed key epay001 and the first
					// promotion's mark appended, for example
					// "...?userId=U&activityKey=epay001&activityMark=3".
					intent.putExtra("WEBVIEW_URL", activityList.get(0).getActivityURL() + "?userId="
							+ IpApplication.getInstance().getUserId_2() + "&activityKey=" + "epay001" + "&activityMark="
							+ activityList.get(0).getActivityMark());
					MyWalletNewActivity.this.startActivity(intent);
				}
			});
			linearWallet.addView(view);
		}
		openYZF();
	}

	/**
	 * 处理开通翼支付
	 */
	private void openYZF(){
		// State "1" opens the bind screen. State "0" opens the promotion page when the first
		// promotion has mark "3", and the wallet screen otherwise. Both finish this activity,
		// while state "2" only opens the reset popup and stays.
		if("1".equals(isOpen)){//翼支付
			Intent intent = new Intent(this, BestoayBindActivity.class);
			intent.putExtra(ISOPEN, this.walletBase.getIsOpen());
			this.startActivity(intent);
			this.finish();
		}else if("0".equals(isOpen)){
			if(activityList != null && activityList.size() != 0 && activityList.get(0) != null &&"3".equals(activityList.get(0).getActivityMark())){
				Intent intent = new Intent(this, ActivityWebViewActivity.class);
				intent.putExtra("key_share", "epayActivity");
				intent.putExtra("FromWallet", true);
				intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
				intent.putExtra("WEBVIEW_URL", activityList.get(0).getActivityURL() + "?userId="
						+ IpApplication.getInstance().getUserId_2() + "&activityKey=" + "epay001" + "&activityMark="
						+ activityList.get(0).getActivityMark());
				MyWalletNewActivity.this.startActivity(intent);
				finish();
			}else{
				this.startActivity(new Intent(this, BestoayActivity.class));
				this.finish();
			}
		}else if("2".equals(isOpen)){
			showResetPopupWindow();
		}else{
			// Any other state shows a tip whose button also closes this activity.
			tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this, getResources().getString(R.string.wallet_bind_fail),
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							tipWindow.dismiss();
							finish();
						}
					});
			tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
		}
	}

	@SuppressWarnings("static-access")
	private void setOnclickListener(int id){
		if(id == 0){//翼支付
			if("1".equals(this.isOpen)){//翼支付
				Intent intent = new Intent(this, BestoayBindActivity.class);
				intent.putExtra(this.ISOPEN, this.walletBase.getIsOpen());
				this.startActivity(intent);
			}else if("0".equals(this.isOpen)){
				//显示开通有奖活动(如果有的话，否则，直接进入开通页面)
				if(activityList != null && activityList.size() != 0 && activityList.get(0) != null && "3".equals(activityList.get(0).getActivityMark())){
					Intent intent = new Intent(this, ActivityWebViewActivity.class);
					intent.putExtra("key_share", "epayActivity");
					intent.putExtra("FromWallet", true);
					intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
					intent.putExtra("WEBVIEW_URL", activityList.get(0).getActivityURL() + "?userId="
							+ IpApplication.getInstance().getUserId_2() + "&activityKey=" + "epay001" + "&activityMark="
							+ activityList.get(0).getActivityMark());
					this.startActivity(intent);
				}else
					this.startActivity(new Intent(this, BestoayActivity.class));
			}else if("2".equals(this.isOpen)){
				showResetPopupWindow();
			}else{
				// Shows the last tip window built. For an unknown state, openYZF has already set
				// it to the bind-failure tip whose button finishes the screen.
				tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 查询实名绑定信息
	 */
	private void sendQueryePayBindRealName() {
		// Shows the shared progress dialog if it is not already up; onPostHandle dismisses it on
		// every response.
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("accountName", IpApplication.MY_NICKNAME);
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		// Tag 2947 asks for the binding record by phone, nickname and ID number; onPostHandle
		// casts the result to EpayUser.
		httpManger.httpRequest(2947, params);
	}

	/**
	 * 查询活动
	 */
	private void sendQueryEpayUserActivityList() {
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityKey", "epay001");//目前活动标识都写死了
		httpManger.httpRequest(2956, params);
	}

	@Override
	protected void onPostHandle(int tag, Object dataType, boolean success,
			int errCode, String msg) {
		// The progress dialog is closed before either branch runs, whatever the tag.
		super.onPostHandle(tag, dataType, success, errCode, msg);
		if(mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		if(success){
			switch (tag) {
			case 2947://绑定
				EpayUser epayUser = (EpayUser) dataType;
				// walletBase is replaced before the rows are rebuilt from it.
				walletBase = epayUser.getEpayUser();
				showWalletType();
				break;
			case 2953://已重置密码
				// After a successful reset, the login popup loses focus and closes, then the reset
				// popup opens with a centered toast.
				if(this.loginPopupWindow != null && this.loginPopupWindow.isShowing()){
					this.loginPopupWindow.setFocusable(false);
					this.loginPopupWindow.dismiss();
				}
				showResetPopupWindow();
				MsgTools.showToastInCenter(this, getResources().getString(R.string.wallet_epay_reset), Toast.LENGTH_LONG, tipWidth);
				break;
			case 2956:
				ActivityOneList activityOneList = (ActivityOneList) dataType;
				// Promotions are stored before 2947 is sent, so showWalletType sees them when that
				// response arrives.
				activityList = activityOneList.getRecordsList();
				sendQueryePayBindRealName();
				break;
			case 2961://绑定重置
				if(this.resetPopupWindow != null && this.resetPopupWindow.isShowing()){
					this.resetPopupWindow.dismiss();
				}
				MsgTools.showToastInCenter(this, "翼支付绑定成功", Toast.LENGTH_LONG, tipWidth);
				// A successful bind reruns the whole 2956 then 2947 chain so the rows show the new
				// state.
				sendQueryEpayUserActivityList();
				break;
			}
		}else{
			switch (tag) {
			case 2947:
				// On a binding query failure the tip shows the server message, or the default
				// bind-failure text when the message is null or empty. Its button finishes the
				// activity.
				if(msg != null && !"".equals(msg)){
					tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this, msg, new OnClickListener() {
						@Override
						public void onClick(View v) {
							tipWindow.dismiss();
							finish();
						}
					});
					tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
				}else{
					tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this, getResources().getString(R.string.wallet_bind_fail),
							new OnClickListener() {
						@Override
						public void onClick(View v) {
							tipWindow.dismiss();
							finish();
						}
					});
					tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
				}
				break;
			case 2953:
				if(msg != null && !"".equals(msg)){
					// On a reset failure with a message, the helper's login field is cleared. A
					// null or empty message is shown as a network error.
					walletPayPopupWindow.clearLoginEditText();
					MsgTools.showToastInCenter(this, msg, Toast.LENGTH_LONG, tipWidth);
				}else{
					MsgTools.showToastInCenter(this, "连接失败，请检查您的网络设置", Toast.LENGTH_LONG, tipWidth);
				}
				break;
			case 2961:
				if(msg != null && !"".equals(msg)){
					walletPayPopupWindow.clearResetInfo();
					MsgTools.showToastInCenter(this, msg, Toast.LENGTH_LONG, tipWidth);
				}else
					MsgTools.showToastInCenter(this, "连接失败，请检查您的网络设置", Toast.LENGTH_LONG, tipWidth);
				break;
			case 2956:
				// A failed promotion query still moves on to 2947 and keeps the previous
				// activityList. The error dialog appears on top of the result.
				sendQueryePayBindRealName();
				if(msg != null && !"".equals(msg)){
					showConfirmDialog(msg);
				}else{
					NetworkUtils.showNetWorkError(this);
				}
				break;
			default:
				if(msg != null && !"".equals(msg))
					showConfirmDialog(msg);
				else
					NetworkUtils.showNetWorkError(this);
				break;
			}
		}
	}

	/**
	 * 重置密码
	 */
	private void sendEPayPasswordReset(String bankNo) {
		// Tag 2953 sends the text it is given as the password field unchanged, whereas the bind
		// request encrypts it.
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("accountName", IpApplication.MY_NICKNAME);
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		params.put("password", bankNo);
		httpManger.httpRequest(2953, params);
	}
	/**
	 * 绑定翼支付账户
	 */
	private void sendAddBandEpayFormyNj(String bankNo) {
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		// The entered text is encrypted with AesUtil using the key from BestoayPayNewActivity
		// before it goes out under tag 2961.
		params.put("password", AesUtil.encrypt(bankNo, BestoayPayNewActivity.PASS_KEY));
		httpManger.httpRequest(2961, params);
	}

	private void showConfirmDialog(String msg){
		// Replaces tipWindow with a plain tip, which also blocks the resume queries while it is
		// showing.
		tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this, msg);
		tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	/**
	 * 登录弹窗
	 */
	private void showLoginPopupWindow(String loginStr) {
		// Returns early if the login popup is already up, so repeated POPUP_FORGET_PAS messages
		// don't stack windows.
		if (loginPopupWindow != null && loginPopupWindow.isShowing())
			return;
		this.loginPopupWindow = walletPayPopupWindow.getPopupLogin(true);
		walletPayPopupWindow.setLoginEditText(loginStr);
		this.loginPopupWindow.showAtLocation((View) this.findViewById(R.id.main),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * 重置密码弹窗
	 */
	private void showResetPopupWindow() {
		// Same check for the reset popup, which is reached both from a successful 2953 and from
		// state "2".
		if (resetPopupWindow != null && resetPopupWindow.isShowing())
			return;
		this.resetPopupWindow = walletPayPopupWindow.getPopuReset(true);
		this.resetPopupWindow.showAtLocation((View) this.findViewById(R.id.main),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
