/*
 * Lets the user enter the password for a reservation member passed in under the "member" extra and
 * checks it with the server. The member's name is shown, a clear icon appears only while the
 * password field has text, and Save validates the field, sends request 2823 with the member's
 * yuyueAccount and the password, then hides the keyboard. In onPostHandle a successful 2823 result
 * writes the returned account and password into the same member and returns it to the caller with
 * RESULT_OK. On failure the server message or a generic network error is shown. The shared
 * mPopupDialog is shown before the request and dismissed once the result arrives.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约挂号---查询绑定账号密码
 */

public class ReservationCheckAccountActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView textName;
	private EditText editPassword;
	private Button btnSave;
	private ImageView imgPasswordClear;
	/**
	 * Received from the caller, updated with the server's values on success, and sent back as the
	 * result.
	 */
	private ReservationMemberEntity member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_check_account);
		// The caller must supply this Serializable extra: initRes reads its name immediately and
		// the request later reads its account.
		member = (ReservationMemberEntity) getIntent().getSerializableExtra("member");
		initRes();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		textName = (TextView) findViewById(R.id.textName);
		editPassword = (EditText) findViewById(R.id.editPassword);
		imgPasswordClear = (ImageView) findViewById(R.id.imgPasswordClear);
		btnSave = (Button) findViewById(R.id.btnSave);

		btn_left.setOnClickListener(this);
		imgPasswordClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		textName.setText(member.getName());
		// Attaches the watcher that keeps the clear icon in step with the field's content.
		editOperation();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.imgPasswordClear) { // 清空密码
			editPassword.setText(null);
		} else if (id == R.id.btnSave) { // 保存
			// The keyboard is hidden only when the input passes the check and the request has been
			// sent; otherwise it stays open for correction.
			if (checkInput()) {
				sendCreateReservationCheck(editPassword.getText().toString());
				UtilSoftKeyBoard.hideSoftKeyBoard(ReservationCheckAccountActivity.this);
			}
		}
	}

	/**
	 * 监听EditText
	 */
	private void editOperation() {
		editPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The icon is shown only for non-empty text. For example, typing "a" shows it, and
				// tapping it sets the text to null, which fires this watcher again with "" and
				// hides it.
				if (editPassword.getText().toString() != null && !"".equals(editPassword.getText().toString())) {
					imgPasswordClear.setVisibility(View.VISIBLE);
				} else {
					imgPasswordClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 检测输入信息
	 * 
	 * @return
	 */
	private boolean checkInput() {
		// When CheckRule.checkEditNull rejects the field, a toast asks for the password and
		// nothing is sent.
		if (!CheckRule.checkEditNull(editPassword)) {
			ToastUtils.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * 查询绑定帐号密码
	 * 
	 * @param password
	 */
	private void sendCreateReservationCheck(String password) {
		// Shows the spinner only if one exists and it is not already on screen, so repeated taps
		// do not show it twice.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HttpManger http = new HttpManger(ReservationCheckAccountActivity.this, mHandler, ReservationCheckAccountActivity.this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("yuyueAccount", member.getYuyueAccount());
		params.put("password", password);
		// The same code 2823 is matched in onPostHandle to pick up this request's result.
		http.httpRequest(2823, params);
	}

	/**
	 * 结果处理(成功、失败、取消)
	 * 
	 * @param responseCode 请求类型
	 * @param response 返回结果
	 * @param success 是否成功
	 * @param ErrorCode 错误码
	 * @param ErrorMsg 错误信息
	 */
	@Override
	protected void onPostHandle(int responseCode, Object response, boolean success, int ErrorCode, String ErrorMsg) {
		// The base handler takes only four arguments; ErrorMsg is used only further down in this
		// method.
		super.onPostHandle(responseCode, response, success, ErrorCode);
		if (success) {
			if (responseCode == 2823) {
				JSONObject object = (JSONObject) response;
				// optString returns "" for a missing key, so the member can end up with empty
				// account or password strings rather than null.
				String yuyueAccount = object.optString("yuyueAccount");
				String password = object.optString("password");
				
				member.setYuyueAccount(yuyueAccount);
				member.setPassword(password);
				Intent intent = new Intent();
				// The member is returned under the same "member" key it arrived with, so the
				// caller reads both directions with one key.
				intent.putExtra("member", member);
				setResult(RESULT_OK, intent);
				ReservationCheckAccountActivity.this.finish();
			}
		} else {
			// A non-empty server message is shown as is; an empty one falls back to the generic
			// network-error display.
			if (!"".equals(ErrorMsg)) {
				ToastUtils.makeText(this, ErrorMsg, Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(ReservationCheckAccountActivity.this);
			}
		}
		// Runs on both success and failure, so the spinner shown before the request is always
		// closed.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

}
