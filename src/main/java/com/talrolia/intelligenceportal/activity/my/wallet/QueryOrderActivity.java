/*
 * Lists the current month's payment transactions for the logged-in phone account, 30 records per
 * page. onCreate requests the first page, and the result comes back through onPostHandle under
 * request code 2952. showData then appends it to listItem, rebuilds the adapter and adds a footer
 * that either offers more or says everything is loaded. Clicking the footer detaches it and asks
 * for the next page, and curIndex, the number of records already loaded, picks which page.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.my.wallet.adapter.QueryOrderAdapter;
import com.talrolia.intelligenceportal.model.my.wallet.EpayTradeItem;
import com.talrolia.intelligenceportal.model.my.wallet.EpayTradeList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryOrderActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_left;
	private TextView text_title;
	private ListView listViewOrder;
	private RelativeLayout relateNothing;
	private TextView text_tip;
	private ImageView no_data;
	
	private TextView bt;
	private View moreView;
	
	private QueryOrderAdapter queryAdapter;
	/**
	 * Holds every record loaded so far across all pages; showData only ever appends to it.
	 */
	private List<EpayTradeItem> listItem;
	
	private HttpManger httpManger;
	/** 已加载的记录数 */
    private int curIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_queryorder);
		httpManger = new HttpManger(this, mHandler, this);
		listItem=new ArrayList<EpayTradeItem>();
		curIndex = 0;
		initRes();	
		sendQueryEpayHistoricalRecords();
	}
	
	/**
	 * 初始化资源
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		listViewOrder = (ListView) findViewById(R.id.listViewOrder);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		text_tip = (TextView) findViewById(R.id.text_tip);
		no_data = (ImageView) findViewById(R.id.no_data);
		text_title.setText("当月交易查询");
		btn_left.setOnClickListener(this);
		// The footer is inflated once and reused, being attached to and detached from the list as
		// pages load.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		
		bt = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(R.color.mecolor));
		bt.setOnClickListener(this);
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_left://返回
			finish();
			break;
		case R.id.xlistview_footer_hint_textview://加载更多
			// Once the footer reads more_load_all, clicks do nothing. The footer is removed here
			// and added back by showData, or by onPostHandle when the request fails, so it is
			// never attached twice.
			if(!bt.getText().equals(getResources().getString(R.string.more_load_all))){
				listViewOrder.removeFooterView(moreView);
				sendQueryEpayHistoricalRecords();
			}
			break;
		}
	}
	
	/**
	 * 查询当月历史记录
	 * 
	 * bandingAccount              绑定的Account
	 * startRecord                起始记录
	 * maxRecord                  最大记录数
	 * toDate                     结束日期
	 * formDate                   开始日期
	 * 
	 * */
	private void sendQueryEpayHistoricalRecords(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		// startRecord is a 1-based page number derived from the loaded count. curIndex 0 gives 1,
		// and after one full page curIndex is 30, which gives 2. The date range fields go out
		// empty.
		map.put("startRecord", String.valueOf(curIndex/30+1));
		map.put("maxRecord", String.valueOf(30));
		map.put("formDate", "");
		map.put("toDate", "");
		httpManger.httpRequest(2952, map);
	}
	
	@Override
	protected void onPostHandle(int what, Object result, boolean isSuccess,
			int type, String desc) {
		super.onPostHandle(what, result, isSuccess, type, desc);
		// The loading dialog is dismissed on each response, whether it succeeded or failed.
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(isSuccess){
			switch(what){
			case 2952://查询历史记录
				showData(result);
				break;
			}
		}else{
			// Restore the footer removed by the load-more click so the page can be retried.
			if(what==2952 && listItem.size()!=0 && listViewOrder.getFooterViewsCount()==0){
				listViewOrder.addFooterView(moreView);
			}
			// Shows the server's message when there is one, otherwise a generic network error
			// text.
			if(desc!=null&&!"".equals(desc)){				
				ToastUtils.makeText(this, desc, Toast.LENGTH_LONG).show();
			}else{
				ToastUtils.makeText(this, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 列表请求成功显示数据
	 * 
	 * */
	private void showData(Object result){
		EpayTradeList tradeList = (EpayTradeList)result;
		List<EpayTradeItem> listItems = tradeList.getRecordsList();
		listItem.addAll(listItems);
		if (listItem.size() != 0) {
			relateNothing.setVisibility(View.GONE); 
			listViewOrder.setVisibility(View.VISIBLE);
			// A full page of 30 means more may exist, so the footer offers another load. A shorter
			// page marks the end, and onClick then ignores footer taps.
			if(listItems.size()>=30){
				listViewOrder.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
			}else{
				listViewOrder.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.more_load_all));
			}
			// A new adapter over the whole list is set each time, which resets the scroll
			// position. setSelection then jumps to curIndex, which still holds the old count and
			// so points at the first new row: with 30 rows shown, loading page two selects
			// position 30. curIndex is updated only afterwards for that reason.
			queryAdapter = new QueryOrderAdapter(this, listItem);
			listViewOrder.setAdapter(queryAdapter);
			listViewOrder.setSelection(curIndex);
			curIndex = listItem.size();
		} else {
			// Reached only when nothing at all has been loaded. The empty panel replaces the list,
			// with its image hidden and a text saying there is no history.
			relateNothing.setVisibility(View.VISIBLE); 
			listViewOrder.setVisibility(View.GONE);
			no_data.setVisibility(View.GONE);
			text_tip.setText("无历史交易内容");
		}
	}

}
