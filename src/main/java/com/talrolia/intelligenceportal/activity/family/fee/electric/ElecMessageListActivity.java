/*
 * Shows a paged list of electricity-fee messages and opens a detail screen for the one tapped.
 * onCreate wires the views and a "more" footer, then sends the list request (tag 2924) with an
 * empty send time and the count request (tag 2934). Replies arrive in onPostHandle, which hands
 * list data to setDataMessageList. That method merges each page into msgList, sets hasNextPage and
 * refreshes the adapter. The footer's click handler uses the last loaded message's send time to
 * ask for the next page.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMessage;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMessageList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电费消息列表页
 * 
 */
public class ElecMessageListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Page size sent to the server; a reply holding exactly this many items is taken to mean
	 * another page may exist.
	 */
	private final static int PAGESIZE = 20;
	private ElecMsgAdapter mAdapter;
	private boolean hasNextPage = false;
	private RelativeLayout btnLeft;
	private TextView textTitle;
	private ListView listMessage;
	private HttpManger http;
	private List<PowerMessage> msgList;
	private PowerMessageList powerMessageList;
	private View moreView;
	private RelativeLayout layoutNoTip;
	private TextView textNoTip;
	// 消息列表接口的时间
	private String sendtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electric_messagelist);
		http = new HttpManger(this,mHandler);
		listMessage = (ListView) findViewById(R.id.elecmsg_list);
		textTitle = (TextView) findViewById(R.id.text_title);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		layoutNoTip = (RelativeLayout) findViewById(R.id.no_tip);
		textNoTip = (TextView) findViewById(R.id.text_no_tip);
		btnLeft.setOnClickListener(this);
		textTitle.setText("电费查询");
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		listMessage.addFooterView(moreView);
		//点击更多
		moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasNextPage) {
					// The last loaded message's send time is the cursor for the next page; the
					// false flag tells HttpManger this request is not the network-first initial
					// load.
					PowerMessage lastMessage = msgList.get(msgList.size() - 1);
					requestMsgList(false, lastMessage.getSendTime());
				}
			}

		});
		
		listMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer row sits at position msgList.size() because the list has no header,
				// so a tap on it, or on anything past the data, is ignored here.
				if (position >= msgList.size()) {
					return;
				}
				PowerMessage msg = msgList.get(position);
				Intent intent = new Intent(ElecMessageListActivity.this, ElecMessageDetailActivity.class);
				intent.putExtra("msg", msg);
				startActivity(intent);
			}
		});
		
		// The empty send time asks for the newest page.
		requestMsgList(true, "");
		sendPowerMsgCount();
	}

	/**
	 * 请求电费消息列表
	 */
	private void requestMsgList(boolean dataFromNet, String lastTime) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageSize", PAGESIZE + "");
		map.put("sendtime", lastTime + "");
		http.httpRequest(2924, map, dataFromNet);
		// The loading dialog is inherited from BaseActivity; each reply path in onPostHandle
		// dismisses it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 请求电费消息计数接口
	 */
	private void sendPowerMsgCount() {
		HashMap<String, String> map = new HashMap<String, String>();
		http.httpRequest(2934, map, true);
	}

	@Override
	protected void onPostHandle(int tag, Object obj, boolean success,int errorCode) {
		super.onPostHandle(tag, obj, success, errorCode);
		if (success) {
			switch (tag) {
			case 2924:
				if (mPopupDialog != null && mPopupDialog.isShowing()) {
					mPopupDialog.dismiss();
				}
				setDataMessageList(obj);
				break;
			default:
				break;
			}
		} else {
			if (mPopupDialog != null && mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
			// The failure tip appears only when nothing has been loaded, so an error on a later
			// page keeps the rows already shown.
			if (msgList == null || msgList.size() == 0) {
				layoutNoTip.setVisibility(View.VISIBLE);
				textNoTip.setText("数据加载失败，请检查网络");
			}
			ReservationUtil.showNetWorkError(ElecMessageListActivity.this,
					errorCode);
		}
	}

	@SuppressWarnings("unchecked")
	private void setDataMessageList(Object obj) {
		if (obj == null) {
			return;
		}
		// If the previous result was not marked as coming from the network, the new result
		// replaces msgList outright instead of being appended, so that earlier page is not shown
		// twice.
		if (powerMessageList != null && !powerMessageList.isDataFromNet()) {
			powerMessageList = (PowerMessageList) obj;
			msgList = powerMessageList.getPowerMessageList();
		} else {
			powerMessageList = (PowerMessageList) obj;
			if (msgList == null) {
				msgList = new ArrayList<PowerMessage>();
			}
			msgList.addAll(powerMessageList.getPowerMessageList());
		}

		// For example, 20 items set hasNextPage and 13 clear it. If a full page is followed by an
		// empty one, the footer then hides.
		if (powerMessageList.getPowerMessageList().size() == PAGESIZE) {
			hasNextPage = true;
		} else {
			hasNextPage = false;
		}
		// The replace branch swaps in a new list object, and the adapter holds the old reference,
		// so a new adapter is needed then. Appending to the same list only needs a refresh.
		if (mAdapter == null || mAdapter.msgList != msgList) {
			mAdapter = new ElecMsgAdapter(this, msgList);
			listMessage.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// The "no messages" tip is shown only for an empty network result, not for a result
		// without the network flag.
		if ((powerMessageList.isDataFromNet()) && (msgList.size() == 0)) {
			layoutNoTip.setVisibility(View.VISIBLE);
			textNoTip.setText("暂无消息");
		}

		// The footer is shown only when a further page may exist and the data came from the
		// network. Otherwise it is hidden only when there is no next page, and left as it was in
		// other cases.
		if (hasNextPage ) {
			if(powerMessageList.isDataFromNet())
				moreView.setVisibility(View.VISIBLE);
		} else {
			moreView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}

	/**
	 * 电费消息列表adapter
	 * 
	 */
	class ElecMsgAdapter extends BaseAdapter {
		/**
		 * This holds the activity's list, not a copy. A new adapter is built only when that list is replaced.
		 */
		private List<PowerMessage> msgList;
		private Context mContext;

		public ElecMsgAdapter(Context mContext, List<PowerMessage> msgList) {
			this.mContext = mContext;
			this.msgList = msgList;
		}

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A row layout is inflated only when no recycled view is passed in. Its three
			// TextViews are stored in a ViewHolder set as the view's tag, so recycled rows skip
			// the findViewById lookups.
			LayoutInflater inflater = LayoutInflater.from(mContext);
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.electric_messageitem,
						null);
				holder.textTitle = (TextView) convertView
						.findViewById(R.id.elecmsgitem_title);
				holder.textContent = (TextView) convertView
						.findViewById(R.id.elecmsgitem_content);
				holder.textTime = (TextView) convertView
						.findViewById(R.id.elecmsgitem_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getItem returns null, so both this method and the item-click handler read messages
			// straight from the list by position.
			PowerMessage msg = msgList.get(position);
			holder.textTitle.setText(msg.getTitle());
			holder.textContent.setText(msg.getBody());
			holder.textTime.setText(msg.getSendTime());
			return convertView;
		}

		class ViewHolder {
			private TextView textTitle;
			private TextView textTime;
			private TextView textContent;
		}

	}

}
