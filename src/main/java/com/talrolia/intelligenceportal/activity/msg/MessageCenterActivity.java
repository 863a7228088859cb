/*
 * Displays the user's push messages as a paged list that grows by pull-to-refresh and load-more.
 * onCreate requests page 1, and onPostHandle parses each JSON reply, appends the page to
 * msgInfoListNew and either advances pageNo or shows the end-of-list footer. Tapping a row sends a
 * read-status request chosen by its msgStatus and opens the detail screen. When that request
 * succeeds, the row at clickposition is marked "2". The inner adapter is built on the same
 * msgInfoListNew instance, so any change to that list appears after notifyDataSetChanged.
 */
package com.talrolia.intelligenceportal.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.jpushmsg.IntentUtil;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {

	private TextView text_title;
	private RelativeLayout btn_left;
	private ListView lv_msg;
	private MsgAdapter msgAdapter;
	private View mFooterView;
	private SwipeRefreshView mSwipeRefreshView;
	private LinearLayout lin_no_data;
	private TextView tv_no_data;

	private HttpManger http;
	private Gson gson;
	/**
	 * Replaced by each Gson parse result and then copied into msgInfoListNew, so it only ever
	 * holds the latest page.
	 */
	private List<MsgInfo> msgInfoList; // 本次请求获取的消息
	private List<MsgInfo> msgInfoListNew; // 全局消息，显示在界面上的消息

	/**
	 * pageNo is 1-based and names the next page to request: onRefresh resets it to 1, and a
	 * successful reply raises it unless that page was the last.
	 */
	private int pageNo = 1, pageSize = 20;
	/**
	 * Index into msgInfoListNew of the last tapped row, read by the read-status cases in
	 * onPostHandle.
	 */
	private int clickposition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);

		// Must be created before requestMsg runs at the end of onCreate, which sends through it.
		http = new HttpManger(this, mHandler);
		initView();
		setListener();

		requestMsg();
	}

	private void initView() {
		gson = new Gson();
		msgInfoList = new ArrayList<MsgInfo>();
		msgInfoListNew = new ArrayList<MsgInfo>();
		// Inflated once and reused; it is attached to the list only when the last page has been
		// received.
		mFooterView = View.inflate(this, R.layout.lv_msg_footer, null);

		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lv_msg = (ListView) findViewById(R.id.lv_msg);

		Intent intent = getIntent();
		text_title.setText(intent.getStringExtra("title"));

		// 1.设置滑动条进度图标背景颜色
		mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
		mSwipeRefreshView
				.setProgressBackgroundColorSchemeResource(com.weltenix.wdjn.R.color.white);
		// 2.设置进度条颜色
		mSwipeRefreshView.setColorSchemeResources(R.color.color_red,
				android.R.color.holo_blue_bright, R.color.color_blue,
				android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
				android.R.color.holo_purple);
		// 3.设置一页有多少条数据
		mSwipeRefreshView.setItemCount(pageSize);
		mSwipeRefreshView.measure(0, 0);
		mSwipeRefreshView.setRefreshing(false);

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lv_msg.setOnItemClickListener(this);
		mSwipeRefreshView.setOnRefreshListener(this);
		mSwipeRefreshView.setOnLoadMoreListener(this);
	}

	/**
	 * 请求消息中心的数据
	 */
	private void requestMsg() {
		// The same pageNo serves the first load, refresh and load-more, so the caller must set it
		// before calling.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", IpApplication.getInstance().getUserId_2());
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		// Request code 100096 is the key matched in onPostHandle to parse the readMsgList reply.
		http.httpRequest(100096, params);

		// The loading dialog shown here is dismissed at the top of onPostHandle, for any request
		// code.
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}

	/**
	 * 请求未登录状态下消息中心的离线数据
	 */
	private void requestGuestMsg() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		http.httpRequest(100095, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}

	/**
	 * 获得用户指定消息数量，更新消息状态为已读
	 */
	private void updateMsgCount(String moudleKey, String msgId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", IpApplication.getInstance().getUserId_2());
		params.put("moudleKey", moudleKey);
		params.put("msgId", msgId);
		// Unlike the list requests, no loading dialog is shown for read-status updates.
		http.httpRequest(100092, params);
	}

	/**
	 * 将离线消息更新为已读状态
	 */
	private void updateOfflineToRead(String msgIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", IpApplication.getInstance().getUserId_2());
		params.put("msgIds", msgIds);
		// Called with a single message's getId(), so msgIds carries one id here.
		http.httpRequest(100097, params);
	}

	private void setData() {
		// The adapter is created on the first non-empty result; later calls only notify it,
		// because it already wraps msgInfoListNew. An empty list hides the refresh view and shows
		// the "暂无消息" placeholder.
		if (null != msgInfoListNew && msgInfoListNew.size() > 0) {
			if (msgAdapter == null) {
				msgAdapter = new MsgAdapter(this, msgInfoListNew);
				lv_msg.setAdapter(msgAdapter);
			} else
				msgAdapter.notifyDataSetChanged();
			mSwipeRefreshView.setVisibility(View.VISIBLE);
			lin_no_data.setVisibility(View.GONE);
		} else {
			tv_no_data.setText("暂无消息");
			mSwipeRefreshView.setVisibility(View.GONE);
			lin_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			MessageCenterActivity.this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer is added as not selectable, so positions here always fall inside
		// msgInfoListNew.
		MsgInfo msgInfoTmp = msgInfoListNew.get(position);
		// Rows with status "2" or any other value send no request but still open the detail
		// screen.
		if ("0".equals(msgInfoTmp.getMsgStatus())) {
			// 0：是未登录下未阅读
			updateOfflineToRead(msgInfoTmp.getId());
		} else if ("1".equals(msgInfoTmp.getMsgStatus())) {
			// 1：是对应用户下未阅读
			updateMsgCount(msgInfoTmp.getMoudleKey(), msgInfoTmp.getMsgId());
		}
		// Saved so the asynchronous read-status reply knows which row to mark as read.
		clickposition = position;
		IntentUtil.getInstance().openJPushHistoryActivity(
				MessageCenterActivity.this, msgInfoTmp.getMsgType(),
				msgInfoTmp);
	}

	@Override
	public void onRefresh() {
		// Taps are blocked while the list is cleared and rebuilt; onPostHandle re-enables the list
		// for both list request codes, whether the request succeeded or not.
		lv_msg.setEnabled(false);
		// Resetting to page 1 while isRefreshing() is true makes the reply clear the old rows
		// before the new page is appended.
		pageNo = 1;
		requestMsg();
	}

	@Override
	public void onLoadMore() {
		mSwipeRefreshView.setLoading(false);
		// Uses the pageNo that the previous reply already advanced, so it fetches the following
		// page.
		requestMsg();
	}

	/**
	 * Parses pushTime as "yyyy-MM-dd HH:mm:ss" and compares its day-of-year with today's, but only
	 * within the same year. A message from today gives "14:05", one from yesterday gives "昨天
	 * 14:05", and other days in this year give "yyyy-MM-dd HH:mm". A different year skips the
	 * switch and keeps the initial pattern, seconds included.
	 */
	private String getTime(String pushTime) {
		Calendar calendar = Calendar.getInstance();
		String time = null;
		String day = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(day);
		Date date = null;
		try {
			date = simpleDateFormat.parse(pushTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendarMsg = Calendar.getInstance();
		calendarMsg.setTime(date);
		// 同年
		if (calendar.get(Calendar.YEAR) == calendarMsg.get(Calendar.YEAR)) {
			switch (calendar.get(Calendar.DAY_OF_YEAR)
					- calendarMsg.get(Calendar.DAY_OF_YEAR)) {
			case 0: // 表示是今天
				day = "HH:mm";
				break;
			case 1: // 表示是昨天
				day = "HH:mm";
				time = "昨天";
				break;
			case -1: // 表示是明天
				day = "yyyy-MM-dd HH:mm";
				break;
			default:
				day = "yyyy-MM-dd HH:mm";
				break;
			}
		}
		String dayDate = (new SimpleDateFormat(day, Locale.getDefault()))
				.format(calendarMsg.getTime());
		if (!TextUtils.isEmpty(time)) {
			dayDate = time + " " + dayDate;
		}

		return dayDate;
	}

	@Override
	protected void onPostHandle(int requestCode, Object resp, boolean success,
			int code, String msg) {

		// Dismissing before the success check closes the dialog on failed replies too.
		if (null != mPopupDialog && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		super.onPostHandle(requestCode, resp, success, code, msg);

		if (success) {
			switch (requestCode) {
			case 100096: {
				// Clearing only during a pull-to-refresh makes a refresh replace the list, while
				// load-more appends to it.
				if (mSwipeRefreshView.isRefreshing())
					msgInfoListNew.clear();

				try {
					JSONObject jsonObject = new JSONObject(resp.toString());
					JSONObject jo = jsonObject.getJSONObject("page");
					// optInt yields 0 when totlePage is missing; pageNo is never 0, so paging then
					// keeps advancing.
					int totle = jo.optInt("totlePage");
					JSONArray jsonArray = jsonObject
							.getJSONArray("readMsgList");
					msgInfoList = gson.fromJson(
							jsonArray.toString(),
							new TypeToken<List<MsgInfo>>() {
							}.getType());
					int size = msgInfoList.size();
					for (int i = 0; i < size; i++)
						msgInfoListNew.add(msgInfoList.get(i));

					setData();

					// 是否数据全部加载完成
					if (mSwipeRefreshView.isRefreshing())
						mSwipeRefreshView.setRefreshing(false);
					lv_msg.setEnabled(true);
					// Example with totle = 3: pages 1 and 2 raise pageNo to 3, and the page-3
					// reply lands here. The footer is removed before being added, so repeated
					// last-page replies never attach it twice.
					if (pageNo == totle) {
						if (mFooterView != null)
							lv_msg.removeFooterView(mFooterView);
						mSwipeRefreshView.setLoading(true);
						lv_msg.addFooterView(mFooterView, null, false);
					} else {
						// Advanced only after the page has been appended, so a failed reply leaves
						// pageNo unchanged for a retry.
						pageNo += 1;
						mSwipeRefreshView.setLoading(false);
						lv_msg.removeFooterView(mFooterView);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

			// Same flow as 100096, but reads allMsgList from the reply to requestGuestMsg.
			case 100095: {
				if (mSwipeRefreshView.isRefreshing())
					msgInfoListNew.clear();

				try {
					JSONObject jsonObject = new JSONObject(resp.toString());
					JSONObject jo = jsonObject.getJSONObject("page");
					int totle = jo.optInt("totlePage");
					JSONArray jsonArray = jsonObject
							.getJSONArray("allMsgList");
					msgInfoList = gson.fromJson(
							jsonArray.toString(),
							new TypeToken<List<MsgInfo>>() {
							}.getType());
					int size = msgInfoList.size();
					for (int i = 0; i < size; i++)
						msgInfoListNew.add(msgInfoList.get(i));

					setData();

					// 是否数据全部加载完成
					if (mSwipeRefreshView.isRefreshing())
						mSwipeRefreshView.setRefreshing(false);
					lv_msg.setEnabled(true);

					if (pageNo == totle) {
						if (mFooterView != null)
							lv_msg.removeFooterView(mFooterView);
						mSwipeRefreshView.setLoading(true);
						lv_msg.addFooterView(mFooterView, null, false);
					} else {
						pageNo += 1;
						mSwipeRefreshView.setLoading(false);
						lv_msg.removeFooterView(mFooterView);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			// Status "2" makes getView hide the unread marker for that row.
			case 100092: {
				msgInfoListNew.get(clickposition)
						.setMsgStatus("2");
				msgAdapter.notifyDataSetChanged();
				break;
			}
			case 100097: {
				msgInfoListNew.get(clickposition)
						.setMsgStatus("2");
				msgAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}
		// Runs even when success is false, so a failed list request still stops the spinner and
		// re-enables taps.
		if (requestCode == 100096 || requestCode == 100095) {
			if (mSwipeRefreshView.isRefreshing())
				mSwipeRefreshView.setRefreshing(false);
			if (msgAdapter != null)
				msgAdapter.notifyDataSetChanged();
			lv_msg.setEnabled(true);
		}
	}

	/**
	 * Shows rows from the list passed in; here that is msgInfoListNew itself, not a copy.
	 */
	class MsgAdapter extends BaseAdapter {

		private Context mContext;
		private List<MsgInfo> msgInfoList;

		public MsgAdapter(Context mContext, List<MsgInfo> msgInfoList) {
			this.mContext = mContext;
			this.msgInfoList = msgInfoList;
		}

		@Override
		public int getCount() {
			return msgInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each recycled row keeps its child views in a HoldView tag, so findViewById runs only
			// when a row is first inflated.
			HoldView holdView;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_pushmsg, null);
				holdView.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holdView.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holdView.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holdView.img_msg_read = (ImageView) convertView
						.findViewById(R.id.img_msg_read);
				holdView.tv_msgtype = (TextView) convertView
						.findViewById(R.id.tv_msgtype);
				holdView.img_msgtype = (ImageView) convertView
						.findViewById(R.id.img_msgtype);
				convertView.setTag(holdView);

			} else {
				holdView = (HoldView) convertView.getTag();
			}

			holdView.tv_title.setText(msgInfoList.get(position).getTitle());
			holdView.tv_content.setText(msgInfoList.get(position).getContext());
			holdView.tv_time.setText(getTime(msgInfoList.get(position)
					.getPushTime()));

			String msgStatus = msgInfoList.get(position).getMsgStatus();
			// 消息显示条件
			// 0：是未登录下未阅读 1：是对应用户下未阅读 2:已读
			if (position > 0) {
				String time1 = getTime(msgInfoList.get(position).getPushTime());
				String time0 = getTime(msgInfoList.get(position - 1)
						.getPushTime());
				if (time1.equals(time0))
					holdView.tv_time.setVisibility(View.GONE);
				else
					holdView.tv_time.setVisibility(View.VISIBLE);

			} else
				holdView.tv_time.setVisibility(View.VISIBLE);
			// Statuses "0" and "1" show a personal message with the unread marker, "2" shows a
			// personal message without it, and any other value shows a system announcement.
			if ("1".equals(msgStatus)
					|| "0".equals(msgStatus)) {
				// 个人消息
				holdView.tv_msgtype.setText("个人消息");
				holdView.img_msgtype.setImageResource(R.drawable.person_msg_icon);
				holdView.img_msg_read.setVisibility(View.VISIBLE);
			} else {
				if ("2".equals(msgStatus)) {
					// 个人消息
					holdView.tv_msgtype.setText("个人消息");
					holdView.img_msgtype
							.setImageResource(R.drawable.person_msg_icon);
					holdView.img_msg_read.setVisibility(View.GONE);
				} else {
					// 系统通知
					holdView.tv_msgtype.setText("系统公告");
					holdView.img_msgtype
							.setImageResource(R.drawable.system_msg_icon);
					holdView.img_msg_read.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		class HoldView {
			private TextView tv_title, // plus title
					tv_content, // plus content
					tv_time, // plus time
					tv_msgtype; // 消息类型
			private ImageView img_msg_read, img_msgtype;
		}

	}

}
