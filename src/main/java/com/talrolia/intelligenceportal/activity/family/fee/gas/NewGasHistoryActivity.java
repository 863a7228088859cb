/*
 * Shows the gas reading history of the account stored in FamilyUtil, both as a chart and as a
 * list, and loads it in pages of PAGE_SIZE. onCreate sends the first request with an empty
 * payDate. Each later page is requested with the reading time of the last loaded item. Request 151
 * replies go through setData, which merges them into gasHistory according to their cache type and
 * then calls init to redraw everything.
 */
package com.talrolia.intelligenceportal.activity.family.fee.gas;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.family.fee.GraphicsView;
import com.talrolia.intelligenceportal.model.family.GrapDataEntity;
import com.talrolia.intelligenceportal.model.family.GraphicsEntity;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasInfo;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasInfoList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ShowRegSucDiaolg;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGasHistoryActivity extends BaseActivity {
	private RelativeLayout butBack;
	private TextView textGrapTitle, textTitle, textSource;
	private LinearLayout historyLayout,layoutRealname;
	private RelativeLayout layoutBuilding;
	private List<GasInfo> gasHistory;
	private LayoutInflater inflater;
	private View loadMore;
	private TextView textLoadMore;
	private HttpManger http;
	private String agentCode, familyId;
	String gasAccount;
	private HttpManger httpManager;
	private GraphicsView graphicsView;
	private GasInfoList infoList;
	/**
	 * Recomputed from each reply: a full page means there may be more to load.
	 */
	private boolean hasNextPage = true;
	private HttpManger httpUseCache;
	private final boolean isBuilding = false;
	/**
	 * Sent as the "count" of each request and used as the threshold that decides hasNextPage.
	 */
	private final int PAGE_SIZE = 50;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		this.setContentView(R.layout.gas_history);
		inflater = getLayoutInflater();
		
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textGrapTitle = (TextView) findViewById(R.id.gas_graptitletext);
		textSource = (TextView) findViewById(R.id.family_infosource);
		textGrapTitle
				.setText(getResources().getString(R.string.gas_graptitle));

		http = new HttpManger(this, mHandler, this);

		butBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		gasHistory = new ArrayList<GasInfo>();
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(getResources().getString(R.string.gas_title));
		textTitle.setTextColor(getResources().getColor(R.color.white));
		historyLayout = (LinearLayout) findViewById(R.id.gas_historylist);
		graphicsView = (GraphicsView) findViewById(R.id.gas_graphcisview);
		httpManager = new HttpManger(getApplicationContext(), mHandler, this);
		familyId = this.getIntent().getStringExtra("familyid");
		agentCode = getIntent().getStringExtra("agentCode");
		textSource.setText(this.getString(R.string.family_infosource,
				FamilyUtil.getInfoSource()));
		// First page: an empty payDate, with the cache-enabled form of the request.
		sendGasRequest("", true);
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
		ShareUtil.getInstance().shareDynamicOper(this, new View[0], "jiarq_detail");

	}

	/**
	 * payDate works as a paging cursor: empty for the first page, then the reading time of the
	 * oldest loaded item. Cache use is requested when needcache is true or the app runs in
	 * single-demo mode.
	 */
	private void sendGasRequest(String paytime, boolean needcache) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "1");
		params.put("userName", FamilyUtil.getAccount());
		params.put("password", FamilyUtil.getPassword());
		params.put("payDate", paytime);
		params.put("count", "" + PAGE_SIZE);

		params.put("familyId", familyId);
		params.put("agentCode", agentCode);

		if (needcache || IpApplication.getInstance().isSingleDemo())
			http.httpRequest(151, params, true);
		else
			http.httpRequest(151, params);
	}

	/**
	 * Rebuilds the chart and the whole list from gasHistory on every call, so earlier rows are
	 * removed before re-adding. A total that fails to parse is charted as 0, while the list still
	 * shows the raw text.
	 */
	private void init() {
		GraphicsEntity entity = new GraphicsEntity(this);
		List<GrapDataEntity> datas = new ArrayList<GrapDataEntity>();
		for (int i = 0; i < gasHistory.size(); i++) {
			GrapDataEntity data = new GrapDataEntity();
			data.setDate("" + gasHistory.get(i).getReadingTime());
			try {
				data.setValue(Double.parseDouble(gasHistory.get(i)
						.getGasTotal()));
			} catch (Exception e) {
				e.printStackTrace();
				data.setValue(0);
			}

			datas.add(data);
		}
		entity.setGasData(datas);
		// The chart's maximum is fixed at 120 whatever the data holds.
		graphicsView.setMaxValue(120);
		graphicsView.setGraphicsEntity(entity);
		graphicsView.setScrollView((HorizontalScrollView) findViewById(R.id.gas_scroll));
		historyLayout.removeAllViews();
		for (int i = 0; i < gasHistory.size(); i++) {
			GasInfo gasInfo = gasHistory.get(i);
			View itemView = inflater.inflate(R.layout.gas_historylistitem, null);
			TextView readingTime = (TextView) itemView
					.findViewById(R.id.gas_readingtime);
			TextView textGasMoney = (TextView) itemView
					.findViewById(R.id.gas_gasmoney);
			TextView textCurrentNumber = (TextView) itemView
					.findViewById(R.id.gas_currentcount);
			TextView textGasStatus = (TextView) itemView
					.findViewById(R.id.gas_paystatus);
			// The status "未缴" is drawn in red and any other status in dark gray; a null status
			// leaves the cell blank.
			if (gasInfo.getGasStatus() != null) {
				if (gasInfo.getGasStatus().equals("未缴")) {
					textGasStatus.setTextColor(getResources().getColor(
							R.color.family_graphicsred));
				} else {
					textGasStatus.setTextColor(getResources().getColor(
							R.color.family_darkgray));
				}
				textGasStatus.setText(gasInfo.getGasStatus());
			} else {
				textGasStatus.setText("");
			}

			readingTime.setText("" + gasInfo.getReadingTime());
			textGasMoney.setText("" + gasInfo.getGasTotal());
			textCurrentNumber.setText("" + gasInfo.getCurrentCount());
			// A divider goes before every row except the first, so n rows get n-1 dividers.
			if (i != 0) {
				View line = getLayoutInflater().inflate(
						R.layout.family_whiteline, null);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						this.getResources().getDimensionPixelSize(
								R.dimen.family_lineheight));
				historyLayout.addView(line, layoutParams);
			}
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			historyLayout.addView(itemView, layParams);
		}

		// A fresh footer is inflated and appended after the rows on each rebuild.
		loadMore = inflater.inflate(R.layout.family_history_bottom, null);
		textLoadMore = (TextView) loadMore
				.findViewById(R.id.family_loadmoretext);
		// With more pages, a reply of cache type 1 hides the footer text except in single-demo
		// mode, and any other type shows "load more". With no more pages, a toast appears and the
		// footer text is hidden.
		if (hasNextPage) {
			if (infoList.getCacheDataType() == 1) {
				if(IpApplication.getInstance().isSingleDemo()){
					textLoadMore.setVisibility(View.VISIBLE);
				}else{
					textLoadMore.setVisibility(View.GONE);
				}
			} else {
				textLoadMore.setText(getResources().getString(
						R.string.load_more));
			}
		} else {
			ToastUtils.makeText(this,
					getResources().getString(R.string.load_finish),
					Toast.LENGTH_SHORT).show();
			textLoadMore.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				this.getResources().getDimensionPixelSize(
						R.dimen.family_history_bottomheight));
		historyLayout.addView(loadMore, layParams);
		loadMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (hasNextPage) {
					textLoadMore.setText(getResources().getString(
							R.string.family_isloading));
					// Uses the last item's reading time as the cursor with the cache off; after 50
					// rows, for example, it sends gasHistory.get(49)'s reading time.
					sendGasRequest(
							gasHistory.get(gasHistory.size() - 1)
									.getReadingTime(), false);
					if (mPopupDialog != null && !mPopupDialog.isShowing())
						mPopupDialog.show();
				}
			}

		});

	}

	/**
	 * Dismisses the progress dialog and sends successful 151 replies to setData; a failed 151
	 * shows the shared network-error message.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean isSuccess, int position) {
		super.onPostHandle(requestCode, result, isSuccess, position);
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		if (isSuccess) {
			switch (requestCode) {
			case 151:// 燃气明细
				setData(result);
				break;

			default:
				break;
			}
		} else {
			switch (requestCode) {
			case 151:
				NetworkUtils.showNetWorkError(this);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * hasNextPage is set before any filtering: 50 items give true, 37 give false. In single-demo
	 * mode a reply of cache type 2 is then dropped entirely. Otherwise a reply of type 1 or 2
	 * clears gasHistory before appending, and any other type is appended after the rows already
	 * loaded.
	 */
	private void setData(Object result) {
		infoList = (GasInfoList) result;
		List<GasInfo> list = infoList.getGasDetails();

		if (list.size() < PAGE_SIZE) {
			hasNextPage = false;
		} else {
			hasNextPage = true;

		}
		if (IpApplication.getInstance().isSingleDemo()) {
			if (infoList.getCacheDataType() == 2) {
				return;
			}
		} else {
			if (infoList.getCacheDataType() == 1
					|| infoList.getCacheDataType() == 2)
				gasHistory.clear();
		}
		for (int i = 0; i < list.size(); i++) {
			gasHistory.add(list.get(i));
		}
		init();
	}

	/**
	 * Handles only request 7776. The string extra "isSuccess" equal to "true" chooses the success
	 * dialog, and any other value chooses the failure one. A null intent is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		switch (requestCode) {
		case 7776:
			if ("true".equals(data.getStringExtra("isSuccess"))) {
				new ShowRegSucDiaolg(this).show("认证提示","认证成功！",
						getResources().getString(R.string.register_success_tips),
						true);
			} else {
				new ShowRegSucDiaolg(this).show("认证提示","认证失败了",
						getResources().getString(R.string.register_success_tips),
						false);
			}
			break;

		default:
			break;
		}
	}

	@Override  
	protected void onDestroy() {
		super.onDestroy();  
		// Every exit marks family info as changed.
		FamilyUtil.setFamilyInfoChanged(true);
	}
}
