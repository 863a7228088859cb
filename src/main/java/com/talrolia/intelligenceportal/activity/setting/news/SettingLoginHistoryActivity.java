/*
 * Shows a paged list of past logins, each with a device model and a login time, fetched from the
 * server. Creation adds a footer "more" view, wires the click handlers and sends the first
 * request, keyed by a far-future time. Each successful response for request code 2908 is appended
 * to the shared historyList. The response also decides whether the footer stays visible, then the
 * adapter and the list's fixed pixel height are refreshed. Tapping the footer asks for the next
 * page, keyed by the login time of the last loaded item.
 */
package com.talrolia.intelligenceportal.activity.setting.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.setting.LoginHistoryItem;
import com.talrolia.intelligenceportal.model.setting.LoginHistoryList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingLoginHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ListView listLoginHistory;
	private SettingLoginHistoryAdapter mAdapter;
	private List<LoginHistoryItem> historyList = new ArrayList<LoginHistoryItem>();
	private HttpManger http;
	/**
	 * Sent as currNum; a response with exactly this many items is read as a sign that more pages
	 * may exist.
	 */
	private static final int PAGE_NUM = 20;
	/**
	 * Time cursor for the first request, later than any real login time, so the first page starts
	 * from the newest entries.
	 */
	private static final String LATEST_TIME = "2199-12-31 00:00:00";
	private TextView textTitle;
	private RelativeLayout btnBack;
	private View moreView;
	private TextView bt;

	/**
	 * Recomputed from each response's size and used by setData to show or hide the footer.
	 */
	boolean hasNextPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_loginhistory);

		initView();
	}

	private void initView() {

		listLoginHistory = (ListView) findViewById(R.id.history_list);
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer_loginhistory, null);
		// The footer is added here, before setData sets any adapter.
		listLoginHistory.addFooterView(moreView);
		btnBack = (RelativeLayout) findViewById(R.id.btn_left);
		btnBack.setOnClickListener(this);

		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);

		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("登录历史");

		bt.setOnClickListener(this);

		http = new HttpManger(this, mHandler);
		requestGetLoginHistory(LATEST_TIME);

	}

	/**
	 * Sends request 2908 with the page size and time cursor; the result arrives later in
	 * onPostHandle, which dismisses the dialog shown here.
	 */
	private void requestGetLoginHistory(String loginTime) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("currNum", PAGE_NUM + "");
		paramsMap.put("loginTime", loginTime);
		http.httpRequest(2908, paramsMap);

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

	}

	/**
	 * Height is itemNum times (item height dimension plus divider height), plus the footer height
	 * when it is visible; e.g. 20 rows of 60px with 1px dividers and a 40px footer give 20*61+40 =
	 * 1260px.
	 */
	private void setListViewHeight(ListView listView, BaseAdapter adapter, int itemNum) {

		int totalHeight = 0;
		for (int i = 0; i < itemNum; i++) {
			View listItem = adapter.getView(i, null, listView);
			totalHeight += getResources().getDimensionPixelSize(R.dimen.loginhistory_item_height)
					+ listView.getDividerHeight();
		}

		int moreHeight = getResources().getDimensionPixelSize(R.dimen.loginhistory_more_height);
		if (moreView.getVisibility() == View.VISIBLE) {
			totalHeight += moreHeight;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	private void setData() {

		if (historyList == null)
			return;
		// Visibility must be set before setListViewHeight, which adds the footer height only when
		// it is shown.
		if (hasNextPage)
			moreView.setVisibility(View.VISIBLE);
		else
			moreView.setVisibility(View.GONE);

		// The first call creates the adapter over historyList; later calls hand it the same list
		// and notify it of appended rows.
		if (mAdapter == null) {
			mAdapter = new SettingLoginHistoryAdapter(this, historyList);
			listLoginHistory.setAdapter(mAdapter);
		} else {
			mAdapter.setHistoryList(historyList);
			mAdapter.notifyDataSetChanged();
		}
		setListViewHeight(listLoginHistory, mAdapter, historyList.size());
	}

	@Override
	protected void onPostHandle(int requestCode, Object object, boolean isSuccess, int errorCode) {

		// Dismissed before the success check, so a failed request also removes the loading dialog.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(requestCode, object, isSuccess, errorCode);
		if (isSuccess) {
			if (requestCode == 2908) {
				LoginHistoryList resp = (LoginHistoryList) object;
				// E.g. 20 items sets hasNextPage and 7 clears it; a final page of exactly 20 keeps
				// the footer until a later request returns fewer.
				if (resp.getHistorys().size() == PAGE_NUM) {
					hasNextPage = true;
				} else {
					hasNextPage = false;
				}

				// Pages are appended rather than replaced, so the list grows with each request.
				historyList.addAll(resp.getHistorys());
				setData();
			}
		}

	}

	class SettingLoginHistoryAdapter extends BaseAdapter {
		private Context mContext;
		private List<LoginHistoryItem> historyList;

		public SettingLoginHistoryAdapter(Context context, List<LoginHistoryItem> list) {
			// Keeps a reference to the caller's list, so appends to it show up after
			// notifyDataSetChanged.
			this.historyList = list;
			mContext = context;
		}

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setHistoryList(List<LoginHistoryItem> list) {
			this.historyList = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			ViewHolder viewHolder = null;

			// Rows are inflated once and reused through the ViewHolder tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.setting_loginhistory_item, null);
				viewHolder = new ViewHolder();
				viewHolder.textDevice = (TextView) convertView.findViewById(R.id.loginhistory_device);
				viewHolder.textTime = (TextView) convertView.findViewById(R.id.loginhistory_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			LoginHistoryItem item = historyList.get(position);
			viewHolder.textDevice.setText(item.getDeviceModel());
			viewHolder.textTime.setText(item.getLoginTime());

			return convertView;
		}

		class ViewHolder {
			private TextView textDevice;
			private TextView textTime;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.xlistview_footer_hint_textview:
			// Requires more than one loaded item; the last item's login time becomes the cursor
			// for the next page.
			if (historyList.size() > 1) {
				LoginHistoryItem clickItem = historyList.get(historyList.size() - 1);
				requestGetLoginHistory(clickItem.getLoginTime());
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
