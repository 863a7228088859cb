/*
 * Shows one social-insurance type's payment records for an account, fetched 30 at a time and
 * appended to a list. onCreate reads accountId and socialType from the Intent, sets up the views,
 * then asks for the first page. Replies come back through onPostHandle: request 2905 is parsed by
 * loadData, and result 2703 goes to showData. Both fill the shared listDetailEntity, rebuild the
 * adapter and advance curIndex. The clickable list footer asks for the next page, and the
 * empty-state tip can retry when isClick allows it.
 */
package com.talrolia.intelligenceportal.activity.my.socialInsurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.my.social.SocialDetailAdapter;
import com.talrolia.intelligenceportal.model.my.newsocial.SocialDetailEntity;
import com.talrolia.intelligenceportal.model.my.newsocial.SocialDetailList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 保险缴费详情
 * 
 */
public class SocialDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left, no_tip;
	private TextView text_title, text_tip, textCompany, footerHintText;
	private ListView list_social_record;
	private String accountId, socialType;
	private ImageView imgShare;
	private HttpManger httpManger;
	/**
	 * Number of rows loaded so far. It sets both the next page number and the row to scroll to
	 * after a reload.
	 */
	private int curIndex;
	private LinearLayout linearTitle;
	/**
	 * Only true after a failed 2703 result left the list empty; then tapping no_tip sends the
	 * request again.
	 */
	private boolean isClick; // 点击加载标识
	private View moreView; // 底部加载更多
	private SocialDetailAdapter socialDetailAdapter;
	/**
	 * All rows shown so far. Each page is appended here, and the adapter is rebuilt over this
	 * list.
	 */
	private List<SocialDetailEntity> listDetailEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_social_detail);
		httpManger = new HttpManger(this, mHandler, this);
		listDetailEntity = new ArrayList<>();
		curIndex = 0;
		isClick = false;
		Intent dataIntent = getIntent();
		accountId = dataIntent.getStringExtra("accountId");
		socialType = dataIntent.getStringExtra("socialType");
		initRes();
		// curIndex is still 0 here, so this requests page 1.
		sendQuerySocialShow();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		list_social_record = (ListView) findViewById(R.id.list_social_record);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		text_tip = (TextView) findViewById(R.id.text_tip);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		linearTitle = (LinearLayout) findViewById(R.id.linearTitle);
		textCompany = (TextView) findViewById(R.id.textCompany);
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		footerHintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		footerHintText.setTextColor(getResources().getColor(R.color.mecolor));
		footerHintText.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		no_tip.setOnClickListener(this);
		// Only the pension ("1") and medical ("6") types register a share action over the title
		// and company views; types 4, 5 and 7 hide the share icon.
		if (socialType.equals("1")) {
			text_title.setText("养老保险");
			ShareUtil.getInstance().shareDynamicOperDown(SocialDetailActivity.this, new View[0], "woyaonglaobx",
					new View[] { linearTitle, textCompany });
			imgShare.setVisibility(View.VISIBLE);
		} else if (socialType.equals("6")) {
			text_title.setText("医疗保险");
			ShareUtil.getInstance().shareDynamicOperDown(SocialDetailActivity.this, new View[0], "woyiliaobx",
					new View[] { linearTitle, textCompany });
			imgShare.setVisibility(View.VISIBLE);
		} else if (socialType.equals("7")) {
			text_title.setText("失业保险");
			imgShare.setVisibility(View.GONE);
		} else if (socialType.equals("4")) {
			text_title.setText("工伤保险");
			imgShare.setVisibility(View.GONE);
		} else if (socialType.equals("5")) {
			text_title.setText("生育保险");
			imgShare.setVisibility(View.GONE);
		}else{
			// Any other or unknown type falls back to the pension title and leaves the share
			// icon's visibility as the layout sets it.
			text_title.setText("养老保险");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.no_tip:
			// With isClick false, the tip only shows "no data" and a tap does nothing.
			if (isClick) {
				sendQuerySocialShow();
			}
			break;
		case R.id.xlistview_footer_hint_textview:
			// Once the footer reads the "all loaded" string, taps on it are ignored so no page
			// past the end is requested.
			if (!footerHintText.getText().equals(getResources().getString(R.string.more_load_all))) {
				// The footer is removed while the request runs. loadData adds it back on success, and
				// onPostHandle adds it back on failure.
				list_social_record.removeFooterView(moreView);
				sendQuerySocialShow();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理网络返回结果
	 */
	@Override
	protected void onPostHandle(int takeId, Object obj, boolean flag, int errorCode, String message) {
		super.onPostHandle(takeId, obj, flag, errorCode, message);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (flag) {
			switch (takeId) { // 网络返回结果是对的时候的
			case 2905: // 社保缴费明细
				loadData(obj);
				break;
			case 2703: // 缓存
				showData(obj);
				break;
			}
		} else { // 网络返回结果是错的时候的
			// A failed 2703 result only changes the screen when nothing is shown yet; then it
			// offers a tap-to-retry tip.
			if (takeId == 2703) {
				if (listDetailEntity == null || listDetailEntity.size() == 0) {
					isClick = true;
					text_tip.setText(getResources().getString(R.string.nodata_click));
					no_tip.setVisibility(View.VISIBLE);
					list_social_record.setVisibility(View.GONE);
				}
			} else {
				// A non-empty server message is shown as is; otherwise a generic network error is
				// shown.
				if (!"".equals(message)) {
					ToastUtils.makeText(SocialDetailActivity.this, message, Toast.LENGTH_LONG).show();
				} else {
					NetworkUtils.showNetWorkError(SocialDetailActivity.this);
				}
				// The footer was removed before the paging request. It is put back only if rows
				// exist and no footer is attached, so the user can tap to retry.
				if (takeId == 2905 && listDetailEntity.size() > 0 && list_social_record.getFooterViewsCount() == 0) {
					list_social_record.addFooterView(moreView);
				}
			}
		}
	}

	/**
	 * 显示网络或者缓存数据
	 */
	private void showData(Object obj) {
		SocialDetailList socialDetailEntity = (SocialDetailList) obj;
		List<SocialDetailEntity> socialDetailList = socialDetailEntity.getSocialDetailList();
		// Type 1 hides the footer hint entirely. Any other type shows it, and the hint reads "all
		// loaded" when this batch is empty.
		if (socialDetailEntity.getCacheDataType() == 1) {
			footerHintText.setVisibility(View.GONE);
		} else {
			footerHintText.setVisibility(View.VISIBLE);
			if (socialDetailList != null && socialDetailList.size() > 0) {
				list_social_record.addFooterView(moreView);
			} else {
				list_social_record.addFooterView(moreView);
				footerHintText.setText("已加载完全部数据!");
			}
		}
		// Types 1 and 2 replace the list instead of appending, so the scroll position restarts at
		// 0.
		if (socialDetailEntity.getCacheDataType() == 1 || socialDetailEntity.getCacheDataType() == 2) {
			curIndex = 0;
			listDetailEntity.clear();
		}
		if (socialDetailList != null) {
			listDetailEntity.addAll(socialDetailList);
		}
		socialDetailAdapter = new SocialDetailAdapter(SocialDetailActivity.this, listDetailEntity);
		list_social_record.setAdapter(socialDetailAdapter);
		// Scrolls to the first row of the new batch, or to row 0 after a reset. curIndex then
		// moves to the new total.
		list_social_record.setSelection(curIndex);
		curIndex = listDetailEntity.size();
		if (listDetailEntity == null || listDetailEntity.size() == 0) {
			isClick = false;
			text_tip.setText(getResources().getString(R.string.nodata_noclick));
			no_tip.setVisibility(View.VISIBLE);
			list_social_record.setVisibility(View.GONE);
		} else {
			no_tip.setVisibility(View.GONE);
			list_social_record.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData(Object obj) {
		JSONObject objAll = (JSONObject) obj;
		// The response key is spelled "socialLsit"; each element becomes one appended
		// SocialDetailEntity.
		JSONArray array = objAll.optJSONArray("socialLsit");
		SocialDetailEntity socialDetailEntity = null;
		JSONObject objItem = null;
		for (int i = 0; i < array.length(); i++) {
			socialDetailEntity = new SocialDetailEntity();
			objItem = array.optJSONObject(i);
			socialDetailEntity.setAccountId(objItem.optString("accountId"));
			socialDetailEntity.setBasePay(objItem.optString("basePay"));
			socialDetailEntity.setBillingPeriod(objItem.optString("billingPeriod"));
			socialDetailEntity.setPayDate(objItem.optString("payDate"));
			socialDetailEntity.setCompanyPay(objItem.optString("companyPay"));
			socialDetailEntity.setIndividualPay(objItem.optString("individualPay"));
			socialDetailEntity.setCompanyAccountId(objItem.optString("companyAccountId"));
			socialDetailEntity.setCompanyName(objItem.optString("companyName"));
			socialDetailEntity.setSocialType(objItem.optString("socialType"));
			listDetailEntity.add(socialDetailEntity);
		}
		// 数据为空时，提示无法重新加载
		if (listDetailEntity == null || listDetailEntity.size() == 0) {
			isClick = false;
			text_tip.setText(getResources().getString(R.string.nodata_noclick));
			no_tip.setVisibility(View.VISIBLE);
			list_social_record.setVisibility(View.GONE);
		} else {
			no_tip.setVisibility(View.GONE);
			list_social_record.setVisibility(View.VISIBLE);
			// 判断是否过了30条，显示加载更多
			list_social_record.removeFooterView(moreView);
			// A full page of 30 rows means more may exist, so the normal "load more" hint is
			// shown. A shorter page, for example 12 rows, marks the end.
			if (array.length() >= 30) {
				list_social_record.addFooterView(moreView);
				footerHintText.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
			} else {
				list_social_record.addFooterView(moreView);
				footerHintText.setText(getResources().getString(R.string.more_load_all));
			}
			socialDetailAdapter = new SocialDetailAdapter(SocialDetailActivity.this, listDetailEntity);
			list_social_record.setAdapter(socialDetailAdapter);
			// With 30 rows already loaded and 30 new ones, this scrolls to row 30, the first new
			// one, and curIndex becomes 60.
			list_social_record.setSelection(curIndex);
			curIndex = listDetailEntity.size();
		}
	}

	/**
	 * 交易缴费查询
	 */
	private void sendQuerySocialShow() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("accountId", accountId);
		mMap.put("socialType", socialType);
		mMap.put("socialPay", "");
		// The page number is derived from rows loaded: 0 rows gives page 1, and 30 rows gives page
		// 2. After a short last page of 45 rows it stays at 2.
		mMap.put("index", String.valueOf(curIndex / 30 + 1));
		mMap.put("pageSize", String.valueOf(30));
		httpManger.httpRequest(2905, mMap);
	}

}
