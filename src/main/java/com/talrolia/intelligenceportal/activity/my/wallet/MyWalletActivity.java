/*
 * Shows the user's wallet screen: a grid of payment-service modules that open in a web page, and
 * one row per wallet type whose look and tap action depend on the account's open or bind state.
 * Each onResume, unless a popup is up, chains two requests: the activity list query (2956) and
 * then, after its reply whether it succeeded or not, the bind-status query (2947), whose result
 * rebuilds the wallet rows. Row taps open other screens or the reset popup, and the shared
 * WalletPayPopupWindow reports typed passwords back through MHandler, which sends the bind (2961)
 * or password reset (2953) request. The isOpen and activityList fields carry the last server
 * replies from onPostHandle to the row builder and the row click handler.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class MyWalletActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout linearWallet;
	private WalletBase walletBase;
	/**
	 * The login and reset windows come from walletPayPopupWindow; whether they are showing
	 * decides, in onResume, if the screen re-queries.
	 */
	private PopupWindow loginPopupWindow;
	private PopupWindow resetPopupWindow;
	private PopupWindow tipWindow;
	private PopupWindow tipWindowError;
	private RelativeLayout btn_left;
	private TextView text_title;
	private GridView gridView;
	private ImageNewAdapter mAdapter;
	private ScrollView scroll;
	private TextView textServeStatement;
	/**
	 * Bind state copied from walletBase by showWalletType and read again by setOnclickListener, so
	 * a tap acts on the state of the last 2947 reply: "0" shows the balance, "1" offers to open an
	 * account, "2" offers binding, and any other value is handled as a bind failure.
	 */
	private String isOpen;
	private WalletPayPopupWindow walletPayPopupWindow;
	/**
	 * Starts as an empty list and is replaced by the records of each successful 2956 reply; only
	 * element 0 is ever read, and its mark "3" turns on the reward display.
	 */
	private List<ActivityOneItem> activityList;
	/**
	 * Pixel width from the wallet_tip_width dimension, passed to every centred toast.
	 */
	private int tipWidth;

	/**
	 * Intent extra key under which the bind-state string is passed to BestoayBindActivity.
	 */
	public static final String ISOPEN = "isopne";
	/**
	 * Message codes handled by MHandler: 10 opens the login popup with empty text, 11 hides the
	 * keyboard and sends a password reset.
	 */
	public static final int POPUP_FORGET_PAS = 10;
	public static final int POPUP_RESET = 11;
	private HttpManger httpManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_my);
		activityList = new ArrayList<ActivityOneItem>();
		httpManger = new HttpManger(this, mHandler, this);
		// The helper gets MHandler, declared at the end of this class, whose messages 1, 10 and 11
		// carry the results of its popups.
		walletPayPopupWindow = WalletPayPopupWindow.getInstance(this, MHandler);
		tipWidth = (int) getResources().getDimension(R.dimen.wallet_tip_width);
		initRes();
		// Must run after initRes, since it uses gridView and scroll found there.
		setGridAdapter();
	}

	/**
	 * Fills the grid with the modules of the "缴费服务" group and sizes it to show every row inside
	 * the ScrollView, then returns the scroll to the top after the height change.
	 */
	private void setGridAdapter() {
		// 加载服务
		List<CityMainName> data = ModuleSort.getInstance().getWebModuleList(
				MyWalletActivity.this, "缴费服务");
		mAdapter = new ImageNewAdapter(MyWalletActivity.this, data);
		mAdapter.setShowBorder(false);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		int modulesCount = data.size();
		int columNum = 4;
		// Rows are the ceiling of count divided by the assumed 4 columns: 9 modules give 9 / 4 =
		// 2, remainder 1, so 3 rows; 0 modules give 0 rows and a grid height of 0.
		int rows = modulesCount / columNum;
		if (modulesCount % columNum != 0) {
			rows++;
		}
		setGridViewHeight(gridView, mAdapter, rows);
		scroll.smoothScrollTo(0, 0);
	}

	/**
	 * Measures the views at adapter positions 0 to rows-1 and sums their heights, so one item's
	 * height stands in for each row; the sum equals the grid's real height only when all items are
	 * equally tall.
	 */
	private void setGridViewHeight(GridView gridView, BaseAdapter baseAdapter,
			int rows) {
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			View listItem = baseAdapter.getView(i, null, gridView);
			// Zero specs mean MeasureSpec.UNSPECIFIED, so each item reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	/**
	 * 
	 * Title: onItemClick
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter stores a ViewHolder as each cell's tag; the tapped module is read from it
		// rather than from the position.
		ImageNewAdapter.ViewHolder holder = (ImageNewAdapter.ViewHolder) view
				.getTag();
		CityMainName mainName = holder.getMoudle();
		String key = mainName.getKey();
		String web = mainName.getMoudleUrl();
		String title = mainName.getName();
		Intent intent = new Intent(this, MoudleWebActivity.class);
		intent.putExtra("url", web);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		startActivity(intent);
		// Records the module key through the inherited logUse after the web page is started.
		logUse(key);
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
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
		// Re-queries only when no login, reset or tip window is showing, so returning to the
		// screen with a popup open keeps the rows as they are.
		if (loginPopupWindow == null || !loginPopupWindow.isShowing()) {
			if ((resetPopupWindow == null || !resetPopupWindow.isShowing())
					&& !(tipWindow != null && tipWindow.isShowing())) {
				sendQueryEpayUserActivityList();
			}
		}
		// showLoginPopupWindow does nothing while the window is showing, so it is dismissed first
		// and then re-opened with the text it held.
		if (loginPopupWindow != null && loginPopupWindow.isShowing()) {
			loginPopupWindow.dismiss();
			showLoginPopupWindow(walletPayPopupWindow.getLoginEditText());
		}
	}

	/**
	 * 
	 * Title: onClick
	 * 
	 * @param arg0
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.textServeStatement:
			Intent intent = new Intent(this, WebViewLoadActivity.class);
			intent.putExtra("WEBVIEW_TITLE", "服务声明");
			intent.putExtra("WEBVIEW_KEY", "epay_about");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Rebuilds linearWallet from WalletType.getWalletList; walletBase must already be set, which
	 * holds because only a successful 2947 reply calls it.
	 */
	private void showWalletType() {
		final List<WalletType> walletTypes = WalletType.getWalletList();
		int size = walletTypes.size();
		linearWallet.removeAllViews();
		for (int i = 0; i < size; i++) {
			final WalletType tempWalletType = walletTypes.get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.wallet_my_item, null);
			RelativeLayout relateWallet = (RelativeLayout) view
					.findViewById(R.id.relateWallet);
			ImageView imgWallet = (ImageView) view.findViewById(R.id.imgWallet);
			ImageView imgActivity = (ImageView) view
					.findViewById(R.id.imgActivity);
			imgWallet.setBackgroundResource(tempWalletType.getImgId());
			TextView textAddAccount = (TextView) view
					.findViewById(R.id.textAddAccount);
			TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
			LinearLayout linearMoney = (LinearLayout) view
					.findViewById(R.id.linearMoney);
			boolean hasActivity = false;
			// Read per row from the same walletBase, so every row shares one state.
			isOpen = walletBase.getIsOpen();
			// The reward image shows only when the first activity's mark is "3" and the state is
			// "0"; hasActivity is set for mark "3" in any state and changes the "1" label.
			if (activityList != null && activityList.size() != 0
					&& activityList.get(0) != null) {
				if ("3".equals(activityList.get(0).getActivityMark())) {
					hasActivity = true;
					if ("0".equals(isOpen)) {
						imgActivity.setVisibility(View.VISIBLE);
					} else {
						imgActivity.setVisibility(View.GONE);
					}
				} else {
					imgActivity.setVisibility(View.GONE);
				}
			} else {
				imgActivity.setVisibility(View.GONE);
			}
			if ("0".equals(isOpen)) {
				relateWallet.setEnabled(true);
				textAddAccount.setVisibility(View.GONE);
				linearMoney.setVisibility(View.VISIBLE);
				textMoney.setText(walletBase.getBalance());
			} else if ("1".equals(isOpen)) {
				relateWallet.setEnabled(true);
				textAddAccount.setVisibility(View.VISIBLE);
				linearMoney.setVisibility(View.GONE);
				if (hasActivity) {
					textAddAccount.setText("开通有奖");
				}

			} else if ("2".equals(isOpen)) {
				relateWallet.setEnabled(true);
				linearMoney.setVisibility(View.GONE);
				textAddAccount.setVisibility(View.VISIBLE);
				textAddAccount.setText("绑定");
			} else {
				relateWallet.setEnabled(true);
				linearMoney.setVisibility(View.GONE);
				textAddAccount.setVisibility(View.GONE);
				tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(
						MyWalletActivity.this,
						getResources().getString(
								R.string.wallet_bind_fail),
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								tipWindow.dismiss();
							}
						});
				tipWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.CENTER, 0, 0);
			}
			// The row passes its WalletType id; only id 0 has behaviour in setOnclickListener.
			relateWallet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					setOnclickListener(tempWalletType.getId());
				}
			});
			// Builds the activity URL at tap time from activityList element 0, appending the user
			// id, the fixed key epay001 and the activity mark.
			imgActivity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyWalletActivity.this,
							ActivityWebViewActivity.class);
					intent.putExtra("key_share", "epayActivity");
					intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
					intent.putExtra(
							"WEBVIEW_URL",
							activityList.get(0).getActivityURL()
									+ "?userId="
									+ IpApplication.getInstance().getUserId_2()
									+ "&activityKey=epay001&activityMark="
									+ activityList.get(0).getActivityMark());
					MyWalletActivity.this.startActivity(intent);
				}
			});
			linearWallet.addView(view);
		}
	}

	/**
	 * Acts only for wallet id 0: state "1" opens BestoayBindActivity with the state, "0" opens the
	 * reward page (flagged FromWallet) when the first mark is "3" or BestoayActivity otherwise,
	 * "2" opens the reset popup.
	 */
	private void setOnclickListener(int walletId) {
		if (walletId == 0) {
			if ("1".equals(isOpen)) {
				Intent intent = new Intent(this, BestoayBindActivity.class);
				intent.putExtra(ISOPEN, walletBase.getIsOpen());
				startActivity(intent);
			} else if ("0".equals(isOpen)) {

				if (activityList != null && activityList.size() != 0
						&& activityList.get(0) != null) {
					if ("3".equals(activityList.get(0).getActivityMark())) {
						Intent intent = new Intent(this,
								ActivityWebViewActivity.class);
						intent.putExtra("key_share", "epayActivity");
						intent.putExtra("FromWallet", true);
						intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
						intent.putExtra(
								"WEBVIEW_URL",
								activityList.get(0).getActivityURL()
										+ "?userId="
										+ IpApplication.getInstance()
												.getUserId_2()
										+ "&activityKey=epay001&activityMark="
										+ activityList.get(0)
												.getActivityMark());
						startActivity(intent);
					} else {
						startActivity(new Intent(this, BestoayActivity.class));
					}
				} else {
					startActivity(new Intent(this, BestoayActivity.class));
				}
			} else if ("2".equals(isOpen)) {
				// 绑定重置
				showResetPopupWindow();
			} else {
				// Shows whatever tipWindow last held, set by showWalletType or by
				// showConfirmDialog.
				tipWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 查询是否开通或绑定翼支付
	 * 
	 * Title: sendQueryePayBindRealName
	 * 
	 */
	private void sendQueryePayBindRealName() {
		// Sends phone, nickname and id number; no mPopupDialog is shown for this request.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		map.put("accountName", IpApplication.MY_NICKNAME);
		map.put("idnumber", IpApplication.getInstance().getIdNumber());
		httpManger.httpRequest(2947, map);
	}

	/**
	 * 查询绑的翼支付用户的活动
	 * 
	 * Title: sendQueryEpayUserActivityList
	 * 
	 */
	private void sendQueryEpayUserActivityList() {
		// Shows mPopupDialog only when it exists and is hidden; the reply closes it in
		// onPostHandle.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("activityKey", "epay001");
		httpManger.httpRequest(2956, map);
	}

	@Override
	protected void onPostHandle(int requestCode, Object t, boolean ret,
			int errorCode, String retMsg) {
		super.onPostHandle(requestCode, t, ret, errorCode, retMsg);
		// Every reply except 2947 closes mPopupDialog, matching the fact that 2947 is the only
		// request sent without opening it.
		if (requestCode != 2947) {
			if (mPopupDialog != null && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
		}
		if (ret) {
			switch (requestCode) {
			case 2947:
				EpayUser epayUser = (EpayUser) t;
				// The new account data replaces walletBase before the rows are rebuilt from it.
				walletBase = epayUser.getEpayUser();
				showWalletType();
				break;
			// An accepted password reset moves the user from the login popup to the reset popup
			// and shows the wallet_epay_reset message.
			case 2953:
				if (loginPopupWindow != null && loginPopupWindow.isShowing()) {
					loginPopupWindow.dismiss();
				}
				showResetPopupWindow();
				MsgTools.showToastInCenter(this,
						getResources().getString(R.string.wallet_epay_reset),
						Toast.LENGTH_LONG, tipWidth);
				break;
			// After a successful bind the reset popup closes and the 2956 then 2947 chain reruns,
			// so the rows show the new state.
			case 2961:
				if (resetPopupWindow != null && resetPopupWindow.isShowing()) {
					resetPopupWindow.dismiss();
				}
				MsgTools.showToastInCenter(this, "翼支付绑定成功",
						Toast.LENGTH_LONG, tipWidth);
				sendQueryEpayUserActivityList();
				break;
			// The stored records are what showWalletType reads once the chained 2947 reply
			// arrives.
			case 2956:
				ActivityOneList activityOneList = (ActivityOneList) t;
				activityList = activityOneList.getRecordsList();
				sendQueryePayBindRealName();
				break;
			default:
				break;
			}
		} else {
			switch (requestCode) {
			// A server message means the request was answered: the typed input is cleared and the
			// message shown; a null or empty message is reported as a connection failure.
			case 2953:
				if (retMsg != null && !"".equals(retMsg)) {
					walletPayPopupWindow.clearLoginEditText();
					MsgTools.showToastInCenter(MyWalletActivity.this, retMsg,
							Toast.LENGTH_LONG, tipWidth);
				} else {
					MsgTools.showToastInCenter(MyWalletActivity.this, "连接失败，请检查您的网络设置",
							Toast.LENGTH_LONG, tipWidth);
				}
				break;
			case 2961:
				if (retMsg != null && !"".equals(retMsg)) {
					walletPayPopupWindow.clearResetInfo();
					MsgTools.showToastInCenter(MyWalletActivity.this, retMsg,
							Toast.LENGTH_LONG, tipWidth);
				} else {
					MsgTools.showToastInCenter(MyWalletActivity.this, "连接失败，请检查您的网络设置",
							Toast.LENGTH_LONG, tipWidth);
				}
				break;
			case 2956:
				// The bind query is still sent after a failed activity query, so rows are built
				// with the previous activityList (empty at first).
				sendQueryePayBindRealName();
				if (retMsg != null && !"".equals(retMsg)) {
					showConfirmDialog(retMsg);
				} else {
					NetworkUtils.showNetWorkError(this);
				}
				break;
			default:
				// Other failures show the server message in a tip window, or a network error when
				// the message is null or empty.
				if (retMsg != null && !"".equals(retMsg)) {
					showConfirmDialog(retMsg);
				} else {
					NetworkUtils.showNetWorkError(this);
				}
				break;
			}
		}
	}

	/**
	 * 翼支付密码重置
	 * 
	 * Title: sendEPayPasswordReset
	 * 
	 */
	private void sendEPayPasswordReset(String passWord) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		map.put("accountName", IpApplication.MY_NICKNAME);
		map.put("idnumber", IpApplication.getInstance().getIdNumber());
		map.put("password", passWord);
		httpManger.httpRequest(2953, map);
	}

	/**
	 * 绑定翼支付
	 * 
	 * Title: sendAddBandEpayFormyNj
	 * 
	 * @param passWord
	 */
	private void sendAddBandEpayFormyNj(String passWord) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		map.put("idnumber", IpApplication.getInstance().getIdNumber());
		map.put("password", AesUtil.encrypt(passWord,
				BestoayPayNewActivity.PASS_KEY));
		httpManger.httpRequest(2961, map);
	}

	/**
	 * Replaces tipWindow, so the onResume check and the fallback in setOnclickListener see this
	 * window.
	 */
	private void showConfirmDialog(String content) {
		tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this, content);
		tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}

	/**
	 * Does nothing while the login window is showing; otherwise fetches it from the helper, sets
	 * its text and centres it over R.id.main.
	 */
	private void showLoginPopupWindow(String editContent) {
		if (loginPopupWindow == null || !loginPopupWindow.isShowing()) {
			loginPopupWindow = walletPayPopupWindow.getPopupLogin();
			walletPayPopupWindow.setLoginEditText(editContent);
			loginPopupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Does nothing while the reset window is showing; otherwise fetches it from the helper and
	 * centres it over R.id.main.
	 */
	private void showResetPopupWindow() {
		if (resetPopupWindow == null || !resetPopupWindow.isShowing()) {
			resetPopupWindow = walletPayPopupWindow.getPopuReset();
			resetPopupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Receives popup results: what 1 carries the bind password, POPUP_FORGET_PAS opens the empty
	 * login popup, POPUP_RESET carries the reset password after the keyboard is hidden.
	 */
	private Handler MHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 输入完绑定后密码调用
				String pWordLogin = (String) msg.obj;
				sendAddBandEpayFormyNj(pWordLogin);
				break;
			case POPUP_FORGET_PAS:// 绑定界面请求重置
				showLoginPopupWindow("");
				break;
			case POPUP_RESET:
				UtilSoftKeyBoard.hideSoftKeyBoard(MyWalletActivity.this);
				String pWord = (String) msg.obj;
				sendEPayPasswordReset(pWord);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
