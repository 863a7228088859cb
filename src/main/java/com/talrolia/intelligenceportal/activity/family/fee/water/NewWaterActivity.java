/*
 * Shows the bill and arrears for one bound water account and lets the user pay, open the history,
 * add, edit or unbind accounts, and call or locate the water company. Each onResume sends detail
 * request 2944. Its success handler stores the reply in info, fills the views through init() and
 * then sends request 2958, whose reply sets activityMark and activityURL and shows or hides the
 * promotion banner. The pay button and the banner read info, activityMark, activityURL and
 * isArrears, so they depend on both replies. Unbinding runs through a confirmation, then request
 * 67, then account-list request 509, whose reply closes the screen.
 */
package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.my.wallet.ActivityWebViewActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterFee;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfoDetail;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.calendar.VcData;
import com.talrolia.intelligenceportal.utils.city.hotline.HotLineUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles its own button clicks through onClick and receives HttpManger replies through the two
 * onPostHandle overloads.
 */
public class NewWaterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first successful 2944 reply, so every click path that reads it checks for
     * null first.
     */
    private WaterInfo info;
    private WaterInfoDetail infoDetail;
    private RelativeLayout btnLeft;
    private RelativeLayout btnRight;
    private TextView textTitle;
    /**
     * waterAccount is the only parameter of the detail request; familyId is passed to the bind
     * screen and to the account-list request.
     */
    private String waterAccount, familyId;

    private TextView textAccount, textAddress;
    private TextView textOughtReadDate, textAccWaterSum;
    private TextView textReadDate, textWaterFee;
    private TextView textPenalty, textPayDate, text_data,text_data_title;
    private TextView textPayPlace, textArrearge, textWaterSum,textInfoSource;
    private LinearLayout waterdetailLayout_top, waterdetailLayout_bottom,addressLayout;
    private RelativeLayout relate_water_company_phone,relate_water_company_address;
    private TextView text_water_company_phone, text_water_company_address;
    private Button btnShowHistory, butPay;
    /**
     * Stays true until a 2944 reply succeeds, and onNewIntent ignores new extras until then.
     */
    private boolean isFirst = true;
    private HttpManger http;

    private LinearLayout layoutWaterArrearage;// 用于欠费显示下边框

    private RelativeLayout relateActivity;
    private ImageView imgActivity, imgClose;
    private RequestQueue requestQueue;
    /**
     * activityURL, activityMark and icon1 come from the 2958 reply; optString gives an empty
     * string for a missing key.
     */
    private String activityURL;
    private String activityMark;
    private String icon1;
    /**
     * Set by init() to "0" when arrears are above zero and to "1" otherwise; it is appended to the
     * web view URL and is null before init() runs.
     */
    private String isArrears;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water);
        // Only the account number and organisation name are read from the passed-in info; the full
        // record is fetched from the server in onResume.
        WaterInfo intentInfo = (WaterInfo) getIntent().getSerializableExtra("info");
        waterAccount = intentInfo.getAccount();
        textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        btnShowHistory = (Button) findViewById(R.id.water_showhistory);
        textInfoSource = (TextView)findViewById(R.id.water_infosource);
        textInfoSource.setText("数据来源："+intentInfo.getOrgName());
        familyId = getIntent().getStringExtra("familyid");
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textAccount = (TextView) findViewById(R.id.water_account);
        textAddress = (TextView) findViewById(R.id.water_address);
        textOughtReadDate = (TextView) findViewById(R.id.water_oughtreaddate);
        textAccWaterSum = (TextView) findViewById(R.id.water_accwatersum);
        textReadDate = (TextView) findViewById(R.id.water_readdate);
        textWaterFee = (TextView) findViewById(R.id.water_waterfee);
        textPenalty = (TextView) findViewById(R.id.water_penalty);
        textPayDate = (TextView) findViewById(R.id.water_paydate);
        textPayPlace = (TextView) findViewById(R.id.water_payplace);
        text_data_title = (TextView) findViewById(R.id.text_data_title);
        text_data = (TextView) findViewById(R.id.text_data);
        btnRight = (RelativeLayout) findViewById(R.id.btn_right);
        textArrearge = (TextView) findViewById(R.id.text_water_arrearage);
        butPay = (Button) findViewById(R.id.water_pay);
        addressLayout = (LinearLayout) findViewById(R.id.water_address_layout);
        waterdetailLayout_top = (LinearLayout) findViewById(R.id.layout_feedetail_top);
        waterdetailLayout_bottom = (LinearLayout) findViewById(R.id.layout_feedetail_bottom);
        layoutWaterArrearage = (LinearLayout) findViewById(R.id.water_arrearage_layout);
        relate_water_company_phone = (RelativeLayout) findViewById(R.id.relate_water_company_phone);
        text_water_company_phone = (TextView) findViewById(R.id.text_water_company_phone);
        relate_water_company_address = (RelativeLayout) findViewById(R.id.relate_water_company_address);
        text_water_company_address = (TextView) findViewById(R.id.text_water_company_address);
        textTitle.setText("水费查询");
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnShowHistory.setOnClickListener(this);
        relate_water_company_phone.setOnClickListener(this);
        relate_water_company_address.setOnClickListener(this);
        butPay.setOnClickListener(this);
        // The region flag selects which set of company phone and address constants is shown.
        if (IpApplication.getInstance().isGaoChun()) {
            text_water_company_phone.setText(FamilyUtil.WATER_PHONE_GAOCHUN);
            text_water_company_address.setText(FamilyUtil.WATER_ADDRESS_GAOCHUN);
        } else {
            text_water_company_phone.setText(FamilyUtil.WATER_PHONE);
            text_water_company_address.setText(FamilyUtil.WATER_ADDRESS);
        }
        // Replies to requests sent through http arrive in the onPostHandle overrides below.
        http = new HttpManger(this, mHandler, this);

        ShareUtil.getInstance().shareDynamicOper(this, new View[] { textAccount, textAddress },
                "jiasfcx");

        activityInit();
    }

    private void activityInit() {
        requestQueue = Volley.newRequestQueue(NewWaterActivity.this);
        // 活动模块初始化
        relateActivity = (RelativeLayout) findViewById(R.id.relateActivity);
        // The banner does nothing until the detail reply has set info.
        relateActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info != null) {
                    intentWebView();
                }
            }
        });
    }

    /**
     * Swaps in the new account and family before onResume, which follows onNewIntent and sends a
     * fresh detail request for it. Before the first successful reply, isFirst is still true and
     * the new extras are dropped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (http != null && !isFirst) {
            WaterInfo intentInfo = (WaterInfo) intent.getSerializableExtra("info");
            waterAccount = intentInfo.getAccount();
            familyId = intent.getStringExtra("familyid");
            textInfoSource.setText("数据来源："+intentInfo.getOrgName());
        }
    }

    /**
     * Opens a bottom menu with add, edit, delete and cancel. It does nothing until the account
     * details have loaded.
     */
    public void showOperateDialog() {
        if (info == null) {
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.water_operate, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画

        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.water_add);
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.water_edit);
        LinearLayout deleteLayout = (LinearLayout) view.findViewById(R.id.water_delete);
        LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.water_cancel);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                // Add and edit both open NewWaterBindActivity and differ only in the "water_oper"
                // extra.
                case R.id.water_add:
                    Intent intent = new Intent(NewWaterActivity.this, NewWaterBindActivity.class);
                    intent.putExtra("water_oper", "water_add");
                    intent.putExtra("familyid", familyId);
                    startActivity(intent);
                    dialog.dismiss();
                    break;
                case R.id.water_cancel:
                    dialog.dismiss();
                    break;
                case R.id.water_delete:
                    // Delete only opens a confirmation; the unbind request is sent from its OK
                    // button.
                    showDeleteConfirmDialog();
                    dialog.dismiss();
                    break;
                case R.id.water_edit:
                    intent = new Intent(NewWaterActivity.this, NewWaterBindActivity.class);
                    intent.putExtra("water_oper", "water_edit");
                    intent.putExtra("familyid", familyId);
                    startActivity(intent);
                    dialog.dismiss();
                    break;
                }
            }

        };
        addLayout.setOnClickListener(onClickListener);
        editLayout.setOnClickListener(onClickListener);
        cancelLayout.setOnClickListener(onClickListener);
        deleteLayout.setOnClickListener(onClickListener);
        dialog.show();
    }

    private void showDeleteConfirmDialog() {
        // Only the OK button does anything: it unbinds info's binding ID. Cancel just closes the
        // dialog.
        final ConfirmTipDialog odialog = ConfirmTipDialog.newInstance("确认", "是否确认删除该帐号", "取消", "确定");
        odialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                sendDeleteRequest(info.getBindingID());
            }
        });
        odialog.show(getSupportFragmentManager(), "tag");
    }

    // 查询水费详情
    private void sendWaterDetailRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("waterAccount", waterAccount);
        // The reply is handled under case 2944 of onPostHandle. The progress dialog is shown only
        // if it is not already up, so repeated resumes do not stack it.
        http.httpRequest(2944, params, true);
        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
    }

    // 解绑水费账号
    private void sendDeleteRequest(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // A failed reply shows an unbind-failed toast in onPostHandle; a successful one goes to
        // setDataDeleteBind.
        http.httpRequest(67, params);

        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
    }

    /**
     * Fills every field from info and its WaterFee. It needs both to be non-null and runs only
     * after a successful detail reply.
     */
    private void init() {
        btnShowHistory.setVisibility(View.VISIBLE);

        String account = info.getAccount();
        textAccount.setText(account);

        String address = info.getWaterAddr();
        textAddress.setText(address);
        WaterFee fee = info.getWaterFee();

        String oughtReadDate = fee.getReadDate();
        textOughtReadDate.setText(oughtReadDate);

        // The unit suffix " 立方米" is four characters, and the split at length minus 3 keeps the
        // space with the number. For "12 立方米" (length 6), indices 0–3 ("12 ") are blue and 3–6
        // (the unit) are gray.
        String accWaterSum = fee.getAccWaterSum() + " 立方米";
        SpannableStringBuilder accWaterSumBuilder = new SpannableStringBuilder(
                accWaterSum);
        ForegroundColorSpan accWaterSumSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.family_lightblue));
        ForegroundColorSpan accWaterSumSpan2 = new ForegroundColorSpan(
                getResources().getColor(R.color.my_gray));
        accWaterSumBuilder.setSpan(accWaterSumSpan, 0, accWaterSum.length() - 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        accWaterSumBuilder.setSpan(accWaterSumSpan2, accWaterSum.length() - 3,
                accWaterSum.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textAccWaterSum.setText(accWaterSumBuilder);

        String readDate = fee.getReadDate();
        textReadDate.setText("" + readDate);

        // Here the suffix " 元" is two characters, so only the last character turns gray. For "35.5
        // 元" (length 6), indices 0–5 are orange and 5–6 ("元") is gray.
        String waterFee = fee.getWaterFee() + " 元";
        SpannableStringBuilder waterFeeBuilder = new SpannableStringBuilder(
                waterFee);
        ForegroundColorSpan waterFeeSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.family_oriange));
        ForegroundColorSpan waterFeeSpan2 = new ForegroundColorSpan(
                getResources().getColor(R.color.my_gray));
        waterFeeBuilder.setSpan(waterFeeSpan, 0, waterFee.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        waterFeeBuilder.setSpan(waterFeeSpan2, waterFee.length() - 1,
                waterFee.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textWaterFee.setText(waterFeeBuilder);

        String penalty = fee.getPenalty() + " 元";
        SpannableStringBuilder penaltyBuilder = new SpannableStringBuilder(
                penalty);
        ForegroundColorSpan penaltySpan = new ForegroundColorSpan(
                getResources().getColor(R.color.family_oriange));
        ForegroundColorSpan penaltySpan2 = new ForegroundColorSpan(
                getResources().getColor(R.color.my_gray));
        penaltyBuilder.setSpan(penaltySpan, 0, penalty.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        penaltyBuilder.setSpan(penaltySpan2, penalty.length() - 1,
                penalty.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textPenalty.setText(penaltyBuilder);

        String payDate = fee.getPayDate();
        textPayDate.setText("" + payDate);

        String payPlace = fee.getPayPlace();
        textPayPlace.setText("" + payPlace);
        
        // With no pay date, the deadline is derived from the read date through getLastData.
        // Otherwise the pay date itself is shown under a different title.
        if("".equals(payDate)){
        	text_data_title.setText("最迟缴费日期");
        	text_data.setText(getLastData(readDate));
        }else{
        	text_data_title.setText("缴费日期");
        	text_data.setText(""+fee.getPayDate());
        }

        // Caches the arrears per account number in the application object.
        IpApplication.getInstance().setWaterFee(account, fee.getArrearage());

        // The arrears row is shown for any non-empty value, numeric or not.
        if ((fee.getArrearage()) != null && !"".equals(fee.getArrearage())) {
            layoutWaterArrearage.setVisibility(View.VISIBLE);
        } else {
            layoutWaterArrearage.setVisibility(View.GONE);
        }

        SpannableStringBuilder waterSumBuilder = new SpannableStringBuilder("");
        // A numeric arrears value gets a gray "元" unit. Any other text is shown fully in orange,
        // with null shown as empty.
        if (FamilyUtil.isDouble(fee.getArrearage())) {
            String waterSum = fee.getArrearage() + " 元";
            waterSumBuilder = new SpannableStringBuilder(
                    waterSum);
            ForegroundColorSpan waterSumSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.family_oriange));
            ForegroundColorSpan waterSumSpan2 = new ForegroundColorSpan(
                    getResources().getColor(R.color.my_gray));
            waterSumBuilder.setSpan(waterSumSpan, 0, waterSum.length() - 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            waterSumBuilder.setSpan(waterSumSpan2, waterSum.length() - 1,
                    waterSum.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            String waterSum = fee.getArrearage() == null ? "" : fee.getArrearage();
            waterSumBuilder = new SpannableStringBuilder(
                    waterSum);
            ForegroundColorSpan waterSumSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.family_oriange));
            ForegroundColorSpan waterSumSpan2 = new ForegroundColorSpan(
                    getResources().getColor(R.color.my_gray));
            waterSumBuilder.setSpan(waterSumSpan, 0, waterSum.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textArrearge.setText(waterSumBuilder);
        // parseDouble throws for null or non-numeric text, and that falls into the catch, which
        // disables the button like a zero balance. For example, "12.5" enables payment and sets
        // isArrears to "0", while "0", "-3" or "abc" gray it out and set "1". The button is
        // visible in every branch.
        try {
            if (Double.parseDouble(fee.getArrearage()) > 0) {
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
        } catch (Exception e) {
            butPay.setVisibility(View.VISIBLE);
            butPay.setBackgroundResource(R.drawable.pay_gray);
            butPay.setEnabled(false);
            isArrears = "1";
            e.printStackTrace();
        }

        // The org code is compared as text; only 10001 and 10004 show the address, detail rows and
        // history button.
        if (("10001").equals("" + info.getOrgCode()) || ("10004")
                .equals("" + info.getOrgCode())) {
            addressLayout.setVisibility(View.VISIBLE);
            waterdetailLayout_top.setVisibility(View.VISIBLE);
            waterdetailLayout_bottom.setVisibility(View.VISIBLE);
            btnShowHistory.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            waterdetailLayout_top.setVisibility(View.GONE);
            waterdetailLayout_bottom.setVisibility(View.GONE);
            btnShowHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_right:
            showOperateDialog();
            break;
        case R.id.relate_water_company_address: 
        	// Opens the map screen at the company coordinates for the current region, with a fixed
        	// title.
        	Intent intent = new Intent(NewWaterActivity.this,NewWaterAddressMapActivity.class);
        	if(IpApplication.getInstance().isGaoChun()){
        		intent.putExtra("Latitude", FamilyUtil.WATER_Latitude_GAOCHUN);
        		intent.putExtra("Longitude", FamilyUtil.WATER_Longitude_GAOCHUN);
        	}else{
        		intent.putExtra("Latitude", FamilyUtil.WATER_Latitude);
        		intent.putExtra("Longitude", FamilyUtil.WATER_Longitude);
        	}
        	intent.putExtra("strTilte", "水务集团地址");
        	startActivity(intent);
        	break;
        case R.id.relate_water_company_phone: //南京水务集团有限公司
            // Asks for confirmation before dialling the region's company number.
            if (IpApplication.getInstance().isGaoChun()) {
                confirm("南京水务集团有限公司", FamilyUtil.WATER_PHONE_GAOCHUN);
            } else
                confirm("南京水务集团有限公司", FamilyUtil.WATER_PHONE);
            break;
        case R.id.water_pay:
        	// Mark "000" sends payment to the promotion web view. Any other value, including null
        	// before the 2958 reply, opens the native payment screen with the account and payment
        	// fields from info.
        	if("000".equals(activityMark)){
        		if (info != null) {
                    intentWebView();
                }
        	}else{
        		if (info != null) {
                    Intent it = new Intent(NewWaterActivity.this,
                    		BestoayPayNewActivity.class);
                    it.putExtra("Arrearage_Account", info.getAccount());
                    it.putExtra("Arrearage_AgentCode", info.getAgentCode());
                    it.putExtra("Arrearage_TransCode", "SF");
                    it.putExtra("Arrearage_orgCode", info.getOrgCode());
                    it.putExtra("Arrearge_yzfCode", info.getYzfCode());
                    it.putExtra("Arrearge_yzfName", info.getYzfName());
                    it.putExtra("Arrearge_yzfCallback", info.getYzfCallback());
                    startActivity(it);
                }
        	}
            break;
        case R.id.water_showhistory:
            // The history screen needs the loaded company name and account.
            if (info == null) {
                return;
            }
            Intent i = new Intent(this, NewWaterHistoryActivity.class);
            i.putExtra("company", "" + info.getOrgName());
            i.putExtra("account", info.getAccount());
            startActivity(i);
            break;
        default:
            break;
        }
    }
    // 获取最晚缴费日
    private String getLastData(String data){
    	String result = "" ;
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
    	try {
			Date dateNext = (Date) format.parse(data);
			// Date.getYear() is years since 1900 and getMonth() is 0-based. The first +1 gives the
			// calendar month and the second moves to the next month.
			int year = dateNext.getYear();
			int month = dateNext.getMonth() + 1 + 1 ;//加1个月就是下个月的
			// A December read month gives 13, which wraps to month 1 of the following year.
			if(month > 12){
				year = year + 1;
				month = month - 12;
			}
			// The month is padded to two digits. Since year still holds the offset from 1900, 1900
			// is added both here and for the day lookup.
			result = result + ( year + 1900 ) + "-" + (month < 10? "0"+month : month) + "-";
			result = result + VcData.getInstance().getMonthTotalDays(year + 1900, month);
			
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
    	return result;
    }
    
    /**
     * Hides the progress dialog, then routes successful replies by request code. Of the failures,
     * only the unbind failure gives feedback here.
     */
    @Override
    protected void onPostHandle(int method, Object data, boolean result, int statusCode) {
        super.onPostHandle(method, data, result, statusCode);
        if (mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.dismiss();

        if (result) {
            switch (method) {
            case 2944:
                // Clearing isFirst lets onNewIntent accept new accounts from now on. The promotion
                // query is sent only after the details are filled in.
                isFirst = false;
                setDataWaterInfo(data);
                sendQueryEpayUserIsPayment();
                break;
            case 509:
                setDataAccountList(data);
                break;
            case 67:
                setDataDeleteBind(data);
                break;
            }
        } else {
            if (method == 67) {
                ToastUtils.makeText(this, "账号解绑失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 查询家庭下的水费账号列表
    private void sendAccountListRequest() {
        Map<String, String> newParams = new HashMap<String, String>();
        newParams.put("familyId", familyId);
        http.httpRequest(509, newParams);
    }

    /**
     * A null reply leaves the previous info and views unchanged.
     */
    private void setDataWaterInfo(Object data) {
        if (data == null)
            return;
        infoDetail = (WaterInfoDetail) data;
        info = infoDetail.getWaterInfo();
        init();
    }

    private void setDataAccountList(Object data) {
        // Reached only after a successful unbind; the screen closes because its account is no
        // longer bound.
        WaterAccountList item = (WaterAccountList) data;
        item.getDetails();
        finish();
    }

    /**
     * The reply body is ignored. The account-list request is what eventually closes the screen.
     */
    private void setDataDeleteBind(Object data) {
        sendAccountListRequest();
        ToastUtils.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a yes/no prompt with the number, and only OK hands the name and number to HotLineUtil
     * to place the call.
     */
    void confirm(String callname, final String callNumber) {
        final HotLineUtil hotUtil = new HotLineUtil(this);
        ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "是否拨打"
                + callNumber + "？", "取 消", getResources().getString(
                R.string.exit_ok));
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                hotUtil.call(callname, callNumber, NewWaterActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the Volley queue created in activityInit before the activity is torn down.
            requestQueue.stop();
        }
        super.onDestroy();
        // Marks family info as changed in FamilyUtil each time this screen is destroyed.
        FamilyUtil.setFamilyInfoChanged(true);
    }
    
    // 查询翼支付活动信息
    private void sendQueryEpayUserIsPayment(){
    	if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
        
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("activityKey", "epay002");
    	http.httpRequest(2958, params);
    }
    
    @Override
    protected void onPostHandle(int method, Object data, boolean result, int statusCode,String msg) {
    	super.onPostHandle(method, data, result, statusCode,msg);
    	if (mPopupDialog != null && mPopupDialog.isShowing())
    		mPopupDialog.dismiss();
    	
    	if (result) {
    		if (method == 2958) {
    			JSONObject obj = (JSONObject)data;
    			activityMark = obj.optString("activityMark");
    			activityURL = obj.optString("activityURL");
    			icon1 = obj.optString("icon1");
    			if ("000".equals(activityMark) || "001".equals(activityMark)) {
    				relateActivity.setVisibility(View.VISIBLE);
    			} else {
    				relateActivity.setVisibility(View.GONE);
    			}
    		}
    	} else {
    		if (msg != null && !"".equals(msg)) 
    			ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
    		else
    			NetworkUtils.showNetWorkError(this);
    	}
    }
    
    /**
     * Opens the promotion page with the same payment extras as the native screen. The URL gets the
     * arrears flag as a query parameter, so an account owing money yields activityURL +
     * "?isArrears=0".
     */
    private void intentWebView(){
    	if (info != null) {
    		Intent it = new Intent(NewWaterActivity.this,
    				ActivityWebViewActivity.class);
    		it.putExtra("key_share", "epay");
    		it.putExtra("Arrearage_AgentCode", info.getAgentCode());
    		it.putExtra("WEBVIEW_PAY", "WEBVIEW_PAY");
    		it.putExtra("WEBVIEW_TITLE", "翼支付多重好礼");
    		it.putExtra("WEBVIEW_URL", activityURL+"?isArrears="+isArrears);
    		it.putExtra("Arrearage_Account", info.getAccount());
    		it.putExtra("Arrearage_TransCode", "SF");
    		it.putExtra("Arrearge_yzfCode", info.getYzfCode());
    		it.putExtra("Arrearge_yzfName", info.getYzfName());
    		it.putExtra("Arrearge_yzfCallback", info.getYzfCallback());
    		startActivity(it);
    	}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the details every time the screen becomes visible, so returning from the bind,
		// edit or payment screens shows fresh data.
		sendWaterDetailRequest();
	}
}
