/*
 * Binds a gas account to a family and then moves on to that family's gas screens. onCreate reads
 * the "familyid" and "ispasswordchanged" extras and, if the network is up, sends request 2938 to
 * fetch the company list; its result preselects the first company unless one is already chosen.
 * The user can pick another company through FeeChooseCompanyActivity, and the choice decides
 * whether the password field or the username field is shown. The bind button validates input and
 * sends request 65; on success the returned id, account and password go into FamilyUtil and
 * request 156 fetches the family's gas list. Its result opens either the detail screen or the list
 * screen, then this activity finishes.
 */
package com.talrolia.intelligenceportal.activity.family.fee.gas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItemList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.MsgTools;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewGasBindActivity extends BaseActivity implements OnClickListener, OnTouchListener{
	/**
	 * Request code for the company picker; onActivityResult only accepts a result carrying this
	 * code.
	 */
	public static final int CHOOSE_COMPANY=1234;
	
	private RelativeLayout butBack,butRight;
	private RelativeLayout layoutBindcompany;
	
	private EditText edtAccount;
	private EditText edtPassword;
	private Button butBind;
	private HttpManger http;
	private String familyId;
	private TextView textCompany,textTitle;
	/**
	 * When true, the account field is locked to FamilyUtil's current account, and after binding
	 * the flow opens that account's detail screen instead of the list.
	 */
	private boolean isPasswordChanged;
	private EditText bind_username;
	private LinearLayout linearUserName,linearPas;
	private TextView textCompanyName;
	/**
	 * Stays null until the company list arrives or the user picks one; sendBindGasRequest refuses
	 * to send while it is null.
	 */
	private CompanyItem choosedCompany;
	private LinearLayout lin_account;
	/**
	 * 自定义键盘
	 */
	private DefineKeyboardUtil mDefineKeyboardUtil;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.gas_bind);
		
		butBack=(RelativeLayout) findViewById(R.id.btn_left);
		textTitle=(TextView) findViewById(R.id.text_title);
		butRight=(RelativeLayout) findViewById(R.id.btn_right);
		textCompanyName = (TextView) findViewById(R.id.bind_companytext);
		linearPas = (LinearLayout) findViewById(R.id.linearPas);
		linearUserName = (LinearLayout) findViewById(R.id.linearUserName);
		bind_username = (EditText) findViewById(R.id.bind_username);
		lin_account = (LinearLayout) findViewById(R.id.lin_account);
		butRight.setVisibility(View.GONE);
		textTitle.setText("添加帐号");
		textTitle.setTextColor(getResources().getColor(R.color.white));
		butBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		textCompany=(TextView) findViewById(R.id.bind_companytext);
		edtAccount=(EditText) findViewById(R.id.bind_userno);
		edtPassword=(EditText) findViewById(R.id.bind_password);
		layoutBindcompany=(RelativeLayout) findViewById(R.id.bind_companylayout);
		butBind=(Button) findViewById(R.id.bind_bind);
		butBind.setOnClickListener(this);
		edtPassword.setOnTouchListener(this);
		lin_account.setOnTouchListener(this);
		// Sent as "familyId" in both the bind request and the gas list request.
		familyId=getIntent().getStringExtra("familyid");
		// textCompany and textCompanyName are looked up by the same id, so setChoosedCompany later
		// overwrites this fixed default text.
		textCompany.setText("南京港华燃气有限公司");
		
		http=new HttpManger(this, mHandler, this);
		isPasswordChanged=getIntent().getBooleanExtra("ispasswordchanged", false);
		if(isPasswordChanged){
			edtAccount.setEnabled(false);
			edtAccount.setText(FamilyUtil.getAccount());
		}
		
		layoutBindcompany.setOnClickListener(this);
		// Without a network the tip dialog blocks the screen, and its OK button closes the
		// activity.
		if(NetworkUtils.checkNetwork(this)){
			sendCompayListRequest();
		}else{
			makeDialogTips(getResources().getString(R.string.bind_hasnonettip));
		}
	}

	/**
	 * Shows a full-screen, non-cancellable message whose only button dismisses it and finishes the
	 * activity, so it is used for states where the screen cannot continue.
	 */
	private void makeDialogTips(String text) {
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.union_tip_window, null);
		// ARGB colour with alpha 0xb0 (176 of 255), a mostly opaque black dim behind the message.
		v.setBackgroundColor(0xb0000000);
		dialog.setContentView(v);
		dialog.setCancelable(false);

		TextView textTips = (TextView) v.findViewById(R.id.textTips);
		RelativeLayout relateOk = (RelativeLayout) v.findViewById(R.id.relateOk);
		textTips.setText(text);
		relateOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Validates the form against the chosen company and sends the bind request; a failed check
	 * shows a centred toast and sends nothing.
	 */
	private void sendBindGasRequest() {
		if(choosedCompany==null){
			MsgTools.showToastInCenter(NewGasBindActivity.this, "请先选择公司", Toast.LENGTH_SHORT);
			return;
		}
		
		String account=edtAccount.getText().toString();
		String password;
		// For a company whose conf key is "00002", the visible username field replaces the hidden
		// password field, and its text is sent as bandingPassword.
		if ("00002".equals(choosedCompany.getConfKey())) {
			password= bind_username.getText().toString();
		}else{
			password=edtPassword.getText().toString();
		}
		
		
		// Checks run in order: account first, then password or owner name. Only an empty string is
		// rejected, so whitespace-only input passes.
		if(account.equals("")){
			MsgTools.showToastInCenter(NewGasBindActivity.this, "请输入用户号", Toast.LENGTH_SHORT);
			return;
		}if (!"00002".equals(choosedCompany.getConfKey())) {
			if (password.equals("")) {
				MsgTools.showToastInCenter(NewGasBindActivity.this, "请输入密码", Toast.LENGTH_SHORT);
				return;
			}
		}else{
			if(password.equals("")){
				MsgTools.showToastInCenter(NewGasBindActivity.this, "请输入户主姓名", Toast.LENGTH_SHORT);
				return;
			}
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("familyId", familyId);
		params.put("bandingAccountName", "");
		params.put("bandingType", "" + 3);
		params.put("bandingAccount", account);
		params.put("bandingPassword", password);
		
		params.put("orgCode", "" + choosedCompany.getConfKey());
		params.put("orgName", "" +  choosedCompany.getConfName());
		params.put("agentCode", "" + choosedCompany.getConfCode());
		
		
		// The reply reaches onPostHandle under request code 65 and goes to setData or a failure
		// toast.
		http.httpRequest(65, params);
		if(mPopupDialog!=null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a different result code, which leaves the current choice
		// unchanged.
		if(resultCode==RESULT_OK && requestCode==CHOOSE_COMPANY){
			CompanyItem item=(CompanyItem) data.getSerializableExtra("company");
			setChoosedCompany(item);
		}
	}

	/**
	 * Stores the company and switches which input row is visible, so the field that
	 * sendBindGasRequest reads is always the one on screen.
	 */
	private void setChoosedCompany(CompanyItem item) {
		choosedCompany=item;
		textCompanyName.setText(item.getConfName());
		if ("00002".equals(item.getConfKey())) {
			linearUserName.setVisibility(View.VISIBLE);
			linearPas.setVisibility(View.GONE);
		}else{
			linearUserName.setVisibility(View.GONE);
			linearPas.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_companylayout:
			Intent intent=new Intent(this,FeeChooseCompanyActivity.class);
			// Passes the current choice, which may still be null if the list has not loaded yet.
			intent.putExtra("company", choosedCompany);
			intent.putExtra("type", 3);
			startActivityForResult(intent, CHOOSE_COMPANY);
			break;

		case R.id.bind_bind:
			sendBindGasRequest();
			break;
		}
	}

	/**
	 * Fetches the family's bound gas accounts after a successful bind; the result is handled by
	 * setDataList under code 156.
	 */
	private void sendGasRequest() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("familyId", familyId);
		
		http.httpRequest(156, params);
	}

	private void sendCompayListRequest() {
		Map<String,String> params=new HashMap<String, String>();
		params.put("type", "RQ");
		
		http.httpRequest(2938, params);
		if(mPopupDialog!=null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}

	/**
	 * Dismisses the progress dialog before dispatching on the request code. A failed company list
	 * (2938) shows the blocking tip dialog, a failed bind (65) shows a toast, and a failed 156
	 * shows nothing.
	 */
	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean isSuccess, int position) {
		super.onPostHandle(requestCode, result, isSuccess, position);
		if(mPopupDialog!=null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		if(isSuccess){
			switch (requestCode) {
			case 65:
				setData(result);
				break;
			case 2938:
				setDataDictionaryConfig(result);
				break;
			case 156:
				setDataList(result);
				break;

			default:
				break;
			}
		}else{
			switch (requestCode) {
			case 65:
				ToastUtils.makeText(this, "用户帐号或密码有误", Toast.LENGTH_SHORT).show();
				break;
			case 2938:
				makeDialogTips(getResources().getString(R.string.bind_companylisterrortip));
				break;
			}
		}
	}

	/**
	 * Preselects the first company only when nothing is chosen yet, so a pick made before the list
	 * arrives is kept. An empty list leaves choosedCompany null, and binding stays refused.
	 */
	private void setDataDictionaryConfig(Object result) {
		CompanyList list=(CompanyList) result;
		List<CompanyItem> items=list.getConfigEntityList();
		if(choosedCompany==null && !items.isEmpty()){
			setChoosedCompany(items.get(0));
		}
	}

	/**
	 * Builds a dismiss-only error dialog with a fixed title and message about a wrong account or
	 * password.
	 */
	private void makeDialog() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.nfc_unuserful, null);
		
		TextView textTitle=(TextView) v.findViewById(R.id.dialog_title);
		TextView textDesc=(TextView) v.findViewById(R.id.dialog_message);
		textTitle.setText("查询失败");
		textDesc.setText("帐号或密码错误，请重新输入。");
		textDesc.setTextColor(getResources().getColor(R.color.family_darkgray));
		
		dialog.setContentView(v);

		Button ok = (Button) v.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	/**
	 * In the password-changed case, searches the returned list for the entry whose bandingAccount
	 * equals FamilyUtil's account and falls back to index 0 if none matches. For example, with
	 * three entries and a match at index 2, the third entry is opened. Its id, account and
	 * password are copied into FamilyUtil before NewGasActivity starts. Otherwise
	 * NewGasListActivity opens with the family id. Both paths finish this activity.
	 */
	private void setDataList(Object result) {
		if(isPasswordChanged){
			GasItemList list=(GasItemList) result;
			List<GasItem> itemList=list.getGasList();
			
			int position=0;
			for (int i = 0; i < itemList.size(); i++) {
				if(itemList.get(i).getBandingAccount().equals(FamilyUtil.getAccount())){
					position=i;
					break;
				}
			}
			
			Intent intent=new Intent(this,NewGasActivity.class);
			intent.putExtra("gasitem", itemList.get(position));
			FamilyUtil.setAccountId(itemList.get(position).getId());
			FamilyUtil.setAccount(itemList.get(position).getBandingAccount());
			FamilyUtil.setPassword(itemList.get(position).getBandingPassword());
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}else{
			Intent intent=new Intent(this,NewGasListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("familyid", familyId);
			startActivity(intent);
		}
	
		finish();
	}

	/**
	 * Copies the bound account from the server's JSON into FamilyUtil (optString yields "" for a
	 * missing key), then chains request 156 to load the account list.
	 */
	private void setData(Object result) {
		JSONObject jsonObject=(JSONObject) result;
		FamilyUtil.setAccountId(jsonObject.optString("id"));
		FamilyUtil.setAccount(jsonObject.optString("bandingAccount"));
		FamilyUtil.setPassword(jsonObject.optString("bandingPassword"));
		sendGasRequest();
		ToastUtils.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
	}
	
	@Override  
	protected void onDestroy() {
		super.onDestroy();  
		// Every exit marks family info as changed, whether or not a bind succeeded.
		FamilyUtil.setFamilyInfoChanged(true);
	}
	
	/**
	 * Variant that also receives a server message. On a bind failure it shows desc when it is
	 * non-empty and a generic failure toast otherwise. On success only code 65 is handled.
	 */
	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean isSuccess, int position, String desc) {
		super.onPostHandle(requestCode, result, isSuccess, position);
		if(mPopupDialog!=null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		if(isSuccess){
			switch (requestCode) {
			case 65:
				setData(result);
				break;

			default:
				break;
			}
		}else{
			switch (requestCode) {
			case 65:
				if(desc!=null && !"".equals(desc)){
					ToastUtils.makeText(this, desc, Toast.LENGTH_SHORT).show();
				}else{
					ToastUtils.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
				}
				break;


			default:
				break;
			}
		}
	}

	/**
	 * Returns false, so the touch still reaches the touched view after this handler runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		boolean isShow =false;
		switch (v.getId()) {
		case R.id.bind_password:
			// The system keyboard is hidden first so it does not cover or compete with the custom
			// keyboard bound to edtPassword.
			UtilSoftKeyBoard.hideSoftKeyBoard(this);
			// A new keyboard helper is created on each touch and kept in the field so
			// onBackPressed can ask whether it is showing.
			mDefineKeyboardUtil = new DefineKeyboardUtil(this, (IdcKeyboardView) findViewById(R.id.keyboard_view_login), edtPassword, isShow);
			mDefineKeyboardUtil.showKeyboard();
			break;
		case R.id.lin_account:
			// Making the container focusable and requesting focus pulls focus away from the text
			// fields inside it.
			lin_account.setFocusable(true);
			lin_account.setFocusableInTouchMode(true);
			lin_account.requestFocus();

			break;

		default:
			break;
		}

		return false;
	}
	/**
	 * Back first closes the custom keyboard if it is open, and only finishes the activity when no
	 * keyboard helper exists or the keyboard is already hidden.
	 */
	@Override
	public void onBackPressed() {
		if (mDefineKeyboardUtil == null) {
			finish();
		} else {
			boolean isShow = mDefineKeyboardUtil.isShowKeyboard();
			if (isShow) {
				mDefineKeyboardUtil.hideKeyboard();
			} else {
				finish();
			}
		}
	}
}
