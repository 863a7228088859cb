/*
 * Shows the latest electricity bill for one account number and lets the user pay it, view its
 * history, find pay points or manage bound accounts. Each onResume requests the unread message
 * count (2934) and the bill detail (2922). A success on 2922 also queries a promotion (2958),
 * which decides whether the banner shows and where the pay button leads. When the detail status is
 * not "1", setDataPowerDetail polls request 2937 with busitime and busiid about once a second
 * until the status turns "1" or 30 seconds pass. requestTime holds the polling state: 0 means not
 * started, a timestamp marks when the window opened, and -1 means the result has arrived.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.activity.my.wallet.ActivityWebViewActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerDetailItem;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerDetailList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 电费查询页面
 */
public class ElectricActivity extends BaseActivity implements OnClickListener {
    /** 每页显示的item个数 */
    public static final int PAGE_COUNT = 20;
    /** 请求创单的timeout时间设为30s */
    public static final int REQUEST_ELEC_TIMEOUT = 30000;
    private TextView textTitle;
    private RelativeLayout btnLeft;
    private RelativeLayout btnRight;
    private TextView textAccount;
    private TextView textAddress;
    private TextView textFeeDate;
    private TextView textCurrentCount;
    private TextView textCurrentMoney;
    private TextView textPayDate;
    private TextView textPayPlace;
    private TextView textPayStatus;
    private TextView textPowerFee;
    private Button butHistory;
    private Button butPay;
    private RelativeLayout layoutPayPoints;
    private RelativeLayout layoutElectricPayPoints;
    /**
     * Created in onCreate with mHandler, and every request below goes through it; results come
     * back through the onPostHandle overloads.
     */
    private HttpManger http;
    /**
     * Account number sent as "zhh" with each request; it comes from the launching intent and can
     * be replaced by the zhh in a pending detail response.
     */
    private String zhh;
    private PopupWindow popup;
    private LinearLayout layoutPowerFee;
    private ImageView imgActivity;
    private ImageView imgClose;
    /**
     * Created in activityInit and stopped in onDestroy so its queue stops with the screen.
     */
    private RequestQueue requestQueue;
    private RelativeLayout relateActivity;
    /**
     * "000" sends the pay button and banner to the promotion web view; "000" or "001" makes the
     * banner visible.
     */
    private String activityMark;
    private String activityURL;
    /**
     * "0" when a positive fee came from the network and "1" otherwise; it is appended to the
     * promotion URL.
     */
    private String isArrears;
    /**
     * busitime and busiid come from the pending detail response and are sent back with every poll,
     * so the server can match the poll to the pending query.
     */
    private String busitime;
    private String busiid;
    /** 上一次请求创单的时间，用以排查30s超时的情况*/
    private long requestTime= 0;
    /**
     * Last parsed detail response, whatever its status; the pay and web view paths read the yzf
     * fields from it.
     */
    private PowerDetailList powerDetail = null;
    /**
     * Stays true until the first successful 2922 response, so onNewIntent ignores intents that
     * arrive before the page has loaded once.
     */
    private boolean isFirst;
    private String icon1;

    private String yzfCode;
    private String yzfName;

    /**
     * zhh must be read and http created before onResume runs, because onResume sends requests that
     * use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_main);

        zhh = getIntent().getStringExtra("zhh");
        http = new HttpManger(this, mHandler);
        isFirst = true;
        initView();
        activityInit();

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The banner gets a listener that opens the same promotion web view as the pay button does for
     * mark "000".
     */
    private void activityInit() {
        requestQueue= Volley.newRequestQueue(this);
        relateActivity = (RelativeLayout) findViewById(R.id.relateActivity);
        relateActivity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                intentWebView();
            }
        });


    }

    /**
     * layoutPayPoints and layoutElectricPayPoints look up the same view id, and the click listener
     * is set on the second of them.
     */
    private void initView() {
        textAccount = (TextView) findViewById(R.id.electric_account);
        textAddress = (TextView) findViewById(R.id.electric_address);
        textFeeDate = (TextView) findViewById(R.id.electric_feedate);
        textCurrentCount = (TextView) findViewById(R.id.electric_currentcount);
        textCurrentMoney = (TextView) findViewById(R.id.electric_currentmoney);
        textPayDate = (TextView) findViewById(R.id.electric_paydate);
        textPayPlace = (TextView) findViewById(R.id.electric_payplace);
        layoutPayPoints = (RelativeLayout) findViewById(R.id.electric_paypoints);
        textPayStatus = (TextView) findViewById(R.id.electric_paystatus);
        textPowerFee = (TextView) findViewById(R.id.electric_powerfee);
        layoutElectricPayPoints = (RelativeLayout) findViewById(R.id.electric_paypoints);

        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        btnRight = (RelativeLayout) findViewById(R.id.btn_right);
        butHistory = (Button) findViewById(R.id.electric_history);
        textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        butPay = (Button) findViewById(R.id.electric_pay);
        layoutPowerFee = (LinearLayout) findViewById(R.id.electric_powerfee_layout);
        textTitle.setText("电费查询");

        butHistory.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        layoutElectricPayPoints.setOnClickListener(this);
        butPay.setOnClickListener(this);

        ShareUtil.getInstance().shareDynamicOper(this, new View[]{textAccount, textAddress}, "jiadfcx");
    }

    /**
     * Both requests run on every return to the screen, for example after the payment screen
     * closes, so the unread count and pay status are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendPowerMsgCount();
        sendDetailRequst();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Resetting requestTime to 0 opens a new polling window for the new account. Without the
        // reset, a value of -1 or an old timestamp would stop polling at once.
        if ((http != null) && !isFirst) {
            try {
                zhh = intent.getStringExtra("zhh");
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestTime = 0;
            sendDetailRequst();


        }

    }

    /**
     * Asks for the newest PAGE_COUNT (20) records with an empty month filter, then shows the
     * progress dialog that polling later dismisses.
     */
    private void sendDetailRequst() {
        Map params = new HashMap<>();
        params.put("zhh", zhh);
        params.put("num", "" + PAGE_COUNT);
        params.put("dfny", "");

        http.httpRequest(2922, params, true);
        if ((mPopupDialog != null) && !mPopupDialog.isShowing()) {
            mPopupDialog.show();   //轮询显示
        }
    }

    /**
     * 轮询查询订单创建情况
     */
    private void sendQueryDetailStatusRequest() {
        // Each call schedules exactly one poll, one second later on mHandler. The next poll is
        // scheduled only when a pending response reaches setDataPowerDetail, so a failed request
        // ends the chain.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                System.out.println("---updatestatustime----" + (System.currentTimeMillis() - requestTime) + isDestroyed());

                Map params = new HashMap<>();
                params.put("zhh", zhh);
                params.put("busitime", busitime);
                params.put("num", "" + PAGE_COUNT);
                params.put("busiid", busiid);

                System.out.println("------" + new JSONObject(params));

                http.httpRequest(2937, params);
                // Shows the dialog again only if no detail response has been parsed yet.
                if ((powerDetail == null) && (mPopupDialog != null) && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();   //轮询显示
                }
            }
        }, 1000);
    }


    /**
     * Handles the detail, poll, unbind and message count responses. On 2922 success, isFirst is
     * cleared and the promotion query follows the render. A failure on any request closes the
     * dialog and shows the error for its code.
     */
    @Override
    protected void onPostHandle(int requestedWhat, Object responseObject, boolean flagSuccess,
                                int errorCode) {
        super.onPostHandle(requestedWhat, responseObject, flagSuccess, errorCode);
        if (flagSuccess) {
            switch (requestedWhat) {
                case 2921:
                    setDataDeleteBind();
                    break;

                case 2922:
                    isFirst = false;
                    setDataPowerDetail(responseObject);
                    sendQueryEpayUserIsPayment();
                    break;

                case 2934:
                    setDataMsgCount(responseObject);
                    break;

                case 2937:
                    setDataPowerDetail(responseObject);
                    break;
            }
        } else {
            if ((mPopupDialog != null) && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }

            ReservationUtil.showNetWorkError(this, errorCode);
        }
    }

    /**
     * After unbinding, asks for the bound account list again (2928) and closes this screen,
     * because it can no longer show the removed account.
     */
    private void setDataDeleteBind() {
        ToastUtils.makeText(this, "帐号解绑成功", Toast.LENGTH_SHORT).show();
        HashMap params = new HashMap<>();
        http.httpRequest(2928, params);//重新请求绑定列表
        this.finish();
    }


    /**
     * Status "1" means the bill is ready to render. Any other status means the query is still
     * pending, and polling continues while the window is open. Note that powerDetail is assigned
     * before the status check, so pending responses replace it too.
     */
    private void setDataPowerDetail(Object response) {
        if (response == null) {
            return;
        }

        powerDetail = (PowerDetailList) response;
        if ("1".equals(powerDetail.getStatus())) {
            // Only network data ends the wait. Setting -1 lets the five-argument onPostHandle
            // dismiss the dialog on later responses as well.
            if (powerDetail.isDataFromNet()) {
                if ((mPopupDialog != null) && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
                requestTime = -1;
            }

            // Only the first list entry is displayed. An empty list shows a toast and leaves the
            // views and pay button unchanged.
            if (powerDetail.getPowerDetailList().size() > 0) { //有数据，显示
                PowerDetailItem item = powerDetail.getPowerDetailList().get(0);
                textAccount.setText(zhh + "");
                textAddress.setText(item.getDz() + "");
                textFeeDate.setText(item.getDfny() + "");
                textCurrentCount.setText(item.getDl() + "");
                textCurrentMoney.setText(item.getDf() + "");
                textPayDate.setText(item.getJfrq() + "");
                textPayStatus.setText(FamilyUtil.getPowerStatus(item.getJfzt() + ""));
                textPowerFee.setText(item.getPowerFee() + "");

                // Stores the payable fee in application state, keyed by this account.
                IpApplication.getInstance().setElecFee(zhh, item.getPowerFee());

                butHistory.setVisibility(View.VISIBLE);
                // The fee row is hidden when the fee is null or empty, while the history button is
                // shown whenever a record exists.
                if ((item.getPowerFee() == null) || "".equals(item.getPowerFee())) {
                    layoutPowerFee.setVisibility(View.GONE);
                } else {
                    layoutPowerFee.setVisibility(View.VISIBLE);
                }

                // The pay button stays visible but is enabled only for network data with a
                // positive fee. For example, a fee of 12.5 enables it and sets isArrears "0". A
                // fee of 0, or data that is not from the network, greys it out and sets "1".
                if (powerDetail.isDataFromNet() && (item.getPowerFeeDouble() > 0)) {
                    butPay.setVisibility(View.VISIBLE);
                    butPay.setBackgroundResource(R.drawable.selector_pay);
                    butPay.setEnabled(true);
                    isArrears = "0";
                } else {
                    butPay.setVisibility(View.VISIBLE);
                    butPay.setBackgroundResource(R.drawable.pay_gray);
                    butPay.setEnabled(false);
                    isArrears = "1";
                }
            } else {
                ToastUtils.makeText(this, "数据为空", Toast.LENGTH_LONG).show();
            }
        } else {
            // The window is open on the first pending response (requestTime 0) or within 30000 ms
            // of the last busitime. Example: busitime arrives at t = 0 and requestTime is set; a
            // poll returns at 1.2 s and is still pending; elapsed 1200 < 30000, so polling goes
            // on. With requestTime -1, elapsed equals the current time plus one, which is beyond
            // the timeout, so the dialog is simply dismissed.
            if (!isDestroyed() && ((requestTime == 0) || ((System.currentTimeMillis() - requestTime) < REQUEST_ELEC_TIMEOUT))) { //在有效轮询期间
                if (powerDetail.isDataFromNet()) { //成功得到网络数据
                    System.out.println("--zhh--" + zhh);
                    // A non-empty busitime restarts the 30 s clock and replaces zhh and busiid. If
                    // the response has none, polling continues with the stored busitime, provided
                    // one exists.
                    if ((powerDetail.getBusitime() != null) && !powerDetail.getBusitime().equals("")) { //busitime有效
                        zhh = powerDetail.getZhh();
                        busitime = powerDetail.getBusitime();
                        busiid = powerDetail.getBusiid();
                        requestTime = System.currentTimeMillis();
                        sendQueryDetailStatusRequest();
                    } else if ((busitime != null) && !busitime.equals("")) {
                        sendQueryDetailStatusRequest();
                    }
                }
            } else { //超过轮询期间
                if ((mPopupDialog != null) && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
            }
        }
    }

    /**
     * Serves the page buttons and the popup menu items; each menu action also closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;

            case R.id.btn_right:
                showPopMenu();
                break;

            case R.id.electric_pay:
                // With mark "000" the payment goes through the promotion page. Otherwise the
                // payment screen gets the account, the fixed agent "NJ" and transaction "DF"
                // codes, and the yzf fields from powerDetail.
                if ("000".equals(activityMark)) {
                    intentWebView();
                } else {
                    Intent payIntent = new Intent(this, BestoayPayNewActivity.class);
                    payIntent.putExtra("Arrearage_Account", zhh);
                    payIntent.putExtra("Arrearage_AgentCode", "NJ");
                    payIntent.putExtra("Arrearage_TransCode", "DF");
                    payIntent.putExtra("Arrearge_yzfCode", powerDetail.getYzfCode());
                    payIntent.putExtra("Arrearge_yzfName", powerDetail.getYzfName());
                    payIntent.putExtra("Arrearge_yzfCallback", powerDetail.getYzfCallback());
                    startActivity(payIntent);
                }
                break;

            case R.id.electric_history:
                Intent historyIntent = new Intent(ElectricActivity.this, ElectricHistoryActivity.class);
                historyIntent.putExtra("zhh", zhh);
                startActivity(historyIntent);
                break;

            case R.id.electric_paypoints:
                Intent mapIntent = new Intent(ElectricActivity.this, ElecMapActivity.class);
                startActivity(mapIntent);
                break;

            case R.id.electric_deleteaccount:
                // The account is removed only when the user confirms; the result arrives as 2921
                // in onPostHandle.
                ConfirmTipDialog dialog1 = ConfirmTipDialog.newInstance("确认", "是否确认删除该帐号", "取消", "确定");
                dialog1.setOkListener(new CustomDialogListener() {

                    @Override
                    public void Onclick() {
                        sendDeleteRequest(zhh);
                    }
                });
                dialog1.show(getSupportFragmentManager(), "tag");
                if ((popup != null) && popup.isShowing()) {
                    popup.dismiss();
                }
                break;

            case R.id.electric_addaccount:
                Intent addIntent = new Intent(ElectricActivity.this, ElectricBindActivity.class);
                startActivity(addIntent);
                if ((popup != null) && popup.isShowing()) {
                    popup.dismiss();
                }
                break;

            case R.id.electric_message:
                Intent messageIntent = new Intent(ElectricActivity.this, ElecMessageListActivity.class);
                startActivity(messageIntent);
                if ((popup != null) && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
        }
    }

    /**
     * 弹出菜单
     */
    private void showPopMenu() {
        // A second tap on the right button closes the open menu instead of stacking another one.
        if ((popup != null) && popup.isShowing()) {
            popup.dismiss();
            return;
        }

        // The menu is rebuilt on each opening, so the unread badge shows the latest count stored
        // by setDataMsgCount and is hidden at zero.
        View view = LayoutInflater.from(this).inflate(R.layout.electric_popup, null);
        LinearLayout addAccount = (LinearLayout) view.findViewById(R.id.electric_addaccount);
        LinearLayout delAccount = (LinearLayout) view.findViewById(R.id.electric_deleteaccount);
        LinearLayout message = (LinearLayout) view.findViewById(R.id.electric_message);
        TextView textMsgCount = (TextView) view.findViewById(R.id.electric_msgcount);
        addAccount.setOnClickListener(this);
        delAccount.setOnClickListener(this);
        message.setOnClickListener(this);
        if (FamilyUtil.getPowerMsgUnreadCount() > 0) {
            textMsgCount.setText(FamilyUtil.getPowerMsgUnreadCount() + "");
        } else {
            textMsgCount.setVisibility(View.GONE);
        }

        // Focusable, with a background drawable and outside touch enabled, so a tap outside the
        // popup dismisses it.
        popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new PaintDrawable());
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(btnRight, 0, this.getResources().getDimensionPixelSize(R.dimen.power_pop_yoff));
    }

    /**
     * 弹出操作对话框
     */
    private void showOperateDialog() {
        // A translucent full-screen dialog that offers the same add and delete actions as the
        // popup menu, plus cancel; each choice dismisses it.
        View view = getLayoutInflater().inflate(R.layout.electric_operate, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.mystyle);

        LinearLayout layoutAdd = (LinearLayout) view.findViewById(R.id.electric_add);
        LinearLayout layoutDel = (LinearLayout) view.findViewById(R.id.electric_del);
        LinearLayout layoutCancel = (LinearLayout) view.findViewById(R.id.electric_cancel);

        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.electric_add:
                        Intent addIntent = new Intent(ElectricActivity.this,
                                ElectricBindActivity.class);
                        startActivity(addIntent);
                        dialog.dismiss();
                        break;

                    case R.id.electric_del:
                        ConfirmTipDialog dialog1 = ConfirmTipDialog.newInstance("确认",
                                "是否确认删除该帐号", "取消", "确定");
                        dialog1.setOkListener(new CustomDialogListener() {

                            @Override
                            public void Onclick() {
                                sendDeleteRequest(zhh);
                            }
                        });
                        dialog1.show(getSupportFragmentManager(), "tag");
                        dialog.dismiss();
                        break;

                    case R.id.electric_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        layoutAdd.setOnClickListener(listener);
        layoutDel.setOnClickListener(listener);
        layoutCancel.setOnClickListener(listener);

        dialog.show();
    }

    /**
     * 设置信息未读数量
     *
     * @param response
     */
    private void setDataMsgCount(Object response) {
        // Saves messageCount as a string in FamilyUtil; showPopMenu later reads it back as the
        // badge number.
        JSONObject body = (JSONObject) response;
        FamilyUtil.setPowerMsgUnreadCount(body.optString("messageCount"));
    }

    private void sendPowerMsgCount() {
        HashMap params = new HashMap<>();
        http.httpRequest(2934, params, true);
    }

    /**
     * Uses the account passed in, which callers take from zhh at the moment of confirmation.
     */
    private void sendDeleteRequest(String zhh) {
        Map params = new HashMap<>();
        params.put("zhh", zhh);

        http.httpRequest(2921, params);

    }

    /**
     * Asks for the "epay002" promotion state and keeps the dialog visible until the response
     * arrives.
     */
    private void sendQueryEpayUserIsPayment() {
        if ((mPopupDialog != null) && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        Map params = new HashMap<>();
        params.put("activityKey", "epay002");
        http.httpRequest(2958, params);
    }

    @Override
    protected void onPostHandle(int requestedWhat, Object responseObject,
                                boolean flagSuccess, int errorCode, String responseString) {
        super.onPostHandle(requestedWhat, responseObject, flagSuccess, errorCode,
                responseString);
        // Runs for every response through this overload, success or failure. Once polling has
        // finished (-1), any dialog shown by a later request is closed here.
        if ((requestTime == -1) && (mPopupDialog != null) && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (flagSuccess) {
            switch (requestedWhat) {
                case 2958:
                    JSONObject data = (JSONObject) responseObject;
                    // Missing keys become empty strings through optString, so any mark other than
                    // "000" or "001" hides the banner.
                    activityMark = data.optString("activityMark");
                    activityURL = data.optString("activityURL");
                    icon1 = data.optString("icon1");
                    if ("000".equals(activityMark)
                            || "001".equals(activityMark)) {
                        relateActivity.setVisibility(View.VISIBLE);
                    } else {
                        relateActivity.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        } else {

            // The server's own message is shown when present; otherwise a generic network error
            // appears.
            if ((responseString == null) || "".equals(responseString)) {
                NetworkUtils.showNetWorkError(this);
            } else
                ToastUtils.makeText(this, responseString, Toast.LENGTH_LONG)
                        .show();
        }
    }

    private void intentWebView() {
        // Does nothing until a detail response has been parsed, because the yzf fields come from
        // powerDetail. For example, an owed fee produces a URL of activityURL followed by
        // "?isArrears=0".
        if (powerDetail != null) {
            Intent intent = new Intent(this, ActivityWebViewActivity.class);
            intent.putExtra("key_share", "epay");
            intent.putExtra("Arrearage_AgentCode", "NJ");
            intent.putExtra("WEBVIEW_PAY",
                    "WEBVIEW_PAY");
            intent.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
            intent.putExtra("WEBVIEW_URL", activityURL
                    + "?isArrears=" + isArrears);
            intent.putExtra("Arrearage_Account", zhh);
            intent.putExtra("Arrearage_TransCode", "DF");
            intent.putExtra("Arrearge_yzfCode",
                    powerDetail.getYzfCode());
            intent.putExtra("Arrearge_yzfName",
                    powerDetail.getYzfName());
            intent.putExtra("Arrearge_yzfCallback",
                    powerDetail.getYzfCallback());
            startActivity(intent);
        }
    }

}
