/*
 * Lets a user start password recovery by entering a phone number, which is checked here and then
 * sent to the server as loginName under request code 100116. onClick runs checkAccount, then
 * checkIsMyNjUser sends the request and shows the inherited loading dialog. onPostHandle hides the
 * dialog and reads the isMyNj, myJnUserFlag and isSetPassword fields of the reply. Depending on
 * them, the user either goes on to CheckIdNumActivity with userType and mobileNo extras or sees a
 * message.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 输入手机号
 */
public class NewBackPswActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private HttpManger httpManger;
    private EditText et_phone;
    /**
     * Starts at 3 and is overwritten in onPostHandle: 3 when the reply has isMyNj equal to "true",
     * otherwise the reply's myJnUserFlag; it is read only when building the intent extras.
     */
    private int userType = 3;
    private Button btn_next;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backpsw);
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }

    /**
     * The next button sends the number only when checkAccount accepts it, so no request goes out
     * for an empty or badly formed number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
            case R.id.tv_skip:
                finish();
                break;
            case R.id.btn_next:
                if (checkAccount()) {
                    checkIsMyNjUser(et_phone.getText().toString());
                }
                break;
        }
    }

    /**
     * Uses code 100116, the same code onPostHandle matches; the dialog is shown only when one
     * exists and is not already up.
     */
    private void checkIsMyNjUser(String userId) {//检测用户是否存在
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("loginName", userId);
        httpManger.httpRequest(100116, body);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Returns true only when the field is non-empty and CheckRule.checkTel accepts it; the checks
     * run in that order, each failure shows its own toast, and an empty field never reaches the
     * format check.
     */
    private boolean checkAccount() {
        boolean bool = false;
        if (et_phone.getText() == null || "".equals(et_phone.getText().toString())) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else {
            if (!CheckRule.checkTel(et_phone.getText().toString())) {
                ToastUtils.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
            } else {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Dismisses the loading dialog first, whatever the outcome, then acts only on code 100116.
     */
    @Override
    protected void onPostHandle(int custNumber, Object request, boolean success, int resulet, String message) {
        super.onPostHandle(custNumber, request, success, resulet, message);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            switch (custNumber) {
                case 100116:
                    JSONObject result = (JSONObject) request;
                    // optString yields an empty string for a missing field, so a reply without
                    // these fields fails both "true" comparisons and takes the else branch.
                    String isMyNjUser = result.optString("isMyNj");
                    String isSetPassword = result.optString("isSetPassword");

                    if ("true".equals(isMyNjUser)) {
                        userType = 3;
                        IpApplication.getInstance().setLoginUserFlag(userType);
                        Intent intent1 = new Intent(this, CheckIdNumActivity.class);
                        intent1.putExtra("userType", userType);
                        intent1.putExtra("mobileNo", et_phone.getText().toString());
                        startActivity(intent1);
                    } else {
                        // optInt turns a missing myJnUserFlag into 0, and the flag is stored
                        // before any branch runs. Example: isMyNj "false" with flag -1 shows the
                        // server message; flag 2 with isSetPassword "true" opens
                        // CheckIdNumActivity with userType 2.
                        int userFlag = result.optInt("myJnUserFlag");
                        IpApplication.getInstance().setLoginUserFlag(userFlag);
                        if (userFlag == -1) {
                            userType = userFlag;
                            ToastUtils.makeText(this, message, Toast.LENGTH_LONG).show();
                        } else if ("true".equals(isSetPassword)) {
                            userType = userFlag;
                            Intent intent2 = new Intent(this, CheckIdNumActivity.class);
                            intent2.putExtra("userType", userType);
                            intent2.putExtra("mobileNo", et_phone.getText().toString());
                            startActivity(intent2);
                        } else {
                            ToastUtils.makeText(this, TextUtils.isEmpty(message) ? "您暂未设置过密码，无法找回！" : message, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

            }
        } else {
            switch (custNumber) {
                case 100116:
                    // Falls back to a fixed network hint only when the server message is empty.
                    ToastUtils.makeText(this, TextUtils.isEmpty(message) ? "网络无法连接，请检查网络！" : message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


}
