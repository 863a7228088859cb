/*
 * Shows a booking member's name and ID number taken from the launching intent, and lets the user
 * edit only the phone number before sending the account, password and new phone as request 2822. A
 * text watcher and a focus listener on the phone field toggle a clear icon and a pass or fail
 * check icon. On a successful reply, returnFlag "2" opens a two-button prompt that can launch the
 * account check screen; any other flag closes this screen. When that screen returns RESULT_OK, the
 * member it returns replaces the stored one and the same request is sent again. The base class's
 * progress dialog is shown before each request and dismissed after each reply.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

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
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改就诊人
 */
public class ReservationModifyMemberActivity extends BaseActivity implements View.OnClickListener{
    private TextView textName;
    private TextView textSfz;
    private EditText editPhone;
    private Button btnSave;
    private ImageView imgPhoneClear;
    private ImageView imgPhoneCheck;
    private RelativeLayout btn_left;
    /**
     * Member being edited. It is set from the intent in onCreate and replaced in onActivityResult,
     * and its account and password are reused in every save request.
     */
    private ReservationMemberEntity memberEntity;
    /**
     * Prompt shown when the reply's returnFlag is "2". It is held in a field so that both button
     * listeners can dismiss it.
     */
    private PopupWindow popAccoutConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_modify_member);
        // Must run before initRes, which reads the name, ID and phone from this entity to fill the
        // views.
        memberEntity= (ReservationMemberEntity) getIntent().getSerializableExtra("ReservationMemberEntity_key");
        initRes();
    }

    private void initRes() {
        btn_left= (RelativeLayout) findViewById(R.id.btn_left);
        textName = (TextView) findViewById(R.id.textName);
        textSfz = (TextView) findViewById(R.id.textSfz);
        editPhone = (EditText) findViewById(R.id.editPhone);
        imgPhoneClear = (ImageView) findViewById(R.id.imgPhoneClear);
        imgPhoneCheck = (ImageView) findViewById(R.id.imgPhoneCheck);
        btnSave= (Button) findViewById(R.id.btnSave);
        btn_left.setOnClickListener(this);
        imgPhoneClear.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        //赋值
        textName.setText(memberEntity.getName());
        textSfz.setText(memberEntity.getIdnumber());
        editPhone.setText(memberEntity.getPhone());
        // Places the cursor after the existing text; for a stored phone of 11 characters the
        // selection index is 11.
        editPhone.setSelection(memberEntity.getPhone().length());
        // The clear icon starts visible because the field is already filled with the stored phone.
        imgPhoneClear.setVisibility(View.VISIBLE);
        editOperation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                 break;
            case R.id.imgPhoneClear:
                // Emptying the text fires the watcher, which then hides the clear icon.
                editPhone.setText(null);
                break;
            case R.id.btnSave:
                // Only input that passes both the empty check and the phone format check is sent.
                if(checkInput()){
                    sendCallReservationForModify();
                }
                break;
        }
    }

    private void editOperation() {
        getResources();
        editPhone.addTextChangedListener(new TextWatcher() {

            // Shows the clear icon whenever the field holds text and hides it once the text is
            // empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 输入一个框，出现清楚按钮
                if (editPhone.getText().toString() == null
                        || "".equals(editPhone.getText().toString())) {
                    imgPhoneClear.setVisibility(View.GONE);
                } else {
                    imgPhoneClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the field has focus, the check icon is hidden and the clear icon follows
                // whether the field has text.
                if (hasFocus) {
                    imgPhoneCheck.setVisibility(View.GONE);
                    if (editPhone.getText().toString() == null
                            || "".equals(editPhone.getText().toString())) {

                        imgPhoneClear.setVisibility(View.GONE);
                    } else {

                        imgPhoneClear.setVisibility(View.VISIBLE);
                    }


                }
                // On leaving the field, the clear icon is hidden and the check icon shows the true
                // or false image according to CheckRule.checkTel.
                if (!hasFocus) {


                    imgPhoneClear.setVisibility(View.GONE);

                    if (!CheckRule
                            .checkTel(editPhone.getText().toString())) {

                        imgPhoneCheck.setVisibility(View.VISIBLE);
                        imgPhoneCheck
                                .setBackgroundResource(R.drawable.res_add_false);

                    } else {

                        imgPhoneCheck.setVisibility(View.VISIBLE);
                        imgPhoneCheck
                                .setBackgroundResource(R.drawable.res_add_true);
                    }
                }
            }
        });
    }

//修改联系方式
    private void sendCallReservationForModify(){
        // Shows the loading dialog only if it exists and is not already showing; onPostHandle
        // dismisses it after the reply.
        if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
            mPopupDialog.show();
        }
        HttpManger httpManger=new HttpManger(this,mHandler,this);
        Map<String,String> params=new HashMap<>();
        // Account and password come from memberEntity, so after onActivityResult replaces it the
        // request carries the newly linked account.
        params.put("yuyueAccount",memberEntity.getYuyueAccount());
        params.put("password",memberEntity.getPassword());
        params.put("phone",editPhone.getText().toString());
        // onPostHandle matches request id 2822 to route the reply.
        httpManger.httpRequest(2822,params);
    }
    @Override
    protected void onPostHandle(int requestId, Object response, boolean success, int dataState, String msg) {
        super.onPostHandle(requestId, response, success, dataState);
        if(success){
            if(requestId==2822){
                JSONObject jsonObject= (JSONObject) response;
               String returnFlag= jsonObject.optString("returnFlag");
                // The prompt text says the linked 12320 account is wrong and offers to relink it;
                // any other returnFlag for 2822 closes the screen.
                if("2".equals(returnFlag)){
                    popAccoutConfirm= TipPopuWindow.getInstance().TipTwoPopuWindow(this,
                            "你关联的12320账号不正确，请重新关联","去关联", "取消",
                            new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            // Opens the account check screen with request code 0 and passes the
                            // current member; onActivityResult resends the save when that screen
                            // returns OK.
                            Intent intent=new Intent(ReservationModifyMemberActivity.this,ReservationCheckAccountActivity.class);
                            intent.putExtra("member",memberEntity);
                            startActivityForResult(intent,0);
                            popAccoutConfirm.dismiss();
                        }
                    },new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            popAccoutConfirm.dismiss();
                        }
                    });
                    // Centered over the view with id linear.
                    popAccoutConfirm.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER,0,0);
                }else
                finish();
            }
        } else {
            // On failure, a non-empty server message is shown as a toast; an empty one falls back
            // to the generic network error.
            if (!"".equals(msg)) {
                ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else {
                NetworkUtils.showNetWorkError(this);
            }
        }
        // Runs after every reply, whether it succeeded or failed, so the loading dialog never
        // stays up.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }
    private boolean checkInput(){
        // The empty check comes first, so an empty field gets the "enter phone number" toast
        // rather than the format toast.
        boolean flag=CheckRule.checkEditNull(editPhone);
        if(!flag){
            ToastUtils.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
            return false;
        }
        if(!CheckRule.checkTel(editPhone.getText().toString())){
            ToastUtils.makeText(this,"手机号码输入格式不正确",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 0 triggers a resend; the member is read from
        // the extra named "member".
        if(resultCode==RESULT_OK&&requestCode==0){
            // Replacing the entity before resending makes the retried request use the account and
            // password set on the check screen.
            memberEntity= (ReservationMemberEntity) data.getSerializableExtra("member");
            sendCallReservationForModify();
        }
    }
}
