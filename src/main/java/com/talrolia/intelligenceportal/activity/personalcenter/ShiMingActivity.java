/*
 * Loads the user's real-name details with request 2930 and lets the user edit the company and the
 * position through a PersonCenterDialog. Each edit is sent as request 2931 carrying only the
 * changed field, and a successful update triggers a fresh 2930 query so the screen shows the
 * server's values. The fields company, profession and fundCompany hold the last loaded values and
 * prefill the dialog.
 */
package com.talrolia.intelligenceportal.activity.personalcenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.my.personcenter.UserRealInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

// 实名信息界面
public class ShiMingActivity extends BaseActivity implements View.OnClickListener {

	private TextView text_title;
	private RelativeLayout btn_left;// 返回按钮

	private TextView textName;
	private TextView textTel;
	private TextView textIDNum;
	private TextView textFundNum;
	private TextView textSocialNum;
	private TextView textCitizenNum;
	private TextView textCompany;
	private TextView textProfession;
	private RelativeLayout relateCompany;
	private RelativeLayout relateProfession;
	/**
	 * company and profession are refreshed by showInfo. fundCompany from getGjjCompany is only
	 * used to prefill the company dialog.
	 */
	private String company;
	private String profession;
	private String fundCompany;

	private HttpManger httpManger;
	private PersonCenterDialog centerDialog;

	private UserRealInfo userRealInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter_shiming);
		httpManger = new HttpManger(this, mHandler, this);
		initRes();
		setListener();

		sendQueryUserRealInfo();
	}

	private void initRes() {

		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);

		textName = (TextView) findViewById(R.id.textName);
		textTel = (TextView) findViewById(R.id.textTel);
		textIDNum = (TextView) findViewById(R.id.textIDNum);
		textFundNum = (TextView) findViewById(R.id.textFundNum);
		textSocialNum = (TextView) findViewById(R.id.textSocialNum);
		textCitizenNum = (TextView) findViewById(R.id.textCitizenNum);
		textCompany = (TextView) findViewById(R.id.textCompany);
		textProfession = (TextView) findViewById(R.id.textProfession);
		relateCompany = (RelativeLayout) findViewById(R.id.relateCompany);
		relateProfession = (RelativeLayout) findViewById(R.id.relateProfession);

		text_title.setText("实名信息");
	}

	private void setListener() {

		btn_left.setOnClickListener(this);
		relateCompany.setOnClickListener(this);
		relateProfession.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.relateCompany:
			// The dialog is prefilled with the company if it is non-empty, else with fundCompany,
			// else with an empty string.
			String str_company = "";
			if (company != null && !"".equals(company)) {
				str_company = company;
			} else if (fundCompany != null && !"".equals(fundCompany)) {
				str_company = fundCompany;
			}
			loginDialog("公司名称 ", str_company, "请输入公司名称", 0);
			break;
		case R.id.relateProfession:
			// A null profession is replaced with an empty string before it is passed to the
			// dialog.
			if (profession == null || "".equals(profession)) {
				profession = "";
			}
			loginDialog("职务/职称", profession, "请输入职务/职称", 1);
			break;
		default:
			break;
		}

	}

	/**
	 * operType 0 edits the company and 1 edits the position, and the OK callback uses it to pick
	 * which field to send.
	 */
	private void loginDialog(String name, String content, String hint,
			final int operType) {

		// The last argument is the content length, with 0 for null or empty content. For example,
		// a prefilled value of "Sales" passes 5.
		if (content == null || "".equals(content)) {
			centerDialog = PersonCenterDialog.newInstance(name, content, hint,
					0);
		} else {
			centerDialog = PersonCenterDialog.newInstance(name, content, hint,
					content.length());
		}

		centerDialog.show(getSupportFragmentManager(), "");
		centerDialog.setOkListener(new CustomDialogListener() {

			@Override
			public void Onclick() {

				// The network is checked only when OK is tapped, and nothing is sent while
				// offline.
				if (NetworkUtils.isNetworkAvailable(ShiMingActivity.this)) {

					// operType 0 sends the edited text as the company with an empty profession,
					// and 1 does the reverse.
					if (operType == 0) {
						sendUpdateUserRealInfo(
								centerDialog.getEditContent(), "",
								operType);
					} else if (operType == 1) {
						sendUpdateUserRealInfo("", centerDialog.getEditContent(),
								operType);
					}

				} else {

					ToastUtils.makeText(ShiMingActivity.this, "网络未连接",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Sends request 2930 with no parameters. onPostHandle casts the result to UserRealInfo and
	 * passes it to showInfo.
	 */
	private void sendQueryUserRealInfo() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> param = new HashMap<String, String>();
		httpManger.httpRequest(2930, param);

	}

	/**
	 * 更新实名单位和职务信息
	 */
	private void sendUpdateUserRealInfo(String company, String profession,
			int operType) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> param = new HashMap<String, String>();
		// The map holds a single key: "company" for operType 0 and "position" for any other value.
		if (operType == 0) {
			param.put("company", company);
		} else {
			param.put("position", profession);
		}

		httpManger.httpRequest(2931, param);

	}

	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean success, int errorType, String errorMsg) {
		super.onPostHandle(requestType, response, success, errorType, errorMsg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {

			switch (requestType) {

			case 2930:

				userRealInfo = (UserRealInfo) response;
				showInfo(userRealInfo);

				break;

			case 2931:
				// After a successful update the details are queried again, so the labels reflect
				// what the server stored.
				sendQueryUserRealInfo();
				break;

			default:
				break;
			}
		} else {
			if (errorMsg != null && !"".equals(errorMsg)) {

				ToastUtils.makeText(this, errorMsg, Toast.LENGTH_LONG)
						.show();

			} else {

				NetworkUtils.showNetWorkError(this);
			}

		}

	}

	private void showInfo(UserRealInfo userRealInfo) {
		Resources r = getResources();
		textName.setText(userRealInfo.getUserName());// 姓名
		textTel.setText(userRealInfo.getMobile());// 手机号
		textIDNum.setText(userRealInfo.getIdNumber());// 身份证号
		textFundNum.setText(userRealInfo.getGjjNumber());// 公积金号
		textSocialNum.setText(userRealInfo.getSocialNumber());// 社保号
		textCitizenNum.setText(userRealInfo.getCitizenNumber());

		textCitizenNum.setText(userRealInfo.getCitizenNumber());

		company = userRealInfo.getCompany();// 单位
		fundCompany = userRealInfo.getGjjCompany();
		// A non-empty company is shown in color_3, and an empty one shows the "添加" placeholder in
		// bind_orange. Unlike the dialog prefill, this label does not fall back to fundCompany.
		if (company != null && !"".equals(company)) {

			textCompany.setText(company);
			textCompany.setTextColor(r.getColor(R.color.color_3));
		} else {
			textCompany.setText("添加");
			textCompany.setTextColor(r.getColor(R.color.bind_orange));
		}

		profession = userRealInfo.getPosition();// 职务/职称
		// The position label follows the same rule: the value in color_3, or the orange
		// placeholder when it is null or empty.
		if (profession != null && !"".equals(profession)) {
			textProfession.setText(profession);
			textProfession.setTextColor(r.getColor(R.color.color_3));
		} else {
			textProfession.setText("添加");
			textProfession.setTextColor(r.getColor(R.color.bind_orange));
		}
	}

	@Override
	public void onBackPressed() {
		// Back simply closes this screen.
		finish();
	}

}
