/*
 * Shows a paged list of education news with pull-to-refresh and load-more. getEduNews sends
 * request code 2314 with pageNum and a page size of 15 through HttpManger, and the result comes
 * back in onPostHandle. onPostHandle parses "newsList" with Gson and appends it to
 * eduNewsInfoListNew, clearing that list first when a refresh is in progress. It then updates the
 * view through setData and advances pageNo. onRefresh restarts at page 1 with the list disabled,
 * and onLoadMore asks for the next page. Tapping a row opens the detail screen with that row's id
 * and title.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.adapter.education.EduNewsAdapter;
import com.talrolia.intelligenceportal.model.education.EduNewsInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育新闻
 */
public class EduNewsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {
	private TextView text_title;
	private RelativeLayout btn_left;
	private ListView lv_edunews;
	private LinearLayout lin_no_data;
	private TextView tv_no_data;

	private HttpManger httpManger;
	private List<EduNewsInfo> eduNewsInfoList;
	/**
	 * The accumulated list that the adapter shows and onItemClick indexes. eduNewsInfoList holds
	 * only the latest page.
	 */
	private List<EduNewsInfo> eduNewsInfoListNew;
	private EduNewsAdapter eduNewsAdapter;
	private SwipeRefreshView mSwipeRefreshView;

	/**
	 * The next page to request, counting from 1. It advances only after a successful parse, so it
	 * is 2 after the first load.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edunews);
		httpManger = new HttpManger(this, mHandler);
		initView();
		setListener();
		getEduNews();
	}

	private void initView() {
		eduNewsInfoList = new ArrayList<EduNewsInfo>();
		eduNewsInfoListNew = new ArrayList<EduNewsInfo>();

		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		String title = getIntent().getStringExtra("title");
		text_title.setText(title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lv_edunews = (ListView) findViewById(R.id.lv_edunews);
		lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);

		mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
		mSwipeRefreshView.setProgressBackgroundColorSchemeResource(com.weltenix.wdjn.R.color.white);
		mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright,
				R.color.color_blue, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
		mSwipeRefreshView.setItemCount(10);
		mSwipeRefreshView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Starting in the refreshing state makes the first response take the clear-then-fill path
		// and stop the spinner.
		mSwipeRefreshView.setRefreshing(true);

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lv_edunews.setOnItemClickListener(this);
		mSwipeRefreshView.setOnRefreshListener(this);
		mSwipeRefreshView.setOnLoadMoreListener(this);


	}

	private void getEduNews() {
		Map<String, String> params = new HashMap<String, String>();
		// The page size of 15 must match the short-page threshold in onPostHandle.
		params.put("pageNum", pageNo + "");
		params.put("pageSize", "15");
		httpManger.httpRequest(2314, params);
		// The dialog comes from BaseActivity. It is shown only if it exists and is not already
		// visible, and onPostHandle dismisses it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void setData() {
		// With no items at all, the list area is hidden and the no-data panel with its message is
		// shown instead. The adapter is built once around the accumulated list and only notified
		// after that.
		if (eduNewsInfoListNew != null && eduNewsInfoListNew.size() > 0) {
			if (eduNewsAdapter == null) {
				eduNewsAdapter = new EduNewsAdapter(this,
						eduNewsInfoListNew);
				lv_edunews.setAdapter(eduNewsAdapter);
			} else {
				eduNewsAdapter.notifyDataSetChanged();
			}
			mSwipeRefreshView.setVisibility(View.VISIBLE);
			lin_no_data.setVisibility(View.GONE);
		} else {
			mSwipeRefreshView.setVisibility(View.GONE);
			lin_no_data.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object result,
								boolean isSuccess, int errorCode, String errorMsg) {
		super.onPostHandle(requestCode, result, isSuccess, errorCode, errorMsg);
		// The dialog is dismissed for every request code, whether the request succeeded or failed.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		JSONObject response = null;
		JSONArray newsArray = null;
		Gson gson = new Gson();
		if (isSuccess) {
			switch (requestCode) {
				case 2314:
					// The spinner state decides between replacing and appending. The first load
					// and pull-to-refresh replace the list, while load-more appends to it.
					if (mSwipeRefreshView.isRefreshing()) {
						eduNewsInfoListNew.clear();
					}
					response = (JSONObject) result;
					try {
						// A missing or non-array newsList makes the JSONArray constructor throw,
						// which leads to the catch branch.
						newsArray = new JSONArray(response.optString("newsList"));

						eduNewsInfoList = gson.fromJson(newsArray.toString(),
								new TypeToken<List<EduNewsInfo>>() {
								}.getType());

						for (int i = 0; i < eduNewsInfoList.size(); i++) {
							eduNewsInfoListNew.add(eduNewsInfoList.get(i));
						}
						setData();
						if (mSwipeRefreshView.isRefreshing()) {
							mSwipeRefreshView.setRefreshing(false);
						}
						pageNo++;
						lv_edunews.setEnabled(true);

						// A short page, such as 7 of 15 items, calls setLoading(true). A full page
						// of 15 calls setLoading(false).
						if (newsArray.length() < 15) {
							mSwipeRefreshView.setLoading(true);
						} else {
							mSwipeRefreshView.setLoading(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// pageNo is not advanced here, so the next attempt asks for the same page.
						// The no-data text only appears if the accumulated list is empty.
						if (mSwipeRefreshView.isRefreshing()) {
							mSwipeRefreshView.setRefreshing(false);
						}
						lv_edunews.setEnabled(true);
						tv_no_data.setText("请求失败，请稍后再试");
						setData();
					}

					break;
			}
		} else {
			switch (requestCode) {
				case 2314:
					if (mSwipeRefreshView.isRefreshing()) {
						mSwipeRefreshView.setRefreshing(false);
					}
					lv_edunews.setEnabled(true);
					// The no-data message tells a lost connection apart from a failed request.
					if (NetworkUtils.isNetworkAvailable(this)) {
						tv_no_data.setText("请求失败，请稍后再试");
					} else {
						tv_no_data.setText("网络异常，请稍后再试");
					}
					setData();
					break;
				default:
					NetworkUtils.showNetWorkError(this);
					break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(this, EduNewsInfoActivity.class);
		intent.putExtra("title", "教育新闻");
		// The position indexes the same accumulated list the adapter displays.
		intent.putExtra("newId", eduNewsInfoListNew.get(position).getId());
		intent.putExtra("tv_title", eduNewsInfoListNew.get(position).getNewsTitle());
		startActivity(intent);

	}

	@Override
	public void onRefresh() {
		// Disables taps while the list is about to be cleared. Every 2314 branch in onPostHandle
		// enables it again.
		lv_edunews.setEnabled(false);
		pageNo = 1;
		getEduNews();

	}

	@Override
	public void onLoadMore() {
		// pageNo already points at the next page, because it was advanced by the previous
		// successful response.
		mSwipeRefreshView.setLoading(false);
		getEduNews();

	}
}
