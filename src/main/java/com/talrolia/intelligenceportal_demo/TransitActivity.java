/*
 * Picks a fee type from the launching intent's "Identifying" extra, sets the matching title and
 * sends one request whose numeric code ties it to that fee type. onPostHandle routes the reply by
 * request code to setElecData, setWaterData or setGasData. Each handler caches the parsed response
 * in a field, stores the account numbers in the application under a per-fee key, and opens a bind,
 * detail or list screen depending on how many accounts came back. Every path that gets past its
 * guards ends with finish(), so the activity only routes between screens.
 */
package com.talrolia.intelligenceportal_demo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterListActivity;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMain;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;
import com.talrolia.intelligenceportal.model.my.main.GasListMain;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitActivity extends BaseActivity {
	/**
	 * Intent extra key; its value must be one of the three constants below, or onCreate finishes
	 * at once.
	 */
	public static final String Identifying = "Identifying";
	public static final String Identifying_SF = "sf";
	public static final String Identifying_DF = "df";
	public static final String Identifying_RQ = "rq";
	
	
	private Intent dataIntent;
	private HttpManger http;
	/**
	 * Cached last response per fee type; on a failed reply a handler falls back to the cached
	 * value, and it finishes when nothing is cached.
	 */
	private WaterAccountList waterAccountList;
	private PowerMain powerMain;
	private GasListMain gasListMain;
	private String identifying;
	
	private TextView text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transit_xml);
		
		text_title = (TextView) findViewById(R.id.text_title);
		
		dataIntent = getIntent();
		identifying = dataIntent.getStringExtra(Identifying);
		
		// Must be created before any send method runs, since each one calls http.httpRequest.
		http = new HttpManger(this, mHandler,this);
		// Example: "rq" sets the gas title and sends request 2943, whose reply reaches setGasData.
		if(Identifying_DF.equals(identifying)){
			text_title.setText("电费查询");
			sendPower();
		}else if(Identifying_SF.equals(identifying)){
			text_title.setText("水费查询");
			sendWaterRequest();
		}else if(Identifying_RQ.equals(identifying)){
			text_title.setText("燃气费查询");
			sendGasRequest();
		}else{
			// A missing or unknown identifier closes the activity without sending anything.
			finish();
		}
	}
	
	private void sendWaterRequest(){
		// Shows the inherited loading dialog only when it exists and is hidden, so repeated calls
		// don't show it twice.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends an empty parameter map; the numeric code alone picks the endpoint, and
		// onPostHandle must use the same code.
		http.httpRequest(509, params, true);
	}

	private void sendGasRequest() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		http.httpRequest(2943, params, true);

	}

	private void sendPower() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		http.httpRequest(2927, params, true);
	}
	
	@Override
	protected void onPostHandle(int requestCode, Object info,
			boolean isSuccess, int what) {
		// Codes other than 509, 2927 and 2943 fall through both switches untouched.
		super.onPostHandle(requestCode, info, isSuccess, what);
		if (isSuccess) {
			switch (requestCode) {
			case 509:
				setWaterData(info);
				break;
			case 2927:
				setElecData(info);
				break;
			case 2943:
				setGasData(info);
				break;
			}
		}else{
			// Failed replies pass null, so each handler reuses its cached response or finishes.
			switch (requestCode) {
			case 509:
				setWaterData(null);
				break;
			case 2927:
				setElecData(null);
				break;
			case 2943:
				setGasData(null);
				break;
			}
		}
		
	}

	// 处理电费账户列表
	public void setElecData(Object info) {
		// Null input with nothing cached finishes the activity; the else branch below then returns
		// so nothing runs after finish().
		if (info == null && powerMain == null) {
			finish();
		}
		if (info != null) {
			powerMain = (PowerMain) info;
			// Data not marked as coming from the network makes the method return without
			// navigating or finishing, leaving the activity open.
			if (!powerMain.isDataFromNet()) {
				return;
			}
		} else {
			if (powerMain == null) {
				finish();
				return;
			}
		}
		// Example: count 0 stores an empty list and opens binding; count 1 stores and passes
		// getZhh() as "zhh"; 3 opens the list screen with no extras.
		int cout = powerMain.getTotalCount();
		FamilyUtil.setFamilyInfoChanged(true);
		if (cout == 0) {
			List<String> accounts = new ArrayList<String>();
			IpApplication.getInstance().setAccounts(accounts, "elec_accounts");
			Intent intent = new Intent(this, ElectricBindActivity.class);
			startActivity(intent);
		} else if (cout == 1) {
			Intent intent = new Intent(this,
					ElectricActivity.class);
			String account = powerMain.getZhh();
			List<String> accounts = new ArrayList<String>();
			accounts.add(account);
			IpApplication.getInstance().setAccounts(accounts, "elec_accounts");
			intent.putExtra("zhh", account);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this,
					ElectricListActivity.class);
			startActivity(intent);
		}
		finish();
	}
		
	// 处理水费账户列表
	public void setWaterData(Object info) {
		if (info == null && waterAccountList == null) {
			finish();
		}
		if (info != null) {
			waterAccountList = (WaterAccountList) info;
			// As with power, a response not from the network leaves the activity open without
			// routing.
			if (!waterAccountList.isDataFromNet()) {
				return;
			}
		} else {
			if (waterAccountList == null) {
				finish();
				return;
			}
		}
		if (waterAccountList != null) {
			// When details is null no screen opens and no accounts are stored, yet the activity
			// still finishes below.
			if (waterAccountList.getDetails() != null) {
				List<String> accounts = new ArrayList<String>();
				for (int i = 0; i < waterAccountList.getDetails().size(); i++) {
					accounts.add(waterAccountList.getDetails().get(i).getAccount());
				}
				IpApplication.getInstance().setAccounts(accounts, "water_accounts");
				// Example: one detail opens NewWaterActivity with that WaterInfo; two open the
				// list; zero open the bind screen; all pass "familyid".
				if (waterAccountList.getDetails().size() == 1) {
					// 使用绑定水账号直接进入个人账户信息页面
					WaterInfo info2 = waterAccountList.getDetails().get(0);
					Intent intent = new Intent(this,
							NewWaterActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.putExtra("familyid", waterAccountList.getFamilyId());
					intent.putExtra("info", info2);
					startActivity(intent);
				} else if (waterAccountList.getDetails().size() > 1) {
					// 跳转水列表
					Intent intent = new Intent(this,
							NewWaterListActivity.class);
					intent.putExtra(
							"familyid", waterAccountList.getFamilyId());
					startActivity(intent);
				} else {
					// 跳转绑定水账号页面
					Intent intent = new Intent(this,
							NewWaterBindActivity.class);
					intent.putExtra(
							"familyid", waterAccountList.getFamilyId());
					startActivity(intent);
				}
			}
		}
		// Runs on every path reaching here, including the null-details case.
		finish();
	}
	
	// 处理燃气费账户列表
	public void setGasData(Object info) {
		if (info == null && gasListMain == null) {
			finish();
		}
		if (info != null) {
			gasListMain = (GasListMain) info;
			// Non-network data returns early without finishing, matching the other two handlers.
			if (!gasListMain.isDataFromNet()) {
				return;
			}
		} else {
			if (gasListMain == null) {
				finish();
				return;
			}
		}
		// 跳转到燃气缴费列表或绑定页面
		if (gasListMain != null) {
			if (gasListMain.getGasFeeList() != null) {
				List<String> gas_accounts = new ArrayList<String>();
				for (int i = 0; i < gasListMain.getGasFeeList().size(); i++) {
					gas_accounts.add(gasListMain.getGasFeeList().get(i).getAccount());
				}
				IpApplication.getInstance().setAccounts(gas_accounts, "gas_accounts");
				// Gas has no single-account detail screen: any non-empty list, even one account,
				// opens the list screen.
				if (gasListMain.getGasFeeList().size() > 0) {
					Intent intent = new Intent(this,
							NewGasListActivity.class);
					intent.putExtra("familyid", gasListMain.getFamilyId());
					startActivity(intent);
				} else {
					Intent intent = new Intent(this,
							NewGasBindActivity.class);
					intent.putExtra("familyid", gasListMain.getFamilyId());
					startActivity(intent);
				}
			}
		}
		// Closes the activity after routing, or when the fee list was null.
		finish();
	}
	
}
