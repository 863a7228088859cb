/*
 * Shows a paged list of one social insurance type's records for an account, with a toggle switch
 * between enrollment records (socialPay "0") and reimbursement records ("1"). onCreate reads
 * socialType and accountId from the launching Intent, binds views in initRes and sends the first
 * request. sendQuerySocialShow asks for the page implied by curIndex under request code 2905, and
 * onPostHandle passes a successful reply to loadData. loadData appends rows to listDetail,
 * rebuilds the adapter and sets the footer, whose text decides whether tapping it fetches another
 * page. Toggling the switch clears listDetail and curIndex, so paging restarts at page 1 in the
 * other mode.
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
import com.talrolia.intelligenceportal.adapter.my.social.NewSocialBuildAdapter;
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

public class BuildMedicalDetailActivity extends BaseActivity implements
		View.OnClickListener, OnChangedListener {

	private RelativeLayout btn_left;
	private TextView text_title;
	private NewMySwitch myswitch;
	private NewSocialDetailAdapter adapter;
	private ListView listSocialRecord;
	private RelativeLayout relateNothing;
	/**
	 * Footer row inflated once and reused. It is detached before each follow-up request and
	 * attached again by loadData or by the error path, so it is not added twice.
	 */
	private View moreView;
	/**
	 * Footer hint label. Its text doubles as the paging state: once it equals more_load_all, taps
	 * stop requesting pages.
	 */
	private TextView bt;
	// 上个页面传过来的险种传过来
	private String socialType;
	private TextView textFirst, textSecond, textThird, textFourth, textFivth;
	private String accountId;
	private HttpManger httpManger;
	/**
	 * Rows from every page loaded so far in the current mode. Each loadData call appends to it and
	 * hands the whole list to a fresh adapter.
	 */
	private List<SocialDetail> listDetail;
	/**
	 * Count of rows already loaded. It sets both the next page number (curIndex / 30 + 1) and the
	 * row to scroll to when a page arrives.
	 */
	private int curIndex;
	// 查询类型 0参保记录 1报销记录
	private String socialPay;
	private NewSocialBuildAdapter buildAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_buildbedicaldetail);
		Intent intent = getIntent();
		socialType = intent.getStringExtra("socialType");
		accountId = intent.getStringExtra("accountId");
		httpManger = new HttpManger(BuildMedicalDetailActivity.this,
				mHandler, this);
		listDetail = new ArrayList<SocialDetail>();
		curIndex = 0;
		socialPay = "0";
		// initRes must run before the first request, because the reply handler uses the list and
		// footer views it binds. socialType is read first because the title lookup in initRes
		// needs it.
		initRes();
		sendQuerySocialShow();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		myswitch = (NewMySwitch) findViewById(R.id.myswitch);
		listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);
		textFirst = (TextView) findViewById(R.id.textFirst);
		textSecond = (TextView) findViewById(R.id.textSecond);
		textThird = (TextView) findViewById(R.id.textThird);
		textFourth = (TextView) findViewById(R.id.textFourth);
		textFivth = (TextView) findViewById(R.id.textFivth);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);

		// The title comes from SocialItemCode's map, keyed by the socialType passed in.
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
		// On selects the reimbursement columns and off selects the enrollment columns. Both
		// branches reset curIndex and listDetail before requesting, so the page number restarts at
		// 1 and rows from the previous mode are not mixed in.
		switch (view.getId()) {
		case R.id.myswitch_on_button:
			textSecond.setText("报销金额");
			textThird.setText("累计报销金额");
			textFourth.setVisibility(View.GONE);
			textFirst.setVisibility(View.GONE);
			textFivth.setVisibility(View.VISIBLE);
			socialPay = "1";
			// 设置清0
			curIndex = 0;
			listDetail.clear();
			// The footer is detached here because loadData attaches it again once rows arrive.
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		case R.id.myswitch_off_button:
			textSecond.setText("就业日期");
			textThird.setText("离职日期");
			textFourth.setText("备注");
			textFourth.setVisibility(View.VISIBLE);
			textFirst.setVisibility(View.VISIBLE);
			textFivth.setVisibility(View.GONE);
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
			// The next page is fetched only while the footer does not show the all-loaded text.
			// The footer is detached first, and loadData or the error path restores it.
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
		// The page number comes from the rows already held. For example, curIndex 0 gives index 1,
		// and after a full first page curIndex 30 gives index 2.
		map.put("index", String.valueOf((curIndex / 30) + 1));
		map.put("pageSize", String.valueOf(30));
		// onPostHandle matches this same code to route the reply to loadData.
		httpManger.httpRequest(2905, map);
	}

	@Override
	protected void onPostHandle(int what, Object result, boolean errFlag,
			int code, String errMsg) {
		super.onPostHandle(what, result, errFlag, code, errMsg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// A true errFlag leads to parsing the result; a false one reports the failure.
		if (errFlag) {
			switch (what) {
			case 2905:
				loadData(result);
				break;
			}
		} else {
			// An empty errMsg shows the generic network error; otherwise the server's message is
			// toasted.
			if ("".equals(errMsg)) {
				NetworkUtils.showNetWorkError(BuildMedicalDetailActivity.this);
			} else {
				ToastUtils.makeText(BuildMedicalDetailActivity.this, errMsg,
						Toast.LENGTH_LONG).show();
			}
			// If rows are on screen but the footer was detached for this request, it is put back
			// so the user can tap again to retry.
			if (listDetail.size() != 0 && listSocialRecord.getFooterViewsCount() == 0) {
				listSocialRecord.addFooterView(moreView);
			}
		}

	}

	private void loadData(Object result) {
		JSONObject data = (JSONObject) result;
		JSONArray socialLsit = data.optJSONArray("socialLsit");
		if ("0".equals(socialPay)) {
			// 参保记录
			for (int i = 0; i < socialLsit.length(); i++) {
				JSONObject jsonObject = socialLsit.optJSONObject(i);
				SocialDetail record = new SocialDetail();
				record.setAccountId(jsonObject.optString("accountId"));
				record.setUsername(jsonObject.optString("username"));
				record.setIdentifier(jsonObject.optString("identifier"));
				record.setProjectname(jsonObject.optString("projectname"));
				record.setStartdate(jsonObject.optString("startdate"));
				record.setEnddate(jsonObject.optString("enddate"));
				record.setComment(jsonObject.optString("comment"));
				listDetail.add(record);
			}
			if (listDetail.size() != 0) {
				relateNothing.setVisibility(View.GONE);
				listSocialRecord.setVisibility(View.VISIBLE);
				// A full page of 30 rows may have more after it, so the footer shows the normal
				// hint. A shorter page is treated as the end of the data.
				if (socialLsit.length() >= 30) {
					listSocialRecord.addFooterView(moreView);
					bt.setText(getResources().getString(
							R.string.xlistview_footer_hint_normal));
				} else {
					listSocialRecord.addFooterView(moreView);
					bt.setText("已加载完全部数据!");
				}
				// A new adapter over the whole accumulated list is set each time.
				// setSelection(curIndex) then jumps to the first row of the page just added, and
				// curIndex advances to the new total. For example, with 30 rows held and 30
				// received, the selection goes to row 30 and curIndex becomes 60.
				buildAdapter = new NewSocialBuildAdapter(
						BuildMedicalDetailActivity.this, listDetail);
				listSocialRecord.setAdapter(buildAdapter);
				listSocialRecord.setSelection(curIndex);
				curIndex = listDetail.size();
			} else {
				// If no rows exist at all, including right after a mode switch, the placeholder
				// replaces the list.
				relateNothing.setVisibility(View.VISIBLE);
				listSocialRecord.setVisibility(View.GONE);
			}
		} else {
			// 报销记录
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
				if (socialLsit.length() >= 30) {
					listSocialRecord.addFooterView(moreView);
					bt.setText(getResources().getString(
							R.string.xlistview_footer_hint_normal));
				} else {
					listSocialRecord.addFooterView(moreView);
					bt.setText(getResources().getString(R.string.more_load_all));
				}
				adapter = new NewSocialDetailAdapter(
						BuildMedicalDetailActivity.this, listDetail, socialType);
				listSocialRecord.setAdapter(adapter);
				listSocialRecord.setSelection(curIndex);
				curIndex = listDetail.size();
			} else {
				relateNothing.setVisibility(View.VISIBLE);
				listSocialRecord.setVisibility(View.GONE);
			}
		}
	}

}
