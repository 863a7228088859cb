/*
 * Binds an electricity account for the current user and then polls the server until the bind
 * settles. A tap on submit sends the account with the user's name, phone and ID number (request
 * 2920). The five-argument onPostHandle stores the returned zhh, busitime and busiid, restarts
 * bindTime and schedules a status poll (2936). The four-argument onPostHandle repeats the poll
 * every second while the status is "0" and under 30 seconds have passed. On success it fetches the
 * bound-account list (2928), and setDataPowerBindList picks the next screen from that list.
 * Started with a non-empty "zhh" extra, the screen skips the submit and starts polling straight
 * away.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerAccount;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerAccountList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity 电力帐号绑定
 */
public class ElectricBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Polling window in milliseconds, measured from bindTime; at one poll per second roughly 30
     * polls fit before the timeout.
     */
    public static final int BIND_ELEC_TIMEOUT = 30000;    //绑定超时时间
    private RelativeLayout btnLeft;
    private TextView textTitle;
    private TextView textAccountNum;
    private Button btnBind;//绑定事件
    /**
     * Shared client for submit, poll and company requests; its replies reach onPostHandle through
     * mHandler.
     */
    private HttpManger http;
    /**
     * Start of the polling window; set again when polling resumes from extras and when the submit
     * response arrives.
     */
    private long bindTime;

    /**
     * zhh, busitime and busiid identify the pending bind; every status poll sends all three, and
     * the submit response overwrites them.
     */
    private String zhh = "";
    private String busitime = ""; //业务时间
    private String busiid = ""; //业务id
    private String status = ""; //绑定状态：1：成功 2：失败 0：进度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_bind);
        textAccountNum = (TextView) findViewById(R.id.electric_account);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("帐号绑定");
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        btnBind = (Button) findViewById(R.id.electric_submit);
        http = new HttpManger(this, mHandler);
        btnBind.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        bindTime = System.currentTimeMillis();
        zhh = getIntent().getStringExtra("zhh");
        // A non-empty zhh extra resumes polling for that account with the busiid and busitime
        // extras, with no new submit.
        if (zhh != null && !zhh.equals("")) {
            busiid = getIntent().getStringExtra("busiid");
            busitime = getIntent().getStringExtra("busitime");
            status = getIntent().getStringExtra("status");
            textAccountNum.setText(zhh);//设置账号文本框内容
            bindTime = System.currentTimeMillis();
            requestBindStatus();
        }

        //获取公司和业务列表
        sendCompayListRequest();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_left://返回按钮
                finish();
                break;
            case R.id.electric_submit://提交账号
                String strAcct = textAccountNum.getText().toString();
                // Empty input sends nothing and shows no message.
                if (strAcct == null || strAcct.equals("")) {
                    break;
                }
                requestBind(strAcct);//发送绑定帐号请求

                break;
        }
    }

    /**
     * 提交绑定账号请求
     *
     * @param acctnum 账号
     */
    private void requestBind(String acctnum) {
        // The request body is the typed account plus the user's name, phone and ID number taken
        // from IpApplication.
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("zhh", acctnum);
        tags.put("username", IpApplication.getInstance().getUserName());
        tags.put("phone", IpApplication.getInstance().getTelPhone());
        tags.put("idnumber", IpApplication.getInstance().getIdNumber());
        http.httpRequest(2920, tags);
        // The dialog is shown only if it is not already showing, so repeated submits or polls
        // don't stack it.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * 1秒后发送请求获取绑定状态
     */
    private void requestBindStatus() {
        // Each call schedules exactly one poll one second later; the loop continues only if
        // onPostHandle calls this again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Logs the milliseconds elapsed since bindTime.
                System.out.println("-----bindstatus-----" + (System.currentTimeMillis() - bindTime));
                Map<String, String> tags = new HashMap<String, String>();
                tags.put("zhh", zhh);
                tags.put("busitime", busitime);
                tags.put("busiid", busiid);
                http.httpRequest(2936, tags);
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
            }
        }, 1000);
    }

    /**
     * 公司和业务列表获取
     */
    private void sendCompayListRequest() {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("type", "SF");
        http.httpRequest(2938, tags);
    }

    private void requestPowerAccountList() {
        // A separate HttpManger bound to the same handler, so its reply still arrives in
        // onPostHandle.
        HttpManger manager = new HttpManger(this, mHandler);
        Map<String, String> tags = new HashMap<String, String>();
        manager.httpRequest(2928, tags);
    }


    @Override
    protected void onPostHandle(int requestCode, Object data, boolean isSuccess, int errorno) {
        super.onPostHandle(requestCode, data, isSuccess, errorno);
        if (isSuccess) {
            switch (requestCode) {
                // Status "0" keeps polling, "1" fetches the bound list, and "2" closes with the
                // server message; any other value stops the loop with no message.
                case 2936:
                    //查询绑定状态
                    JSONObject json = (JSONObject) data;

                    String bindingStatus = json.optString("status");
                    String bindingMsg = json.optString("returnMsg");

                    //绑定状态
                    if ("0".equals(bindingStatus)) {
                        //进度 循环查询绑定状态
                        if (!isDestroyed()) {
                            // Example: with bindTime at 0, a "0" reply at 29500 ms schedules
                            // another poll; a reply at 30600 ms finishes with the timeout toast.
                            if (System.currentTimeMillis() - bindTime < BIND_ELEC_TIMEOUT) {
                                System.out.println("----bindstatus-time0-");
                                requestBindStatus();
                            } else {
                                finish();
                                ToastUtils.makeText(this, "绑定超时", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1".equals(bindingStatus)) {
                        //成功
                        requestPowerAccountList();
                        ToastUtils.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(bindingStatus)) {
                        finish();
                        //失败
                        if (!"".equals("" + bindingMsg)) {
                            ToastUtils.makeText(this, "" + bindingMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;

                case 2928:
                    //已绑定账号列表
                    setDataPowerBindList(data);
                    break;
            }
        } else {
            switch (requestCode) {
                case 2936:
                    // A failed poll is retried within the same 30-second window as a "0" status.
                    if (System.currentTimeMillis() - bindTime < BIND_ELEC_TIMEOUT) {
                        System.out.println("----bindstatus-time1-");
                        requestBindStatus();
                    } else {
                        finish();
                        ToastUtils.makeText(this, "绑定超时", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    // Other failed requests react only to error -10001, which goes to
                    // ReservationUtil.showNetWorkError; any other error code is silent here.
                    if (errorno == -10001) {
                        ReservationUtil.showNetWorkError(this, errorno);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object data, boolean isSuccess, int errorno, String s_errormsg) {
        super.onPostHandle(requestCode, data, isSuccess, errorno, s_errormsg);
        if (isSuccess) {
            switch (requestCode) {
                case 2920:
                    //已提交绑定账号请求成功
                    JSONObject json = (JSONObject) data;
                    // The server's values replace those from the extras or the input, so later
                    // polls use them; bindTime restarts so the 30-second window counts from this
                    // reply.
                    zhh = json.optString("zhh");
                    busitime = json.optString("busitime");
                    busiid = json.optString("busiid");
                    bindTime = System.currentTimeMillis();//第一次服务器返回绑定的时间
                    System.out.println("----bindstatus-binded-");
                    requestBindStatus();//1秒后查看绑定状态
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 2920:
                    // Only a failed submit dismisses the progress dialog here.
                    if (mPopupDialog != null && mPopupDialog.isShowing()) { //绑定账号失败
                        mPopupDialog.dismiss();
                    }
                    if (errorno == -10001) {
                        ReservationUtil.showNetWorkError(this, errorno);
                    } else if (!"".equals("" + s_errormsg)) {   //消息弹窗：绑定账号失败信息
                        ToastUtils.makeText(this, "" + s_errormsg, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setDataPowerBindList(Object data) {
        // The cast assumes the reply to request 2928 arrives already parsed into a
        // PowerAccountList.
        PowerAccountList powerAccountList = (PowerAccountList) data;
        List<PowerAccount> list = powerAccountList.getPowerBingList();
        // An empty list after a reported success is shown as a bind failure, and the screen stays
        // open.
        if (list.size() == 0) {
            ToastUtils.makeText(ElectricBindActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();//绑定失败提示
        } else if (list.size() == 1) {//如果绑定成功账号数为1时，跳入相关帐号进行查询
            String accNo = list.get(0).getZhh();
            Intent intent = new Intent(ElectricBindActivity.this, ElectricActivity.class);
            intent.putExtra("zhh", accNo);
            startActivity(intent);
            finish();
        } else {//如果绑定账号数大于1，打开已绑定帐号列表
            Intent intent = new Intent(ElectricBindActivity.this, ElectricListActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
