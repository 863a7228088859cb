/*
 * Shows one insurance type's records for an account as a paged list with no mode switch. onCreate
 * reads socialType and accountId from the Intent, binds views in initRes and sends the first
 * request. sendQuerySocialShow asks for the page derived from curIndex under request code 2905
 * with socialPay left empty, and onPostHandle hands a successful reply to loadData. loadData
 * appends the rows to listDetail, rebuilds the adapter, scrolls to the first new row and sets the
 * footer, whose text decides whether tapping it fetches the next page.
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
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandEndowmentActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btn_left;
	// 上个页面传过来的险种传过来
	private String socialType;
	private String accountId;
	private HttpManger httpManger;
	private TextView text_title;
	/**
	 * Rows loaded so far. It gives the next page number and the row to scroll to after a load.
	 */
	private int curIndex;
	private ListView listSocialRecord;
	/**
	 * Rows accumulated across all pages loaded, passed whole to each new adapter.
	 */
	private List<SocialDetail> listDetail;
	private NewSocialDetailAdapter adapter;
	private RelativeLayout relateNothing;
	/**
	 * Footer reused across loads. It is detached before a follow-up request and attached again
	 * when rows arrive or the request fails.
	 */
	private View moreView;
	private TextView bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_landendowment);
		Intent intent = getIntent();
		socialType = intent.getStringExtra("socialType");
		accountId = intent.getStringExtra("accountId");
		httpManger = new HttpManger(LandEndowmentActivity.this, mHandler, this);
		listDetail = new ArrayList<SocialDetail>();
		curIndex = 0;
		initRes();
		sendQuerySocialShow();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);
		// The title comes from SocialItemCode's map keyed by socialType, which onCreate reads
		// before calling initRes.
		text_title.setText((CharSequence) SocialItemCode.getMap().get(socialType));
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		btn_left.setOnClickListener(this);
		// 注册需要用的xlistview_footer点击事件
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(R.color.mecolor));
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.xlistview_footer_hint_textview:
			// A tap fetches the next page unless the footer already shows more_load_all. The
			// footer is detached first because loadData re-adds it.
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
		// This screen has no record-type switch, so socialPay is sent as an empty string.
		map.put("socialPay", "");
		// Page number is curIndex / 30 + 1. For example, 0 rows gives 1 and 30 rows gives 2.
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
		// A true errFlag routes the 2905 reply to loadData; otherwise the failure is shown.
		if (errFlag) {
			switch (what) {
			case 2905:
				loadData(result);
				break;
			}
		} else {
			if ("".equals(errMsg)) {
				NetworkUtils.showNetWorkError(LandEndowmentActivity.this);
			} else {
				ToastUtils.makeText(LandEndowmentActivity.this, errMsg,
						Toast.LENGTH_LONG).show();
			}
			// If rows are already listed, the footer detached for this request is restored so the
			// user can retry.
			if (listDetail.size() != 0 && listSocialRecord.getFooterViewsCount() == 0) {
				listSocialRecord.addFooterView(moreView);
			}
		}

	}

	private void loadData(Object result) {
		JSONObject data = (JSONObject) result;
		JSONArray socialLsit = data.optJSONArray("socialLsit");
		// Each row keeps projectname, bok and comment along with the account fields.
		for (int i = 0; i < socialLsit.length(); i++) {
			JSONObject jsonObject = socialLsit.optJSONObject(i);
			SocialDetail record = new SocialDetail();
			record.setAccountId(jsonObject.optString("accountId"));
			record.setUsername(jsonObject.optString("username"));
			record.setIdentifier(jsonObject.optString("identifier"));
			record.setProjectname(jsonObject.optString("projectname"));
			record.setBok(jsonObject.optString("bok"));
			record.setComment(jsonObject.optString("comment"));
			listDetail.add(record);
		}
		if (listDetail.size() != 0) {
			relateNothing.setVisibility(View.GONE);
			listSocialRecord.setVisibility(View.VISIBLE);
			// A full page of 30 rows may have more after it. A shorter page switches the footer to
			// more_load_all, which disables further taps.
			if (socialLsit.length() >= 30) {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(
						R.string.xlistview_footer_hint_normal));
			} else {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.more_load_all));
			}
			// A new adapter over the whole list is set, then setSelection jumps to the first row
			// of the page just added. For example, with 30 rows held and 30 received, it jumps to
			// row 30 and curIndex becomes 60.
			adapter = new NewSocialDetailAdapter(LandEndowmentActivity.this, listDetail,
					socialType);
			listSocialRecord.setAdapter(adapter);
			listSocialRecord.setSelection(curIndex);
			curIndex = listDetail.size();
		} else {
			// With no rows at all, the placeholder is shown instead of the list.
			relateNothing.setVisibility(View.VISIBLE);
			listSocialRecord.setVisibility(View.GONE);
		}
	}

}
