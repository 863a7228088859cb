/*
 * Shows the user's message notifications as a paged list and opens a message when it is tapped.
 * onCreate resets the paging state and sends the first list query. Each reply comes back through
 * onPostHandle, where showData either replaces or appends entries, rebuilds the adapter and stores
 * the last entry's insertTime as the cursor for the next page. Tapping the footer removes it and
 * requests the next page from that cursor. Opening a detail-type message also sends a mark-read
 * request, and its reply marks the entry read in the adapter.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.adapter.setting.MsgListAdapter;
import com.talrolia.intelligenceportal.model.setting.MsgEntity;
import com.talrolia.intelligenceportal.model.setting.MsgList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 消息通知
 * 
 * @ClassName: MsgListActity
 */
@SuppressLint("InflateParams")
public class MsgListActity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private TextView text_title;

	private TextView bt;
	
	private RelativeLayout btn_left;
	
	private ImageView ismsg_check_image;
	
	private List<MsgEntity> listMsg;

	private LinearLayout linear_have;
	
	private LinearLayout linear_null;
	
	private TextView text_tip;
	
	/**
	 * Row to scroll to after the adapter is rebuilt. It is set to the list size after each page,
	 * so the next page lands on its first new row. Example: after a first page of 10 rows,
	 * curIndex is 10, so the second page opens at row 10.
	 */
	private int curIndex;
	
	/**
	 * Paging cursor sent as the insertTime parameter. It is empty on the first load, then holds
	 * the insertTime of the last entry of the latest non-empty page.
	 */
	private String insertTime;// 更新时间
	
	/**
	 * Set to true only when a failed list query leaves the list empty, so a tap on the empty panel
	 * retries. An empty successful reply sets it back to false.
	 */
	private boolean isClick = false;

	private String curId;// 当前消息ID

	private MsgListAdapter msgAdapter;

	private ListView list_msg;

	/**
	 * Footer row, inflated once, that is added to and removed from list_msg. The visibility of its
	 * hint text bt records whether another page is expected.
	 */
	private View moreView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_list);

		insertTime = "";
		curIndex = 0;
		isClick = false;// 默认为有数据时防点击
		listMsg = new ArrayList<MsgEntity>();
		
		initRes();
		sendQueryUserMsg(true);
	}

	private void initRes() {

		btn_left =  (RelativeLayout) this.findViewById(R.id.btn_left);

		text_title = (TextView) this.findViewById(R.id.text_title);

		ismsg_check_image = (ImageView) this.findViewById(R.id.ismsg_check_image);
		
		list_msg = (ListView) this.findViewById(R.id.list_msg);

		linear_have = (LinearLayout) this.findViewById(R.id.linear_have);
		linear_null = (LinearLayout) this.findViewById(R.id.linear_null);
		text_tip = (TextView) this.findViewById(R.id.text_tip);
		
		text_title.setText("消息通知");

		moreView = this.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setVisibility(View.GONE);
		bt.setOnClickListener(this);
		
		btn_left.setOnClickListener(this);
		
		ismsg_check_image.setOnClickListener(this);

		linear_null.setOnClickListener(this);
		
		list_msg.setOnItemClickListener(this);
		
		// When no isMsg preference is stored, it is set to "1" and the image is drawn checked.
		// Otherwise the helper is called with true here, while the click handler calls it with
		// false.
		String isMsg = (String) SettingSharedPreferUtil.getParam(this, "String", "isMsg");
		
		if(SettingSharedPreferUtil.isNull(isMsg)){
			SettingSharedPreferUtil.setParam(MsgListActity.this, "isMsg", "1");
			ismsg_check_image.setBackgroundResource(R.drawable.check_orange);
		}else{
			SettingSharedPreferUtil.setCheckImageView(MsgListActity.this, ismsg_check_image, "isMsg", true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:

			finish();

			break;
			
		case R.id.ismsg_check_image:
			SettingSharedPreferUtil.setCheckImageView(MsgListActity.this, ismsg_check_image, "isMsg", false);
			break;
			
		case R.id.linear_null:
			
			// Retries only after a failed load. The tip for an empty successful reply leaves
			// isClick false, so tapping it does nothing.
			if(isClick){
				sendQueryUserMsg(true);
			}
			break;
			
			
		// The footer is removed before the request because showData calls addFooterView again for
		// a full page. On failure, onPostHandle puts it back while bt is still visible.
		case R.id.xlistview_footer_hint_textview:
			
			//下拉加载更早数据， 传入插入数据库中的创建时间。
			list_msg.removeFooterView(moreView);
			
			/********************* 从服务器最后一条数据的时间更新最旧的数据 *****************************/
			sendQueryUserMsg(false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends request type 2909 with the message id. onPostHandle reads the id back from the JSON
	 * reply, not from curId, and passes it to msgAdapter.setMsgReaded.
	 */
	private void sendModifyUserMsg(String id) {

		Map<String, String> params = new HashMap<String, String>();

		params.put("id", id);
		
		this.curId = id;

		HttpManger mHttpManger = new HttpManger(this, mHandler, this);

		mHttpManger.httpRequest(2909, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.list_msg) {
			// Any failure is printed and the tap is ignored. This covers msgCon that is not valid
			// JSON, where the JSONObject constructor throws, and a position with no entry in
			// listMsg.
			try {
				openMsg(listMsg.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 
	 * <pre>
	 * 打开消息
	 * </pre>
	 *
	 * @param entity
	 * @throws Exception
	 */
	private void openMsg(MsgEntity entity) throws Exception {
		Intent i = null;
		String loneMsg = entity.getMsgCon();
		// optString returns an empty string for absent keys, so a missing or unknown messageType
		// falls through to the detail branch.
		JSONObject newMsg = new JSONObject(loneMsg);
		String messageType = newMsg.optString("messageType");// 消息类型：3:网页应用,0:功能模块,其他打开详情消息页面
		String title = newMsg.optString("title");// 消息的标题
		String content = newMsg.optString("content");// 消息的内容
		String moduleId = newMsg.optString("moduleId");// 功能模块的key
		String moduleName = newMsg.optString("moduleName");// 功能模块名称
		String userId = newMsg.optString("userId");// 用户ID
		String createTime = newMsg.optString("createTime");
		String sendTime = newMsg.optString("sendTime");
		String remindFlag = newMsg.optString("remindFlag");// 推送提醒标记
		String htmlTitle = newMsg.optString("htmlTitle");
		String htmlUrl = newMsg.optString("htmlUrl");
		String tabId = newMsg.optString("tabId");
		// Type "3" opens the web page and sends htmlTitle and htmlUrl twice, under the html_* keys
		// and under title/url.
		if ("3".equals(messageType)) {
			i = new Intent(MsgListActity.this, MoudleWebActivity.class);
			i.putExtra("msg_type", messageType);
			i.putExtra("module_id", moduleId);
			i.putExtra("msg_content", content);
			i.putExtra("html_title", htmlTitle);
			i.putExtra("html_url", htmlUrl);
			i.putExtra("title", htmlTitle);
			i.putExtra("url", htmlUrl);
			i.putExtra("ismsg", true);
		} else if ("0".equals(messageType)) {
			// Type "0" builds no intent: the module is switched by moduleId, i stays null, and
			// nothing is started below.
			SwitchFunctionManager.getInstance().switchFunctionWithVerify(this, moduleId, R.id.list_msg);
		} else {
			i = new Intent(MsgListActity.this, MsgDetailActivity.class);
			i.putExtra("msgEntity", entity);
			// Only the detail branch sends the mark-read request.
			sendModifyUserMsg(entity.getId());
		}
		if (null != i) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		// The badge is refreshed in all three branches, after any start.
		IpApplication.getInstance().updateBadge();
	}

	/**
	 * <pre>
	 * 查询用户消息列表
	 * </pre>
	 *
	 */
	private void sendQueryUserMsg(boolean isFirst) {
		// The dialog is shown here and dismissed in onPostHandle for every reply.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();

		// A page size of 10 matches the >= 10 check in showData that decides whether the load-more
		// footer appears.
		params.put("currRecNum", String.valueOf(10));
		params.put("insertTime", insertTime);
		HttpManger mHttpManger = new HttpManger(this, mHandler, this);
		// The first load and empty-panel retries pass true as the extra argument; the footer
		// load-more leaves it out.
		if(isFirst){
		mHttpManger.httpRequest(2624, params, true);
		}else{
			mHttpManger.httpRequest(2624, params);
		}
	}

	@Override
	protected void onPostHandle(int requestType, Object response, boolean rspOK, int errorCode, String rsp) {
		super.onPostHandle(requestType, response, rspOK, errorCode, rsp);
		// The dialog is dismissed before the outcome branches, so it closes on success and failure
		// alike.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (rspOK) {
			switch (requestType) {
			case 2624:
				showData(response);
				break;

			case 2909:
				JSONObject json = (JSONObject) response;
				msgAdapter.setMsgReaded(json.optString("id"));
				break;

			default:
				break;
			}
		} else {
			switch (requestType) {
			case 2624:
				// A failed list query with no rows shows the clickable empty panel. If rows exist
				// and bt is still visible, the removed footer is added back so the user can tap
				// again.
				if(null == listMsg || listMsg.size() == 0){
					isClick = true;
					text_tip.setText(this.getResources().getString(R.string.nodata_click));
					linear_null.setVisibility(View.VISIBLE);
					linear_have.setVisibility(View.GONE);
				}else if(bt.getVisibility() == View.VISIBLE && list_msg.getFooterViewsCount() == 0){
					list_msg.addFooterView(moreView);
				}
				break;
			case 2909:

				break;

			default:
				// Failures of other request types show the server text, or the generic network
				// error when that text is empty. Failures of 2909 are silent.
				if (!"".equals(rsp)) {
					ToastUtils.makeText(this, rsp, Toast.LENGTH_LONG).show();
				}else{
					NetworkUtils.showNetWorkError(this);
				}
				break;
			}
		}
	}

	private void showData(Object response) {
		MsgList msgList = (MsgList) response;
		List<MsgEntity> listEntity = msgList.getUserMessageList();

		if (listEntity != null && listEntity.size() != 0) {
			linear_null.setVisibility(View.GONE);
			linear_have.setVisibility(View.VISIBLE);
			// A page of at least 10 entries that is not cache type 1 shows the footer. A shorter
			// page hides it and, when it came from the network, shows a toast saying all data is
			// loaded. Example: 7 network entries hide the footer and show the toast.
			if (listEntity.size() >= 10 && msgList.getCacheDataType() != 1) {
				bt.setVisibility(View.VISIBLE);
				list_msg.addFooterView(moreView);
			} else {
				bt.setVisibility(View.GONE);
				if (msgList.isDataFromNet()) {
					ToastUtils.makeText(this,this.getResources().getString(R.string.load_all), Toast.LENGTH_LONG).show();
				}
			}

			// Types 1 and 2 replace the list and scroll back to the top; any other type appends.
			if (msgList.getCacheDataType() == 1 || msgList.getCacheDataType() == 2) {// 说明数据从缓存获取/下拉刷新
				curIndex = 0;
				listMsg.clear();
			}

			listMsg.addAll(listEntity);
			// The adapter is rebuilt over the whole list on every page, then scrolled to the old
			// size.
			msgAdapter = new MsgListAdapter(MsgListActity.this,
					listMsg);
			list_msg.setAdapter(msgAdapter);
			list_msg.setSelection(curIndex);

			curIndex = listMsg.size();
			// The list is known to be non-empty here, so the last entry exists and its insertTime
			// becomes the cursor.
			insertTime = listEntity.get(listEntity.size()-1).getInsertTime();
		}else if (listMsg.size() == 0) {
			// An empty result with nothing loaded shows the no-data tip without allowing a retry tap.
			isClick = false;
			text_tip.setText(this.getResources().getString(R.string.nodata_noclick));
			linear_null.setVisibility(View.VISIBLE);
			linear_have.setVisibility(View.GONE);
		}
	}

	/**
	 * Back finishes the activity, the same as btn_left.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
