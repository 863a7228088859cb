/*
 * Shows the paged water-fee history for one account as a chart and a list. The first request asks
 * for up to COUNT records. Each response goes through setData, which merges the records into
 * waterHistory, decides whether another page may exist, and calls init. init rebuilds the chart
 * and every list row from the whole accumulated list and adds a load-more footer. Clicking the
 * footer requests the next page, using the read date of the last record as the cursor. Any
 * response dismisses the progress popup.
 */
package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.family.fee.GraphicsView;
import com.talrolia.intelligenceportal.model.family.GrapDataEntity;
import com.talrolia.intelligenceportal.model.family.GraphicsEntity;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterDetailList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterFee;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWaterHistoryActivity extends BaseActivity {
	/**
	 * Page size, sent as rowNumber. A response that fills the page exactly is taken as a sign that
	 * more records may follow.
	 */
	private static final int COUNT = 50;
	private RelativeLayout btnLeft;
	private TextView textTitle;
	private GraphicsView graphicsView;
	private LinearLayout layoutHistoryContent;
	private TextView textInfoSource;
	private WaterDetailList detailList;
	private String waterAccount;
	private String company;
	/**
	 * Holds every record loaded so far across pages. It is cleared only for refresh cache types in
	 * setData.
	 */
	private final List<WaterFee> waterHistory = new ArrayList<WaterFee>();
	/**
	 * Starts true and is recomputed by setData after each response. It gates the footer's click
	 * and its visibility.
	 */
	private boolean hasNextPage = true;
	private HttpManger http;
	private View loadMore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_history);
		waterAccount = getIntent().getStringExtra("account");
		http = new HttpManger(this, mHandler, this);
		textInfoSource = (TextView)findViewById(R.id.water_infosource);
		if( (company != null)&& !(company.equals("")) ){
			this.textInfoSource.setText(("数据来源："+company));
		}else{
			this.textInfoSource.setText(("数据来源："+"南京水务集团有限公司"));
		}
		graphicsView = (GraphicsView)findViewById(R.id.water_graphcisview);
		btnLeft = (RelativeLayout)findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textTitle = (TextView)findViewById(R.id.text_title);
		textTitle.setText("水费查询");
		layoutHistoryContent = (LinearLayout)findViewById(R.id.water_historylist);
		
		sendWaterRequest("2022-08-13", true);
		
		ShareUtil.getInstance().shareDynamicOper(this, new View[]{}, "jiasf_detail");
	}
	
	/**
	 * date is the paging cursor sent as lastDate. The first load passes the extra flag to
	 * httpRequest, while load-more calls use the two-argument form.
	 */
	private void sendWaterRequest(String date, boolean isProgress) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("waterAccount", waterAccount);
		params.put("lastDate", date);
		params.put("rowNumber", COUNT+"");
		if(isProgress)
			http.httpRequest(513, params, true);
		else
			http.httpRequest(513, params);
		if(mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}
	
	/**
	 * Rebuilds the whole display from waterHistory on every call, so after each page the chart and
	 * rows show all records loaded so far, not only the new ones.
	 */
	private void init() {
		GraphicsEntity entity = new GraphicsEntity(this);
		List<GrapDataEntity> grapEntity = new ArrayList<GrapDataEntity>();
		for(int i=0;i<waterHistory.size();i++){
			GrapDataEntity grapViewEntity = new GrapDataEntity();
			String month = waterHistory.get(i).getReadDate();
			String report = waterHistory.get(i).getWaterFee();
			// A missing or empty fee is charted as "0" so that parseDouble gets a number.
			if( (report == null) || (report.equals("")) ){
				report = "0";
			}
			double value = Double.parseDouble(report);
			// The chart label keeps only the first seven characters of the read date; shorter
			// dates are left unchanged.
			if(month.length() > 7){
				month = month.substring(0, 7);
			}
			grapViewEntity.setDate(month + "");
			grapViewEntity.setValue(value);
			grapEntity.add(grapViewEntity);
			
		}
		entity.setWaterData(grapEntity);
		graphicsView.setGraphicsEntity(entity);
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.water_scroll);
		graphicsView.setScrollView(scrollView);
		
		// Clearing first stops a rerun of init from adding the same rows twice. The footer is also
		// inflated again each time.
		layoutHistoryContent.removeAllViews();
		loadMore = this.getLayoutInflater().inflate(R.layout.family_history_bottom,null);
		
		loadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasNextPage) {
					// The last record's read date becomes the cursor for the next page. setData
					// only leaves hasNextPage true after adding at least one record, so the list
					// is non-empty here.
					String time = waterHistory.get(waterHistory.size() - 1).getReadDate();
					sendWaterRequest(time, false);
				}
			}
		});
		final TextView loadMoreText = (TextView)loadMore.findViewById(R.id.family_loadmoretext);
		for (int i = 0; i < waterHistory.size(); i++) {
			View view = this.getLayoutInflater().inflate(R.layout.water_historyitem,null);
			TextView waterViewReadDate = (TextView)view.findViewById(R.id.water_readdate);//抄表时间
			TextView waterViewWaterSum = (TextView)view.findViewById(R.id.water_accwatersum);//累计用水量
			TextView waterViewWaterFee = (TextView)view.findViewById(R.id.water_waterfeeall);//总金额
			TextView waterViewPenalty = (TextView)view.findViewById(R.id.water_penalty);	//滞纳金
			TextView waterViewPayStatus = (TextView)view.findViewById(R.id.water_paystatus);//缴费标识
			
			WaterFee history = waterHistory.get(i);
			/*********获取数据*********/
			String billsId = history.getPayDate();//缴费标识
			String readDate = history.getReadDate();//抄表日期
			String waterSum = history.getAccWaterSum() + "";//累计用水量
			String waterFee = history.getWaterFee() + "";//水费
			String penatlyFee = history.getPenalty() + "";//水费滞纳金
			String payStatus = "";
			// A non-empty pay date marks the bill as paid and shows that date. Without one, a zero
			// usage gets a blank status, and any other usage gets the "unpaid or info delayed"
			// text in red.
			if ((!("".equals(billsId)))&&(billsId != null)) {
				payStatus = billsId + "\n已缴";
				waterViewPayStatus.setTextColor(getResources().getColor(R.color.family_darkgray));
			} else {
				if("0".equals(waterSum)) {
					payStatus = "";
				} else {
					payStatus = "未缴费或缴费\n信息滞后";
				}
				waterViewPayStatus.setTextColor(getResources().getColor(R.color.family_graphicsred));
			}
			if(readDate.length() > 7){
				readDate = readDate.substring(0, 7);
			}
			waterViewReadDate.setText(readDate);//抄表时间
			waterViewWaterSum.setText(waterSum);//累计用水量
			waterViewWaterFee.setText(waterFee);//总金额
			waterViewPenalty.setText(penatlyFee);	//滞纳金
			waterViewPayStatus.setText(payStatus);	
			
			// Even rows (0, 2, 4…) use medicine_double and odd rows use medicine_single, giving
			// alternating colours.
			if (i % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(
						R.color.medicine_double));
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.medicine_single));
			}
			layoutHistoryContent.addView(view);
		}
		
		layoutHistoryContent.addView(loadMore,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.family_history_bottomheight)));
		// When more pages may exist, cache type 1 hides the footer and any other type shows the
		// load-more text. With no more pages, the text is set to finished and the footer is
		// hidden.
		if(hasNextPage) {
			if(detailList.getCacheDataType() == 1)
				loadMore.setVisibility(View.GONE);
			else
				loadMoreText.setText(getResources().getString(R.string.load_more));
		} else {
			loadMoreText.setText(getResources().getString(R.string.load_finish));
			loadMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a successful code 513 is parsed. On failure the popup is dismissed and the records
	 * already shown stay as they are.
	 */
	@Override
	protected void onPostHandle(int messageWhat, Object messageObj, boolean succ,
			int errorCode) {
		super.onPostHandle(messageWhat, messageObj, succ, errorCode);
		if (succ) {
			switch (messageWhat) {
			
			case 513: {
				setData(messageObj);
			}
				break;
			default:
				break;
			}
		}
		if(mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
	}
	
	private void setData(Object messageObj) {
		detailList = (WaterDetailList) messageObj;
		// Cache types 1 and 2 replace the list rather than append to it.
		if((detailList.getCacheDataType() == 1) || (detailList.getCacheDataType() == 2)){// 刷新用
			waterHistory.clear();
		}
		// With null details the list may already be cleared; then the views are rebuilt empty.
		if(detailList.getWaterDetails() == null) {
			// The empty list is redrawn only when nothing remains. If records are already loaded,
			// the views are left untouched.
			if(waterHistory.isEmpty()) {
				hasNextPage = false;
				init();
			}
			return;
		}
		if(detailList.getWaterDetails().size() > 0) {
			waterHistory.addAll(detailList.getWaterDetails());
			// For example, 50 returned records keep hasNextPage true and 37 set it false. If a
			// full page happens to be the last one, the next request returns nothing and the else
			// branch then ends paging.
			if(detailList.getWaterDetails().size() == COUNT)
				hasNextPage = true;
			else
				hasNextPage = false;
		} else {
			hasNextPage = false;
		}
		init();
	} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FamilyUtil.setFamilyInfoChanged(true);
	}
}
