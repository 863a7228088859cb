/*
 * Lets the user set a new password and its confirmation, then submits both to the server as
 * request 100122, or lets them skip or go back. The password fields are typed through a custom
 * keyboard view rather than the system one. Each touch on a field creates that keyboard, and
 * onBackPressed hides it before it leaves the screen. onClick validates the input with
 * checkAccount, then calls setPsw to send the request and show a progress dialog. onPostHandle
 * dismisses that dialog and, on success, stores the encrypted password locally and finishes.
 */
package com.talrolia.intelligenceportal.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.PassWordUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

public class SetPswActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
    private RelativeLayout btn_left;
    private EditText et_psw,et_psw_confirm;
    private TextView tv_skip;
    private Button btn_next;
    private RelativeLayout rel_psw;
    /**
     * Stays null until a password field is first touched; onBackPressed treats null as meaning no
     * custom keyboard was ever opened.
     */
    private DefineKeyboardUtil mDefineKeyboardUtil;
    private HttpManger httpManger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpsw);
        // HttpManger gets this activity's mHandler; the reply to request 100122 is handled in
        // onPostHandle below.
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
    }

    private void initView(){
        this.btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        this.et_psw = (EditText) findViewById(R.id.et_psw);
        this.et_psw_confirm = (EditText) findViewById(R.id.et_psw_confirm);
        this.btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        this.tv_skip = (TextView) findViewById(R.id.tv_skip);
        this.btn_next = (Button) findViewById(R.id.btn_next);
        this.rel_psw = (RelativeLayout) findViewById(R.id.rel_psw);

    }
    private void setListener(){
        this.btn_left.setOnClickListener(this);
        this.btn_next.setOnClickListener(this);
        this.tv_skip.setOnClickListener(this);
        // Touching either field opens the custom keyboard for it, and touching the surrounding
        // container moves focus away from both fields.
        this.et_psw.setOnTouchListener(this);
        this.et_psw_confirm.setOnTouchListener(this);
        this.rel_psw.setOnTouchListener(this);


    }

    @Override
    protected void setStatusBar() {
        // Sets a white status bar, then applies the util's dark mode to the window.
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        MyStatusBarUtil.StatusBarDarkMode(this.getWindow());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Every exit path sets RESULT_OK, including back and skip. The caller cannot tell
                // a skip from a saved password by the result code alone.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.tv_skip:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_next:
                if(checkAccount()){
                    setPsw();
                }
                break;
        }
    }

    /**设置密码*/
    private void setPsw() {
        Map<String, String> maps = new HashMap<String, String>();
        // Both values are encrypted with NET_KEY for the request. The confirmation is sent as
        // well, even though checkAccount has already required it to match.
        maps.put("password", AesUtil.encrypt(et_psw.getText().toString(), Constants.NET_KEY));
        maps.put("surePassword", AesUtil.encrypt(et_psw_confirm.getText().toString(), Constants.NET_KEY));
        maps.put("token", IpApplication.getInstance().getLoginToken());

        // mobileNo is added only when the login user flag is not 2. It comes from the launching
        // intent's extra, so a missing extra puts null into the map.
        if (IpApplication.getInstance().getLoginUserFlag() != 2) {
            maps.put("mobileNo", getIntent().getStringExtra("mobileNo"));
        }

        httpManger.httpRequest(100122, maps);

        // The progress dialog opens after the request is issued and is dismissed in onPostHandle
        // whatever the outcome.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Runs its checks in order, and the first one that fails shows a toast and returns false. For
     * example, with both fields empty only "请输入新密码" appears. The format rule is tested on the
     * first field only, but the confirmation must equal it exactly, so it must meet the same
     * format.
     */
    private boolean checkAccount() {
        boolean valid = false;
        if (et_psw.getText() == null || "".equals(et_psw.getText().toString())) {
            ToastUtils.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
        } else if (et_psw_confirm.getText() == null || "".equals(et_psw_confirm.getText().toString())) {
            ToastUtils.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
        } else if (!PassWordUtil.isPwd(et_psw.getText().toString())) {
            ToastUtils.makeText(this, getResources().getString(R.string.password_format_wrong), Toast.LENGTH_LONG).show();
        } else if (!et_psw.getText().toString().equals(et_psw_confirm.getText().toString())) {
            ToastUtils.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
        } else {
            valid = true;
        }
        return valid;
    }
    @Override
    protected void onPostHandle(int what, Object obj, boolean isSuccess, int code, String msg) {
        super.onPostHandle(what, obj, isSuccess, code, msg);
        // The dialog is closed before the result is looked at, so it goes away on both failure and
        // success.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (isSuccess) {
            if (what == 100122) {
                // The local copy is encrypted with AES_KEY, a different key from the NET_KEY used
                // in the request, and the password-set flag is recorded as 1.
                IpApplication.getInstance().setLoginPassword(AesUtil.encrypt(et_psw.getText().toString(), Constants.AES_KEY));
                IpApplication.getInstance().setLoginSetPassword(1);
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if (what == 100122) {
                // On failure the server's message is shown and the screen stays open so the user
                // can retry.
                ToastUtils.makeText(this,msg,Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_psw:
                // A new DefineKeyboardUtil is built on every touch event the field receives, bound
                // to the shared keyboard view and the touched field. The last one built is the one
                // onBackPressed inspects.
                mDefineKeyboardUtil = new DefineKeyboardUtil(this, (IdcKeyboardView) findViewById(R.id.keyboard_view_login), et_psw, false);
                mDefineKeyboardUtil.showKeyboard();
                break;
            case R.id.et_psw_confirm:
                mDefineKeyboardUtil = new DefineKeyboardUtil(this, (IdcKeyboardView) findViewById(R.id.keyboard_view_login), et_psw_confirm, false);
                mDefineKeyboardUtil.showKeyboard();
                break;
            case R.id.rel_psw:
               // Making the container focusable and requesting focus for it takes focus off the
               // password fields.
               rel_psw.setFocusable(true);
               rel_psw.setFocusableInTouchMode(true);
               rel_psw.requestFocus();

                break;
        }

        // Returning false lets the touched view still handle the event itself.
        return false;
    }

    public void onBackPressed() {

        // Back first hides the custom keyboard if it is showing; otherwise it leaves with
        // RESULT_OK, as skip does.
        if (this.mDefineKeyboardUtil == null){
            setResult(RESULT_OK);
            finish();
        }else if(this.mDefineKeyboardUtil.isShowKeyboard())
            this.mDefineKeyboardUtil.hideKeyboard();
        else {
            setResult(RESULT_OK);
            finish();
        }
    };
}
