/*
 * Lists the user's recommendation history page by page, with the count from the reply shown in
 * text_num. onCreate resets the cursor and sends the first query (2625), and onPostHandle passes
 * successful replies to showData. The footer tap removes the footer and asks for the next page,
 * using the createtime of the last entry received. The empty and has-data panels are chosen after
 * merging, so an empty appended page keeps the earlier rows on screen.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.setting.RecomHistoryAdapter;
import com.talrolia.intelligenceportal.model.setting.UserTuijianEntity;
import com.talrolia.intelligenceportal.model.setting.UserTuijianList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 推荐历史
 * 
 * @ClassName: RecomHistoryActivity
 */
@SuppressLint("InflateParams")
public class RecomHistoryActivity extends BaseActivity implements OnClickListener {

	private TextView text_title;

	private TextView bt;
	
	private RelativeLayout btn_left;
	
	private List<UserTuijianEntity> listEntity;

	private LinearLayout linearShow;
	
	private TextView text_tip;
	
	/**
	 * Row selected after the adapter is rebuilt; it becomes the list size after each page so new
	 * rows start in view.
	 */
	private int curIndex;
	
	/**
	 * Paging cursor sent as the createTime parameter. It is empty at first, then holds the last
	 * received entry's createtime.
	 */
	private String insertTime;// 更新时间
	
	/**
	 * Set to true only after a failed query with no rows, so a tap on no_tip retries. An empty
	 * successful reply sets it back to false.
	 */
	private boolean isClick = false;

	private RecomHistoryAdapter historyAdapter;

	private ListView listViewhistory;

	/**
	 * Footer row added to and removed from the list. The visibility of bt records whether another
	 * page is expected.
	 */
	private View moreView;

	private TextView text_num;
	
	private RelativeLayout no_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommhistory);

		insertTime = "";
		curIndex = 0;
		isClick = false;// 默认为有数据时防点击
		listEntity = new ArrayList<UserTuijianEntity>();
		
		initRes();
		sendQueryUserTuijian(true);
	}

	private void initRes() {

		btn_left =  (RelativeLayout) this.findViewById(R.id.btn_left);

		text_title = (TextView) this.findViewById(R.id.text_title);

		text_num = (TextView) this.findViewById(R.id.text_num);
		
		listViewhistory = (ListView) this.findViewById(R.id.listhistory);

		
		no_tip = (RelativeLayout)this.findViewById(R.id.no_tip);		
		text_tip = (TextView) this.findViewById(R.id.text_tip);
		
		linearShow = (LinearLayout) this.findViewById(R.id.linearshow);
		
		text_title.setText("推荐历史");

		moreView = this.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setVisibility(View.GONE);
		bt.setOnClickListener(this);
		
		btn_left.setOnClickListener(this);
		// A tap on no_tip retries only while isClick is true.
		no_tip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:

			finish();

			break;
			
		case R.id.no_tip:
			
			if(isClick){
				sendQueryUserTuijian(true);
			}
			break;
			
			
		case R.id.xlistview_footer_hint_textview:
			
			//下拉加载更早数据， 传入插入数据库中的创建时间。
			listViewhistory.removeFooterView(moreView);
			
			/********************* 从服务器最后一条数据的时间更新最旧的数据 *****************************/
			sendQueryUserTuijian(false);
			break;

		default:
			break;
		}
	}
	

	/**
	 * <pre>
	 * 查询推荐历史
	 * </pre>
	 *
	 */
	private void sendQueryUserTuijian(boolean isFirst) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();

		// The page size of 10 matches the >= 10 footer check in showData.
		params.put("currRecNum", String.valueOf(10));
		params.put("createTime", insertTime);
		HttpManger mHttpManger = new HttpManger(this, mHandler, this);
		// The first load and retries pass true as the extra argument; load-more leaves it out.
		if(isFirst){
		mHttpManger.httpRequest(2625, params, true);
		}else{
			mHttpManger.httpRequest(2625, params);
		}
	}

	@Override
	protected void onPostHandle(int requestType, Object response, boolean rspOK, int errorCode, String rsp) {
		super.onPostHandle(requestType, response, rspOK, errorCode, rsp);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (rspOK) {
			switch (requestType) {
			case 2625:
				showData(response);
				break;


			default:
				break;
			}
		} else {
			switch (requestType) {
			case 2625:
				// A failed query with no rows shows the clickable tip. With rows shown, the footer
				// is put back if bt is still visible.
				if(null == listEntity || listEntity.size() == 0){
					isClick = true;
					text_tip.setText(this.getResources().getString(R.string.nodata_click));
					no_tip.setVisibility(View.VISIBLE);
					linearShow.setVisibility(View.GONE);
				} else if (bt.getVisibility() == View.VISIBLE && listViewhistory.getFooterViewsCount() == 0) {
					listViewhistory.addFooterView(moreView);
				}
				break;
			default:
				// Failures of other request types show the server text, or the network error when
				// that text is empty.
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
		UserTuijianList usTuijianList = (UserTuijianList) response;
		List<UserTuijianEntity> usEntity = usTuijianList.getUserTuijianList();
		
		String codeCount = usTuijianList.getCodeCount();
		// A missing codeCount is shown as "0".
		if(codeCount == null){
			text_num.setText("0");
		}else{
			text_num.setText(codeCount);
		}
		
		// A page of 10 or more that is not cache type 1 shows the footer. Unlike the message list,
		// a short page shows no toast.
		if (usEntity.size() >= 10 && usTuijianList.getCacheDataType() != 1) {
			bt.setVisibility(View.VISIBLE);
			listViewhistory.addFooterView(moreView);
		} else {
			bt.setVisibility(View.GONE);
		}

		// Types 1 and 2 replace the list and reset the scroll; other types append.
		if (usTuijianList.getCacheDataType() == 1 || usTuijianList.getCacheDataType() == 2) {// 说明数据从缓存获取/下拉刷新
			curIndex = 0;
			listEntity.clear();
		}

		listEntity.addAll(usEntity);
		historyAdapter = new RecomHistoryAdapter(this,
				listEntity);
		listViewhistory.setAdapter(historyAdapter);
		listViewhistory.setSelection(curIndex);

		curIndex = listEntity.size();
		// The panels are chosen from the merged list, so only a list with no rows at all shows the
		// non-clickable tip.
		if(listEntity == null || listEntity.size() == 0){
			isClick = false;
			text_tip.setText(this.getResources().getString(R.string.nodata_noclick));
			no_tip.setVisibility(View.VISIBLE);
			linearShow.setVisibility(View.GONE);
		}else{
			no_tip.setVisibility(View.GONE);
			linearShow.setVisibility(View.VISIBLE);
			// The cursor moves only when this page had entries, so an empty page keeps the
			// previous createtime.
			if (usEntity.size() > 0) {
				insertTime = usEntity.get(usEntity.size() - 1).getCreatetime();
			}
		}
	}

	
	
}
