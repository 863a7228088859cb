/*
 * Shows today's payment transactions for the logged-in phone account, and has a button that opens
 * the monthly query screen. The request with code 2960 is sent from onResume, so it runs each time
 * the screen comes to the front, including when the user returns from the monthly screen.
 * onPostHandle dismisses the loading dialog, and on success showData replaces the list contents.
 * No paging parameters are sent.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class QueryToadyOrderActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_left;
	private TextView text_title;
	private ListView listViewOrder;
	private RelativeLayout relateNothing;
	private TextView text_tip;
	private ImageView no_data;
	private Button btnQuery;//查询交易记录
	
	private QueryOrderAdapter queryAdapter;
	private List<EpayTradeItem> listItem;
	
	private HttpManger httpManger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_queryorder_today);
		httpManger = new HttpManger(this, mHandler, this);
		listItem=new ArrayList<EpayTradeItem>();
		// No request is sent here, because onResume follows onCreate and sends the first one.
		initRes();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sendQueryEpayTodayRecords();
	}

	/**
	 * 初始化资源
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		listViewOrder = (ListView) findViewById(R.id.listViewOrder);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		btnQuery = (Button) findViewById(R.id.btnQuery);
		no_data = (ImageView) findViewById(R.id.no_data);
		text_tip = (TextView) findViewById(R.id.text_tip);
		text_title.setText("交易查询");
		btn_left.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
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
		case R.id.btnQuery://查询交易信息
			// The monthly screen opens on top of this one. When the user comes back, onResume
			// reloads today's records.
			startActivity(new Intent(this, QueryOrderActivity.class));
			break;
		}
	}
	
	/**
	 * 查询当日流水记录
	 * 
	 * bandingAccount              绑定的Account
	 * 
	 * */
	private void sendQueryEpayTodayRecords(){
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String,String> map = new HashMap<String,String>();
		// Only the bound phone account is sent; no date range or page is given.
		map.put("bandingAccount", IpApplication.getInstance().getTelPhone());
		httpManger.httpRequest(2960, map);
	}
	
	@Override
	protected void onPostHandle(int what, Object result, boolean isSuccess,
			int type, String desc) {
		super.onPostHandle(what, result, isSuccess, type, desc);
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(isSuccess){
			switch(what){
			case 2960://查询今日流水
				showData(result);
				break;
			}
		}else{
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
		// Clearing first makes each refresh replace the old records instead of adding to them,
		// since this runs after every resume.
		listItem.clear();
		EpayTradeList tradeList = (EpayTradeList)result;
		List<EpayTradeItem> listItems = tradeList.getRecordsList();
		listItem.addAll(listItems);
		if (listItem.size() != 0) {
			relateNothing.setVisibility(View.GONE); 
			listViewOrder.setVisibility(View.VISIBLE);
			// A fresh adapter is built over the same list on every successful load.
			queryAdapter = new QueryOrderAdapter(this, listItem);
			listViewOrder.setAdapter(queryAdapter);
		} else {
			// With no records, the empty panel replaces the list, with its image hidden and a text
			// saying there were no transactions today.
			relateNothing.setVisibility(View.VISIBLE); 
			listViewOrder.setVisibility(View.GONE);
			no_data.setVisibility(View.GONE);
			text_tip.setText("今日无交易内容");
		}
	}

}
