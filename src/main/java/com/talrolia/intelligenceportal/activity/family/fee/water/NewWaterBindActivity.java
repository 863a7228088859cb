/*
 * Sets up a screen that adds or edits a water-fee account binding for one family. On start it
 * reads the family id, the operation flag and an optional account from the Intent, then requests
 * the company list. The first company returned becomes the default choice; the user can change it
 * through FeeChooseCompanyActivity. Submit checks the input and sends a bind request. When that
 * succeeds, the screen requests the account list, and when that succeeds it opens
 * NewWaterListActivity and closes itself. The two onPostHandle overloads share the progress popup
 * and the chosen company, and each handles the result for its own request codes.
 */
package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity;
import com.talrolia.intelligenceportal.model.family.fee.CompanyItem;
import com.talrolia.intelligenceportal.model.family.fee.CompanyList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWaterBindActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btnLeft;
	private Button butSubmit;
	private EditText edtUserName;
	private EditText edtAccount;
	private RelativeLayout layoutWaterCompany;
	private TextView textCompanyName;
	private TextView textTitle;
	private String familyId;
	private String operflag;//操作指令：添加或修改
	/**
	 * Request code passed to startActivityForResult when opening the company picker;
	 * onActivityResult only accepts a result that carries this code.
	 */
	public static final int CHOOSE_COMPANY = 1234;
	HttpManger http;
	private LinearLayout layoutUserName;
	/**
	 * Stays null until the company list arrives or the picker returns a company. Submit refuses to
	 * send while it is null, and its key controls both whether the user-name row is visible and
	 * whether a user name is required.
	 */
	private CompanyItem choosedCompany;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_bind);
		
		Intent i = this.getIntent();
		familyId = i.getStringExtra("familyid");
		operflag = i.getStringExtra("water_oper");
		edtUserName = (EditText)findViewById(R.id.water_username);
		edtAccount = (EditText)findViewById(R.id.water_account);
		textCompanyName = (TextView)findViewById(R.id.water_company);
		layoutUserName = (LinearLayout)findViewById(R.id.water_usernamelayout);
		layoutWaterCompany = (RelativeLayout)findViewById(R.id.water_company_layout);
		String account = getIntent().getStringExtra("account");
		
		if (account != null){
			edtAccount.setText(account);
		}
	
		butSubmit = (Button)findViewById(R.id.water_submit);
		textTitle = (TextView)findViewById(R.id.text_title);
		// Only "water_edit" switches to the edit labels; any other value, including a missing
		// extra, gives the add labels. Both modes send the same bind request.
		if("water_edit".equals(operflag)){
			textTitle.setText("修改帐号");
			butSubmit.setText("确认修改");
		}else{
			textTitle.setText("添加帐号");
			butSubmit.setText("确认添加");
		}
		btnLeft = (RelativeLayout)findViewById(R.id.btn_left);
		http = new HttpManger(this, mHandler,this);
		butSubmit.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		layoutWaterCompany.setOnClickListener(this);
		
		// Without a network the company list cannot load, so a blocking tip is shown and the
		// screen closes when the user confirms it.
		if (NetworkUtils.checkNetwork(this)) {
			sendCompayListRequest();
		} else{
			makeDialogTips(getResources().getString(R.string.bind_hasnonettip));
		}
	}
	
	/**
	 * The dialog cannot be cancelled with back or by touching outside it, so the OK area is the
	 * only way out, and that also finishes the activity.
	 */
	private void makeDialogTips(String tips){
		final Dialog dialog = new Dialog(NewWaterBindActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(NewWaterBindActivity.this).inflate(R.layout.union_tip_window, null);
		view.setBackgroundColor(0xb0000000);
		dialog.setContentView(view);
		dialog.setCancelable(false);

		TextView textTips =  (TextView) view.findViewById(R.id.textTips);
		RelativeLayout okLayout   =  (RelativeLayout) view.findViewById(R.id.relateOk);
		textTips.setText(tips);
		okLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				NewWaterBindActivity.this.finish();
			}
		});
		dialog.show();
	}
	
	private void sendCompayListRequest() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "SF");
		// Code 2938 is answered in the four-argument onPostHandle, which also dismisses the
		// progress popup shown below.
		http.httpRequest(2938, params);
		if(mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}

	/**
	 * bandingType is fixed at 1 and the password is sent empty. The org fields come from
	 * choosedCompany, so it must be non-null here; onClick checks this before calling.
	 */
	private void sendBindRequest(String account,String username) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("familyId", familyId);
		params.put("bandingType",1);
		params.put("bandingAccount", account);
		params.put("bandingAccountName", username);
		params.put("bandingPassword", "");
		params.put("orgCode", "" + choosedCompany.getConfKey());
		params.put("orgName", "" + choosedCompany.getConfName());
		params.put("agentCode", "" + choosedCompany.getConfCode());
		// The result for code 65 is handled in the five-argument onPostHandle.
		http.httpRequest(65, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.water_company_layout: {
			Intent intent = new Intent(NewWaterBindActivity.this,FeeChooseCompanyActivity.class);
			// The current selection is passed on so the picker can show it; the extra "type" is
			// set to 1.
			intent.putExtra("company", choosedCompany);
			intent.putExtra("type", 1);
			startActivityForResult(intent, CHOOSE_COMPANY);
		}break;
		case R.id.water_submit:{
			String userName = edtUserName.getText().toString();
			String account = edtAccount.getText().toString();
			// The checks run in this order: company, then account, then user name. The first one
			// that fails shows a toast and returns without sending any request.
			if (choosedCompany == null){
				ToastUtils.makeText(this, "请先选择公司", Toast.LENGTH_SHORT).show();
				return;
			}
			if (account.equals("")){
				ToastUtils.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
				return;
			}
			// A user name is required only for keys "10001" and "10004", matching the row shown by
			// setChoosedCompany. For example, key "10004" with an empty name stops here, while any
			// other key sends an empty name.
			if( ("10001".equals(choosedCompany.getConfKey())||"10004".equals(choosedCompany.getConfKey()))&&userName.equals("")){
				ToastUtils.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}
			sendBindRequest(account, userName);
			if(mPopupDialog != null && !mPopupDialog.isShowing())
				mPopupDialog.show();
		}
		// The submit case reaches this empty default, which does nothing more.
		default:{
			
		}
		}
		
	}
	
	/**
	 * Handles the company-list code (2938) and the account-list code (509). On failure, a failed
	 * company list shows the tip that closes the screen, because binding is impossible without it;
	 * any other failure shows the generic network error.
	 */
	@Override
	protected void onPostHandle(int messageWhat, Object messageObj, boolean succ,
			int failResId) {
		super.onPostHandle(messageWhat, messageObj, succ, failResId);
		if(mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		if (succ) {
			switch (messageWhat) {
			case 2938: {
				setDataDictionaryConfig(messageObj);
			}
				break;
			case 509: {
				
				Intent i = new Intent(this, NewWaterListActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				// Passes the family id on so the list screen loads the same family; finish() then
				// removes this screen.
				i.putExtra("familyid", familyId);
				startActivity(i);
				finish();
			}
				break;
			default:
				break;
			}
		} else{
			if(messageWhat == 2938)
				makeDialogTips(getResources().getString(R.string.bind_companylisterrortip));
			else
				NetworkUtils.showNetWorkError(NewWaterBindActivity.this);
		}
	}
	
	/**
	 * A company the user has already picked is kept. Otherwise the first entry becomes the
	 * default. An empty list leaves the selection null, so submit asks the user to choose a
	 * company.
	 */
	private void setDataDictionaryConfig(Object messageObj) {
		List<CompanyItem> configs = ((CompanyList) messageObj).getConfigEntityList();
		if (choosedCompany == null && !configs.isEmpty()) {
			this.setChoosedCompany(configs.get(0));
		}
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replaces the selection; cancelling the picker keeps the previous choice.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CHOOSE_COMPANY) {
				CompanyItem company = (CompanyItem) data.getSerializableExtra("company");
				this.setChoosedCompany(company);
			}
		}
	}

	/**
	 * item must be non-null because its key is read right away. Showing or hiding the user-name
	 * row here keeps the form in line with the user-name check in onClick.
	 */
	private void setChoosedCompany(CompanyItem item) {
		this.choosedCompany = item;
		if ("10001".equals(choosedCompany.getConfKey())||"10004".equals(choosedCompany.getConfKey())) {
			layoutUserName.setVisibility(View.VISIBLE);
		} else {
			layoutUserName.setVisibility(View.GONE);
		}
		textCompanyName.setText(choosedCompany.getConfName());
	}
	
	private void sendAccountListRequest() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("familyId", familyId);
		http.httpRequest(509, params);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the family info as changed on every destroy, whether or not a binding was made.
		FamilyUtil.setFamilyInfoChanged(true);
	}
	
	/**
	 * Handles the bind result (code 65). On success it toasts and then asks for the account list
	 * (code 509), whose result arrives in the four-argument overload. On failure it shows the
	 * server message if it is non-empty, otherwise a default failure text.
	 */
	@Override
	protected void onPostHandle(int messageWhat, Object messageObj, boolean succ,
			int errorCode, String message) {
		super.onPostHandle(messageWhat, messageObj, succ, errorCode);
		if(mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		if (succ) {
			switch (messageWhat) {
			
			case 65:{
				ToastUtils.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
				sendAccountListRequest();
			}break;
			default:break;
			}
		} else {
			switch (messageWhat) {
			case 65:{
				if ((message != null) && (!"".equals(message))) {
					ToastUtils.makeText(this,message,Toast.LENGTH_SHORT).show();
				}else {
					ToastUtils.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			default:
				break;
			}
			
		}
	}
}
