/*
 * Sends user feedback to the server as request 292, with the text in "contend" and an optional
 * phone number in "extrainfo". For users whose login flag is 3, the contact section is hidden and
 * "extrainfo" is always sent empty. For other users, an entered number must pass
 * CheckRule.checkTel, and an empty number is allowed. mPopupDialog is shown before each request
 * and dismissed in onPostHandle, which closes the screen on success.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置 意见 反馈
 * 
 */
public class SettingFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_feedback;
	private EditText edit_feedback;
	private RelativeLayout btn_left;
	private TextView titleName;

	private EditText editContact;//手机号 联系人

	private LinearLayout linearcontact;
	/**
	 * Created in onCreate and reused for every submit.
	 */
	private HttpManger http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		initView();
		setListener();
		http = new HttpManger(this, mHandler);
	}


	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		edit_feedback = (EditText) findViewById(R.id.edit_feedback);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);

		editContact = (EditText) findViewById(R.id.editcontact);

		titleName.setText(R.string.setting_fb_title);
		titleName.setTextColor(getResources().getColor(R.color.color_first_title));
        /*手机号 联系人 begin*/
		linearcontact = (LinearLayout) findViewById(R.id.linearcontact);
		// The same flag is checked again in onClick, so hiding the section here and leaving out
		// the contact there stay in step.
		if(IpApplication.getInstance().getLoginUserFlag() == 3){
			linearcontact.setVisibility(View.GONE);
		}else{
			linearcontact.setVisibility(View.VISIBLE);
		}
		/*手机号 联系人 end*/
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback:
			//反馈的信息
			String getFeedbackInfor = edit_feedback.getText().toString();
            // getText().toString() does not return null, so in practice this only rejects empty
            // text; whitespace-only feedback still passes.
            if(getFeedbackInfor != null && !"".equals(getFeedbackInfor)){//有反馈内容
            	Map<String, String> params = new HashMap<String, String>();
				/*手机号 联系人 begin*/
				if(IpApplication.getInstance().getLoginUserFlag() == 3){
					// Shows the progress dialog only if it exists and is not already up, so
					// repeated submits do not stack it.
					if (mPopupDialog != null && !mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}
					params.put("contend", getFeedbackInfor);//反馈的信息
					params.put("extrainfo", "");
					http.httpRequest(292, params);
				}else{
					// A non-empty contact must pass checkTel. On failure, a toast is shown and no
					// request is sent.
					if(editContact.getText().toString() != null && !"".equals(editContact.getText().toString())){//有输入，检测手机号合法性
						if(CheckRule.checkTel(editContact.getText().toString())){
							if (mPopupDialog != null && !mPopupDialog.isShowing()) {
								mPopupDialog.show();
							}
							params.put("contend", getFeedbackInfor);//反馈的信息
							params.put("extrainfo", editContact.getText().toString());
							http.httpRequest(292, params);
						}else{
							ToastUtils.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
						}
					}else{//未输入
						if (mPopupDialog != null && !mPopupDialog.isShowing()) {
							mPopupDialog.show();
						}
						params.put("contend", getFeedbackInfor);//反馈的信息
						params.put("extrainfo", "");
						http.httpRequest(292, params);
					}
				}
				/*手机号 联系人 end*/

			}else{
				ToastUtils.makeText(this, "请正确填写反馈意见", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses the progress dialog first, whatever the outcome.
	 */
	@Override
	protected void onPostHandle(int id, Object result, boolean success,
			int statusCode, String msg) {
		super.onPostHandle(id, result, success, statusCode);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			if (id == 292) {
				ToastUtils.makeText(SettingFeedbackActivity.this, "意见反馈成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			// Every failed reply, whatever its id, shows the same network failure toast, and the
			// screen stays open so the text can be resent.
			ToastUtils.makeText(SettingFeedbackActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
			.show();
		}
	}
}
