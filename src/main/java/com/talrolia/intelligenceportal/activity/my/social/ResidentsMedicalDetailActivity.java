/*
 * Lists one account's records of a given social type page by page, with a toggle between two
 * record kinds, each with three column headings. Startup reads socialType and accountId from the
 * intent, wires the views and sends the page-1 request. The response comes back to onPostHandle
 * and then loadData. loadData appends rows, each carrying pay and pay2, to listDetail, rebuilds
 * the adapter and labels the footer by whether a full page of 30 arrived. Toggling clears the list
 * and starts again at page 1, and a footer click fetches the next page unless all rows are loaded.
 */
package com.talrolia.intelligenceportal.activity.my.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.my.social.NewSocialDetailAdapter;
import com.talrolia.intelligenceportal.model.my.querysocial.SocialDetail;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.view.myswitch.NewMySwitch;
import com.talrolia.intelligenceportal.view.myswitch.OnChangedListener;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResidentsMedicalDetailActivity extends BaseActivity implements View.OnClickListener, OnChangedListener {
	private RelativeLayout btn_left;
	private TextView text_title, textLeft, textMiddle, textRight, bt;
	private NewMySwitch myswitch;
	/**
	 * Rows loaded so far. It gives both the next page number and the scroll target, and is reset
	 * to 0 on each toggle change.
	 */
	private int curIndex;
	/**
	 * socialPay "0" selects the left toggle side and "1" the right. It is passed through as the
	 * request parameter of the same name.
	 */
	private String socialPay, accountId, socialType;
	/**
	 * Single footer view, detached before each request and re-added by loadData or onPostHandle;
	 * bt is its text.
	 */
	private View moreView;
	private ListView listSocialRecord;
	private HttpManger httpManger;
	private List<SocialDetail> listDetail;
	private NewSocialDetailAdapter adapter;
	private RelativeLayout relateNothing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_residentsmedicaldetail);

		// -----------------接收传递过来的数据----------
		Intent intent = getIntent();
		socialType = intent.getStringExtra("socialType");
		accountId = intent.getStringExtra("accountId");

		httpManger = new HttpManger(ResidentsMedicalDetailActivity.this, mHandler, this);
		listDetail = new ArrayList<SocialDetail>();
		curIndex = 0;
		socialPay = "0";
		initRes();
		sendQuerySocialShow();
	}

	private void initRes() {
		// 返回按钮
		this.btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		// 头部文字
		this.text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);

		// 缴费和报销切换
		this.myswitch = (NewMySwitch) findViewById(R.id.myswitch);
		// 缴费历史数据
		this.listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);

		// TextView
		this.textLeft = (TextView) findViewById(R.id.textLeft);
		this.textMiddle = (TextView) findViewById(R.id.textMiddle);
		this.textRight = (TextView) findViewById(R.id.textRight);

		// 无数据提示
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);

		// ------------------------赋值---------------------
		// 头部文字
		text_title.setText(SocialItemCode.getMap().get(socialType));
		// 切换
		myswitch.setOnChangedListener(this);
		// 返回
		btn_left.setOnClickListener(this);

		// Inflated without a parent; it only appears once added to the list as a footer.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(R.color.mecolor));
		bt.setOnClickListener(this);
	}

	@Override
	public void changed(View v) {
		// 按钮组切换
		switch (v.getId()) {
		// 左边
		case R.id.myswitch_off_button:
			textLeft.setText("缴纳年度");
			textMiddle.setText("个人应缴");
			textRight.setText("财政补贴");
			// 参数
			socialPay = "0";
			curIndex = 0;
			listDetail.clear();
			// loadData adds the footer on every non-empty result, so it is removed first to keep a
			// single copy.
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		// 右边
		case R.id.myswitch_on_button:
			textLeft.setText("报销时间");
			textMiddle.setText("报销金额");
			textRight.setText("累计报销金额");
			// 参数
			socialPay = "1";
			curIndex = 0;
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// 加载更多
		case R.id.xlistview_footer_hint_textview:
			// Footer text is the end-of-data marker: loadData sets more_load_all after a short
			// page, and clicks on it then do nothing.
			if (bt.getText().equals(getResources().getString(R.string.more_load_all))) {
				// 到底不能执行
			} else {
				// 移除View再加载数据
				listSocialRecord.removeFooterView(moreView);
				sendQuerySocialShow();
			}
			break;
		}
	}

	/**
	 * 获取缴费历史
	 */
	private void sendQuerySocialShow() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("accountId", accountId);
		map.put("socialType", socialType);
		map.put("socialPay", socialPay);
		// Page number from rows held: curIndex 0 gives page 1, and curIndex 60 after two full
		// pages gives 60/30+1 = 3. The 30 must agree with pageSize and with the full-page test in
		// loadData.
		map.put("index", curIndex / 30 + 1 + "");
		map.put("pageSize", 30 + "");
		// The same 2905 code is checked as msgType in onPostHandle.
		httpManger.httpRequest(2905, map);
	}

	/***
	 * 设置界面数据
	 */
	@Override
	protected void onPostHandle(int msgType, Object obj, boolean needNext, int resultCode, String resultDec) {
		super.onPostHandle(msgType, obj, needNext, resultCode, resultDec);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (needNext) {
			switch (msgType) {
			case 2905:
				// 引用页面数据展示
				loadData(obj);
				break;
			default:
				break;
			}
		} else {
			// 网络异常会直接提示
			if ("".equals(resultDec)) {
				NetworkUtils.showNetWorkError(this);
			} else {
				ToastUtils.makeText(this, resultDec, Toast.LENGTH_LONG).show();
			}
			// Restores the footer that was removed before a load-more request, so the user can try
			// again, but only when rows are already on screen.
			if (listDetail.size() != 0 && listSocialRecord.getFooterViewsCount() == 0) {
				listSocialRecord.addFooterView(moreView);
			}
		}

	}

	private void loadData(Object obj) {
		JSONObject jsonObject = (JSONObject) obj;
		JSONArray jsonArr = jsonObject.optJSONArray("socialLsit");
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject json = jsonArr.optJSONObject(i);
			SocialDetail socialDetail = new SocialDetail();
			socialDetail.setAccountId(json.optString("accountId"));
			socialDetail.setUsername(json.optString("username"));
			socialDetail.setIdentifier(json.optString("identifier"));
			socialDetail.setPeriod(json.optString("period"));
			socialDetail.setPay(json.optString("pay"));
			// pay2 is read here in addition to pay and stored on each row.
			socialDetail.setPay2(json.optString("pay2"));
			listDetail.add(socialDetail);
		}
		// 有数据
		if (listDetail.size() != 0) {
			relateNothing.setVisibility(View.GONE);
			listSocialRecord.setVisibility(View.VISIBLE);
			// 返回条数不小于pageSize
			if (jsonArr.length() >= 30) {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
			}
			// 返回条数小于pageSize
			else {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.more_load_all));
			}
			adapter = new NewSocialDetailAdapter(this, listDetail, socialType);
			listSocialRecord.setAdapter(adapter);
			// Scrolls to the first newly added row while curIndex still holds the previous count,
			// then advances curIndex for the next page request.
			listSocialRecord.setSelection(curIndex);
			curIndex = listDetail.size();
		}
		// 无数据
		else {
			relateNothing.setVisibility(View.VISIBLE);
			listSocialRecord.setVisibility(View.GONE);
		}
	}
}
