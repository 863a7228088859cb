/*
 * Links a 12320 appointment account to a family member whose name, ID number and phone arrive as
 * intent extras. The user types the account name and password, and Save validates both fields,
 * hides the keyboard and posts command 2803. onPostHandle then either finishes with RESULT_OK or
 * shows the error. Text watchers registered in editOperation make the clear icon beside each field
 * appear only while that field has text. Tips appear in a single-button popup kept in pop so its
 * own button can dismiss it.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReservationLinkMemberActivity extends BaseActivity implements
		View.OnClickListener {
	private String intentName , intentIdNumber, intentPhone;
	private RelativeLayout btn_left;
	private EditText editName;
	private ImageView imgNameClear;
	private EditText editPassword;
	private ImageView imgPasswordClear;
	private Button btnSave;
	private PopupWindow pop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_link_member);
		Intent intent = getIntent();
		// The extras are stored without checks; an absent one stays null and is put into the
		// request map as null.
		intentName = intent.getStringExtra("Intent_NAME");
		intentIdNumber = intent.getStringExtra("Intent_IDNUMBER");
		intentPhone = intent.getStringExtra("Intent_PHONE");
		initRes();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		editName = (EditText) findViewById(R.id.editName);
		imgNameClear = (ImageView) findViewById(R.id.imgNameClear);
		editPassword = (EditText) findViewById(R.id.editPassword);
		imgPasswordClear = (ImageView) findViewById(R.id.imgPasswordClear);
		btnSave = (Button) findViewById(R.id.btnSave);
		btn_left.setOnClickListener(this);
		imgNameClear.setOnClickListener(this);
		imgPasswordClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		editOperation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.imgNameClear:
			editName.setText(null);
			break;
		case R.id.imgPasswordClear:
			editPassword.setText(null);
			break;
		case R.id.btnSave:
			if (checkInput()) {
				// Both fields are read again at click time, so the values sent are exactly those
				// that passed checkInput.
				sendCallReservationForAdd(editName.getText().toString(),
						editPassword.getText().toString());
				UtilSoftKeyBoard.hideSoftKeyBoard(this);
			}
			break;

		default:
			break;
		}
	}

	private void editOperation() {
		getResources();
		editName.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the field holds text and is hidden as soon as
				// the field is emptied, including when the clear icon itself empties it.
				if (editName.getText().toString() != null
						&& !"".equals(editName.getText().toString())) {
					imgNameClear.setVisibility(View.VISIBLE);
				} else {
					imgNameClear.setVisibility(View.GONE);
				}
			}
		});
		editPassword.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (editPassword.getText().toString() != null
						&& !"".equals(editPassword.getText().toString())) {
					imgPasswordClear.setVisibility(View.VISIBLE);
				} else {
					imgPasswordClear.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Checks the name before the password and stops at the first empty field, so one tap shows at
	 * most one tip.
	 */
	private boolean checkInput() {
		boolean onClick = true;
		if (!CheckRule.checkEditNull(editName)) {
			showTip("请填写12320用户名");
			onClick = false;
		} else if (!CheckRule.checkEditNull(editPassword)) {
			showTip("请填写12320密码");
			onClick = false;
		}
		return onClick;
	}

	private void sendCallReservationForAdd(String account, String password) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// Each save creates a new HttpManger; the result comes back through mHandler to
		// onPostHandle with command 2803.
		HttpManger http = new HttpManger(this, mHandler, this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("yuyueAccount", account);
		map.put("password", password);
		map.put("name", intentName);
		map.put("idnumber", intentIdNumber);
		map.put("phone", intentPhone);
		// The member's name doubles as the nickname, and isRegistered "1" is sent with every link
		// request.
		map.put("nick", intentName);
		map.put("isRegistered", "1");
		http.httpRequest(2803, map);
	}

	@Override
	protected
	void onPostHandle(int command, Object resultObj, boolean success,
			int errcode, String errMsg) {
		super.onPostHandle(command, resultObj, success, errcode);
		if (success) {
			switch (command) {
			case 2803:
				JSONObject json = (JSONObject) resultObj;
				String returnFlag = json
						.optString("returnFlag");
				// Any returnFlag other than "1" counts as success, including a missing one, for
				// which optString returns an empty string. In that case the caller gets RESULT_OK
				// and this screen closes.
				if (!"1".equals(returnFlag)) {
					setResult(Activity.RESULT_OK);
					this.finish();
				}
				break;
			}

		} else {
			
			// A non-empty server message is shown as a tip; an empty one falls back to the generic
			// network error.
			if (!"".equals(errMsg)) {
				showTip(errMsg);
			} else {
				
				NetworkUtils.showNetWorkError(this);
			}
		}
		// 调用结束关闭对话框
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
	}

	private void showTip(String tip) {
		// pop is assigned before the popup can be tapped, so the listener's pop.dismiss reaches
		// this popup; a later showTip call replaces the field.
		pop = TipPopuWindow.getInstance().TipOnePopuWindow(this, tip, "确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
		pop.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
	}
}
