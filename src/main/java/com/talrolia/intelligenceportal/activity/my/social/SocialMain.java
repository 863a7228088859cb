/*
 * Shows the signed-in user's social insurance account: name, card number, ID number and one
 * clickable row per insurance type. onCreate reads the account ID and a bind-state flag from the
 * launching Intent. Only the bound state ("0") sends request 2903. Any other state shows a
 * blocking tip whose button closes the screen. onPostHandle takes the reply: success goes through
 * showData into showItem, which builds the rows. A failed 2903 is sent again once, and after that
 * a confirm popup closes the activity.
 */
package com.talrolia.intelligenceportal.activity.my.social;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.my.socialInsurance.SocialDetailActivity;
import com.talrolia.intelligenceportal.model.my.querysocial.MonthJnItem;
import com.talrolia.intelligenceportal.model.my.querysocial.SocialPerson;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 社保首页
 */
public class SocialMain extends BaseActivity implements OnClickListener {

	/** 内容的时间戳,用于实时刷新 **/
	public static final String REQ_TIME = "reqTime";

	private RelativeLayout btn_left;// 返回
	private TextView text_title;// 标题
	
	private TextView text_username;// 姓名
	private TextView text_laborcardnum;// 社保卡号
	private TextView text_sfzcard;// 证件卡号
	private LinearLayout linearItem;// 条目对象
	private RelativeLayout relateKind;// 生存认证和工商应缴社保提示

	/**
	 * Built in onCreate with this activity as the callback target; every request here uses code
	 * 2903.
	 */
	private HttpManger httpManger;

	/**
	 * Bind-state flag from the Intent: "0" bound, "1" binding in progress, anything else
	 * (including null) not bound.
	 */
	private String socialBind;
	/**
	 * Kept in a field so the popup's own OK listener can dismiss it.
	 */
	private PopupWindow tipWindow;

	private String accountId;// 社保的接口所需的从后台获取的全局唯一的ID

	// 日期格式化，转换为年月格式
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Used together with dayFormat in showItem to turn a yyyy-MM-dd pay date into yyyy-MM text.
	 */
	private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

	private String reqTime;// 内容的时间戳

	private int timeOutCount;// 超时且重试的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_main);
		httpManger = new HttpManger(this, mHandler, this);
		Intent intent = getIntent();
		accountId = intent.getStringExtra("accountId");
		socialBind = intent.getStringExtra("socialBind");// 查询是否需要弹出绑定提示框
		// Reset before the first request so the two-attempt limit in onPostHandle counts from zero
		// for this screen.
		timeOutCount = 0;

		initRes();

		// Only the bound state loads data; the other two branches only show a tip and never
		// request anything.
		if ("0".equals(socialBind)) {// 已绑定
			sendQuerySocialRycbxz();// 绑定成功后，重新获取社保信息，更新到相应的界面
		} else if ("1".equals(socialBind)) {// 正在绑定
			makeDialogTips("正在为您绑定社保账号，绑定可能需要2~3分钟，请稍后查看。");
		} else {
			makeDialogTips("尚未绑定社保！");
		}
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);

		text_username = (TextView) findViewById(R.id.text_username);
		text_laborcardnum = (TextView) findViewById(R.id.text_laborcardnum);
		text_sfzcard = (TextView) findViewById(R.id.text_sfzcard);

		linearItem = (LinearLayout) findViewById(R.id.linearItem);
		relateKind = (RelativeLayout) findViewById(R.id.relateKind);

		text_title.setText("社保账户");
		btn_left.setOnClickListener(this);

		// 长按复制社保号，身份证
		ShareUtil.getInstance().shareDynamicOper(this,
				new View[] { text_laborcardnum, text_sfzcard }, "wosbcx");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/***
	 * 请求社保，居民参保信息
	 */
	private void sendQuerySocialRycbxz() {
		// The shared loading dialog is shown only when it is not already up, so a retry does not
		// show it twice; onPostHandle dismisses it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// Counted per attempt, before sending, so onPostHandle sees 1 after the first try and 2
		// after the retry.
		timeOutCount++;
		// 已经绑定过服务号
		reqTime = (String) SettingSharedPreferUtil.getParam(this, "", REQ_TIME);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", accountId);// 传递社保账户ID
		params.put("identifier", IpApplication.getInstance().getIdNumber());// 传递身份证号
		params.put("username", IpApplication.MY_NICKNAME);// 传递昵称
		// Sends the stored timestamp; showData later saves the one the server returns, so the next
		// load sends the newer value.
		params.put("reqTime", reqTime);// 传入请求的时间戳，实时更新
		httpManger.httpRequest(2903, params);
	}

	@Override
	protected void onPostHandle(int what, Object obj, boolean isArray, int total, String errMsg) {
		super.onPostHandle(what, obj, isArray, total, errMsg);
		// Dismissed before branching, so the spinner goes away on success, failure and retry
		// alike.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// The base class reports success through isArray; on success obj is expected to be a
		// SocialPerson for request 2903.
		if (isArray) {// 请求成功
			if (what == 2903) {// 如果是社保查询成功的回调
				showData(obj);
			}
		} else {// 请求失败
			// Failures of any other request code only show a toast or the generic network error,
			// and the screen stays open.
			if (what != 2903) {
				if ("".equals(errMsg)) {
					NetworkUtils.showNetWorkError(this);
				} else {
					ToastUtils.makeText(this, errMsg, Toast.LENGTH_LONG).show();
				}
			} else {// 社保查询失败的回调
				// Worked trace: the first failure has count 1, 1 < 2, so it retries; that raises
				// it to 2, and a second failure has 2 < 2 false, so the dialog shows. That makes
				// two attempts in all.
				if (timeOutCount < 2) {// 超时2次都没结果才放弃
					sendQuerySocialRycbxz();
				} else {
					// An empty errMsg falls back to a fixed load-failed message; either way the
					// dialog's OK button finishes the activity.
					if (!"".equals(errMsg)) {
						showConfirmDialog(errMsg + "");
					} else {
						showConfirmDialog("加载数据失败！");
					}
				}
			}
		}
	}

	/***
	 * 显示数据
	 * 
	 */
	private void showData(Object o) {
		SocialPerson person = (SocialPerson) o;
		// 存储刷新时间戳
		SettingSharedPreferUtil.setParam(this, REQ_TIME, person.getReqTime());
		text_username.setText(person.getUsername());
		text_laborcardnum.setText(person.getAccountId());
		text_sfzcard.setText(person.getIdentifier());
		// Hidden by default and made visible only once data has arrived.
		relateKind.setVisibility(View.VISIBLE);
		List<MonthJnItem> list = person.getMonthJnList();
		showItem(list);
	}

	/***
	 * 显示条目
	 * 
	 * @param list
	 */
	private void showItem(List<MonthJnItem> list) {
		// The list must be non-null; each element becomes one inflated row appended to linearItem
		// in list order.
		int size = list.size();
		Map<String, String> map = SocialItemCode.getMap();
		for (int i = 0; i < size; i++) {
			final MonthJnItem item = list.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.new_social_person_item, null);
			TextView textName = (TextView) view.findViewById(R.id.textName);
			LinearLayout linearContent = (LinearLayout) view.findViewById(R.id.linearContent);
			TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
			TextView textData = (TextView) view.findViewById(R.id.textData);
			final String socialType = item.getSocialType();// 社保类型
			// The row title comes from the SocialItemCode table keyed by the type code string.
			textName.setText(map.get(socialType));// 把不同的类型翻译过来
			linearContent.setVisibility(View.VISIBLE);
			// Null or empty totals leave the money field at its layout default.
			if (item.getMohthtotal() != null && !"".equals(item.getMohthtotal())) {
				textMoney.setText(item.getMohthtotal());
			}

			String paydate = item.getPaydate();
			if (paydate != null && !"".equals(paydate)) {
				try {
					// dayFormat parses the full date and monthFormat keeps only year and month, so
					// a yyyy-MM-dd value becomes yyyy-MM followed by the monthly-due suffix.
					textData.setText(monthFormat.format(dayFormat.parse(paydate)) + "月应缴");
				} catch (ParseException e) {
					e.printStackTrace();
					// If the pay date is not in yyyy-MM-dd form, the raw text is shown with the
					// yearly-due suffix.
					textData.setText(paydate + "年应缴");
				}
			}
			// socialType must be numeric text. Each case sets which detail screen the row opens,
			// and all of them pass the same type and account ID.
			switch (Integer.parseInt(socialType)) {
			case 1:// 养老
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 4:// 工伤
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 5:// 医疗
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 6:// 显示余额
				// For this type the date text set above is replaced by the balance label.
				textData.setText("余额");
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 7:// 生育
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, SocialDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 8:// 居民养老
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resident pension rows open their own detail screen instead of
						// SocialDetailActivity.
						Intent intent = new Intent(SocialMain.this, ResidentsEndowmentDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 9:// 居民医疗
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, ResidentsMedicalDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 10:// 大学生医疗
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, CollageMedicalDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 11:// 建工医疗
				// The money and date area is hidden, so only the title and click action remain for
				// this type.
				linearContent.setVisibility(View.GONE);// 后面的内容不显示
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, BuildMedicalDetailActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			case 12:// 失地
				linearContent.setVisibility(View.GONE);// 后面的内容不显示
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SocialMain.this, LandEndowmentActivity.class);
						intent.putExtra("socialType", socialType);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
					}
				});
				break;
			default:
				// Unknown codes still get a row, but it has no click action.
				break;
			}
			// Views are appended, not replaced, so rows from each successful response add to those
			// already shown.
			linearItem.addView(view);
		}
	}

	private void showConfirmDialog(String content) {
		// The popup is anchored at the centre of the layout's R.id.linear view. Its single button
		// closes the popup and then the activity, so this is a dead end for the screen.
		tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(SocialMain.this, content, "确定",
				new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						tipWindow.dismiss();
						finish();
					}
				});
		tipWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
	}

	/***
	 * 显示绑定指示
	 * 
	 */
	private void makeDialogTips(String content) {
		final Dialog mCleanDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		// Touching outside does not dismiss it, so the user has to press OK, which also finishes
		// the activity.
		mCleanDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip_xml, null);
		mCleanDialog.setContentView(view);
		TextView textTips = (TextView) view.findViewById(R.id.textTips);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		textTips.setText(content);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCleanDialog.dismiss();
				// Closing the screen here means an unbound or still-binding user never reaches the
				// data view from this tip.
				finish();
			}
		});
		mCleanDialog.show();

	}

}
