/*
 * Shows the result of a utility arrears query. The account and transaction code come from the
 * intent, and each detail row is shown only when its value is non-empty. The account goes through
 * FamilyUtil.replaceStr with "*" when it is longer than six characters, and the name always does.
 * The public constants are intent extra keys and codes shared with the pages that open or follow
 * this one, such as ActivityWebViewActivity.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 
 * 水电煤查询结果界面
 * 
 */
public class ArrearageResultActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title;
	private TextView textCompany, textAccount, textName, textAddress, textPay;
	private LinearLayout linearCompany, linearAccount, linearName, linearAddress;
	private Button btnPay;
	/**
	 * Intent extra keys; ActivityWebViewActivity reads the account, code and yzf values under
	 * these same strings.
	 */
	public static final String Arrearage_Account = "Arrearage_Account";
	public static final String Arrearage_TransCode = "Arrearage_TransCode";
	/**
	 * Same string as ActivityWebViewActivity.Arrearage_AgentCode, so either constant reads the
	 * same extra.
	 */
	public static final String Arrearage_AgentCode = "Arrearage_AgentCode";
	public static final String Arrearage_orgCode = "Arrearage_orgCode";
	public static final String Arrearge_yzfCode = "Arrearge_yzfCode";
	/**
	 * The extra is keyed by the string value, which is spelled differently from the constant name;
	 * callers must use the constant.
	 */
	public static final String Arrearget_yzfName = "Arrearge_yzfName";
	public static final String Arrearget_yzfCallback = "Arrearge_yzfCallback";
	public static final String AgentCode = "NJ";
	public static final String TransCode_RQ = "RQ";
	public static final String TransCode_SF = "SF";
	public static final String TransCode_DF = "DF";

	private String mAccount, aCompany, aName, aAddress, aMoney, transCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_arrearage_result);
		Intent dataIntent = getIntent();
		mAccount = dataIntent.getStringExtra(Arrearage_Account);
		transCode = dataIntent.getStringExtra(Arrearage_TransCode);
		initRes();
		// Must follow initRes, because it writes into the views found there.
		showData();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		textCompany = (TextView) findViewById(R.id.textCompany);
		textAccount = (TextView) findViewById(R.id.textAccount);
		textName = (TextView) findViewById(R.id.textName);
		textAddress = (TextView) findViewById(R.id.textAddress);
		textPay = (TextView) findViewById(R.id.textPay);
		btnPay = (Button) findViewById(R.id.btnPay);
		linearCompany = (LinearLayout) findViewById(R.id.linearCompany);
		linearAccount = (LinearLayout) findViewById(R.id.linearAccount);
		linearName = (LinearLayout) findViewById(R.id.linearName);
		linearAddress = (LinearLayout) findViewById(R.id.linearAddress);
		text_title.setText("欠费查询结果");
		btn_left.setOnClickListener(this);
		btnPay.setOnClickListener(this);
	}

	/**
	 * 显示搜索的数据
	 */
	private void showData() {
		// Every row follows the same rule: null or empty hides the row, otherwise its text is set
		// and the row is shown.
		if (aCompany != null && !"".equals(aCompany)) {
			textCompany.setText(aCompany);
			linearCompany.setVisibility(View.VISIBLE);
		} else {
			linearCompany.setVisibility(View.GONE);
		}
		if ((mAccount != null && !"".equals(mAccount))) {
			int mLength = mAccount.length();
			// Accounts of six characters or fewer are shown as they are; longer ones call
			// replaceStr with start 3 and end length-4, so a 10-character account passes 3 and 6.
			if (mLength > 6) {
				textAccount.setText(FamilyUtil.replaceStr(mAccount, "*", 3, mLength - 4));
			} else {
				textAccount.setText(mAccount);
			}
			linearAccount.setVisibility(View.VISIBLE);
		} else {
			linearAccount.setVisibility(View.GONE);
		}
		if (aName != null && !"".equals(aName)) {
			// The name passes positions 0 and 1 to replaceStr.
			textName.setText(FamilyUtil.replaceStr(aName, "*", 0, 1));
			linearName.setVisibility(View.VISIBLE);
		} else {
			linearName.setVisibility(View.GONE);
		}
		if (aAddress != null && !"".equals(aAddress)) {
			textAddress.setText(aAddress);
			linearAddress.setVisibility(View.VISIBLE);
		} else {
			linearAddress.setVisibility(View.GONE);
		}
		// The amount has no row to hide; when it is empty, the layout's default text stays.
		if (aMoney != null && !"".equals(aMoney)) {
			textPay.setText(aMoney);
		}
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		
		}

	}
}
