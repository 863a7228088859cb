/*
 * Asks a logged-in user for a phone number and an SMS code before opening SetPswActivity to set a
 * login password. Tapping the get-code link checks the number and sends it with the login token
 * under code 100120; success starts a countdown that disables the link. Tapping next checks both
 * fields and sends the code under 100121. Success starts SetPswActivity for request code 1000, and
 * its RESULT_OK closes this screen too. onPostHandle dispatches both replies, and onDestroy
 * cancels the countdown timer.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.CommonUtils;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Function: 设置密码
 */
public class SetLoginPswActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private HttpManger httpManger;
    private EditText et_phone;
    private EditText et_vercode;
    private Button btn_next;
    private TextView tv_getvercode;
    /**
     * Seconds left in the resend countdown; downTime sets it to 60, and only the runnable posted
     * to the UI thread lowers it.
     */
    private int recLen;
    /**
     * Replaced on each downTime call; cancelled when the countdown reaches zero or in onDestroy.
     */
    private Timer timer;
    private TextView tv_idcard;
    private TextView tv_skip;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setloginpsw);
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_vercode = (EditText) findViewById(R.id.et_vercode);
        tv_getvercode = (TextView) findViewById(R.id.tv_getvercode);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        btn_next = (Button) findViewById(R.id.btn_next);
        // Shows the logged-in account through CommonUtils.getHideIdCard rather than as the raw
        // value.
        tv_idcard.setText(CommonUtils.getHideIdCard(IpApplication.getInstance().getLoginAccount()));
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_getvercode.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }

    /**
     * Back and skip both close the screen. The get-code branch repeats checkAccount's two phone
     * checks but not the code check, since no code has been sent yet.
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
                    checkSmsCode();

                }
                break;
            case R.id.tv_getvercode:
                if (et_phone.getText() == null || "".equals(et_phone.getText().toString())) {
                    ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
                } else {
                    if (!CheckRule.checkTel(et_phone.getText().toString())) {
                        ToastUtils.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
                    } else {
                        sendSmsCodeAfterLogin();

                    }
                }

                break;

        }
    }

    /**
     * Adds the token IpApplication holds for the current login next to the typed number.
     */
    private void sendSmsCodeAfterLogin() {
        Map<String, Object> body = new HashMap<>();
        body.put("mobileNo", et_phone.getText().toString());
        body.put("token", IpApplication.getInstance().getLoginToken());
        httpManger.httpRequest(100120, body);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Sends the code with the login token and checkSoruce set to "afterLogin", but without the
     * phone number; the number is passed on to SetPswActivity only after this succeeds.
     */
    private void checkSmsCode() {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("smsCode", et_vercode.getText().toString());
        body.put("token", IpApplication.getInstance().getLoginToken());
        body.put("checkSoruce", "afterLogin");
        httpManger.httpRequest(100121, body);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Checks run in order: number present, number format by CheckRule.checkTel, then code present.
     * The code itself is only required to be non-empty.
     */
    private boolean checkAccount() {
        boolean bool = false;
        if (et_phone.getText() == null || "".equals(et_phone.getText().toString())) {
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        } else {
            if (!CheckRule.checkTel(et_phone.getText().toString())) {
                ToastUtils.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
            } else {
                if (et_vercode.getText() == null || "".equals(et_vercode.getText().toString())) {
                    ToastUtils.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                } else {
                    bool = true;
                }
            }

        }
        return bool;
    }

    /**
     * The label reads 59 seconds before the timer starts, and the first tick, at delay 0, lowers
     * recLen from 60 to 59, so the text does not jump. Ticks then repeat every 1000 ms, and the
     * 60th tick, about 59 seconds in, brings recLen to 0. That tick cancels the timer and
     * re-enables the link. The timer thread only posts work through runOnUiThread, so recLen and
     * the views change on the UI thread alone.
     */
    private void downTime() {
        tv_getvercode.setText("59S后重新获取");
        timer = new Timer();
        recLen = 60;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    String time = null;

                    @Override
                    public void run() {
                        recLen--;
                        if (recLen < 1) {
                            timer.cancel();
                            tv_getvercode.setText("重新发送");
                            tv_getvercode.setGravity(Gravity.CENTER);
                            tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg);
                            tv_getvercode.setTextColor(Color.parseColor("#4d7bfe"));
                            tv_getvercode.setEnabled(true);
                        } else {
                            time = recLen + "S后重新获取";
                            tv_getvercode.setGravity(Gravity.CENTER);
                            tv_getvercode.setText(time);
                            tv_getvercode.setBackgroundResource(R.drawable.login_getvercode_bg_unsend);
                            tv_getvercode.setTextColor(Color.parseColor("#ffffff"));
                            tv_getvercode.setEnabled(false);
                        }

                    }
                });
            }
        }, 0, 1000);

    }

    /**
     * Dismisses the dialog first in every case. Success of 100120 starts the countdown. Success of
     * 100121 opens SetPswActivity with the typed number and waits on request code 1000. A failure
     * of either shows the server message as it is.
     */
    @Override
    protected void onPostHandle(int custNumber, Object request, boolean success, int resulet, String message) {
        super.onPostHandle(custNumber, request, success, resulet, message);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            switch (custNumber) {
                case 100120:
                    downTime();
                    break;
                case 100121:
                    Intent intent = new Intent(this, SetPswActivity.class);
                    intent.putExtra("mobileNo", et_phone.getText().toString());
                    startActivityForResult(intent, 1000);
                    break;
            }
        } else {
            switch (custNumber) {
                case 100120:
                case 100121:
                    ToastUtils.makeText(this, message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Only RESULT_OK for request code 1000 finishes this screen; other results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    finish();
                    break;
            }
        }
    }

    /**
     * Cancels the countdown before the base teardown, so no later tick updates views of a
     * destroyed activity; timer is still null when no code was ever requested.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
