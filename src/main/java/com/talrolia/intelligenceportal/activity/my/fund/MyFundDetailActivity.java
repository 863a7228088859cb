/*
 * Shows one account's summary and its paged record list, picking a housing-fund account, a
 * housing-subsidy account or a personal loan account from the "fundType" extra. onCreate reads the
 * intent extras and builds the HttpManger, then initRes sets up the views and sends the first
 * request for the chosen type. Each reply comes back through onPostHandle under its task id: 1502
 * goes to loadData, 1503 and 1504 go to loadLoanData, and 2962 and 2963 open a calculator web
 * page. curIndex is shared by the senders and loaders. It sets the page index of the next request,
 * and while it is 0 the summary header gets filled.
 */
package com.talrolia.intelligenceportal.activity.my.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.adapter.my.fund.NewFundDetailAdapter;
import com.talrolia.intelligenceportal.adapter.my.fund.NewLoanDetailAdapter;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.my.fund.NewFundEntity;
import com.talrolia.intelligenceportal.model.my.fund.NewFundNewInfoEntity;
import com.talrolia.intelligenceportal.model.my.fund.NewLoanDetailEntity;
import com.talrolia.intelligenceportal.model.my.fund.NewLoanEntity;
import com.talrolia.intelligenceportal.model.my.gongjijin.FundNewInfoEntity;
import com.talrolia.intelligenceportal.model.my.gongjijin.GongjijinDetailItem;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.DesUtil;
import com.talrolia.intelligenceportal.utils.MyStringUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 类描述：公积金记录查询主界面
 * 
 */
public class MyFundDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 记录列表
	 */
	private ListView list_record;
	/**
	 * Both adapters are rebuilt over the whole accumulated list on every loaded page, not updated
	 * in place.
	 */
	private NewLoanDetailAdapter loanAdapter;
	private NewFundDetailAdapter fundDetailAdapter;
	private TextView bt;
	private List<GongjijinDetailItem> listDetail;
	/**
	 * Footer row holding bt. It is removed before each page request and added back when a reply
	 * arrives, so the list carries at most one copy.
	 */
	private View moreView;
	LinearLayout linearfund,linearloan;
	RelativeLayout no_tip, btn_left;
	TextView text_title;
	/**
	 * True until the first successful list reply. That reply swaps in fresh list objects and
	 * resets curIndex to 0.
	 */
	boolean isFirst;
	private List<NewFundEntity> fundList;
	private List<NewLoanDetailEntity> loanDetailList;
	/**
	 * Number of rows loaded so far. Requests send curIndex + 1 as the 1-based "index", and loaders
	 * use it as the scroll position for the newest page.
	 */
	private int curIndex;

	private String password;
	private String accountId;
	private String loanid;
	private String fundType;
	private String isFundLoad;
	private String fromActivity;
	// 有账号情况公积金账户部分
	LinearLayout linear_fund,linear_house,linear_account;
	TextView text_fundnum, text_allpay;
	//住房补贴部分
	TextView house_num,house_count;
	//个人公积金贷款账户部分
	TextView account_num,account_date,account_money,account_month;
	//可贷款计算器部分
	RelativeLayout relateCalculator;
	TextView textCalculator;
	/**
	 * 请求管理器
	 */
	HttpManger httpManger;
	private FundNewInfoEntity fundNewInfoEntity;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_fund_detail);
		Intent intent = getIntent();
		accountId = intent.getStringExtra("accountId");
		password = intent.getStringExtra("password");
		fundType = intent.getStringExtra("fundType");
		loanid = intent.getStringExtra("loanid");
		isFundLoad = intent.getStringExtra("isFundLoad");
		fromActivity = intent.getStringExtra("fromActivity");
		// The activity is passed as both the handler owner and the listener, so replies arrive in
		// onPostHandle.
		httpManger = new HttpManger(this, mHandler, this);
		fundNewInfoEntity= new FundNewInfoEntity();
		loanDetailList = new ArrayList<>();
		initRes();
	}




	/**
	 * 页面对象初始化
	 */
	private void initRes() {
		linearfund = (LinearLayout) findViewById(R.id.linearfund);
		linearloan = (LinearLayout) findViewById(R.id.linearloan);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		linear_fund = (LinearLayout) findViewById(R.id.linear_fund);
		text_fundnum = (TextView) findViewById(R.id.text_fundnum);
		text_allpay = (TextView) findViewById(R.id.text_allpay);
		linear_house = (LinearLayout) findViewById(R.id.linear_house);
		house_num = (TextView) findViewById(R.id.house_num);
		house_count = (TextView) findViewById(R.id.house_count);
		linear_account = (LinearLayout) findViewById(R.id.linear_account);
		account_num = (TextView) findViewById(R.id.account_num);
		account_date = (TextView) findViewById(R.id.account_date);
		account_money = (TextView) findViewById(R.id.account_money);
		account_month = (TextView) findViewById(R.id.account_month);

		relateCalculator = (RelativeLayout) findViewById(R.id.relateCalculator);
		textCalculator = (TextView) findViewById(R.id.textCalculator);


		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		list_record = (ListView) findViewById(R.id.list_fund_record);
		text_title.setTextColor(getResources().getColor(com.weltenix.wdjn.R.color.white));
		listDetail = new ArrayList<GongjijinDetailItem>();
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(R.color.mecolor));
		bt.setVisibility(View.GONE);
		bt.setOnClickListener(this);
		curIndex = 0;
		isFirst = true;
		btn_left.setOnClickListener(this);
		no_tip.setOnClickListener(this);
		fundList=new ArrayList<NewFundEntity>();
		// "0" is a fund account, "1" shows the subsidy block inside the same fund layout, and any
		// other value, null included, falls through to the loan layout.
		if("0".equals(fundType)){
			linearfund.setVisibility(View.VISIBLE);
			linearloan.setVisibility(View.GONE);
			text_title.setText("公积金账户查询");
			sendFundDetail(true);
		}else if("1".equals(fundType)){//住房补贴
			linearfund.setVisibility(View.VISIBLE);
			linearloan.setVisibility(View.GONE);
			text_title.setText("住房补贴账户查询");
			linear_fund.setVisibility(View.GONE);
			linear_house.setVisibility(View.VISIBLE);
			sendFundDetail(true);
		}else{
			linearfund.setVisibility(View.GONE);
			linearloan.setVisibility(View.VISIBLE);
			text_title.setText("个人贷款账户查询");
			linear_fund.setVisibility(View.GONE);
			linear_account.setVisibility(View.VISIBLE);
			// isFundLoad also selects the calculator request in sendCalculator, so this label
			// matches the page that gets opened.
			if("0".equals(isFundLoad)){
				textCalculator.setText("可贷款计算器");
			}else{
				textCalculator.setText("提前还贷计算器");
			}

			// 配置项开启时才显示计算器入口
			if(IpApplication.configMap.containsKey("key_Fund_Loan")
					&&"0".equals(IpApplication.configMap.get("key_Fund_Loan").getValue())){
				relateCalculator.setVisibility(View.VISIBLE);
			}else{
				relateCalculator.setVisibility(View.GONE);
			}
			relateCalculator.setOnClickListener(this);
			// The first loan load uses task 1503, and later pages use 1504 through
			// sendQueryFundLoanList.
			sendQueryFundLoan(true);
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			// Tapping the empty-state panel retries a load. Only "2" takes the loan path here,
			// while initRes sends every value other than "0" and "1" to the loan layout.
			case R.id.no_tip:// 场景恢复
				list_record.removeFooterView(moreView);
				if ("2".equals(fundType)) {
					sendQueryFundLoanList(false);
				} else {
					sendFundDetail(false);
				}
				break;
			case R.id.xlistview_footer_hint_textview:
				// The footer text doubles as the end-of-data flag, so this exact string set by the
				// loaders and the failure branch stops further requests.
				if (!bt.getText().equals("已加载完全部数据!")) {
					list_record.removeFooterView(moreView);
					if ("2".equals(fundType)) {
						sendQueryFundLoanList(false);
					} else {
						sendFundDetail(false);
					}
				}
				break;
			case R.id.relateCalculator:
				sendCalculator();
				break;
			default:
				break;
		}
	}


	private void loadData(NewFundNewInfoEntity fund) {
		// The header is filled only while no rows are loaded, before any cache reset below, so
		// later pages leave it alone. Empty or null fields keep whatever text the layout had.
		if(curIndex==0){
			if("0".equals(fundType)){//公积金
				if(fund.getFundId()!=null&&!"".equals(fund.getFundId()))text_fundnum.setText(fund.getFundId());
				if(fund.getCurrentBalance()!=null&&!"".equals(fund.getCurrentBalance()))text_allpay.setText(MyStringUtil.getInstance().getBigDecimal(fund.getCurrentBalance(), 2));
			}else if("1".equals(fundType)){//住房补贴
				if(fund.getFundId()!=null&&!"".equals(fund.getFundId()))house_num.setText(fund.getFundId());
				if(fund.getCurrentBalance()!=null&&!"".equals(fund.getCurrentBalance()))house_count.setText(MyStringUtil.getInstance().getBigDecimal(fund.getCurrentBalance(), 2));
			}

		}
		// Cache types 1 and 2 make this reply replace the list instead of appending to it.
		if(fund.getCacheDataType()==1||fund.getCacheDataType()==2){
			fundList.clear();
			curIndex = 0;

		}
		// Type 1 hides the load-more text and skips the footer. Other types add the footer back,
		// and an empty page marks the end of the data.
		if (fund.getCacheDataType() == 1) {
			bt.setVisibility(View.GONE);

		} else {
			bt.setVisibility(View.VISIBLE);
			if (fund.getFundList() != null && fund.getFundList().size() > 0) {
				list_record.addFooterView(moreView);
			} else {
				list_record.addFooterView(moreView);
				bt.setText("已加载完全部数据!");
			}
		}
		if (fund.getFundList() != null) {
			fundList.addAll(fund.getFundList());
		}
		fundDetailAdapter = new NewFundDetailAdapter(this,fundList);
		list_record.setAdapter(fundDetailAdapter);
		// Scrolls to the first row of the new page, because curIndex still holds the old size. For
		// example, with 10 rows already loaded and 10 more arriving, the selection is row 10,
		// curIndex becomes 20, and the next request asks for index 21.
		list_record.setSelection(curIndex);

		curIndex = fundList.size();

		// An empty result hides the list and shows no_tip, which the user can tap to retry.
		if (fundList.size() == 0) {
			no_tip.setVisibility(View.VISIBLE);
			list_record.setVisibility(View.GONE);
		} else {
			no_tip.setVisibility(View.GONE);
			list_record.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Follows the same append, footer and scroll steps as loadData, but for loan detail rows. The
	 * four summary fields are shown as received, without the two-decimal formatting applied to
	 * fund balances.
	 */
	private void loadLoanData(NewLoanEntity fund) {
		if(curIndex==0){//个人贷款账户小计部分
			if(fund.getLoanTotal()!=null&&!"".equals(fund.getLoanTotal()))account_num.setText(fund.getLoanTotal());
			if(fund.getLoanEndDate()!=null&&!"".equals(fund.getLoanEndDate()))account_date.setText(fund.getLoanEndDate());
			if(fund.getCapitalOver()!=null&&!"".equals(fund.getCapitalOver()))account_money.setText(fund.getCapitalOver());
			if(fund.getLastPayMonth()!=null&&!"".equals(fund.getLastPayMonth()))account_month.setText(fund.getLastPayMonth());
		}
		if(fund.getCacheDataType()==1||fund.getCacheDataType()==2){
			loanDetailList.clear();
			curIndex = 0;
		}
		if (fund.getCacheDataType() == 1) {
			bt.setVisibility(View.GONE);

		} else {
			bt.setVisibility(View.VISIBLE);
			if (fund.getLoanDetailList() != null && fund.getLoanDetailList().size() > 0) {
				list_record.addFooterView(moreView);
			} else {
				list_record.addFooterView(moreView);
				bt.setText("已加载完全部数据!");
			}
		}
		if (fund.getLoanDetailList() != null) {
			loanDetailList.addAll(fund.getLoanDetailList());
		}
		loanAdapter = new NewLoanDetailAdapter(this,loanDetailList);
		list_record.setAdapter(loanAdapter);
		list_record.setSelection(curIndex);
		curIndex = loanDetailList.size();

		if (loanDetailList.size() == 0) {
			no_tip.setVisibility(View.VISIBLE);
			list_record.setVisibility(View.GONE);
		} else {
			no_tip.setVisibility(View.GONE);
			list_record.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理请求
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostHandle(int taskId, Object entity, boolean isSuccess, int resultCode, String reason) {

		super.onPostHandle(taskId, entity, isSuccess, resultCode, reason);
		// The dialog shown by the senders is closed here on every reply, success or failure.
		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
		}

		if (isSuccess) {
			switch (taskId) {
				case 1502:
					NewFundNewInfoEntity fund = (NewFundNewInfoEntity) entity;
					// Re-enables the footer text, since a failed 1502 reply with no list disables
					// it.
					bt.setEnabled(true);
					if (isFirst) {
						curIndex = 0;
						fundList = new ArrayList<NewFundEntity>();
						isFirst = false;

					}
					loadData(fund);

					break;
				case 1503:
					NewLoanEntity loan= (NewLoanEntity) entity;
					if (isFirst) {
						curIndex = 0;
						loanDetailList = new ArrayList<NewLoanDetailEntity>();
						isFirst = false;

					}
					loadLoanData(loan);
					break;
				case 1504:
					NewLoanEntity loanList= (NewLoanEntity) entity;
					if (isFirst) {
						curIndex = 0;
						loanDetailList = new ArrayList<NewLoanDetailEntity>();
						isFirst = false;

					}
					loadLoanData(loanList);
					break;
				// Opens the returned URL in the web view. A timestamp query parameter is joined
				// with "&" when the URL already has a query and with "?" otherwise, and an empty
				// "url" does nothing.
				case 2962://可贷款
					JSONObject jsonObjects = (JSONObject) entity;
					String url = jsonObjects.optString("url");
					if(!"".equals(url)){
						Intent intent = new Intent(MyFundDetailActivity.this, WebViewLoadActivity.class);
						intent.putExtra("WEBVIEW_TITLE", "可贷款计算器");
						if(url.contains("?")){
							intent.putExtra("WEBVIEW_URL", url+ "&timestamp=" + DesUtil.getTimeStemp("CHANGEME"));
						}else{
							intent.putExtra("WEBVIEW_URL", url+ "?timestamp=" + DesUtil.getTimeStemp("CHANGEME"));
						}
						startActivity(intent);

					}
					break;
				// Same URL handling as 2962, only with the prepayment calculator title.
				case 2963://提前还贷
					JSONObject repayObj = (JSONObject) entity;
					String repayUrl = repayObj.optString("url");
					if(!"".equals(repayUrl)){
						Intent intent = new Intent(MyFundDetailActivity.this, WebViewLoadActivity.class);
						intent.putExtra("WEBVIEW_TITLE", "提前还贷计算器");
						if(repayUrl.contains("?")){
							intent.putExtra("WEBVIEW_URL", repayUrl+ "&timestamp=" + DesUtil.getTimeStemp("CHANGEME"));
						}else{
							intent.putExtra("WEBVIEW_URL", repayUrl+ "?timestamp=" + DesUtil.getTimeStemp("CHANGEME"));
						}
						startActivity(intent);

					}
					break;
				default:
					break;
			}
		} else {
			switch (taskId) {
				case 1502:
					NewFundNewInfoEntity fund = (NewFundNewInfoEntity) entity;
					// onClick removed the footer before the request, so it is put back when the
					// load-more text is still visible. This lets the user tap again.
					if (bt.getVisibility() == View.VISIBLE) {
						list_record.addFooterView(moreView);
					}
					// A failed fund reply with no list is treated as the end of the data, and the
					// footer text is disabled.
					if (fund.getFundList() == null) {

						bt.setText("已加载完全部数据!");
						bt.setEnabled(false);

					}
					break;
				case 1504:
					if (bt.getVisibility() == View.VISIBLE) {
						list_record.addFooterView(moreView);
					}
					break;
				default:
					break;
			}
			// An empty reason falls back to the generic network error, and any other reason is
			// shown as a long toast.
			if ("".equals(reason)) {
				NetworkUtils.showNetWorkError(this);
			} else {
				ToastUtils.makeText(this, reason, Toast.LENGTH_LONG).show();
			}
		}

	}
	
	
	/**
	 * 向服务器发送请求查询公积金新的账户详细信息
	 */
	private void sendFundDetail(boolean showProgressBar) {

		if (null != mPopupDialog) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
		
		Map<String, String> map = new HashMap<String, String>();


		// This request always sends "1" for isSample, while the loan requests take the value from
		// ConstRegister.
		map.put("isSample", "1");

		map.put("accountId", accountId);

		map.put("password", password);

		map.put("fundType", fundType);

		// The page index is 1-based and derived from the rows already loaded, with 10 rows per
		// page.
		map.put("index", String.valueOf(curIndex + 1));

		map.put("rowNumber", String.valueOf(10));

		// True picks the three-argument overload. Only the first load from initRes passes true.
		if (showProgressBar) {
			httpManger.httpRequest(1502, map, true);
		} else {
			httpManger.httpRequest(1502, map);
		}
	}
	
	
	
	/**
	 * 查询个人贷款账户信息
	 */
	private void sendQueryFundLoan(boolean showProgressBar) {

		// Shows the shared dialog, which onPostHandle dismisses when the reply arrives.
		if (null != mPopupDialog) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}

		Map<String, String> map = new HashMap<String, String>();


		map.put("isSample", ConstRegister.isSample);

		map.put("accountId", accountId);

		map.put("password", password);

		map.put("loanid", loanid);

		// The parameters are identical to sendQueryFundLoanList, and the two differ only in task
		// id. Task 1503 has no failure case in onPostHandle, so a failed first loan load only
		// shows the error message.
		map.put("index", String.valueOf(curIndex + 1));

		map.put("rowNumber", String.valueOf(10));

		if (showProgressBar) {
			httpManger.httpRequest(1503, map, true);
		} else {
			httpManger.httpRequest(1503, map);
		}
	}

	/**
	 * 查询个人贷款明细列表（分页）
	 */
	private void sendQueryFundLoanList(boolean showProgressBar) {

		if (null != mPopupDialog) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}

		Map<String, String> map = new HashMap<String, String>();


		map.put("isSample", ConstRegister.isSample);

		map.put("accountId", accountId);

		map.put("password", password);

		map.put("loanid", loanid);

		// Pages after the first use task 1504, which onPostHandle also handles on failure by
		// restoring the footer.
		map.put("index", String.valueOf(curIndex + 1));

		map.put("rowNumber", String.valueOf(10));

		if (showProgressBar) {
			httpManger.httpRequest(1504, map, true);
		} else {
			httpManger.httpRequest(1504, map);
		}
	}

	/**
	 * Sends no parameters. The reply to 2962 or 2963 carries the calculator URL that onPostHandle
	 * opens.
	 */
	private void sendCalculator() {
		if (null != mPopupDialog) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
		HashMap<String,String> param = new HashMap<String,String>();
		// Any isFundLoad value other than "0", null included, requests the prepayment calculator.
		if("0".equals(isFundLoad)){//等于0则走可贷款计算器链接
			httpManger.httpRequest(2962, param);
		}else{
			httpManger.httpRequest(2963, param);
		}
	}

}
