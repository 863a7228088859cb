/*
 * Lists the user's feedback entries in pages of ten, loaded with request 2048, and opens a detail
 * screen for a tapped entry. onResume clears the list and asks for the first page with an empty
 * createTime. onPostHandle merges each page into feedbackList, creates or refreshes
 * feedbackAdapter, and shows the footer as a load-more row only when a full page arrived. Tapping
 * the footer requests the next page using the last entry's createTime as cursor. An empty list is
 * replaced by a tip view, which becomes tappable to retry after a failed load.
 */
package com.talrolia.intelligenceportal.activity.setting.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.setting.SettingFeedbackActivity;
import com.talrolia.intelligenceportal.adapter.setting.FeedbackAdapter;
import com.talrolia.intelligenceportal.model.setting.FeedbackEntity;
import com.talrolia.intelligenceportal.model.setting.FeedbackList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingFeedbackListActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btn_left;
	private TextView titleName;
	private Button btn_add_feedback;
	private ListView list_feedback;
	private HttpManger http;
	private FeedbackAdapter feedbackAdapter;
	private List<FeedbackEntity> feedbackList;
	private static final int MAX_NUMBER = 10;

	private View moreView;

	private TextView bt;

	private RelativeLayout no_tip;

	private TextView text_tip;

	/**
	 * True only after a failed load left the list empty, and it gates the retry tap on no_tip.
	 */
	private boolean isClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback_list);

		isClick = false;

		initView();
		setListener();
		feedbackList = new ArrayList<FeedbackEntity>();
		
		// The footer is inflated once and reused, and its hint text starts hidden until a full
		// page arrives.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setVisibility(View.GONE);
		

		// feedbackAdapter is still null here, so no adapter is set; the first successful response
		// creates it.
		list_feedback.setAdapter(feedbackAdapter);
		http = new HttpManger(this, mHandler);
		// 点击列表项
		list_feedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> params;
				params = new HashMap<String, String>();
				if (feedbackList != null && feedbackList.size() > 0) {
					// 最后一项是footerview，点击加载更多
					if (position == feedbackList.size()) {
						if (mPopupDialog != null && !mPopupDialog.isShowing()) {
							mPopupDialog.show();
						}
						sendFeedBackList(feedbackList.get(position-1).getCreateTime(), false);
					} else {
						//跳转详情页面
						FeedbackEntity feedbackEntity = feedbackList.get(position);
						Intent intent = new Intent(SettingFeedbackListActivity.this, SettingFeedbackDetailActivity.class);
						intent.putExtra("title" ,feedbackEntity.getUserSuggest());
						intent.putExtra("time", feedbackEntity.getCreateTime());
						String replyContent = feedbackEntity.getReplyContent();
						intent.putExtra("content", TextUtils.isEmpty(replyContent)?"暂无回复":replyContent);
						startActivity(intent);
					}
				}
			}

		});
		
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		// Clearing here means each return to the screen, such as after adding feedback, reloads
		// from the first page instead of appending.
		feedbackList.clear();
		if (feedbackAdapter != null && list_feedback != null) {
			list_feedback.setAdapter(feedbackAdapter);
		}
		sendFeedBackList("", true);
	}

	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		btn_add_feedback = (Button) findViewById(R.id.btn_add_feedback);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		list_feedback = (ListView) findViewById(R.id.list_feedback);
		text_tip = (TextView) findViewById(R.id.text_tip);
		titleName.setText(R.string.setting_fb_title);
		titleName.setTextColor(getResources().getColor(R.color.color_first_title));

	}
	
	@Override
	protected void onPostHandle(int requestCode, Object object, boolean isSuccess, int errorCode) {
		super.onPostHandle(requestCode, object, isSuccess, errorCode);
		
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			if (requestCode == 2048) {
				FeedbackList fResp = (FeedbackList) object;
				List<FeedbackEntity> resultList = fResp.getUserSuggestList();
				// Responses with cache data type 1 or 2 replace the current entries instead of
				// being appended to them.
				if(fResp.getCacheDataType()==1
						|| fResp.getCacheDataType()==2){
					feedbackList.clear();
				}
				
				if (resultList.size() > 0) {
					feedbackList.addAll(resultList);
				
					if (feedbackAdapter == null) {
						// The footer is added before the adapter is first set, so the list is
						// built with footer support from the start.
						list_feedback.addFooterView(moreView);
						
						feedbackAdapter = new FeedbackAdapter(this, feedbackList);
						list_feedback.setAdapter(feedbackAdapter);
					} else {
						feedbackAdapter.notifyDataSetChanged();
					}
					
					// The footer is detached, then re-attached only when this page was full (at
					// least MAX_NUMBER entries) and the cache type is not 1. For example, a
					// 10-entry page shows it and a 6-entry page hides it.
					list_feedback.removeFooterView(moreView);
					if (resultList.size() >= MAX_NUMBER && fResp.getCacheDataType()!=1) {
						bt.setVisibility(View.VISIBLE);

						list_feedback.addFooterView(moreView);
					} else {
						bt.setVisibility(View.GONE);
					}
					
				} else {
					if (feedbackAdapter == null) {
						list_feedback.addFooterView(moreView);
						
						feedbackAdapter = new FeedbackAdapter(this, feedbackList);
						list_feedback.setAdapter(feedbackAdapter);
					} else {
						feedbackAdapter.notifyDataSetChanged();
					}
					bt.setVisibility(View.GONE);
					list_feedback.removeFooterView(moreView);
				}

				// A successful but empty result shows a tip that cannot be tapped, since isClick
				// is reset to false.
				if (feedbackList == null || feedbackList.size() == 0) {
					isClick = false;
					text_tip.setText(getResources().getString(R.string.nodata_noclick));
					no_tip.setVisibility(View.VISIBLE);
					list_feedback.setVisibility(View.GONE);
				} else {
					no_tip.setVisibility(View.GONE);
					list_feedback.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (requestCode == 2048) {
				// A failed load replaces the list with the retry tip only when nothing is shown
				// yet, so a failed next page keeps the loaded entries.
				if (feedbackList.size() == 0) {
					isClick = true;
					text_tip.setText(getResources().getString(R.string.nodata_click));
					no_tip.setVisibility(View.VISIBLE);
					list_feedback.setVisibility(View.GONE);
				}
			} else {
				NetworkUtils.showNetWorkError(this);
			}
		}

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_add_feedback.setOnClickListener(this);
		no_tip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Clicks for which OnClickUtil.isMostPost() returns true are dropped before any action.
		if (OnClickUtil.isMostPost()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_add_feedback:
			Intent intent = new Intent(this, SettingFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.no_tip:
			if (isClick) {
				sendFeedBackList("", true);
			}
			break;

		default:
			break;
		}
	}

	private void sendFeedBackList(String createTime, boolean isFirst) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", IpApplication.getInstance().getUserId_2());
		// The page size is sent as the literal "10", matching MAX_NUMBER, which is used to detect
		// a full page.
		params.put("currRecNum", "10");
		params.put("createTime", createTime);
		// First-page loads pass true as the third httpRequest argument, while load-more calls use
		// the two-argument form.
		if(isFirst)
			http.httpRequest(2048, params, true);
		else
			http.httpRequest(2048, params);
	}

}
