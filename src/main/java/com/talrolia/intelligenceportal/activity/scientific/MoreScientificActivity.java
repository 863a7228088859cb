/*
 * Shows a paged list of entries that it fetches by POST and parses with Gson, with pull-to-refresh
 * and load-more on a SwipeRefreshView. onCreate builds the views, turns on the spinner and sends
 * the first query. onRefresh resets pageNo to 1 and queries again, while onLoadMore asks for the
 * next page. Each response appends to scientificBean_new, the list the adapter shares, and the
 * refreshing state decides whether that list is cleared first. Requests carry a per-instance tag
 * so that onDestroy can cancel them.
 */
package com.talrolia.intelligenceportal.activity.scientific;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.adapter.scientific.ScientificAdapter;
import com.talrolia.intelligenceportal.model.scientific.ScientificBean;
import com.talrolia.intelligenceportal.net.Utf8StringRequest;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreScientificActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshView.OnLoadMoreListener {
	private TextView text_title;
	private RelativeLayout btn_left;
	private SwipeRefreshView mSwipeRefreshView;	
	private ScientificAdapter scientificAdapter;
	/**
	 * scientificBean holds only the last parsed page. scientificBean_new gathers all pages and is
	 * the list the adapter displays, so it is changed in place and never replaced.
	 */
	private List<ScientificBean> scientificBean,scientificBean_new;
	private ListView lv_scientific;
	/**
	 * Next page to request, counted from 1 and sent as pageNo by getParams.
	 */
	private int pageNo=1;
	private String requestTag;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_scientific);
		// Class name plus the current time gives each activity instance its own tag, so cancelAll
		// in onDestroy reaches only this screen's requests.
		requestTag = getClass().getSimpleName() + System.currentTimeMillis();
		
		initView();
	}

	private void initView() {
		scientificBean=new ArrayList<>();
		scientificBean_new=new ArrayList<>();
		mSwipeRefreshView=(SwipeRefreshView) findViewById(R.id.swipe_layout);
		lv_scientific=(ListView) findViewById(R.id.lv_scientific);
		text_title=(TextView) findViewById(R.id.text_title);
		btn_left=(RelativeLayout) findViewById(R.id.btn_left);
		text_title.setText(getIntent().getStringExtra("title"));
		mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
		// 设置进度动画的颜色
		mSwipeRefreshView.setColorSchemeResources(R.color.color_red,
				android.R.color.holo_blue_bright, R.color.color_blue,
				android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
				android.R.color.holo_purple);
		mSwipeRefreshView.setItemCount(10);
		mSwipeRefreshView.measure(0, 0);
		// The spinner is on before the first query, so the first response takes the refreshing
		// branch and clears the list.
		mSwipeRefreshView.setRefreshing(true);
		initEvent();
		queryWebMaterial();

	}
	
	private void initEvent() {
		btn_left.setOnClickListener(this);
		mSwipeRefreshView.setOnRefreshListener(this);
		mSwipeRefreshView.setOnLoadMoreListener(this);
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
	private void queryWebMaterial() {
		final Gson gson = new Gson();
		Utf8StringRequest request = new Utf8StringRequest(
				Request.Method.POST,
				 "http://203.0.113.10:8000/web-editor-web//public/catalog/querySource.do", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// While the spinner shows (initial load or pull-to-refresh), old pages
							// are dropped before the new first page is added. During load-more it
							// is off, so pages pile up.
							if (mSwipeRefreshView.isRefreshing()) {
								scientificBean_new.clear();
							}
							// This is a plain substring test. A body without "data" goes to the
							// else branch, which ends loading without advancing pageNo.
							if (response.contains("data")) {
								JSONObject jsonObject = new JSONObject(response);
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								
								/**************用GSON解析数据********************/
								scientificBean = gson.fromJson(jsonArray.toString(), new TypeToken<List<ScientificBean>>() {
								}.getType());
								for (int i = 0; i < scientificBean.size(); i++) {
									scientificBean_new.add(scientificBean.get(i));
								}
								
								
								// The adapter is created once around scientificBean_new. Later
								// pages only notify it, since it holds that same list.
								if(scientificAdapter==null){
									scientificAdapter=new ScientificAdapter(MoreScientificActivity.this, scientificBean_new);
									lv_scientific.setAdapter(scientificAdapter);
								}else{
									scientificAdapter.notifyDataSetChanged();
								}
								if (mSwipeRefreshView.isRefreshing()) {
									mSwipeRefreshView.setRefreshing(false);
								}
								// pageNo advances only after a successful parse, so a failed or
								// data-less response asks for the same page next time.
								pageNo++;
								lv_scientific.setEnabled(true);
								// Fewer than 10 items, the pageSize sent in getParams, is taken as
								// the last page. For example, 7 items turns the load-more
								// indicator off.
								if(jsonArray.length()<10){
									mSwipeRefreshView.setLoading(false);
									return;
								}

								
								
								
							}else{
								mSwipeRefreshView.setLoading(false);
								if (scientificAdapter != null) {
									scientificAdapter.notifyDataSetChanged();
								}
								if (mSwipeRefreshView.isRefreshing()) {
									mSwipeRefreshView.setRefreshing(false);
								}
								lv_scientific.setEnabled(true);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							if (scientificAdapter != null) {
								scientificAdapter.notifyDataSetChanged();
							}
							if (mSwipeRefreshView.isRefreshing()) {
								mSwipeRefreshView.setRefreshing(false);
							}
							lv_scientific.setEnabled(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						// On a network failure this stops the spinner, re-enables the list
						// disabled by onRefresh and shows a toast. pageNo stays the same, so the
						// same page is requested again.
						if (mSwipeRefreshView.isRefreshing()) {
							mSwipeRefreshView.setRefreshing(false);
						}
						lv_scientific.setEnabled(true);
						ToastUtils.makeText(MoreScientificActivity.this, "请求失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("catalogId", "166");
				params.put("sourceType", "03");
				params.put("pageNo", pageNo+"");
				params.put("pageSize", "10");
				return params;
			};
		};
		// Uses a 15-second timeout with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(requestTag);
		IpApplication.getHttpQueues().add(request);
	}
	
	
 
	@Override
	public void onLoadMore() {//加载更多时调用
		queryWebMaterial();
	}

	@Override
	public void onRefresh() {//下拉刷新时调用
		
		// The list stays disabled until one of the response or error paths re-enables it.
		lv_scientific.setEnabled(false);
		// Starting again from page 1 pairs with the clear in onResponse, which runs because the
		// spinner is refreshing.
		pageNo=1;
		queryWebMaterial();

	}

	
	@Override
	protected void onDestroy() {
		// Cancels pending requests with this instance's tag before teardown, so Volley delivers no
		// callback to the views of a destroyed activity.
		IpApplication.getHttpQueues().cancelAll(requestTag);
		super.onDestroy();
	}
}
