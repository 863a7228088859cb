/*
 * Shows a housing-fund account summary. onCreate sends request 1500 with the application's ID
 * number, and onPostHandle either passes the reply to loadData or shows the no_tip placeholder.
 * loadData fills in the name, the ID and three amount rows, and keeps the account strings that
 * onClick checks before it opens MyFundDetailActivity with a fundType of 0, 1 or 2. isClick is set
 * while a reply is handled and decides whether tapping no_tip sends the request again. The back
 * button and the system back key both record a moduleOut behaviour before closing.
 */
package com.talrolia.intelligenceportal.activity.my.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.my.fund.NewFundInfoList;
import com.talrolia.intelligenceportal.model.my.fund.NewFundTotalEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MyStringUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 公积金账户详情页面
 * 
 */
public class NewFundMainActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout btn_left;// 返回键
	private TextView text_title;// 标题
	
	private TextView text_username;// 姓名
	private TextView text_laborcardnum;// 身份证号码
	
	private RelativeLayout my_fundaccount;// 个人账户
	private TextView my_fundvalue;// 个人公积金
	
	private RelativeLayout my_house;// 住房补贴
	private TextView my_housevalue;// 住房补贴
	
	private RelativeLayout my_loan;// 公积金贷款
	private TextView my_loanvalue;// 公积金贷款
	private String accountId;// 传递的身份证
	private String password;// 传递过来密码
	
	/**
	 * These account strings come from the latest response; onClick opens the personal or subsidy
	 * detail only when tempFundAccount or tempSubsidyAccount, respectively, is non-empty.
	 */
	private String tempFundAccount;// 存放个人账户字符串
	private String tempSubsidyAccount;// 住房补贴字符串
	private String tempLoanAccount;// 贷款账户字符串
	private String isBind;// 是否绑定账户
	
	private HttpManger httpManger;
	/**
	 * Holds the first entry of the last successful non-null 1500 reply and stays null until one
	 * arrives; onClick reads its amounts, password and loan fields.
	 */
	private NewFundTotalEntity newFundTotalEntity;
	private String nodata;//无法查询缺省页面
	
	private RelativeLayout no_tip;
	private LinearLayout fund_content;
	private TextView text_tip;
	/**
	 * Set true only when request 1500 fails while the name field is still empty, so a tap on
	 * no_tip retries. A successful but null reply sets it false, and the placeholder then ignores
	 * taps.
	 */
	private boolean isClick;//是否点击查询
	
	private Button btn_check_account;//真实查询
	private Button btn_check_fund;//绑定查询

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_main);
		isClick=false;
		Intent intent = getIntent();
		accountId = intent.getStringExtra("accountId");
		password = intent.getStringExtra("password");
		isBind = intent.getStringExtra("isBind");

		// The request in sendFundList goes through this instance, and its replies come back
		// through mHandler into onPostHandle, so it must be created first.
		httpManger = new HttpManger(this, mHandler, this);

		// Views must be bound before sendFundList runs, because onPostHandle writes straight into
		// them.
		initRes();
		nodata=intent.getStringExtra("nodata");
		sendFundList();
	}

	/**
	 * 加载资源
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		text_username = (TextView) findViewById(R.id.text_username);
		text_laborcardnum = (TextView) findViewById(R.id.text_laborcardnum);
		
		my_fundaccount = (RelativeLayout) findViewById(R.id.my_fundaccount);
		my_fundvalue = (TextView) findViewById(R.id.my_fundvalue);
		

		my_house = (RelativeLayout) findViewById(R.id.my_house);
		my_housevalue = (TextView) findViewById(R.id.my_housevalue);
		

		my_loan = (RelativeLayout) findViewById(R.id.my_loan);
		my_loanvalue = (TextView) findViewById(R.id.my_loanvalue);
		

		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		fund_content = (LinearLayout) findViewById(R.id.fund_content);
		text_tip = (TextView) findViewById(R.id.text_tip);
		
		btn_check_account = (Button) findViewById(R.id.btn_check_account);
		btn_check_fund = (Button) findViewById(R.id.btn_check_fund);
		
		text_title.setText("公积金账户");
		text_title
				.setTextColor(getResources().getColor(com.weltenix.wdjn.R.color.white));

		my_fundaccount.setOnClickListener(this);
		my_house.setOnClickListener(this);
		my_loan.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		no_tip.setOnClickListener(this);
		
		btn_check_account.setOnClickListener(this);
		btn_check_fund.setOnClickListener(this);

	}

	/**
	 * 请求数据
	 */
	private void sendFundList() {
		// Shows the progress dialog only if it exists and is not already visible, so a retry from
		// no_tip does not show it twice; onPostHandle dismisses it for every reply.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> mapRequest = new HashMap<String, String>();
		// The ID number comes from the application singleton, not from the accountId extra.
		mapRequest.put("idNumber", IpApplication.getInstance().getIdNumber());
		// onPostHandle recognises this reply by the request code 1500.
		httpManger.httpRequest(1500, mapRequest, true);
	}

	/**
	 * 接受数据
	 */
	@Override
	protected void onPostHandle(int arg0, Object arg1, boolean arg2, int arg3,
			String arg4) {
		super.onPostHandle(arg0, arg1, arg2, arg3, arg4);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		// arg2 is the success flag. On success, a null payload shows the no-data tip; otherwise
		// fund_content is shown and filled.
		if (arg2) {
			if (arg0 == 1500) {//公积金信息
				if (arg1 == null) {
					isClick=false;
					text_tip.setText(getResources().getString(R.string.nodata_noclick));
					no_tip.setVisibility(View.VISIBLE);
					fund_content.setVisibility(View.GONE);
				}else {
					no_tip.setVisibility(View.GONE);
					fund_content.setVisibility(View.VISIBLE);
					NewFundInfoList newFundInfoList = (NewFundInfoList) arg1;
					// Only the first entry of the info list is displayed.
					newFundTotalEntity = newFundInfoList.getInfoList()
							.get(0);
					loadData(newFundTotalEntity);
				}
			}
		} else {
			// When 1500 fails, the placeholder appears only if nothing is shown yet (the name is
			// empty). If earlier data is on screen it stays and the failure is silent. Failures of
			// other request codes show a network error when the message is empty, or else the
			// message as a toast.
			if (arg0 == 1500) {//公积金信息
				if (TextUtils.isEmpty(text_username.getText().toString())) {
					isClick=true;
					// 判断公积金链接是否显示缺省页面
					text_tip.setText(getResources().getString(R.string.nodata_click_fund));
					no_tip.setVisibility(View.VISIBLE);
					fund_content.setVisibility(View.GONE);
				}
			} else {
				if ("".equals(arg4)) {
					NetworkUtils.showNetWorkError(NewFundMainActivity.this);
				} else {
					ToastUtils.makeText(NewFundMainActivity.this, arg4,
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * 加载数据
	 */
	private void loadData(NewFundTotalEntity newFundTotalEntity) {
		text_username.setText(newFundTotalEntity.getUsername());
		text_laborcardnum.setText(newFundTotalEntity.getIdnumber());
		

		// Each amount is formatted to two decimals. A null or empty amount shows "--" instead.
		String fundMoney = newFundTotalEntity.getFundMoney();
		tempFundAccount = newFundTotalEntity.getFundAccount();
		String subsidyMoney = newFundTotalEntity.getSubsidyMoney();
		tempSubsidyAccount = newFundTotalEntity.getSubsidyAccount();
		
		String loanMoney = newFundTotalEntity.getLoanMoney();
		tempLoanAccount = newFundTotalEntity.getLoanAccount();

		// 个人账户
		if (fundMoney == null || "".equals(fundMoney)) {
			my_fundvalue.setText("--");
		} else {
			my_fundvalue.setText(MyStringUtil.getInstance().getBigDecimal(
					fundMoney, 2));
			// The arrow test uses the formatted text, so any amount that formats to "0.00" gets no
			// arrow. Unlike the other two rows, an empty personal amount leaves my_fundarrow as
			// the layout set it.
			if (!"0.00".equals(my_fundvalue.getText().toString())) {
				// 如果值不为零 并且允许点击
				findViewById(R.id.my_fundarrow).setVisibility(View.VISIBLE);
			}
		}
		
		//住房补贴
		if (subsidyMoney == null || "".equals(subsidyMoney)) {
			my_housevalue.setText("--");
			findViewById(R.id.my_housearrow).setVisibility(View.INVISIBLE);
		} else {
			my_housevalue.setText(MyStringUtil.getInstance().getBigDecimal(
					subsidyMoney, 2));
			if (!"0.00".equals(my_housevalue.getText().toString())) {
				// 如果值不为零 并且允许点击
				findViewById(R.id.my_housearrow).setVisibility(View.VISIBLE);
			}
		}
		//公积金贷款
		if (loanMoney == null || "".equals(loanMoney)) {
			my_loanvalue.setText("--");
			findViewById(R.id.my_loanarrow).setVisibility(View.INVISIBLE);
		} else {
			my_loanvalue.setText(MyStringUtil.getInstance().getBigDecimal(loanMoney, 2));
			if (!"0.00".equals(my_loanvalue.getText().toString())) {
				// 如果值不为零 并且允许点击
				findViewById(R.id.my_loanarrow).setVisibility(View.VISIBLE);
			}
		}

	}

	

	/***
	 * 按钮点击事件
	 */

	@Override
	public void onClick(View v) {
		// Returns early when OnClickUtil.isMostPosts() is true, so that click does nothing.
		if (OnClickUtil.isMostPosts()) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_left:
			// Records the moduleOut/wogjj behaviour before finishing. onBackPressed records the
			// same pair, so both ways out are counted.
			RecordManager.getInstance(this).addRecordJNBehavior(
					"moduleOut", "wogjj");

			finish();
			break;
		case R.id.my_fundaccount:// 个人账户
			if (tempFundAccount != null
					&& !"".equals(tempFundAccount)) {
				// Navigates only for a non-empty amount that parses to a non-zero float. For
				// example, "0.00" parses to 0.0, so the tap does nothing, which matches the hidden
				// arrow.
				if (!TextUtils.isEmpty(newFundTotalEntity.getFundMoney())
						&& Float.parseFloat(newFundTotalEntity.getFundMoney()) != 0.0f) {
					intent = new Intent(NewFundMainActivity.this,
							MyFundDetailActivity.class);
					// The detail page gets the application's ID number and the password from the
					// response entity, not the extras read in onCreate.
					intent.putExtra("accountId", IpApplication.getInstance()
							.getIdNumber());
					intent.putExtra("password", newFundTotalEntity.getPassword());
					intent.putExtra("fundType", "0");// 个人账户跳转 （0:个人账户；1：住房补贴；2：贷款）
					startActivity(intent);
				}
			}
			break;
		case R.id.my_house:// 住房补贴
			if (tempSubsidyAccount != null
					&& !"".equals(tempSubsidyAccount)) {
				if (!TextUtils.isEmpty(newFundTotalEntity.getSubsidyMoney())
						&& Float.parseFloat(newFundTotalEntity.getSubsidyMoney()) != 0f) {
					intent = new Intent(NewFundMainActivity.this,
							MyFundDetailActivity.class);
					intent.putExtra("accountId", IpApplication.getInstance()
							.getIdNumber());
					intent.putExtra("password", newFundTotalEntity.getPassword());
					intent.putExtra("fundType", "1");// （0:个人账户；1：住房补贴；2：贷款）
					startActivity(intent);
				}
			}
			break;
		case R.id.my_loan:// 贷款
				// The loan row has no account or amount check. It passes the loan account as
				// loanid and the isFundLoad flag along with fundType 2.
				intent = new Intent(NewFundMainActivity.this, MyFundDetailActivity.class);
				intent.putExtra("accountId", IpApplication.getInstance().getIdNumber());
				intent.putExtra("password", newFundTotalEntity.getPassword());
				intent.putExtra("loanid", newFundTotalEntity.getLoanAccount());
				intent.putExtra("isFundLoad", newFundTotalEntity.getIsFundLoad());//公积金贷款明细
				intent.putExtra("fundType", "2");// （0:个人账户；1：住房补贴；2：贷款）
				startActivity(intent);
			break;
		case R.id.no_tip:
			if (isClick) {
				sendFundList();
			}
			break;
		case R.id.btn_check_account://真实查询
			// Both check buttons call switchFunctionWithVerify with the same function key and
			// differ only in the view id they pass.
			SwitchFunctionManager.getInstance().switchFunctionWithVerify(this,
					"cs_sgjjcs",btn_check_account.getId());
			break;
		case R.id.btn_check_fund://绑定查询
			SwitchFunctionManager.getInstance().switchFunctionWithVerify(this,
					"cs_sgjjcs",btn_check_fund.getId());
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Records the same moduleOut entry as the back button, then runs the default back
		// handling.
		RecordManager.getInstance(this).addRecordJNBehavior(
				"moduleOut", "wogjj");
		super.onBackPressed();
	}

	
}
