/*
 * Shows an order-confirmation screen for a bill whose account, transaction type and agent code
 * come from the launching intent. It asks the server for the order and its payment methods, then
 * builds one selectable row per method into linearType. The rows act as a single-choice group:
 * checkBoxClick unchecks every other box in listCheckBox, stores the chosen list position in
 * currentClick and enables btnPay. Paying with ZF0002 builds a deep-link URL and starts an
 * external app, and an OK result for REQUEST_PAY sends a follow-up request whose success opens
 * PaySuccessActivity. Server replies all arrive in onPostHandle keyed by request id, and MHandler,
 * handed to WalletPayPopupWindow, drives the password-reset window.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.my.wallet.utils.WalletPayPopupWindow;
import com.talrolia.intelligenceportal.model.my.wallet.EpayZFList;
import com.talrolia.intelligenceportal.model.my.wallet.EpayZFListItem;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MsgTools;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.view.LoadingReadCard;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Title: BestoayPayNewActivity.java</p>
 * <p>Description: 电子交费界面 </p>
 */
public class BestoayPayNewActivity extends BaseActivity implements OnClickListener {
    /**
     * 组件类
     */
    private RelativeLayout btn_left;
    private TextView text_title;
    public Button btnPay;
    private LinearLayout linearType,linearWhole;

    /**
     * Payment methods from the last order query; a position in this list is also a CheckBox tag,
     * an isSelected key and the value of currentClick.
     */
    private List<EpayZFListItem> epayList;
    /**
     * Keyed by list position 0..size-1 and rebuilt by showValue with every entry false before any
     * row exists.
     */
    private Map<Integer, Boolean> isSelected;
    private EpayZFList epayZFList;
    /**
     * onResume checks all three windows to decide whether the order may be re-queried.
     */
    private PopupWindow payPopupWindow,tipPop,tipWindow;
    private WalletPayPopupWindow walletPayPopupWindow;

    /**
     * 变量或者常量
     */
    public static final String PASS_KEY = "www.portal.example"+ IpApplication.getInstance().getTelPhone();
    private String yzfName,yzfCode,yzfCallback;
    //账户、交易类型、代理机构编码
    private String mAccount,transCode,agentCode;
    //提示信息框宽度
    private int tipWidth;
    //支付等待提示框
    private LoadingReadCard loadPay;
    private HttpManger httpManger;
    // 标识是否支付成功
    private boolean yzfPaySccess;
    //订单号、订单金额、支付密码
    private String orderId, queryMoney, payPass;
    // handler消息类型及支付请求码
    public static final int OPER_FORPAS = 0, OPER_PAY = 1, REQUEST_PAY = 12345;
    //对应与点击事件的获取
    private int indexSelect, currentClick;
    private List<CheckBox> listCheckBox;
    //支付方式类型
    public static final String ConfKey_YZF="ZF0001",ConfKey_YHZF="ZF0002",ConfKey_QTZF="ZF0003";
    private TextView textMoney, textOrderNum ;

    /**
     * OPER_FORPAS closes the pay window and opens the reset window with empty text, OPER_PAY keeps
     * msg.obj as payPass, and what 11 hides the keyboard and sends msg.obj as the new password.
     */
    private Handler MHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String password;
            switch (msg.what) {
                case OPER_FORPAS:
                    //如果弹出框存在则取消
                    if (payPopupWindow != null && payPopupWindow.isShowing()) {
                        payPopupWindow.dismiss();
                    }
                    //提示弹出框
                    showTipWindow("");
                    break;
                case OPER_PAY:
                    //保存支付密码
                    payPass = (String) msg.obj;
                    break;
                case 11:
                    //重置密码
                    UtilSoftKeyBoard.hideSoftKeyBoard(BestoayPayNewActivity.this);
                    password = (String) msg.obj;
                    sendEPayPasswordReset(password);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_bestoaypay_new);
        //电子支付界面
        walletPayPopupWindow = WalletPayPopupWindow.getInstance(this,MHandler);
        loadPay = new LoadingReadCard(this, getResources().getString(
                R.string.wallet_pay_wait_tips));
        currentClick = 0;
        listCheckBox = new ArrayList<>();
        httpManger = new HttpManger(this, mHandler, this);
        Intent intent = getIntent();
        //订单支付标识
        yzfPaySccess = false;
        mAccount = intent.getStringExtra("Arrearage_Account");
        transCode = intent.getStringExtra("Arrearage_TransCode");
        agentCode = intent.getStringExtra("Arrearage_AgentCode");

        yzfName = intent.getStringExtra("Arrearge_yzfName");
        yzfCode = intent.getStringExtra("Arrearge_yzfCode");
        yzfCallback = intent.getStringExtra("Arrearge_yzfCallback");

        tipWidth = (int) getResources().getDimension(R.dimen.wallet_tip_width);

        // Only views are bound here; the order query and row building happen in onResume once the
        // screen is visible.
        initRes();
    }


    /**
     * Re-queries the order each time the screen returns, unless a window is showing or payment
     * succeeded; coming back from the external payment app therefore rebuilds every row with fresh
     * data.
     */
    protected void onResume() {
        super.onResume();
        //获取订单数据支付
        if (!((payPopupWindow != null && payPopupWindow.isShowing())
                || (tipPop != null && tipPop.isShowing())
                || (tipWindow != null && tipWindow.isShowing())) && !yzfPaySccess){
            sendQueryFeeResult();
        }
        // A reset window left open is closed and shown again with the login text
        // WalletPayPopupWindow currently holds, so typed text survives the resume.
        if (tipPop != null && tipPop.isShowing()) {
            tipPop.dismiss();
            showTipWindow(walletPayPopupWindow.getLoginEditText());
        }
    }


    /**
     * Registers this activity as listener for the back and pay buttons; each payment row gets its
     * own listeners when it is built.
     */
    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        textOrderNum = (TextView) findViewById(R.id.textOrderNum);
        textMoney = (TextView) findViewById(R.id.textMoney);

        linearType = (LinearLayout) findViewById(R.id.linearType);
        linearWhole = (LinearLayout) findViewById(R.id.linearWhole);
        btnPay = (Button) findViewById(R.id.btnPay);


        text_title.setText("确认订单");
        btn_left.setOnClickListener(this);
        btnPay.setOnClickListener(this);

    }

    /**
     * 电子钱包支付方式，与其他支付方式只能选一种
     * @param listItem
     */
    private void addBestoayView(EpayZFListItem listItem, final String hasAccount){
        View viewBestoay = LayoutInflater.from(this).inflate(R.layout.wallet_pay_type_one, null);
        linearType.addView(viewBestoay);

        final CheckBox mCheckBox = (CheckBox) viewBestoay.findViewById(R.id.checkBoxType);
        LinearLayout linearWholeItem = (LinearLayout) viewBestoay.findViewById(R.id.linearWhole);
        listCheckBox.add(mCheckBox);
        // The tag is the list position, which checkBoxClick compares to tell this box from the
        // others.
        mCheckBox.setTag(indexSelect);
        Double fNumBalance = 0.00, fNumMoney = 0.00;

        TextView textBalanceNum = (TextView) viewBestoay.findViewById(R.id.textBalanceNum);
        final LinearLayout linearBlance = (LinearLayout) viewBestoay.findViewById(R.id.linearBlance);
        final TextView textBalance = (TextView) viewBestoay.findViewById(R.id.textBalance);
        final LinearLayout linearBlanceNone = (LinearLayout) viewBestoay.findViewById(R.id.linearBlanceNone);
        final  TextView textBalanceNone = (TextView) viewBestoay.findViewById(R.id.textBalanceNone);

        LinearLayout linearNoYZF = (LinearLayout) viewBestoay.findViewById(R.id.linearNoYZF);
        LinearLayout linearLeftPay = (LinearLayout) viewBestoay.findViewById(R.id.linearLeftPay);

        final String keywork2 = listItem.getKeywork2();
        final String keywork1 = listItem.getKeywork1();

        // Copied because indexSelect keeps advancing as showValue adds later rows; the listeners
        // must keep this row's position.
        final int tempIndexSelect = indexSelect;
        // Checks this row whenever the first list entry is ZF0001, and lets checkBtnIsShow set
        // btnPay for it at once.
        if (ConfKey_YZF.equals(epayList.get(0).getConfKey())){
            mCheckBox.setChecked(true);
            checkBtnIsShow(keywork1, linearBlance, linearBlanceNone, textBalance, textBalanceNone, tempIndexSelect);
        }else{
            mCheckBox.setChecked(false);
        }

        // If keywork1 fails to parse, the balance counts as 0. If queryMoney fails, the money is
        // treated as 0. With keywork1 "12.50" and queryMoney "30.00", the insufficient panel
        // shows 12.50.
        try {
            fNumMoney = Double.parseDouble(queryMoney);
        } catch (NumberFormatException e) {
            fNumMoney = 0.00;
        }
        try {
            fNumBalance = Double.parseDouble(keywork1);
        } catch (NumberFormatException e) {
            fNumBalance = 0.00;
        }

        //电子钱包的相关余额显示
        if (fNumBalance >= fNumMoney) {
            linearBlance.setVisibility(View.VISIBLE);
            linearBlanceNone.setVisibility(View.GONE);
            textBalance.setText(keywork1);
        } else {
            linearBlance.setVisibility(View.GONE);
            linearBlanceNone.setVisibility(View.VISIBLE);
            textBalanceNone.setText(keywork1);
        }

        //没有开通电子钱包
        if (!"1".equals(hasAccount)){
            linearNoYZF.setVisibility(View.VISIBLE);
            linearBlance.setVisibility(View.GONE);
            linearBlanceNone.setVisibility(View.GONE);
            linearLeftPay.setVisibility(View.GONE);


            linearWholeItem.setEnabled(false);
            mCheckBox.setEnabled(false);
        }

        // A null keywork2 is concatenated as the text null, giving "[null]".
        textBalanceNum.setText("["+keywork2+"]");

        // Tapping the row and tapping the box both go through checkBoxClick, then checkBtnIsShow,
        // which may disable btnPay again by the entry's state.
        linearWholeItem.setOnClickListener(new OnClickListener() {



            @Override
            public void onClick(View arg0) {

                checkBoxClick(mCheckBox, false, tempIndexSelect);
                checkBtnIsShow(keywork1, linearBlance, linearBlanceNone, textBalance, textBalanceNone, tempIndexSelect);

            }
        });

        mCheckBox.setOnClickListener(new OnClickListener() {



            @Override
            public void onClick(View arg0) {

                checkBoxClick(mCheckBox, true, tempIndexSelect);
                checkBtnIsShow(keywork1, linearBlance, linearBlanceNone, textBalance, textBalanceNone, tempIndexSelect);

            }
        });


    }

    /**
     * 其他支付方式
     * @param listItem  支付详情item
     */
    private void addOtherView(EpayZFListItem listItem) {
        View viewOther = LayoutInflater.from(this).inflate(R.layout.wallet_pay_type_two, null);
        linearType.addView(viewOther);
        LinearLayout linearWholeItem = (LinearLayout) viewOther.findViewById(R.id.linearWhole);
        TextView textPayType = (TextView) viewOther.findViewById(R.id.textPayType);
        String confName = listItem.getConfName();
        textPayType.setText(confName);
        final CheckBox mCheckBox = (CheckBox) viewOther.findViewById(R.id.checkBoxType);
        mCheckBox.setTag(indexSelect);
        final int tempIndexSelect = indexSelect;
        // This row starts checked only when it is the first list entry and that entry is ZF0002.
        // The same method also builds ZF0003 rows.
        if(tempIndexSelect == 0 && "ZF0002".equals(epayList.get(0).getConfKey())){
            mCheckBox.setChecked(true);
        }else{
            mCheckBox.setChecked(false);
        }
        listCheckBox.add(mCheckBox);

        // Here indexSelect still equals tempIndexSelect, so this reads this row's own entry.
        if ("0".equals(epayList.get(indexSelect).getState())) {
            //可用
            linearWholeItem.setEnabled(true);
            mCheckBox.setEnabled(true);
            textPayType.setTextColor(getResources().getColor(R.color.color_3));
        }else{
            // A preselected first row that is unusable also disables btnPay, so the default choice
            // cannot be paid.
            if(tempIndexSelect == 0 && "ZF0002".equals(epayList.get(0).getConfKey())){
                //灰色
                btnPay.setBackgroundResource(R.drawable.download_unuse);
                btnPay.setEnabled(false);
            }
            linearWholeItem.setEnabled(false);
            mCheckBox.setEnabled(false);
            //灰色
            textPayType.setTextColor(getResources().getColor(R.color.color_9));

        }
        //条目事件监听
        linearWholeItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Row taps pass false so checkBoxClick treats an already-checked box as nothing to
                // do.
                checkBoxClick(mCheckBox, false, tempIndexSelect);
            }
        });

        mCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkBoxClick(mCheckBox, true, tempIndexSelect);
            }
        });
    }

    @Override
    public void onClick(View v) {
        //点击事件最短间隔时间
        if (OnClickUtil.isMostPosts()){
            return;
        }
        switch (v.getId()) {
            case R.id.btnPay:
                //按钮提交
                if(ConfKey_YZF.equals(epayList.get(currentClick).getConfKey())){
                    //订单的类型，有可能为空，所以一覅判断
                    if ("SF".equals(transCode) || "DF".equals(transCode)) {

                    } else if ("RQ".equals(transCode)) {

                    }
                }else if(ConfKey_YHZF.equals(epayList.get(currentClick).getConfKey())){

                    // The scheme follows the app's flavour and is reused as the return address,
                    // the app-name parameter and the sourceId.
                    String scheme=IpApplication.getInstance().isGaoChun()?"mygaochun":
                            IpApplication.getInstance().isPuKou()?"mypukou":
                                    "mynj";
                    String orderStrSchemeUrl = scheme+"://";
                    String oneTimePaymentAppId     = "20000193";
                    String oneTimePaymentUserId    = "";
                    String oneTimePaymentSourceId  = "NANJINGWATER";
                    String oneTimePaymentSouceName = "南京市自来水公司";
                    String oneTimePaymentBizName   = "南京";
                    String oneTimePaymentVersion   = "7.1.2.0630";

                    String oneTimeBillKey = "";
                    /*
                     * 缴费对应的BillKey ，查询得到的billInfos中有billKey字段值
                     */
                    oneTimeBillKey = mAccount;
                    //instId
                    String oneTimePaymentInstId  = "";
                    //网关业务分类编码
                    String oneTimePaymentSubBizType= "WATER";
                    String pkgConfigKey = "";//此处应取得配置信息中的键值
                    // transCode picks the config key and biller fields: "SF" with agentCode "JN"
                    // gives alipay_water_10006, "SF" with any other agent gives
                    // alipay_water_10001, "DF" and "RQ" have their own keys, and anything else
                    // leaves every field empty.
                    if ("SF".equals(transCode)){
                        //水费
                        if ("JN".equals(agentCode)){
                            pkgConfigKey = "alipay_water_10006";
                        }else{
                            pkgConfigKey = "alipay_water_10001";
                        }
                        oneTimePaymentSouceName = "南京市自来水公司";
                        oneTimePaymentSourceId = "NANJINGWATER";
                        oneTimePaymentSubBizType ="WATER";
                    }else if("DF".equals(transCode)){
                        //电费
                        pkgConfigKey = "alipay_power_D00001";
                        oneTimePaymentSouceName = "南京供电公司";
                        oneTimePaymentSourceId = "JIANGSUNJELECTRIC";
                        oneTimePaymentSubBizType = "ELECTRIC";
                    }else if("RQ".equals(transCode)){
                        //气费
                        pkgConfigKey = "alipay_gas_00001";
                        oneTimePaymentSouceName = "南京市港华燃气公司";
                        oneTimePaymentSourceId = "NANJINGGAS";
                        oneTimePaymentSubBizType = "GAS";
                    }else{
                        //未知的交费类型
                        oneTimePaymentSouceName = "";
                        oneTimePaymentSourceId = "";
                        oneTimePaymentSubBizType = "";
                    }
                    // A missing or empty config value only shows a toast; the URL is still built
                    // and launched with an empty instId.
                    if(!"".equals(pkgConfigKey) && IpApplication.configMap.containsKey(pkgConfigKey)
                            && !"".equals(IpApplication.configMap.get(pkgConfigKey).getValue())){
                        oneTimePaymentInstId = IpApplication.configMap.get(pkgConfigKey).getValue();
                    }else{
                        ToastUtils.makeText(this, "支付宝参数请求不成功", Toast.LENGTH_LONG).show();
                    }

                    try {
                        //对参数进行utf-8的URLEncode
                        String urlEncodedOneTimePaymentAppId       = URLEncoder.encode(oneTimePaymentAppId, "utf-8").toLowerCase();
                        String urlEncodedOneTimePaymentAppName     = URLEncoder.encode(scheme, "utf-8").toLowerCase();
                        String urlEncodedOneTimePaymentVersion     = URLEncoder.encode(oneTimePaymentVersion, "utf-8").toLowerCase();
                        String urlEncodedOrderId                   = URLEncoder.encode(orderId, "utf-8").toLowerCase();
                        String urlEncodedBillKey                   = URLEncoder.encode(oneTimeBillKey, "utf-8").toLowerCase();
                        String urlEncodedOneTimePaymentUserId      = URLEncoder.encode(oneTimePaymentUserId, "utf-8").toLowerCase();
                        String urlEncodedOneTimePaymentSourceId    = URLEncoder.encode(oneTimePaymentSourceId, "utf-8").toLowerCase();
                        String urlEncodedOneTimePaymentAreaCode    = URLEncoder.encode(oneTimePaymentBizName, "utf-8").toLowerCase();
                        String urlEncodedOneTimePaymentSourName    = URLEncoder.encode(oneTimePaymentSouceName, "utf-8").toLowerCase();
                        String returnUrl = Base64.encodeToString(orderStrSchemeUrl.getBytes( "utf-8"),Base64.DEFAULT);
                        String urlEncodedReturnUrl = URLEncoder.encode(returnUrl, "utf-8");
                        //拼接支付宝缴费页面的地址，url参数整体进行utf-8的urlEncoding
                        String eBillUrl = "/www/eBill.htm?"
                                + "referer=GOPAY&billKey="+ oneTimeBillKey
                                + "&instId="+oneTimePaymentInstId
                                + "&subBizType="+oneTimePaymentSubBizType
                                + "&sourceId=" + scheme
                                + "&returnUrl=" + returnUrl;
                        // eBillUrl is encoded as one value here, so its own & and = characters
                        // stay inside the url parameter of the deep link.
                        orderStrSchemeUrl="alipays://platformapi/startapp?appId="+urlEncodedOneTimePaymentAppId+"&url=" + URLEncoder.encode(eBillUrl,"utf-8");
                        Intent zhifubao = new Intent();
                        zhifubao.setData(Uri.parse(orderStrSchemeUrl));
                        // When no installed app handles the alipays URI, startActivity throws and
                        // the general catch below shows the install toast.
                        startActivity(zhifubao);
                    } catch (UnsupportedEncodingException e) {
                        // Must stay ahead of the general catch, since Java rejects a catch for a
                        // subclass placed after its superclass.
                        e.printStackTrace();
                    } catch (Exception e) {
                        ToastUtils.makeText(this, "您的手机尚未安装支付宝，请先安装支付宝", Toast.LENGTH_LONG).show();
                        // Opens the download address from configMap only when the key exists and
                        // its value is non-empty; otherwise only the toast appears.
                        if(IpApplication.configMap.containsKey("alipaysDownLoadUrl")){
                            if(!"".equals(IpApplication.configMap.get("alipaysDownLoadUrl").getValue())){
                                // A second try covers the case where no app can view the download
                                // address either.
                                try{
                                    String url         = IpApplication.configMap.get("alipaysDownLoadUrl").getValue();	//此处应取得配置信息中的键值
                                    Intent send  = new Intent();
                                    send.setAction("android.intent.action.VIEW");
                                    send.setData(Uri.parse(url));
                                    startActivity(send);
                                }
                                catch(Exception e1){
                                    ToastUtils.makeText(this, "请先安装浏览器,下载支付宝", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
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
     * The labelled block lets both branches leave the if, so super.onActivityResult runs for every
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //二次交费界面的调用
        using_Pay: if(requestCode == REQUEST_PAY){
            //处理支付
            if (resultCode == Activity.RESULT_OK) {
                yzfPaySccess = true;
                // An empty or missing order sequence closes the screen without telling the server;
                // a present one is sent on as request 2950.
                String orderSeq = data.getStringExtra("ORDERSEQ");
                if (orderSeq == null || "".equals(orderSeq)) {
                    finish();
                } else {
                    sendEPayCreateFeeResult(orderSeq);
                }
                break using_Pay;
            } else {
                // Clearing the flag lets the next onResume query the order again.
                yzfPaySccess = false;
                break using_Pay;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
	 * 订单信息查询
	 */
    private void sendQueryFeeResult() {

        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("account", mAccount);
        param.put("agentCode", agentCode);
        param.put("transCode", transCode);
        param.put("agentAccNbr", IpApplication.getInstance().getTelPhone());
        httpManger.httpRequest(2949, param);
    }

    /*
     * 电子支付请求,从子选项取电子钱包支付类型
     */
    private void sendEPayCreateFeeResult(String orderSeq) {
        if (loadPay != null && !loadPay.isShowing())
            loadPay.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("orderId", orderSeq);
        param.put("account", mAccount);
        param.put("agentCode", agentCode);
        param.put("transCode", transCode);
        param.put("agentAccNbr", IpApplication.getInstance().getTelPhone());
        param.put("password", "");
        param.put("paymentCharge", queryMoney);
        param.put("activityKey", "epay002");
        httpManger.httpRequest(2950, param);
    }

    /*
 * (non-Javadoc)
 *
 * @see
 * com.talrolia.intelligenceportal.BaseActivity#onPostHandle(int,
 * java.lang.Object, boolean, int, java.lang.String)
 */
    @Override
    protected void onPostHandle(int actionId, Object data, boolean isSuccess,
                                int errCode, String errMsg) {
        super.onPostHandle(actionId, data, isSuccess, errCode, errMsg);
        if (mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.dismiss();
        if (loadPay != null && loadPay.isShowing())
            loadPay.dismiss();
        if (isSuccess) {
            switch (actionId) {
                case 2949:
                    showValue(data);
                    break;
                case 2950:
                    JSONObject jObject = (JSONObject) data;
                    String imgUrl;
                    if (payPopupWindow != null) {
                        if (payPopupWindow.isShowing()){
                            payPopupWindow.dismiss();
                        }
                    }
                    // JSONObject.optString gives "" for a missing key, so a reply without imgUrl
                    // skips the success screen and just closes this one.
                    imgUrl = jObject.optString("imgUrl");

                    if (imgUrl != null && !"".equals(imgUrl)) {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("queryMoney", queryMoney);
                        intent.putExtra("imgUrl", imgUrl);
                        intent.putExtra("Arrearage_Account", mAccount);
                        startActivity(intent);
                    }
                    // The screen closes after request 2950 succeeds even when no success screen
                    // was opened.
                    finish();
                    break;
                // A successful reset closes the reset window and reopens the pay window so the
                // user can continue.
                case 2953:
                    if (tipPop != null && tipPop.isShowing()) {
                        tipPop.dismiss();
                    }
                    showPayPopupwindow();
                    MsgTools.showToastInCenter(this,
                            getResources().getString(R.string.wallet_epay_reset),
                            1, tipWidth);
                    break;
                default:
                    break;
            }
        } else {
            //请求失败的处理
            switch (actionId) {
                case 2949:
                    if (errMsg != null && !"".equals(errMsg)) {
                        // The true flag makes the dialog close this screen on confirm, since no
                        // order could be shown.
                        showConfirmDialog(errMsg,true);
                    } else {
                        showConfirmDialog("连接失败，请检查您的网络设置",true);
                    }
                    break;
                case 2950:
                    // With a server message the stored reset data is cleared and the dialog closes
                    // the screen on confirm; with no message the screen closes at once.
                    if (errMsg != null && !"".equals(errMsg)) {
                        walletPayPopupWindow.clearResetInfo();
                        showConfirmDialog(errMsg,true);
                    } else {
                        finish();
                    }
                    break;
                case 2953:
                    if (errMsg != null && !"".equals(errMsg)) {
                        //清空原来的登陆密码
                        walletPayPopupWindow.clearLoginEditText();
                        MsgTools.showToastInCenter(this, errMsg, 1, tipWidth);
                    } else {
                        MsgTools.showToastInCenter(this, "连接失败，请检查您的网络设置",
                                1, tipWidth);
                    }
                    break;
                default:
                    if (errMsg != null && !"".equals(errMsg)) {
                        ToastUtils.makeText(this, errMsg, Toast.LENGTH_LONG).show();
                    } else {
                        NetworkUtils.showNetWorkError(this);
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the page from an EpayZFList: fills the order number and amount, clears old rows,
     * boxes and selection, then adds one row per known method, and on an empty list shows a dialog
     * that closes the screen without showing linearWhole.
     */
    private void showValue(Object data) {

        //开始一般页面显示
        currentClick = 0;
        epayZFList = (EpayZFList) data;
        orderId = epayZFList.getOrderId();
        queryMoney = epayZFList.getFeeMoney();

        textOrderNum.setText(orderId);
        textMoney.setText(queryMoney);

        linearType.removeAllViews();
        listCheckBox.clear();
        epayList = epayZFList.getEpayZFList();
        int size = epayList.size();
        isSelected = new HashMap<>();
        indexSelect = -1;
        if (size == 0) {
            showConfirmDialog("暂不支持支付功能！",true);
            return;
        }

        for (int j = 0; j < size; j++) {
            // indexSelect rises before each helper call, so it equals j inside them: three entries
            // give 0, 1, 2.
            indexSelect++;
            isSelected.put(j, false);

            EpayZFListItem listItem = epayList.get(j);
            // An entry with an unknown confKey still uses a position and an isSelected key but
            // adds no row or box, so listCheckBox positions can trail list positions; the tags
            // still hold list positions.
            if(ConfKey_YZF.equals(listItem.getConfKey())){
                addBestoayView(listItem,epayZFList.getHasAccount());
            }else if(ConfKey_YHZF.equals(listItem.getConfKey())){
                addOtherView(listItem);
            }else if(ConfKey_QTZF.equals(listItem.getConfKey())){
                addOtherView(listItem);
            }
        }
        linearWhole.setVisibility(View.VISIBLE);

    }

    /**
     * 登陆密码重置
     */
    private void sendEPayPasswordReset(String password) {
        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("bandingAccount", IpApplication.getInstance().getTelPhone());
        param.put("accountName", IpApplication.MY_NICKNAME);
        param.put("idnumber", IpApplication.getInstance().getIdNumber());
        param.put("password", password);
        httpManger.httpRequest(2953, param);
    }

    /**
     * 点击事件监听
     */
    private void checkBoxClick(CheckBox mCheckBox, boolean isFromCheckBox,
                               int tempIndexSelect) {

        if (isFromCheckBox) {
            //处理checkbox原来选中，选中按钮disable
            if (!mCheckBox.isChecked()) {
                mCheckBox.setChecked(true);
                return;
            }
        } else {
            //处理组件可用，点击时勾选按钮
            if(mCheckBox.isChecked()){
                return;
            }
        }

        // currentClick now names the list entry that btnPay will act on.
        currentClick = tempIndexSelect;
        boolean b = !isSelected.get(indexSelect);
        //其他的都置为false，则其他选项不可被选中
        for (Integer key : isSelected.keySet()) {
            isSelected.put(key, false);
        }
        isSelected.put(indexSelect, b);
        mCheckBox.setChecked(true);
        // Tags are Integer objects, so equals compares positions by value; every box but the
        // clicked one is unchecked.
        for (int i = 0; i < listCheckBox.size(); i++) {
            if (!mCheckBox.getTag().equals(listCheckBox.get(i).getTag())) {
                listCheckBox.get(i).setChecked(false);
            }
        }
        //启动支付按钮
        btnPay.setBackgroundResource(R.drawable.download_s);
        btnPay.setEnabled(true);
    }

    /**
     * 检查按钮能否激活
     */
    private void checkBtnIsShow(String keywork1, LinearLayout positiveLin,
                                LinearLayout negative, TextView textBalance,
                                TextView textBalanceNone, int currentIndex) {
        Double fNumBalance = 0.00;
        Double fNumMoney = 0.00;
        try {
            fNumMoney = Double.parseDouble(queryMoney);
        } catch (NumberFormatException e) {
            fNumMoney = 0.00;
        }
        try {
            fNumBalance = Double.parseDouble(keywork1);
        } catch (NumberFormatException e) {
            fNumBalance = 0.00;
        }
        String state = epayList.get(currentIndex).getState();
        if ("0".equals(state)) {
            if (fNumBalance >= fNumMoney) {
                positiveLin.setVisibility(View.VISIBLE);
                negative.setVisibility(View.GONE);
                textBalance.setText(keywork1);
                //可用
                btnPay.setBackgroundResource(R.drawable.download_s);
                btnPay.setEnabled(true);
            } else {
                positiveLin.setVisibility(View.GONE);
                negative.setVisibility(View.VISIBLE);
                textBalanceNone.setText(keywork1);
                //可用
                btnPay.setBackgroundResource(R.drawable.download_s);
                btnPay.setEnabled(true);
            }
        } else {
            //灰色
            btnPay.setBackgroundResource(R.drawable.download_unuse);
            btnPay.setEnabled(false);
        }

    }

    /**
     * 提示对话框
     */
    private void showConfirmDialog(String tipMsg, final boolean fromSaveClick) {
        tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(this,tipMsg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipWindow.dismiss();
                tipWindow = null;
                if (fromSaveClick) {
                    finish();
                }
            }
        });
        tipWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    /**
     * Showing windows are dismissed here and the references are dropped.
     */
    protected void onDestroy() {
        super.onDestroy();
        // Each window is dismissed only if showing, and its reference dropped so later checks see
        // null.
        if (payPopupWindow != null){
            if (payPopupWindow.isShowing()) payPopupWindow.dismiss();
            payPopupWindow = null;
        }
        if(tipWindow != null){
            if (tipWindow.isShowing()) tipWindow.dismiss();
            tipWindow = null;
        }
    }

    /**
     * 显示支付popupwindow
     */
    private void showPayPopupwindow() {

        if (payPopupWindow != null && payPopupWindow.isShowing()) {
        } else {
            payPopupWindow = walletPayPopupWindow.showWindow(queryMoney);
            payPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 重置密码弹出窗口
     */
    private void showTipWindow(String loginText) {
        tipPop = walletPayPopupWindow.getPopupLogin();
        walletPayPopupWindow.setLoginEditText(loginText);
        tipPop.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

}
