/*
 * Shows paged payment records (socialPay "0") or reimbursement records ("1") for one insurance
 * type and account, with a switch that chooses the mode and relabels the three column headers.
 * onCreate reads socialType and accountId from the Intent, binds views and sends the first
 * request. sendQuerySocialShow asks for the page derived from curIndex under request code 2905,
 * and onPostHandle passes a successful reply to loadData. loadData appends rows to listDetail,
 * rebuilds the adapter, scrolls to the new page and sets the footer, whose text then decides
 * whether a tap fetches another page.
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

public class CollageMedicalDetailActivity extends BaseActivity implements
		View.OnClickListener, OnChangedListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private NewMySwitch myswitch;
	private NewSocialDetailAdapter adapter;
	private ListView listSocialRecord;
	private RelativeLayout relateNothing;
	private View moreView;
	private TextView bt;
	// 上个页面传过来的险种传过来
	private String socialType;
	/**
	 * Column headers that changed() relabels to match the selected mode.
	 */
	private TextView textLeft, textMiddle, textRight;
	private String accountId;
	private HttpManger httpManger;
	/**
	 * Rows accumulated across pages in the current mode, handed in full to each new adapter.
	 */
	private List<SocialDetail> listDetail;
	/**
	 * Number of rows held so far. It drives both the requested page number and the scroll position
	 * after each load.
	 */
	private int curIndex;
	// 查询类型 0缴纳记录 1报销记录
	private String socialPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_collagemedicaldetail);
		Intent intent = getIntent();
		socialType = intent.getStringExtra("socialType");
		accountId = intent.getStringExtra("accountId");
		httpManger = new HttpManger(CollageMedicalDetailActivity.this,
				mHandler, this);
		listDetail = new ArrayList<SocialDetail>();
		curIndex = 0;
		socialPay = "0";
		initRes();
		sendQuerySocialShow();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		myswitch = (NewMySwitch) findViewById(R.id.myswitch);
		listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);
		textLeft = (TextView) findViewById(R.id.textLeft);
		textMiddle = (TextView) findViewById(R.id.textMiddle);
		textRight = (TextView) findViewById(R.id.textRight);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);

		// The title is looked up in SocialItemCode's map by the socialType read in onCreate.
		text_title.setText((CharSequence) SocialItemCode.getMap().get(socialType));
		myswitch.setOnChangedListener(this);
		btn_left.setOnClickListener(this);
		// 注册需要用的xlistview_footer点击事件
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(R.color.mecolor));
		bt.setOnClickListener(this);
	}

	@Override
	public void changed(View view) {
		// Both branches clear listDetail and curIndex and detach the footer before requesting, so
		// the new mode starts at page 1 with none of the old mode's rows.
		switch (view.getId()) {
		case R.id.myswitch_on_button:
			textLeft.setText("报销时间");
			textMiddle.setText("报销金额");
			textRight.setText("累计报销金额");
			socialPay = "1";
			// 设置清0
			curIndex = 0;
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		case R.id.myswitch_off_button:
			textLeft.setText("缴纳年度");
			textMiddle.setText("个人应缴");
			textRight.setText("财政补贴");
			socialPay = "0";
			// 设置清0
			curIndex = 0;
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.xlistview_footer_hint_textview:
			// A tap fetches the next page only while the footer text is not more_load_all. The
			// footer is detached first because loadData adds it back.
			if (!bt.getText().equals(
					getResources().getString(R.string.more_load_all))) {
				listSocialRecord.removeFooterView(moreView);
				// 查询更多数据
				sendQuerySocialShow();
			}
			break;
		}
	}

	private void sendQuerySocialShow() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("accountId", accountId);
		map.put("socialType", socialType);
		map.put("socialPay", socialPay);
		// Page number is curIndex / 30 + 1, so 0 rows gives page 1, 30 gives page 2 and 60 gives
		// page 3.
		map.put("index", String.valueOf((curIndex / 30) + 1));
		map.put("pageSize", String.valueOf(30));
		httpManger.httpRequest(2905, map);
	}

	@Override
	protected void onPostHandle(int what, Object result, boolean errFlag,
			int code, String errMsg) {
		super.onPostHandle(what, result, errFlag, code, errMsg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// A true errFlag leads to loadData; otherwise the failure is reported.
		if (errFlag) {
			switch (what) {
			case 2905:
				loadData(result);
				break;
			}
		} else {
			if ("".equals(errMsg)) {
				NetworkUtils.showNetWorkError(CollageMedicalDetailActivity.this);
			} else {
				ToastUtils.makeText(CollageMedicalDetailActivity.this, errMsg,
						Toast.LENGTH_LONG).show();
			}
			// After a failed request with rows already shown, the footer detached before the
			// request is restored so another tap can retry.
			if (listDetail.size() != 0 && listSocialRecord.getFooterViewsCount() == 0) {
				listSocialRecord.addFooterView(moreView);
			}
		}

	}

	private void loadData(Object result) {
		JSONObject data = (JSONObject) result;
		JSONArray socialLsit = data.optJSONArray("socialLsit");
		// Both modes read the same fields (period, pay, pay2); only the header labels differ.
		for (int i = 0; i < socialLsit.length(); i++) {
			JSONObject jsonObject = socialLsit.optJSONObject(i);
			SocialDetail record = new SocialDetail();
			record.setAccountId(jsonObject.optString("accountId"));
			record.setUsername(jsonObject.optString("username"));
			record.setIdentifier(jsonObject.optString("identifier"));
			record.setPeriod(jsonObject.optString("period"));
			record.setPay(jsonObject.optString("pay"));
			record.setPay2(jsonObject.optString("pay2"));
			listDetail.add(record);
		}
		if (listDetail.size() != 0) {
			relateNothing.setVisibility(View.GONE);
			listSocialRecord.setVisibility(View.VISIBLE);
			// Fewer than 30 rows marks the last page. The footer text then becomes more_load_all,
			// which stops further page requests.
			if (socialLsit.length() >= 30) {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(
						R.string.xlistview_footer_hint_normal));
			} else {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.more_load_all));
			}
			// The adapter is rebuilt over the whole list, then the view scrolls to the first new
			// row. For example, with 30 rows held and 25 received, the list holds 55, the
			// selection goes to row 30, curIndex becomes 55, and the footer reports that
			// everything is loaded.
			adapter = new NewSocialDetailAdapter(CollageMedicalDetailActivity.this, listDetail,
					socialType);
			listSocialRecord.setAdapter(adapter);
			listSocialRecord.setSelection(curIndex);
			curIndex = listDetail.size();
		} else {
			// If no rows exist, the empty placeholder replaces the list.
			relateNothing.setVisibility(View.VISIBLE);
			listSocialRecord.setVisibility(View.GONE);
		}
	}

}
