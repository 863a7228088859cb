/*
 * Shows a paged list of records for one account and social type, with a two-sided toggle that
 * switches between two kinds of record. onCreate reads socialType and accountId from the intent,
 * sets up the views and requests page 1. Each request sends socialPay, a page number worked out
 * from curIndex and a page size of 30. onPostHandle passes the response to loadData, which appends
 * the parsed rows to listDetail, rebuilds the adapter and sets the footer text from whether a full
 * page came back. Switching the toggle resets the list, and clicking the footer asks for the next
 * page.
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

public class ResidentsEndowmentDetailActivity extends BaseActivity implements View.OnClickListener, OnChangedListener {
	private RelativeLayout btn_left;
	private TextView text_title, textLeft, textRight, bt;
	private NewMySwitch myswitch;
	/**
	 * Number of rows already in listDetail. It sets the next page number and where the list
	 * scrolls after a load, and goes back to 0 when the toggle changes.
	 */
	private int curIndex;
	/**
	 * socialPay is "0" for the left toggle side and "1" for the right, and is sent unchanged as a
	 * request parameter.
	 */
	private String socialPay, accountId, socialType;
	/**
	 * Footer inflated once in initRes and added or removed around each request; bt inside it shows
	 * whether more pages remain.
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
		setContentView(R.layout.new_social_residentsendowmentdetail);
		// -----------------接收传递过来的数据----------
		Intent intent = getIntent();
		socialType = intent.getStringExtra("socialType");
		accountId = intent.getStringExtra("accountId");

		httpManger = new HttpManger(ResidentsEndowmentDetailActivity.this, mHandler, this);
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

		// 缴费和领取切换
		this.myswitch = (NewMySwitch) findViewById(R.id.myswitch);
		// 缴费历史数据
		this.listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);

		// TextView
		this.textLeft = (TextView) findViewById(R.id.textLeft);
		this.textRight = (TextView) findViewById(R.id.textRight);

		// 无数据提示
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);

		// ------------------------赋值---------------------
		// 头部文字
		text_title.setText(SocialItemCode.getMap().get(socialType));

		// 切换
		myswitch.setOnChangedListener(this);
		btn_left.setOnClickListener(this);

		// Inflated with no parent, so it stays detached until loadData or onPostHandle adds it as
		// a list footer.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(R.color.mecolor));
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// 加载更多
		case R.id.xlistview_footer_hint_textview:
			// The footer text also serves as the end-of-data flag: loadData sets it to
			// more_load_all when a page came back short, and clicks are then ignored.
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

	@Override
	public void changed(View v) {
		// 按钮组切换
		switch (v.getId()) {
		// 左边
		case R.id.myswitch_off_button:
			textLeft.setText("缴纳年度");
			textRight.setText("个人合计应缴");
			// 参数
			socialPay = "0";
			curIndex = 0;
			// Clearing the rows and curIndex makes the next request ask for page 1 of the newly
			// chosen kind instead of appending to the old list.
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		// 右边
		case R.id.myswitch_on_button:
			textLeft.setText("领取月份");
			textRight.setText("领取信息");
			// 参数
			socialPay = "1";
			curIndex = 0;
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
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
		// Page number from rows loaded: curIndex 0 gives 0/30+1 = 1, and after a full first page
		// curIndex 30 gives 30/30+1 = 2. The 30 here must match pageSize and the 30 checked in
		// loadData.
		map.put("index", curIndex / 30 + 1 + "");
		map.put("pageSize", 30 + "");
		// 2905 is the msgType that onPostHandle matches to route the response to loadData.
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
		// When needNext is false the request did not succeed: an empty resultDec gets the generic
		// network error, and any other text is shown in a toast.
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
			// The footer was removed before a load-more request, so it is put back to let the user
			// retry, but only when rows are already shown.
			if (listDetail.size() != 0 && listSocialRecord.getFooterViewsCount() == 0) {
				listSocialRecord.addFooterView(moreView);
			}
		}

	}

	private void loadData(Object obj) {
		JSONObject jsonObject = (JSONObject) obj;
		// Rows come from the "socialLsit" array and are appended, so listDetail holds every page
		// loaded since the last reset.
		JSONArray jsonArr = jsonObject.optJSONArray("socialLsit");
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject json = jsonArr.optJSONObject(i);
			SocialDetail socialDetail = new SocialDetail();
			socialDetail.setAccountId(json.optString("accountId"));
			socialDetail.setUsername(json.optString("username"));
			socialDetail.setIdentifier(json.optString("identifier"));
			socialDetail.setPeriod(json.optString("period"));
			socialDetail.setPay(json.optString("pay"));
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
			// A new adapter is built over the whole list on each load.
			adapter = new NewSocialDetailAdapter(this, listDetail, socialType);
			listSocialRecord.setAdapter(adapter);
			// curIndex still holds the old row count here, so the list scrolls to the first row of
			// the new page. It is then advanced for the next request.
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
