/*
 * Lets a user who already has an account bind the citizen card to it by entering a mail address
 * and password. Tapping next runs checkQuick; only if it passes does sendCheckQuickAccount show
 * the loading dialog and send request 505. The server's reply comes back through onPostHandle. On
 * success, onPostHandle stores the password and mail in the ConstRegister singleton and opens
 * RegisterOnLineSecondActivity with register_type 7 and nfctype 1. On failure it shows the
 * server's message, or a generic network error when there is none.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterNFCBindActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout btn_left;
	private Button btn_next;
	private EditText edit_mail, edit_password;
	private TextView text_title;
	private RelativeLayout relate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_nfc_bind);
		// Marks the app as being in the registration flow through the static IpApplication flag;
		// the card password screen clears it again after a successful login.
		IpApplication.isRegister=true;
		initRes();
	}

	private void initRes() {
		text_title = (TextView)findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		edit_mail = (EditText) findViewById(R.id.edit_mail);
		relate = (RelativeLayout) findViewById(R.id.relate);
		edit_password = (EditText) findViewById(R.id.edit_password);
		text_title.setText("市民卡NFC认证");
		text_title.setTextColor(getResources().getColor(R.color.title_color));
		// Puts the view built by FlowLine from the NFC flow messages into the relate container.
		relate.addView(FlowLine.getView(RegisterNFCBindActivity.this, 3, 1, FlowLineMessage.getInstance().getNFCMessage()));
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// 快速认证
			if (checkQuick()) {
				sendCheckQuickAccount();
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostHandle(int code, Object result, boolean result_code,
			int errorCode, String errorMsg) {
		super.onPostHandle(code, result, result_code, errorCode, errorMsg);
		// Closes the loading dialog opened in sendCheckQuickAccount, whether the request succeeded
		// or failed.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(result_code){
			if(code == 505){
				// The fields are read again when the reply arrives, so text changed while the
				// request was running is what gets stored, not what was sent.
				ConstRegister.getInstance(RegisterNFCBindActivity.this).setPassword(edit_password.getText().toString());
				ConstRegister.getInstance(RegisterNFCBindActivity.this).setNfcmail(edit_mail.getText().toString());
				Intent intent = new Intent(RegisterNFCBindActivity.this,RegisterOnLineSecondActivity.class);
				intent.putExtra("register_type", 7);
				intent.putExtra("nfctype", 1);
				startActivity(intent);
			}
		}else{
			// A null or empty message is treated as a connection problem; any other text came from
			// the server and is shown as is.
			if(errorMsg == null || "".equals(errorMsg)){
				NetworkUtils.showNetWorkError(RegisterNFCBindActivity.this);
			}else{
				ToastUtils.makeText(RegisterNFCBindActivity.this, errorMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 发送快速认证账号密码检测
	 */
	private void sendCheckQuickAccount() {
		if(mPopupDialog !=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		HttpManger manger = new HttpManger(RegisterNFCBindActivity.this, mHandler, RegisterNFCBindActivity.this);
		Map<String, String> map = new HashMap<String, String>();
		// The mail address does not go into the parameter map; it is set as the application's user
		// id just before the request is built.
		IpApplication.getInstance().setUserId(edit_mail.getText().toString());
		map.put("password", edit_password.getText().toString());
		manger.httpRequest(505, map);
	}
	/**
	 * 判断编辑框是否非空
	 */
	private boolean checkEditNull(EditText edit) {
		// Both null and empty text count as empty, but whitespace such as "  " counts as filled
		// in.
		if (edit.getText() != null && !"".equals(edit.getText().toString())) {
			return true;
		}
		return false;
	}
	/**
	 * 检查快速认证
	 */
	private boolean checkQuick() {
		// The order of the checks decides which single message appears; for example, with both
		// fields empty only the mail prompt is shown, and the format check runs only once both
		// fields are filled.
		if (!checkEditNull(edit_mail)) {
			ToastUtils.makeText(RegisterNFCBindActivity.this, "请输入邮箱", Toast.LENGTH_LONG).show();
			return false;
		} else if (!checkEditNull(edit_password)) {
			ToastUtils.makeText(RegisterNFCBindActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
			return false;
		} else if (!CheckRule.checkMail(edit_mail.getText().toString())) {
			ToastUtils.makeText(RegisterNFCBindActivity.this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

}
