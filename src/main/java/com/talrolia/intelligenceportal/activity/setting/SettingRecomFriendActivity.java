/*
 * Collects a phone number and an edit_sfz value, validates them and submits them as a friend
 * recommendation. onClick sends the commit button through checkInput, and only a fully valid form
 * reaches sendForActivation. That method shows the shared loading dialog and fires request 2619
 * through httpManage. onPostHandle then hides the dialog and either finishes the screen on success
 * or shows the server's error message, falling back to a generic network error.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

public class SettingRecomFriendActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout btn_left;
	private TextView titleName;
	private EditText edit_phone;
	private EditText edit_sfz;
	private Button btn_commit;
	private HttpManger httpManage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_recomfriend);
		// Created before initRes sets the click listeners, so the commit button cannot fire before
		// httpManage exists.
		httpManage = new HttpManger(this, mHandler, this);
		initRes();
	}
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_sfz = (EditText) findViewById(R.id.edit_sfz);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		titleName.setText("推荐好友");
		
		btn_left.setOnClickListener(this);;
		btn_commit.setOnClickListener(this);;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_commit:
			if(checkInput()){
				sendForActivation();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * The phone emptiness check stands alone, while the edit_sfz checks form one else-if chain, so
	 * one tap can raise two toasts. The phone and edit_sfz format checks run only when edit_sfz is
	 * filled, and any failed check leaves the result false.
	 */
	private boolean checkInput() {
		boolean  phone = true ;
		if (!CheckRule.checkEditNull(edit_phone)) {
			ToastUtils.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			phone = false;
		} else {
			phone = true;
		}
		if (!CheckRule.checkEditNull(edit_sfz)) {
			ToastUtils.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
			phone = false;
		}
		else if (!CheckRule.checkTel(edit_phone.getText().toString())) {
			ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
			phone = false;
		}
		else if (!CheckRule.checkShenfenzheng(edit_sfz.getText().toString())) {
			ToastUtils.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
			phone = false;
		}
		return phone;
	}
	/**
	 * 提交推荐好友（手机号/身份证号）
	 */
	private void sendForActivation() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		// The edit_sfz text goes through CheckRule.sfzToX before sending, while the phone is sent
		// as typed.
		paramsMap.put("idNumber", CheckRule.sfzToX(edit_sfz.getText().toString()));
		paramsMap.put("phone", edit_phone.getText().toString());

		httpManage.httpRequest(2619, paramsMap);
	}
	@Override
	protected void onPostHandle(int requestCode, Object object, boolean isSuccess,int errorCode, String errorMessage) {
		super.onPostHandle(requestCode, object, isSuccess, errorCode, errorMessage);
		// The dialog is dismissed before the result is examined, so it never stays up after either
		// outcome.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss(); 
		}
		if (isSuccess) {
			if (requestCode == 2619) {
				ToastUtils.makeText(this, "推荐成功",Toast.LENGTH_LONG).show();
			    finish();
			}
		}else {
			// A null or empty server message falls back to the generic network error toast.
			if (errorMessage != null && !"".equals(errorMessage)) {
				ToastUtils.makeText(this, errorMessage,Toast.LENGTH_LONG).show();
			}else {
				NetworkUtils.showNetWorkError(this);
			}
		}
	}

}
