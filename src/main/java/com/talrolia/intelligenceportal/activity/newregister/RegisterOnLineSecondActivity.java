/*
 * Runs the second step of an online registration flow. The launching intent's register_type picks
 * one of many identity-verification forms, and loadItem inflates that form into a shared
 * container. The Next button validates the form and sends the matching HTTP request through
 * httpManger. Each request id returns to onPostHandle, which either chains another request
 * (phone/id match, fund check, live-detection token and polling) or stores the returned user data
 * in ConstRegister and starts RegisterOnLineThirdActivity. The send methods set registerTel,
 * bindType and the face-check token, and the later reply handlers read them, so a reply assumes
 * the current type's form was inflated and its send method ran first. Face checks leave this
 * screen for a detection activity or library and come back through onActivityResult or a callback
 * before the result is posted.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.ivs.easy.api.ResultCallback;
import com.dravelin.ivs.easy.api.hispLiveManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dormenix.livebodylibrary.DormeNixLivebodyActivity;
import com.dormenix.livebodylibrary.util.FaceDetector;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.newregister.alipay.AlipayEntity;
import com.talrolia.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.alipay.AlipayUtils;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.Base64;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal.utils.register.RegisterType;
import com.talrolia.intelligenceportal.utils.register.RegisterUtil;
import com.talrolia.intelligenceportal.utils.tipdialog.TipDialog;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the back, Next and agreement views wired in initRes.
 * Most of the state below is set either in onCreate or by a send method just before its request
 * goes out.
 */
public class RegisterOnLineSecondActivity extends BaseActivity implements OnClickListener {
    /**
     * Request code for the DormeNix live-body activity started in detectFace; onActivityResult
     * matches it on both the OK path and the not-OK path.
     */
    public static final int DORMENIX_FACEDETECT = 2101;
    /**
     * Container that initRes fills with a FlowLine step view chosen by registerType and then hides
     * straight away.
     */
    private RelativeLayout relate;
    private TextView text_title;
    private RelativeLayout btn_left;
    private TextView text_tips;
    private LinearLayout linear_item;
    /**
     * Root of the per-type form layout inflated in loadItem. Fields are looked up from it, so only
     * the EditTexts of the current registerType are non-null; the others stay null for the whole
     * screen.
     */
    private View vItem;
    private Button btn_next;
    private TextView text_account_tip;

    /**
     * Preferences file "data", used by the hand-held id photo form (type 8) to refill the phone
     * and id number that sendUnderLine saved on an earlier attempt.
     */
    private SharedPreferences sp;
    /**
     * Read from the "register_type" extra, default 0. It drives three places: which form loadItem
     * builds, which send path onClick takes, and the branches inside some onPostHandle cases such
     * as 2998 and 100132.
     */
    private int registerType;//注册方式
    /**
     * Read from the "nfctype" extra, default 0. For type 7 it picks the title and the flow-step
     * view. When it is 1, checkNFC also requires a card number that checkNfCardNum matches against
     * the scanned card. Several success paths forward it as "nfctype".
     */
    private int nfcType;//是否是nfc再次注册
    //社保
    private EditText edit_shebaoName;
    private EditText edit_shebao;
    private EditText edit_shebao_password;
    private EditText edit_shebao_tel;
    // 公积金
    private EditText edit_gjj_sfz;
    private EditText edit_gjj_password;
    private EditText edit_gjj_tel;
    //户口簿
    private EditText edit_house_num;
    private EditText edit_house_sfz;
    private EditText edit_house_tel;
    //税务
    private EditText edit_tax;
    private EditText edit_tax_password;
    private EditText edit_tax_tel;
    //车辆
    private EditText edit_traffic_sfz;
    private EditText edit_traffic_num;
    private EditText edit_traffic_enginenum;
    private EditText edit_traffic_tel;
    //市民卡
    private EditText edit_ciziten_num;
    private EditText edit_ciziten_password;
    private EditText edit_citizen_tel;
    //手机号码
    private EditText edit_tel_sfz;
    private EditText edit_tel_num;
    private EditText edit_tel_password;
    //NFC
    private LinearLayout nfcline;
    private EditText edit_nfc_card;
    private EditText edit_nfc_sfz;
    private EditText edit_nfc_name;
    private EditText edit_nfc_tel;
    //手持身份证照片认证
    private EditText edit_under_sfz;
    private EditText edit_under_tel;
    //账户激活
    private EditText edit_account_code;
    private EditText edit_account_sfz;
    private EditText edit_account_phone;

    // 电信实名认证
    private EditText edit_telecom_name;
    private EditText edit_telecom_idnum;
    private EditText edit_telecom_tel;

    //支付宝实名认证
    private EditText edit_alipay_name;
    private EditText edit_alipay_idnum;
    private EditText edit_alipay_tel;

    // 移动实名认证
    private EditText edit_yidong_name;
    private EditText edit_yidong_idnum;
    private EditText edit_yidong_tel;
    // 芝麻信用实名认证
    private EditText edit_zmxy_name;
    private EditText edit_zmxy_idnum;
    private EditText edit_zmxy_tel;
    // 银联实名认证
    private EditText edit_unionpay_name;
    private EditText edit_unionpay_idnum;
    private EditText edit_unionpay_tel;
    // 中国联通实名认证
    private EditText edit_chinaunicon_name;
    private EditText edit_chinaunicon_idnum;
    private EditText edit_chinaunicon_tel;
    // 手机实名认证
    private EditText edit_mobile_name;
    private EditText edit_mobile_idnum;
    private EditText edit_mobile_tel;

    /**
     * Custom id-number keyboard helper; each id-number field is registered with addIdcEditText
     * right after its form is inflated.
     */
    private IdcKeyboardUtil idcKeyboardUtil;

    /**
     * Agreement checkbox whose text is RegisterUtil.getRegisterDeal(); every validator rejects the
     * form while it is unchecked.
     */
    private CheckBox checkbox;

    private TextView protocol;

    /**
     * Popup that okClick dismisses.
     */
    private PopupWindow tipWindow;

    /**
     * Set by sendRealname only when the current case's validator passes. It is reset at the start
     * of each call, so a failed check never reaches the send step with a null params map.
     */
    private boolean checkFlag = false;//提交时判断各种选项卡号是否符合规范;

    /**
     * Bind type sent with a request and forwarded to the next screen. Each send method overwrites
     * it before its request, so a reply handler sees the value from the most recent send.
     */
    private String bindType;//绑定方式
    /**
     * Phone number of the current attempt. The send methods capture it from the form, pass it to
     * IpApplication.setUserId, and the success handlers forward it as "register_tel".
     */
    private String registerTel;//注册手机号
    /**
     * "#"-separated three-digit prefixes accepted by checkChinaUnicon. For type 14, loadItem fills
     * it from config key "mobile_auth_haoduan" or a built-in default.
     */
    private String tempMobile = "";
    /**
     * Prefix list for type 15, in the same format. It is filled from "mobile_dianxin_haoduan" or a
     * default and checked by checkTelecom.
     */
    private String telecomMobile = "";
    /**
     * Prefix list for type 17. It starts from the yidong_mobile_haoduan string resource and is
     * replaced by config key "yidong_auth_haoduan" when that key has a value; checkYiDong matches
     * against it.
     */
    private String yidongMobile = "";
    private HttpManger httpManager;//http请求
    /**
     * Main-thread handler used to poll the live-detection result again 500 ms after an R202 reply.
     */
    private Handler postHandler;

    /**
     * Target JPEG size in kilobytes for compressImage; requestDetectFace sets it to 20 just before
     * compressing.
     */
    private int imgSize;// 图片压缩大小

    /**
     * HTTP helper built with mHandler and this activity. Each httpRequest(id, params) reply
     * reaches onPostHandle with that id as what.
     */
    private HttpManger httpManger;
    /**
     * Launching intent. It is kept so the 2617 success handler can forward its "underLinePicId"
     * extra to the next screen.
     */
    private Intent data;//意图
    /**
     * Loading dialog that cannot be cancelled. initDialog creates it only for types 19 and 21; for
     * other types it stays null, which is why each use checks for null. It covers the face-photo
     * upload and is closed on the 2312 reply or on an upload error.
     */
    private LoadingDiaolog mPopupDialogNotCancelable;
    /**
     * Overwritten from "register_userType" only when register_flag is set. With 2, loadItem
     * prefills only the phone; with any other value it also prefills name and id number.
     */
    private int userType = 3;// 用户类型

    /**
     * 是否是从实名注册过来
     */
    private boolean register_flag = false;
    /**
     * Prefill values read in initRes when register_flag is true. For types 13, 16, 100 and 21,
     * loadItem copies each non-empty value into the form and makes that field non-focusable.
     */
    private String register_phone = "";
    private String register_name = "";
    private String register_idNum = "";

    /**
     * Second consent checkbox. Only checkUnionPay, checkAlipay, checkZmxy and checkMobile require
     * it. Tapping the lead-in text of tv_user_agreement toggles it.
     */
    private CheckBox checkbox_register;
    private TextView tv_user_agreement;
    //用户注册协议和隐私协议
    private String content = "已阅读并同意《用户协议》、《隐私协议》";

    // 人脸识别传递参数
    private String userNameFace, idNumFace;
    /**
     * Detection token from the 100140 reply. getCheckResult sends it in each 100141 poll, so a
     * poll is only meaningful after a successful token reply.
     */
    private String checkToken = "";

    /**
     * Listener that closes tipWindow.
     */
    View.OnClickListener okClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tipWindow.dismiss();
        }
    };

    /**
     * Order matters here. data and sp must be set before initRes and loadItem read them,
     * httpManger must exist before any click can send, and initRes must run before loadItem
     * because loadItem writes into views and uses prefill values that initRes sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_register_second);

        idcKeyboardUtil = new IdcKeyboardUtil(RegisterOnLineSecondActivity.this);
        data = getIntent();
        sp = getSharedPreferences("data", MODE_PRIVATE);
        IpApplication.isRegister = true;
        registerType = data.getIntExtra("register_type", 0);
        nfcType = data.getIntExtra("nfctype", 0);
        httpManger = new HttpManger(this, mHandler, this);
        postHandler = new Handler();
        initRes();
        loadItem();
    }

    private void initRes() {
        // Prefill values are read only when "register_flag" is true; otherwise userType keeps 3
        // and the register_* strings stay empty.
        Intent intent = getIntent();
        register_flag = intent
                .getBooleanExtra("register_flag", false);
        if (register_flag) {
            userType = intent.getIntExtra("register_userType", 3);
            register_name = intent.getStringExtra("register_name");
            register_phone = intent.getStringExtra("register_phone");
            register_idNum = intent.getStringExtra("register_idNum");
        }
        text_title = findViewById(R.id.text_title);
        btn_left = findViewById(R.id.btn_left);
        text_tips = findViewById(R.id.text_tips);
        checkbox = findViewById(R.id.checkbox);
        text_account_tip = findViewById(R.id.text_account_tip);
        protocol = findViewById(R.id.protocol);
        protocol.setText(RegisterUtil.getRegisterDeal());
        linear_item = findViewById(R.id.linear_item);
        btn_next = findViewById(R.id.btn_next);
        relate = findViewById(R.id.relate);
        // Type 8, and type 7 with a non-zero nfcType, pass 2 as the second number to
        // FlowLine.getView; the other types pass 1, each with its own message list. The container
        // is hidden right after, so the step view is built but not shown.
        if (registerType == 8) {
            relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getUnderRegisterMessage()));
        } else if (registerType == 7) {
            if (nfcType == 0) {
                relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getNFCMessage()));
            } else {
                relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getNFCMessage()));
            }
        } else if (registerType == 10) {
            relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getActAccount()));
        } else if (registerType == 14 || registerType == 15 || registerType == 17 ||
                registerType == 16 || registerType == 13) {
            relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getChinaUniconMessage()));
        } else {
            relate.addView(FlowLine.getView(this, 3, 1, FlowLineMessage.getInstance().getRegisterMessage()));
        }
        relate.setVisibility(View.GONE);
        btn_next.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        protocol.setOnClickListener(this);
        checkbox_register = findViewById(R.id.checkbox_register);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);

        // For the fixed content string, the first 《 is at index 6 and its 》 at 11, so the first
        // link covers 6 to 12. The search for the second 《 starts at 13 and finds it there; its 》
        // at 18 makes the second link cover 13 to 19, which is the string length.
        int startIndex1 = content.indexOf("《");
        int endIndex1 = content.indexOf("》") + 1;

        int startIndex2 = content.indexOf("《", endIndex1 + 1);
        int endIndex2 = content.indexOf("》", startIndex2) + 1;

        SpannableString spanableInfo = new SpannableString(content);

        // The grey span over the whole text is set first, so the two blue spans on the agreement
        // titles are applied on top of it.
        try {
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#4C6BFF")), startIndex1, endIndex1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#4C6BFF")), startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // This span covers the lead-in text from 0 to startIndex1 and toggles
            // checkbox_register, so tapping the sentence works like tapping the box. Its
            // updateDrawState keeps it grey, without underline or shadow, so it does not look like
            // a link.
            ClickableSpan span=new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (checkbox_register.isChecked()) {
                        checkbox_register.setChecked(false);
                    }else{
                        checkbox_register.setChecked(true);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#999999"));
                    ds.setUnderlineText(false);//去掉下划线
                    ds.clearShadowLayer();
                }
            };
            // Each title span opens MyWebViewActivity with a title and a fixed page URL.
            // updateDrawState keeps the blue colour and drops the default link underline.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(RegisterOnLineSecondActivity.this, MyWebViewActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "http://portal.example:8080/app/yszc/index1.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4C6BFF"));
                    ds.setUnderlineText(false);//去掉下划线
                    ds.clearShadowLayer();
                }
            };

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(RegisterOnLineSecondActivity.this, MyWebViewActivity.class);
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("url", "http://portal.example:8080/app/yszc/index.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4C6BFF"));
                    ds.setUnderlineText(false);//去掉下划线
                    ds.clearShadowLayer();
                }
            };
            spanableInfo.setSpan(span, 0, startIndex1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(clickableSpan1, startIndex1, endIndex1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(clickableSpan2, startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_user_agreement.setText(spanableInfo);
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // colour hides the tap highlight on the linked text.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Builds the form for registerType. It sets the title, builds the tip text (often from
     * IpApplication.configMap with a resource fallback), clears linear_item and inflates the
     * type's layout into it, looks up the fields, registers id fields with the custom keyboard,
     * and focuses one field. A type that matches no branch gets no form, so all its fields stay
     * null.
     */
    private void loadItem() {

        if ((registerType == 14)) {
            text_title.setText("联通实名认证");
            //获取配置表中上使用本次注册的手机前段
            String mobiletip = "";
            // Tip order: config "lian_tong_tips"; otherwise the resource text formatted with the
            // config prefix list, with each "#" turned into a full-width comma; otherwise the same
            // resource with a built-in list. A key that is present with a null value falls through
            // to the next option.
            if (IpApplication.configMap.containsKey("lian_tong_tips") &&
                    IpApplication.configMap.get("lian_tong_tips").getValue() != null) {// 获取配置表中tips
                mobiletip = IpApplication.configMap.get("lian_tong_tips").getValue();
            } else if (IpApplication.configMap.containsKey("mobile_auth_haoduan") &&
                    IpApplication.configMap.get("mobile_auth_haoduan").getValue() != null) {// 获取配置表中号码段参数
                tempMobile = IpApplication.configMap.get("mobile_auth_haoduan").getValue();
                mobiletip = getResources().getString(R.string.register_tips_chinaunicon, tempMobile.replaceAll("#", "，"));
            } else {
                mobiletip = getResources().getString(R.string.register_tips_chinaunicon, "130，131，132，155，156，186，145，176");
            }
            // The prefix list is loaded separately from the tip because the tip may come from its
            // own key; tempMobile has to be set whichever tip branch ran.
            if (IpApplication.configMap.containsKey("mobile_auth_haoduan") &&
                    IpApplication.configMap.get("mobile_auth_haoduan").getValue() != null) {// 获取号段前缀
                tempMobile = IpApplication.configMap.get("mobile_auth_haoduan").getValue();
            } else {
                tempMobile = "130#131#132#155#156#186#145#176";// 默认
            }
            // Tip markup: the text between the first two "##" markers is coloured. For "a##bc##d"
            // the split gives ["a","bc","d"], the shown text is "abcd", and the span covers 1 to
            // 3, which is "bc". With fewer than two pieces, no colour is applied.
            String[] mobilesplit = mobiletip.split("##");
            SpannableString spannableString = new SpannableString(mobiletip.replaceAll("##", ""));
            if (mobilesplit.length >= 2) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        mobilesplit[0].length(), mobilesplit[0].length() + mobilesplit[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text_tips.setText(spannableString);
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_unicon, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_chinaunicon_name = vItem.findViewById(R.id.edit_chinaunicon_name);
            edit_chinaunicon_idnum = vItem.findViewById(R.id.edit_chinaunicon_idnum);
            edit_chinaunicon_tel = vItem.findViewById(R.id.edit_chinaunicon_tel);
            idcKeyboardUtil.addIdcEditText(edit_chinaunicon_idnum);
            getFocus(edit_chinaunicon_name);
        } else if (registerType == 15) {
            // Same tip and prefix logic as type 14, using the dian_xin keys and telecomMobile, and
            // checked later by checkTelecom.
            text_title.setText("电信实名认证");
            String mobiletip = "";
            if (IpApplication.configMap.containsKey("dian_xin_tips") &&
                    IpApplication.configMap.get("dian_xin_tips").getValue() != null) {// 获取配置表中tips
                mobiletip = IpApplication.configMap.get("dian_xin_tips").getValue();
            } else if (IpApplication.configMap.containsKey("mobile_dianxin_haoduan") &&
                    IpApplication.configMap.get("mobile_dianxin_haoduan").getValue() != null) {// 获取配置表中号码段参数
                telecomMobile = IpApplication.configMap.get("mobile_dianxin_haoduan").getValue();
                mobiletip = getResources().getString(R.string.register_tips_telecom, telecomMobile.replaceAll("#", "，"));
            } else {
                mobiletip = getResources().getString(R.string.register_tips_telecom, "177，189，181，180，153，133");
            }
            if (IpApplication.configMap.containsKey("mobile_dianxin_haoduan") &&
                    IpApplication.configMap.get("mobile_dianxin_haoduan").getValue() != null) {// 获取电信号段前缀
                telecomMobile = IpApplication.configMap.get("mobile_dianxin_haoduan").getValue();
            } else {
                telecomMobile = "177#189#181#180#153#133";// 默认
            }
            String[] mobilesplit = mobiletip.split("##");
            SpannableString spannableString = new SpannableString(mobiletip.replaceAll("##", ""));
            if (mobilesplit.length >= 2) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        mobilesplit[0].length(), mobilesplit[0].length() + mobilesplit[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text_tips.setText(spannableString);
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_telecom, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_telecom_name = vItem.findViewById(R.id.edit_telecom_name);
            edit_telecom_idnum = vItem.findViewById(R.id.edit_telecom_idnum);
            edit_telecom_tel = vItem.findViewById(R.id.edit_telecom_tel);
            idcKeyboardUtil.addIdcEditText(edit_telecom_idnum);
            getFocus(edit_telecom_name);
        } else if (registerType == 16) {
            // Type 16 takes its tip from config "alipay_reg_tips" or from the resource. In both
            // cases literal backslash-n sequences become real line breaks.
            text_title.setText("支付宝实名认证");
            String alipayTips = getResources().getString(R.string.register_tips_alipay);
            if (IpApplication.configMap.containsKey("alipay_reg_tips") &&
                    IpApplication.configMap.get("alipay_reg_tips").getValue() != null) {// 获取配置表中tips
                text_tips.setText(IpApplication.configMap.get("alipay_reg_tips").getValue().replace("\\n", "\n"));
            } else {
                text_tips.setText(alipayTips.replace("\\n", "\n"));
            }
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_alipay, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);

            edit_alipay_name = vItem.findViewById(R.id.edit_alipay_name);
            edit_alipay_idnum = vItem.findViewById(R.id.edit_alipay_idnum);
            edit_alipay_tel = vItem.findViewById(R.id.edit_alipay_tel);
            idcKeyboardUtil.addIdcEditText(edit_alipay_idnum);
            // Focus is requested before any prefill. A prefilled field is then made non-focusable
            // afterwards, and getFocus does not undo that because it has already run.
            getFocus(edit_alipay_tel);

            // With register_flag set, userType 2 prefills and locks only the phone. Other user
            // types also prefill and lock the name and id number, and the id field's touch
            // listener is cleared. Any empty prefill value leaves its field editable.
            if (register_flag) {
                if (userType == 2) {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_alipay_tel.setText(register_phone);
                        edit_alipay_tel.setFocusable(false);
                    }
                } else {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_alipay_tel.setText(register_phone);
                        edit_alipay_tel.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_name))) {
                        edit_alipay_name.setText(register_name);
                        edit_alipay_name.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_idNum))) {
                        edit_alipay_idnum.setText(register_idNum);
                        edit_alipay_idnum.setFocusable(false);
                        edit_alipay_idnum.setOnTouchListener(null);
                    }
                }
            }
        } else if ((registerType == 18)) {
            // Type 18 reuses the zmxy layout. Its tip comes from "faceRec_reg_tips", or is left
            // empty when that key has no value.
            text_title.setText("人脸识别认证");
            String faceRecognitionTip = "";
            if (IpApplication.configMap.containsKey("faceRec_reg_tips") &&
                    IpApplication.configMap.get("faceRec_reg_tips").getValue() != null) {// 获取配置表中tips
                faceRecognitionTip = IpApplication.configMap.get("faceRec_reg_tips").getValue();
            }
            text_tips.setText(faceRecognitionTip);
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_zmxy, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_zmxy_name = vItem.findViewById(R.id.edit_zmxy_name);
            edit_zmxy_idnum = vItem.findViewById(R.id.edit_zmxy_idnum);
            edit_zmxy_tel = vItem.findViewById(R.id.edit_zmxy_tel);
            idcKeyboardUtil.addIdcEditText(edit_zmxy_idnum);
            getFocus(edit_zmxy_name);
            //判断支付宝是否安装
            if (!AlipayUtils.getInstance().hasApplication(this)) {
                TipDialog.getInstance().TipOneClick(this, getResources().getString(R.string.register_zmxy_uninstall), "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        } else if (registerType == 17) {
            // The type 17 prefix list starts from the resource string. The tip comes from
            // "yidong_china_tips", otherwise from the resource formatted with the config list,
            // otherwise from the resource list. The second config lookup below replaces the list
            // even when the tip came from its own key.
            text_title.setText("移动实名认证");
            yidongMobile = getResources().getString(R.string.yidong_mobile_haoduan);
            String mobileTip;
            if (IpApplication.configMap.containsKey("yidong_china_tips") &&
                    IpApplication.configMap.get("yidong_china_tips").getValue() != null) {// 获取配置表中tips
                mobileTip = IpApplication.configMap.get("yidong_china_tips").getValue();
            } else if (IpApplication.configMap.containsKey("yidong_auth_haoduan") &&
                    IpApplication.configMap.get("yidong_auth_haoduan").getValue() != null) {
                yidongMobile = IpApplication.configMap.get("yidong_auth_haoduan").getValue();
                mobileTip = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
            } else {
                mobileTip = getResources().getString(R.string.register_tips_yidong, yidongMobile.replaceAll("#", "，"));
            }
            if (IpApplication.configMap.containsKey("yidong_auth_haoduan") &&
                    IpApplication.configMap.get("yidong_auth_haoduan").getValue() != null) {
                yidongMobile = IpApplication.configMap.get("yidong_auth_haoduan").getValue();
            }
            String[] mobileSplit = mobileTip.split("##");
            SpannableString spannableString = new SpannableString(mobileTip.replaceAll("##", ""));
            if (mobileSplit.length >= 2) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        mobileSplit[0].length(), mobileSplit[0].length() + mobileSplit[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text_tips.setText(spannableString);

            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_yidong, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_yidong_name = vItem.findViewById(R.id.edit_yidong_name);
            edit_yidong_idnum = vItem.findViewById(R.id.edit_yidong_idnum);
            edit_yidong_tel = vItem.findViewById(R.id.edit_yidong_tel);
            idcKeyboardUtil.addIdcEditText(edit_yidong_idnum);
            getFocus(edit_yidong_name);
        } else if (registerType == 13) {
            // In the type 13 tip, the text inside the first full-width parentheses is coloured and
            // made clickable to RegisterBankListActivity. For "x（ab）y", unions[0] is "x" (length
            // 1) and unionSplit[0] is "x（ab" (length 4), so the span covers 2 to 4, which is "ab".
            // The resource must contain "（" before "）".
            text_title.setText("银联卡实名认证");
            String unionTips = getResources().getString(R.string.register_tips_unionpay);
            String[] unions = unionTips.split("（");
            String[] unionSplit = unionTips.split("）");
            SpannableString spannableString = new SpannableString(unionTips);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_title)),
                    unions[0].length() + 1, unionSplit[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new IntentSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegisterOnLineSecondActivity.this, RegisterBankListActivity.class);
                    startActivity(intent);
                }
            }), unions[0].length() + 1, unionSplit[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Needed so the IntentSpan in the tip receives taps.
            text_tips.setMovementMethod(LinkMovementMethod.getInstance());
            text_tips.setText(spannableString);
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_unionpay, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_unionpay_name = vItem.findViewById(R.id.edit_unionpay_name);
            edit_unionpay_idnum = vItem.findViewById(R.id.edit_unionpay_idnum);
            edit_unionpay_tel = vItem.findViewById(R.id.edit_unionpay_tel);
            idcKeyboardUtil.addIdcEditText(edit_unionpay_idnum);
            getFocus(edit_unionpay_tel);
            if (register_flag) {
                if (userType == 2) {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_unionpay_tel.setText(register_phone);
                        edit_unionpay_tel.setFocusable(false);
                    }
                } else {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_unionpay_tel.setText(register_phone);
                        edit_unionpay_tel.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_name))) {
                        edit_unionpay_name.setText(register_name);
                        edit_unionpay_name.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_idNum))) {
                        edit_unionpay_idnum.setText(register_idNum);
                        edit_unionpay_idnum.setFocusable(false);
                        edit_unionpay_idnum.setOnTouchListener(null);
                    }
                }
            }
        } else if (registerType == 7) {
            // Type 7 picks its title from nfcType. The card field is hidden and nfcline shown
            // here, yet checkNFC still reads the card field when nfcType is 1.
            if (nfcType == 0) {
                text_title.setText("市民卡NFC认证");
            } else {
                text_title.setText("市民卡绑定");
            }
            text_account_tip.setVisibility(View.GONE);
            text_tips.setText(getResources().getString(R.string.register_tips_nfc));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_nfc, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            nfcline = vItem.findViewById(R.id.nfcline);
            edit_nfc_card = vItem.findViewById(R.id.edit_nfc_card);
            edit_nfc_name = vItem.findViewById(R.id.edit_nfc_name);
            edit_nfc_sfz = vItem.findViewById(R.id.edit_nfc_sfz);
            edit_nfc_tel = vItem.findViewById(R.id.edit_nfc_tel);
            idcKeyboardUtil.addIdcEditText(edit_nfc_sfz);
            edit_nfc_card.setVisibility(View.GONE);
            nfcline.setVisibility(View.VISIBLE);
            getFocus(edit_nfc_name);
        } else if (registerType == 8) {
            // Type 8 refills "phone,id" from preferences. Only a saved value splits into two or
            // more parts; an empty string splits into a single empty part, so nothing is filled.
            text_account_tip.setVisibility(View.GONE);
            text_title.setText("手持身份证照片认证");
            text_tips.setText(getResources().getString(R.string.register_tips_fast));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_underline, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_under_tel = vItem.findViewById(R.id.edit_under_tel);
            edit_under_sfz = vItem.findViewById(R.id.edit_under_sfz);
            idcKeyboardUtil.addIdcEditText(edit_under_sfz);
            String str = sp.getString("UNDERLINE_NAME_DFZ", "");
            String[] strArr = str.split(",");
            if (strArr.length >= 2) {
                edit_under_tel.setText(strArr[0]);
                edit_under_sfz.setText(strArr[1]);
            }
            getFocus(edit_under_tel);
        } else if (registerType == 10) {
            // Type 10 is the only branch that makes text_account_tip visible. It also attaches the
            // invite-code check that runs when focus leaves that field.
            text_title.setText("邀请码认证");
            text_tips.setText(getResources().getString(R.string.register_tips_account));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_accountact, null);
            text_account_tip.setVisibility(View.VISIBLE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_account_phone = vItem.findViewById(R.id.edit_account_phone);
            edit_account_sfz = vItem.findViewById(R.id.edit_account_sfz);
            edit_account_code = vItem.findViewById(R.id.edit_account_code);
            idcKeyboardUtil.addIdcEditText(edit_account_sfz);
            getFocus(edit_account_code);
            loseAccountFoucsListener();
        } else if (registerType == 0) {
            // The type 0 tip needs at least four "##" pieces. Piece 1 is coloured; piece 3 is
            // coloured and also clickable to WebViewLoadActivity with key
            // "key_socail_register_help". Offsets add up the lengths of the earlier pieces because
            // the markers are removed from the shown text: "a##b##c##d" shows "abcd" with spans
            // 1–2 and 3–4.
            text_account_tip.setVisibility(View.GONE);
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            String sbTip = getResources().getString(R.string.register_tips_shebao);
            String ss[] = sbTip.split("##");
            SpannableString spannableString = new SpannableString(sbTip.replace("##", ""));
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                    ss[0].length(), ss[0].length() + ss[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new IntentSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegisterOnLineSecondActivity.this, WebViewLoadActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "社保注册注意事项");
                    intent.putExtra("WEBVIEW_KEY", "key_socail_register_help");
                    startActivity(intent);
                }
            }), ss[0].length() + ss[1].length() + ss[2].length(), ss[0].length() + ss[1].length() + ss[2].length() + ss[3].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                    ss[0].length() + ss[1].length() + ss[2].length(), ss[0].length() + ss[1].length() + ss[2].length() + ss[3].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_tips.setMovementMethod(LinkMovementMethod.getInstance());
            text_tips.setText(spannableString);
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_shebao, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_shebaoName = vItem.findViewById(R.id.edit_shebaoName);
            edit_shebao = vItem.findViewById(R.id.edit_shebao);
            edit_shebao_password = vItem.findViewById(R.id.edit_shebao_password);
            edit_shebao_tel = vItem.findViewById(R.id.edit_shebao_tel);
            getFocus(edit_shebaoName);
        } else if (registerType == 1) {
            // Types 1 to 6 take the title from RegisterType.setRegisterTitleList() indexed by
            // registerType, plus a fixed resource tip. Their forms are sent through sendRealname,
            // and type 1 runs a fund check first.
            text_account_tip.setVisibility(View.GONE);
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            text_tips.setText(getResources().getString(R.string.register_tips_gongjijin));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_gongjijin, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_gjj_sfz = vItem.findViewById(R.id.edit_gjj_sfz);
            idcKeyboardUtil.addIdcEditText(edit_gjj_sfz);
            edit_gjj_tel = vItem.findViewById(R.id.edit_gjj_tel);
            edit_gjj_password = vItem.findViewById(R.id.edit_gjj_password);
            getFocus(edit_gjj_sfz);
        } else if (registerType == 2) {
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            text_tips.setText(getResources().getString(R.string.register_tips_tax));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_tax, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_tax = vItem.findViewById(R.id.edit_tax);
            edit_tax_password = vItem.findViewById(R.id.edit_tax_password);
            edit_tax_tel = vItem.findViewById(R.id.edit_tax_tel);
            getFocus(edit_tax);
        } else if (registerType == 3) {
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            text_tips.setText(getResources().getString(R.string.register_tips_housebook));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_housebook, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_house_num = vItem.findViewById(R.id.edit_house_num);
            edit_house_sfz = vItem.findViewById(R.id.edit_house_sfz);
            idcKeyboardUtil.addIdcEditText(edit_house_sfz);
            edit_house_tel = vItem.findViewById(R.id.edit_house_tel);
            getFocus(edit_house_num);
        } else if (registerType == 4) {
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            text_tips.setText(getResources().getString(R.string.register_tips_traffic));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_cheliang, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_traffic_sfz = vItem.findViewById(R.id.edit_traffic_sfz);
            idcKeyboardUtil.addIdcEditText(edit_traffic_sfz);
            edit_traffic_num = vItem.findViewById(R.id.edit_traffic_num);
            edit_traffic_enginenum = vItem.findViewById(R.id.edit_traffic_enginenum);
            edit_traffic_tel = vItem.findViewById(R.id.edit_traffic_tel);
            getFocus(edit_traffic_sfz);
        } else if (registerType == 5) {
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            text_tips.setText(getResources().getString(R.string.register_tips_tel));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_tel, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_tel_sfz = vItem.findViewById(R.id.edit_tel_sfz);
            idcKeyboardUtil.addIdcEditText(edit_tel_sfz);
            edit_tel_num = vItem.findViewById(R.id.edit_tel_num);
            edit_tel_password = vItem.findViewById(R.id.edit_tel_password);
            getFocus(edit_tel_sfz);
        } else if (registerType == 6) {
            text_title.setText(RegisterType.getIntance().setRegisterTitleList().get(registerType));
            text_tips.setText(getResources().getString(R.string.register_tips_citizen));
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_ciziten, null);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_ciziten_num = vItem.findViewById(R.id.edit_ciziten_num);
            edit_ciziten_password = vItem.findViewById(R.id.edit_ciziten_password);
            edit_citizen_tel = vItem.findViewById(R.id.edit_citizen_tel);
            getFocus(edit_ciziten_num);
        } else if (registerType == 100) {
            // Type 100 takes its tip from "mobileReg_tips" or the resource. Literal "\n" sequences
            // are turned into line breaks before splitting, so the split offsets match the shown
            // text. With six or more "##" pieces, pieces 1, 3 and 5 are coloured.
            text_title.setText("手机实名认证");
            yidongMobile = getResources().getString(R.string.yidong_mobile_haoduan);
            String mobileTip = "";
            if (IpApplication.configMap.containsKey("mobileReg_tips") &&
                    IpApplication.configMap.get("mobileReg_tips").getValue() != null) {// 获取配置表中tips
                mobileTip = IpApplication.configMap.get("mobileReg_tips").getValue();
            } else {
                mobileTip = getResources().getString(R.string.register_tips_mobile);
            }
            if (!TextUtils.isEmpty(mobileTip))
                mobileTip = mobileTip.replace("\\n", "\n");
            String[] mobileSplit = mobileTip.split("##");
            // Removing "##" gives the shown text that the offsets below index into. Each offset is
            // the running sum of the earlier piece lengths.
            SpannableString spannableString = new SpannableString(mobileTip.replace("\\n", "\n").replaceAll("##", ""));
            if (mobileSplit.length >= 6) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        mobileSplit[0].length(), mobileSplit[0].length() + mobileSplit[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        mobileSplit[0].length() + mobileSplit[1].length() + mobileSplit[2].length(), mobileSplit[0].length() + mobileSplit[1].length() + mobileSplit[2].length() + mobileSplit[3].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_fast)),
                        mobileSplit[0].length() + mobileSplit[1].length() + mobileSplit[2].length() + mobileSplit[3].length() + mobileSplit[4].length(), mobileSplit[0].length() + mobileSplit[1].length() + mobileSplit[2].length() + mobileSplit[3].length() + mobileSplit[4].length() + mobileSplit[5].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text_tips.setText(spannableString);

            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_mobile, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_mobile_name = vItem.findViewById(R.id.edit_mobile_name);
            edit_mobile_idnum = vItem.findViewById(R.id.edit_mobile_idnum);
            edit_mobile_tel = vItem.findViewById(R.id.edit_mobile_tel);
            idcKeyboardUtil.addIdcEditText(edit_mobile_idnum);
            getFocus(edit_mobile_tel);

            if (register_flag) {
                if (userType == 2) {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_mobile_tel.setText(register_phone);
                        edit_mobile_tel.setFocusable(false);
                    }
                } else {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_mobile_tel.setText(register_phone);
                        edit_mobile_tel.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_name))) {
                        edit_mobile_name.setText(register_name);
                        edit_mobile_name.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_idNum))) {
                        edit_mobile_idnum.setText(register_idNum);
                        edit_mobile_idnum.setFocusable(false);
                        edit_mobile_idnum.setOnTouchListener(null);
                    }
                }
            }
        } else if (registerType == 21) {
            // Type 21 creates the non-cancellable dialog. Its tip comes from "gab_tips", and it
            // uses the same zmxy layout and prefill rules as type 16.
            initDialog();
            text_title.setText("公安部人脸识别注册");
            String faceRecognitionTip = "";
            if (IpApplication.configMap.containsKey("gab_tips") &&
                    IpApplication.configMap.get("gab_tips").getValue() != null) {// 获取配置表中tips
                faceRecognitionTip = IpApplication.configMap.get("gab_tips").getValue();
            }
            text_tips.setText(faceRecognitionTip);
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_zmxy, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_zmxy_name = vItem.findViewById(R.id.edit_zmxy_name);
            edit_zmxy_idnum = vItem.findViewById(R.id.edit_zmxy_idnum);
            edit_zmxy_tel = vItem.findViewById(R.id.edit_zmxy_tel);
            idcKeyboardUtil.addIdcEditText(edit_zmxy_idnum);
            getFocus(edit_zmxy_tel);

            if (register_flag) {
                if (userType == 2) {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_zmxy_tel.setText(register_phone);
                        edit_zmxy_tel.setFocusable(false);
                    }
                } else {
                    if (!TextUtils.isEmpty((register_phone))) {
                        edit_zmxy_tel.setText(register_phone);
                        edit_zmxy_tel.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_name))) {
                        edit_zmxy_name.setText(register_name);
                        edit_zmxy_name.setFocusable(false);
                    }
                    if (!TextUtils.isEmpty((register_idNum))) {
                        edit_zmxy_idnum.setText(register_idNum);
                        edit_zmxy_idnum.setFocusable(false);
                        edit_zmxy_idnum.setOnTouchListener(null);
                    }
                }
            }
        } else if (registerType == 19) {
            // Type 19 creates the non-cancellable dialog that covers the photo upload in
            // requestDetectFace. Its tip comes from "faceRecognition_tips".
            initDialog();
            text_title.setText("常驻人口人脸识别");
            String faceRecognitionTip = "";
            if (IpApplication.configMap.containsKey("faceRecognition_tips") &&
                    IpApplication.configMap.get("faceRecognition_tips").getValue() != null) {// 获取配置表中tips
                faceRecognitionTip = IpApplication.configMap.get("faceRecognition_tips").getValue();
            }
            text_tips.setText(faceRecognitionTip);
            vItem = LayoutInflater.from(this).inflate(R.layout.register_item_zmxy, null);
            text_account_tip.setVisibility(View.GONE);
            linear_item.removeAllViews();
            linear_item.addView(vItem);
            edit_zmxy_name = vItem.findViewById(R.id.edit_zmxy_name);
            edit_zmxy_idnum = vItem.findViewById(R.id.edit_zmxy_idnum);
            edit_zmxy_tel = vItem.findViewById(R.id.edit_zmxy_tel);
            idcKeyboardUtil.addIdcEditText(edit_zmxy_idnum);
            getFocus(edit_zmxy_name);
        }
    }

    /**
     * Loading dialog that neither the back key nor an outside touch can close; code has to dismiss
     * it.
     */
    private void initDialog() {
        mPopupDialogNotCancelable = new LoadingDiaolog(this);
        mPopupDialogNotCancelable.setCancelable(false);
        mPopupDialogNotCancelable.setCanceledOnTouchOutside(false);
    }

    /***
     * 压缩图片
     *
     * @param bmp
     * @param fileName
     */
    private void compressImage(Bitmap bmp, String fileName) {

        // Writes bmp to fileName as JPEG, lowering quality in steps of 10 until the in-memory size
        // is at most imgSize KB. If the output file cannot be opened, it returns without writing.
        // Example with imgSize 20: if quality 100 gives 50 KB and 90 gives 18 KB, the loop encodes
        // at 100, then 90, and exits with options at 80, so the file is written at quality 80.
        File file = new File(fileName);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division: 20479 bytes becomes 19 and counts as fitting 20 KB. If no quality
        // fits, options ends at -10 and is clamped to 0 below.
        while (baos.toByteArray().length / 1024 > imgSize && options >= 0) {
            // 清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        if (options < 0) {
            options = 0;
        }
        // The final encode goes straight to the file stream; clearing baos only drops the buffered
        // trial output.
        baos.reset();
        bmp.compress(Bitmap.CompressFormat.JPEG, options, outStream);
    }

    /***
     * 按照片的旋转角度摆正图片，并按屏幕密度缩小
     *
     * @param path ：图片路径
     * @return
     */
    private Bitmap matrixPic(String path) {
        // Decodes the file, rotates it upright by its EXIF angle, then scales both axes by one
        // factor so the width becomes 600 times the screen density, without enlarging. Example:
        // density 2.0 and a width of 3000 px give sx 0.4, so the result is 1200 px wide with the
        // aspect ratio kept.
        Bitmap bm = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        File file = new File(path);
        matrix.setRotate(UtilImage.getExifRotation(file));
        // 创建新的图片
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                matrix, true);
        // 创建操作图片用的matrix对象
        // 运用matrix对图片进行缩放处理
        DisplayMetrics metrice = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrice);
        int width1 = metrice.widthPixels; // 屏幕宽度（像素）
        int height1 = metrice.heightPixels; // 屏幕高度（像素）
        float density = metrice.density; // 屏幕密度
        int densityDpi = metrice.densityDpi;
        float sx = 0, sy = 1;

        // 获取这个图片的宽和高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 根据实际情况确定缩放比例
        sx = (600 * density / width);
        // This is true only when sx is below 1. For a 1000-px width at density 2.0, sx is 1.2, so
        // both factors become 1 and the image keeps its size.
        if (!(sx >= 1) && sx < 1) {
            sy = sx;
        } else {
            sx = 1;
            sy = 1;
        }

        // 通过Bitmap,Matrix画出一个旋转缩放后的图片
        matrix = new Matrix();
        matrix.postScale(sx, sy); // 长和宽放大缩小的比例

        Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, true);
        return resizeBmp;
    }

    /**
     * ClickableSpan that forwards taps to a View.OnClickListener. It keeps ClickableSpan's default
     * link drawing, so the tip text shows underlined.
     */
    public class IntentSpan extends ClickableSpan {
        private final OnClickListener listener;

        public IntentSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // The tapped widget is passed on unchanged to the wrapped listener.
            listener.onClick(widget);
        }
    }

    /**
     * Handles the back button, the Next button and the usage-protocol link. The back and protocol
     * actions are skipped while OnClickUtil.isMostPosts() reports true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                UtilSoftKeyBoard.hideSoftKeyBoard(this);
                RegisterOnLineSecondActivity.this.finish();

                break;
            // Next needs a network connection first, then passes the isMostPosts guard, then
            // dispatches by registerType. Types 13, 16, 100 and 21 first ask the server whether
            // phone and id number belong together (100132) and continue in onPostHandle. Type 1
            // asks whether the fund service is open (2707). Types 14, 15 and 17 send 2711
            // directly. Types 18 and 19 start their face queries. Types 8 and 10 have their own
            // senders, and every other type goes to sendRealname.
            case R.id.btn_next:
                //判断网络是否连接
                if (!NetworkUtils.checkNetwork(this)) {
                    ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
                    return;
                }

                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                if (registerType == 8) {
                    // 手持身份证照片认证
                    sendUnderLine();
                } else if (registerType == 10) {
                    // 账户激活
                    sendValidateActive();
                } else if (registerType == 1) {
                    //公积金注册流程  先查询有没有开通公积金
                    if (checkGongjijin()) {// 发送查询公积金是否开户协议
                        sendQueryFundConfig();
                    }
                } else if (registerType == 14) {
                    // 验证输入内容的合法性
                    if (checkChinaUnicon()) {// 联通认证
                        sendMobileAuthentication();
                    }
                } else if (registerType == 15) {
                    // 验证输入内容的合法性
                    if (checkTelecom()) {// 电信认证
                        sendTelecomAuthentication();
                    }
                } else if (registerType == 13) {
                    // 验证输入内容的合法性
                    if (checkUnionPay()) {// 银联认证
                        // 校验手机号和身份证号是否匹配
                        isMatchIdCardAndMobileNo(edit_unionpay_tel, edit_unionpay_idnum);
                    }
                } else if (registerType == 16) {
                    // 验证输入内容的合法性
                    if (checkAlipay()) {// 支付宝认证
                        // 校验手机号和身份证号是否匹配
                        isMatchIdCardAndMobileNo(edit_alipay_tel, edit_alipay_idnum);
                    }
                } else if (registerType == 17) {
                    // 验证输入内容的合法性
                    if (checkYiDong()) {// 移动认证
                        sendYiDongAuthentication();
                    }
                } else if (registerType == 100) {
                    // 验证输入内容的合法性
                    if (checkMobile()) {// 手机号码认证
                        // 校验手机号和身份证号是否匹配
                        isMatchIdCardAndMobileNo(edit_mobile_tel, edit_mobile_idnum);
                    }
                } else if (registerType == 18) {
                    // 验证输入内容的合法性
                    if (checkZmxy()) {// 芝麻信用认证
                        sendZmxy();
                    }

                } else if (registerType == 19) {
                    // 验证输入内容的合法性
                    if (checkZmxy()) {// 通用人脸识别
                        sendQueryInfoforFace();
                    }
                } else if (registerType == 21) {
                    // 验证输入内容的合法性
                    if (checkZmxy()) {// 公安部人脸识别
                        // Type 21 sets registerTel here; sendQueryInfoforWholeCountry sets it
                        // again from the same field after the match reply.
                        registerTel = edit_zmxy_tel.getText().toString();
                        isMatchIdCardAndMobileNo(edit_zmxy_tel, edit_zmxy_idnum);
                    }
                } else {
                    sendRealname();// 发送实名认证
                }
                break;
            // The protocol link opens the same page as the first agreement link in
            // tv_user_agreement, but with a different title.
            case R.id.protocol:
                if (OnClickUtil.isMostPosts()) {
                    return;
                } else {
                    Intent intent = new Intent(this, MyWebViewActivity.class);
                    intent.putExtra("title", "使用协议");
                    intent.putExtra("url", "http://portal.example:8080/app/yszc/index1.html");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles types 0 to 7. Each case validates its form and, when it passes, builds params with
     * that type's bindType and field names and records registerTel. The shared tail adds
     * realnameType "0", sets the app user id and sends request 500. bindType differs from
     * registerType for 3 to 7: 3→6, 4→7, 5→4, 6→8, 7→9.
     */
    private void sendRealname() {
        Map<String, String> params = null;
        checkFlag = false;
        switch (registerType) {
            case 0:
                if (checkShebao()) {
                    checkFlag = true;
                    if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                        mPopupDialog.show();
                    }

                    params = new HashMap<String, String>();
                    bindType = "0";
                    params.put("bindType", bindType);
                    params.put("username", edit_shebaoName.getText().toString());
                    params.put("smsphone", edit_shebao_tel.getText().toString());
                    params.put("sbzh", edit_shebao.getText().toString());
                    params.put("bindpassword", edit_shebao_password.getText().toString());
                    registerTel = edit_shebao_tel.getText().toString();
                }
                break;
            case 1:
                if (checkGongjijin()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "1";
                    params.put("bindType", bindType);
                    params.put("bindpassword", edit_gjj_password.getText().toString());
                    params.put("smsphone", edit_gjj_tel.getText().toString());
                    // Types 1 and 7 send the id number through CheckRule.sfzToX; types 3, 4 and 5
                    // send it as typed.
                    params.put("sfzh", CheckRule.sfzToX(edit_gjj_sfz.getText().toString()));
                    registerTel = edit_gjj_tel.getText().toString();
                }
                break;
            case 2:
                if (checkTax()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "2";
                    params.put("bindType", bindType);
                    params.put("smsphone", edit_tax_tel.getText().toString());
                    params.put("swzh", edit_tax.getText().toString());
                    params.put("bindpassword", edit_tax_password.getText().toString());
                    registerTel = edit_tax_tel.getText().toString();
                }
                break;
            case 3:
                if (checkHouse()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "6";
                    params.put("bindType", bindType);
                    params.put("smsphone", edit_house_tel.getText().toString());
                    params.put("hkbzh", edit_house_num.getText().toString());
                    params.put("sfzh", edit_house_sfz.getText().toString());
                    registerTel = edit_house_tel.getText().toString();
                }
                break;
            case 4:
                if (checkTraffic()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "7";
                    params.put("bindType", bindType);
                    params.put("smsphone", edit_traffic_tel.getText().toString());
                    params.put("sfzh", edit_traffic_sfz.getText().toString());
                    params.put("fdjh", edit_traffic_enginenum.getText().toString());
                    registerTel = edit_traffic_tel.getText().toString();
                }
                break;
            case 5:
                if (checkTel()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "4";
                    params.put("bindType", bindType);
                    params.put("smsphone", edit_tel_num.getText().toString());
                    params.put("sfzh", edit_tel_sfz.getText().toString());
                    params.put("bindpassword", edit_tel_password.getText().toString());
                    registerTel = edit_tel_num.getText().toString();
                }
                break;
            case 6:
                if (checkCitizen()) {
                    checkFlag = true;
                    params = new HashMap<String, String>();
                    bindType = "8";
                    params.put("bindType", bindType);
                    params.put("smsphone", edit_citizen_tel.getText().toString());
                    params.put("smkh", edit_ciziten_num.getText().toString());
                    params.put("bindpassword", edit_ciziten_password.getText().toString());
                    registerTel = edit_citizen_tel.getText().toString();
                }
                break;
            case 7:
                if (checkNFC()) {
                    checkFlag = true;
                    // Type 7 sets the user id here already; the shared tail sets it again to the
                    // same phone through registerTel.
                    IpApplication.getInstance().setUserId(edit_nfc_tel.getText().toString());
                    params = new HashMap<String, String>();
                    bindType = "9";
                    params.put("bindType", bindType);
                    params.put("smsphone", edit_nfc_tel.getText().toString());
                    // The card number sent is the one stored in ConstRegister from the scanned
                    // card, not the hidden card field.
                    params.put("citizenCard", ConstRegister.getInstance(this).getNfcCard());
                    params.put("userName", edit_nfc_name.getText().toString());
                    params.put("idNumber", CheckRule.sfzToX(edit_nfc_sfz.getText().toString()));
                    registerTel = edit_nfc_tel.getText().toString();
                }
                break;
            default:
                break;
        }
        // The isShowing guard keeps the dialog from being shown twice when case 0 has already
        // shown it.
        if (checkFlag) {
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            params.put("realnameType", "0");
            IpApplication.getInstance().setUserId(registerTel);
            httpManger.httpRequest(500, params);
        }
    }

    /**
     * 发送手持身份证照片认证
     */
    private void sendUnderLine() {
        // Saves "phone,id" with a synchronous commit before sending, so loadItem can refill the
        // type 8 form the next time it opens. Then it sends 2617 with the phone and id number,
        // with bindType recorded as "10" for the next screen.
        if (checkUnderLine()) {
            SharedPreferences.Editor edit = getSharedPreferences("data", MODE_PRIVATE)
                    .edit();
            edit.putString("UNDERLINE_NAME_DFZ", edit_under_tel.getText()
                    .toString()
                    + ","
                    + edit_under_sfz.getText().toString());
            edit.commit();
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            IpApplication.getInstance().setUserId(edit_under_tel.getText().toString());
            Map<String, String> params = new HashMap<String, String>();
            bindType = "10";
            params.put("phone", edit_under_tel.getText().toString());
            params.put("idNumber", edit_under_sfz.getText().toString());
            registerTel = edit_under_tel.getText().toString();
            httpManger.httpRequest(2617, params);
        }
    }

    /**
     * Central reply handler: what is the request id that was passed to httpRequest, and isSuccess
     * chooses between the success and error switches. The ordinary loading dialog is closed for
     * each reply, and the non-cancellable one on 2312, so any reply ends the waiting state.
     * Success cases either chain another request or store the returned fields in ConstRegister and
     * start the next screen.
     */
    @Override
    protected void onPostHandle(int what, Object object, boolean isSuccess, int code, String msg) {
        super.onPostHandle(what, object, isSuccess, code, msg);
        if (what == 2312 && mPopupDialogNotCancelable != null && mPopupDialogNotCancelable.isShowing()) {
            mPopupDialogNotCancelable.dismiss();
        }
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (what) {
                // The reply's user fields are copied into ConstRegister, and the third screen
                // starts with type, phone, bindType and nfctype. For bindType "0" the
                // social-security card number is forwarded too. A non-zero code does nothing here.
                case 500:
                    //其他的实名认证注册
                    if (code == 0) {
                        JSONObject jo = (JSONObject) object;
                        ConstRegister.getInstance(this).setUserName(jo.optString("userName"));
                        ConstRegister.getInstance(this).setBindingAccount(jo.optString("bindingAccount"));
                        ConstRegister.getInstance(this).setBindingPassword(jo.optString("bindingPassword"));
                        ConstRegister.getInstance(this).setIdNumber(jo.optString("idNumber"));
                        ConstRegister.getInstance(this).setCitizenCard(jo.optString("citizenCard"));
                        Intent intent = new Intent(RegisterOnLineSecondActivity.this,
                                RegisterOnLineThirdActivity.class);
                        intent.putExtra("register_type", registerType);
                        intent.putExtra("register_tel", registerTel);
                        intent.putExtra("register_bind_type", bindType);
                        if ("0".equals(bindType)) {
                            intent.putExtra("REGISTER_SOCIAL_NUM", edit_shebao.getText().toString());
                        }
                        intent.putExtra("nfctype", nfcType);
                        startActivity(intent);
                    }
                    break;
                // Upload result of requestDetectFace: "yes" in isPass goes on to dormenixResult,
                // and any other value shows a failure toast. A cast or parse exception is only
                // logged.
                case 2312://公安部人脸识别注册
                    try {
                        JSONObject resultObject = ((JSONObject) object);
                        String isPass = resultObject.optString("isPass");
                        if("yes".equals(isPass)){
                            dormenixResult();
                        } else {
                            ToastUtils.makeText(this, "人脸信息未通过身份验证", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The hand-held photo path stores the id number as the user name in ConstRegister
                // and forwards the launching intent's "underLinePicId" together with the phone.
                case 2617://手持身份证照片认证
                    if (code == 0) {
                        ConstRegister.getInstance(this).setUserName(edit_under_sfz.getText().toString());

                        Intent intent = new Intent(this, RegisterOnLineThirdActivity.class);
                        intent.putExtra("register_type", registerType);
                        intent.putExtra("register_tel", registerTel);
                        intent.putExtra("register_bind_type", bindType);
                        intent.putExtra("register_underline_name", edit_under_tel.getText().toString());
                        intent.putExtra("register_underline_pass", "123456");
                        intent.putExtra("underLinePicId", data.getStringExtra("underLinePicId"));
                        startActivity(intent);
                    }
                    break;
                // Only resultFlag 1 moves on. Values outside 1 to 4, including the 0 that optInt
                // returns for a missing key, show nothing.
                case 2621://账号激活
					/*
                     * 账户激活完成后=1 邀请码错误=2 该认证用户不存在 =3 用户已完成认证=4
					 */
                    JSONObject jo = (JSONObject) object;
                    int resultFlag = jo.optInt("resultFlag");
                    if (resultFlag == 1) {
                        ConstRegister.getInstance(this).setUserName(jo.optString("userName"));
                        Intent intent = new Intent(RegisterOnLineSecondActivity.this,
                                RegisterOnLineThirdActivity.class);
                        intent.putExtra("register_type", registerType);
                        intent.putExtra("register_tel", edit_account_phone.getText().toString());
                        intent.putExtra("activeCode", edit_account_code.getText().toString());
                        intent.putExtra("accountIdNumber", edit_account_sfz.getText().toString());
                        startActivity(intent);
                    } else if (resultFlag == 2) {
                        ToastUtils.makeText(this, "邀请错误", Toast.LENGTH_LONG).show();
                    } else if (resultFlag == 3) {
                        ToastUtils.makeText(this, "该认证用户不存在", Toast.LENGTH_LONG).show();
                    } else if (resultFlag == 4) {
                        ToastUtils.makeText(this, "用户已完成认证", Toast.LENGTH_LONG).show();
                    }

                    break;
                // fundOpen "0" lets sendRealname run; it validates the type 1 form again and sends
                // 500. Any other value shows a dialog with fundMsg, or with a fallback text when
                // fundMsg is empty, plus a toast of fundMsg.
                case 2707://查询公积金是否已开通接口
                    JSONObject j = (JSONObject) object;
                    String isOpenfund = j.optString("fundOpen");
                    if ("0".equals(isOpenfund)) {
                        sendRealname();// 发送公积金实名认证
                    } else {
                        String fundMsg = j.optString("fundMsg");
                        if ("".equals(fundMsg)) {
                            makeDialogTips("公积金数据链接失败");
                        } else {
                            makeDialogTips(fundMsg);
                        }
                        ToastUtils.makeText(this, j.optString("fundMsg"), Toast.LENGTH_LONG).show();
                    }
                    break;
                // ConstRegister values are written before retCode is checked, so they are set even
                // when the account is rejected. retCode "1" or "2" only shows a toast. Any other
                // value opens RegisterUnionPayWebActivity with retParam, partnerFlowNo and the
                // three form values.
                case 2710: //银联实名认证
                    if (code == 0) {
                        JSONObject jo2 = (JSONObject) object;
                        ConstRegister.getInstance(this).setUserName(edit_unionpay_name.getText().toString());
                        ConstRegister.getInstance(this).setPhone(edit_unionpay_tel.getText().toString());
                        ConstRegister.getInstance(this).setBindingAccount(jo2.optString("bindingAccount"));
                        ConstRegister.getInstance(this).setBindingPassword(jo2.optString("bindingPassword"));
                        ConstRegister.getInstance(this).setIdNumber(edit_unionpay_idnum.getText().toString());
                        ConstRegister.getInstance(this).setCitizenCard(jo2.optString("citizenCard"));
                        String retCode = jo2.optString("retCode");
                        if ("1".equals(retCode)) {
                            ToastUtils.makeText(this, "账号已经被注册", Toast.LENGTH_LONG).show();
                        } else if ("2".equals(retCode)) {
                            ToastUtils.makeText(this, "同一身份证一天只能最多注册3次", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(RegisterOnLineSecondActivity.this, RegisterUnionPayWebActivity.class);
                            intent.putExtra("register_type", registerType);
                            intent.putExtra("register_tel", registerTel);
                            intent.putExtra("register_bind_type", bindType);
                            intent.putExtra("retParam", jo2.optString("retParam"));
                            intent.putExtra("partnerFlowNo", jo2.optString("partnerFlowNo"));

                            intent.putExtra("edit_unionpay_name", edit_unionpay_name.getText().toString());
                            intent.putExtra("edit_unionpay_tel", edit_unionpay_tel.getText().toString());
                            intent.putExtra("edit_unionpay_idnum", edit_unionpay_idnum.getText().toString());

                            intent.putExtra("nfctype", nfcType);

                            startActivity(intent);
                        }
                    }
                    break;
                // Shared by types 14, 15, 17 and 100. The next screen gets its bindType from the
                // reply rather than the field, which matters for type 100 because
                // sendMobileNewAuthentication sends "100" without assigning bindType.
                case 2711: //运营商及手机实名认证
                    if (code == 0) {
                        JSONObject jo3 = (JSONObject) object;
                        ConstRegister.getInstance(this).setUserName(jo3.optString("userName"));
                        ConstRegister.getInstance(this).setBindingAccount(jo3.optString("bindingAccount"));
                        ConstRegister.getInstance(this).setBindingPassword(jo3.optString("bindingPassword"));
                        ConstRegister.getInstance(this).setIdNumber(jo3.optString("idNumber"));
                        ConstRegister.getInstance(this).setCitizenCard(jo3.optString("citizenCard"));
                        ConstRegister.getInstance(this).setBindType(jo3.optString("bindType"));
                        ConstRegister.getInstance(this).setPhone(registerTel);
                        System.out.println("-------bindType----------" + jo3.optString("bindType"));
                        Intent intent = new Intent(this, RegisterOnLineThirdActivity.class);
                        intent.putExtra("register_type", registerType);
                        intent.putExtra("register_tel", registerTel);
                        intent.putExtra("register_bind_type", jo3.optString("bindType"));
                        intent.putExtra("nfctype", nfcType);
                        startActivity(intent);
                    }
                    break;
                // The reply carries the values AlipayEntity needs for auth(). The result of auth()
                // comes back through alipayHandler, which sends 2965. This case does not check
                // code.
                case 2964:        //判断支付宝注册成功
                    JSONObject jo5 = (JSONObject) object;
                    ConstRegister.getInstance(this).setUserName(jo5.optString("userName"));
                    ConstRegister.getInstance(this).setBindingAccount(jo5.optString("bindingAccount"));
                    ConstRegister.getInstance(this).setBindingPassword(jo5.optString("bindingPassword"));
                    ConstRegister.getInstance(this).setIdNumber(jo5.optString("idNumber"));
                    ConstRegister.getInstance(this).setCitizenCard(jo5.optString("citizenCard"));
                    ConstRegister.getInstance(this).setPhone(edit_alipay_tel.getText().toString());
                    String privateKey = jo5.optString("privateKey");
                    String appID = jo5.optString("appID");
                    String pID = jo5.optString("pID");
                    AlipayEntity.getInstance(this, privateKey, appID, pID, alipayHandler).auth();
                    break;
                // Last step of type 16, reached after the auth code has been posted in 2965.
                case 2965:
                    Intent intent = new Intent(RegisterOnLineSecondActivity.this,
                            RegisterOnLineThirdActivity.class);
                    intent.putExtra("register_type", registerType);
                    intent.putExtra("register_tel", registerTel);
                    intent.putExtra("register_bind_type", bindType);
                    intent.putExtra("nfctype", nfcType);
                    startActivity(intent);
                    break;
                // The 503 notification sent on face success has its reply ignored.
                case 503:
                    break;
                // Type 19 stores type, phone, bindType, name and id in ConstRegister before
                // detectFace, because the flow continues in another activity and returns through
                // onActivityResult.
                case 100112://常驻人口人脸识别信息查询
                    JSONObject jsonObjectAbf = ((JSONObject) object);
                    String idNumberAbs = jsonObjectAbf.optString("idNumber");
                    String userNameAbs = jsonObjectAbf.optString("userName");

                    ConstRegister.getInstance(this).setRegisterType(registerType);
                    ConstRegister.getInstance(this).setRegisterTel(registerTel);
                    ConstRegister.getInstance(this).setBindType(bindType);
                    ConstRegister.getInstance(this).setUserName(
                            userNameAbs);
                    ConstRegister.getInstance(this).setIdNumber(idNumberAbs);

                    detectFace();

                    break;
                // Shared by types 18 and 21. Type 18 stores the reply in ConstRegister and opens
                // ZmxyRegisterActivity. Type 21 keeps name and id in fields and requests a
                // detection token (100140); that request is asynchronous, so the ConstRegister
                // writes after it still happen before its reply.
                case 2998://人脸识别接口获取秘钥
                    if (registerType == 18) {
                        JSONObject jsonObject = ((JSONObject) object);
                        String idNumber = jsonObject.optString("idNumber");
                        String userName = jsonObject.optString("userName");

                        ConstRegister.getInstance(this).setRegisterType(registerType);
                        ConstRegister.getInstance(this).setRegisterTel(registerTel);
                        ConstRegister.getInstance(this).setBindType(bindType);
                        ConstRegister.getInstance(this).setUserName(
                                userName);
                        ConstRegister.getInstance(this).setIdNumber(idNumber);

                        Intent intentface = new Intent(RegisterOnLineSecondActivity.this, ZmxyRegisterActivity.class);
                        startActivity(intentface);
                    } else if (registerType == 21) {

                        // 公安部实名认证流程
                        JSONObject jsonObject2 = ((JSONObject) object);
                        userNameFace = jsonObject2.optString("userName");
                        idNumFace = jsonObject2.optString("idNumber");
                        getCheckToken(userNameFace, idNumFace);

                        ConstRegister.getInstance(this).setRegisterType(registerType);
                        ConstRegister.getInstance(this).setRegisterTel(registerTel);
                        ConstRegister.getInstance(this).setBindType(bindType);
                        ConstRegister.getInstance(this).setUserName(
                                userNameFace);
                        ConstRegister.getInstance(this).setIdNumber(idNumFace);
                    }
                    break;
                // isMatch is compared as the string "true". A match continues by type: 13 → 2710,
                // 16 → 2964, 100 → 2711, 21 → 2998. A mismatch shows the server message or a
                // fallback.
                case 100132://判断姓名手机验证接口
                    JSONObject nameJson = ((JSONObject) object);
                    String isMatch = nameJson.optString("isMatch");
                    if ("true".equals(isMatch)) {
                        String isSetPassword = nameJson.optString("isSetPassword");
                        if (registerType == 13) {
                            sendQueryBankRecord();
                        } else if (registerType == 16) {
                            sendAlipay();
                        } else if (registerType == 100) {
                            // 手机实名认证
                            sendMobileNewAuthentication();
                        } else if (registerType == 21) {
                            // 全国通用人脸注册流程
                            sendQueryInfoforWholeCountry();
                        }
                    } else {
                        if (msg != null && !"".equals((msg))) {
                            ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            ToastUtils.makeText(this, "认证失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Code T100 stores the token and starts live detection with the returned url.
                // getString throws when codeDesc, token or url is missing; that JSONException is
                // only logged and nothing is shown.
                case 100140: //获取检测token
                    try {
                        JSONObject mJsonObject = new JSONObject(object.toString());
                        String resultcode = mJsonObject.optString("code");
                        String codeDesc = mJsonObject.getString("codeDesc");
                        //返回码，T100:成功
                        if ("T100".equals(resultcode)) {
                            //保存检测token（非常重要，该token是算法在执行完检测后，保存检测结果的凭证）
                            checkToken = mJsonObject.getString("token");
                            //获取url，启动算法（url只可使用一次，释放后即失效）
                            String url = mJsonObject.getString("url");

                            startLive(url);

                        } else {
                            ToastUtils.makeText(this, codeDesc, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // R102 finishes through grobalRealnameCallback(true). R202 polls again after 500
                // ms and keeps doing so for as long as R202 comes back. Any other code shows
                // codeDesc.
                case 100141: // 获取活体检测结果
                    try {
                        JSONObject mJsonObject = new JSONObject(object.toString());
                        String resultcode = mJsonObject.getString("code");
                        String codeDesc = mJsonObject.getString("codeDesc");
                        //返回码，R102:认证通过，R202:稍后重新查询结果
                        if ("R102".equals(resultcode)) {
                            grobalRealnameCallback(true, "认证成功");
                        } else if ("R202".equals(resultcode)) {
                            postHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCheckResult();
                                }
                            }, 500);
                        } else {
                            ToastUtils.makeText(this, codeDesc, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
            }
        } else {
            // Error replies. Most show the server message or a fallback text. The face-flow ids
            // route through grobalRealnameCallback(false, …), which only shows a toast.
            switch (what) {
                case 500:
                    if (msg == null || "".equals(msg)) {
                        ToastUtils.makeText(this, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 100132:
                case 2707:
                    if (msg == null || "".equals(msg)) {
                        ToastUtils.makeText(this, "网络连接失败，请检查网络后再试", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 100114:
                    if (msg != null && !msg.equals("")) {
                        grobalRealnameCallback(false, msg);
                    } else {
                        grobalRealnameCallback(false, "连接失败，请检查您的网络设置");
                    }
                    break;
                case 2312://公安部人脸识别注册
                    try {
                        if (msg != null && !msg.equals("")) {
                            ToastUtils.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2998:        //人脸识别
                    if (msg != null && !msg.equals("")) {
                        grobalRealnameCallback(false, msg);
                    } else {
                        grobalRealnameCallback(false, "连接失败，请检查您的网络设置");
                    }
                    break;
                case 100140:
                case 100141:
                    if (msg != null && !msg.equals("")) {
                        grobalRealnameCallback(false, msg);
                    } else {
                        grobalRealnameCallback(false, "连接失败，请检查您的网络设置");
                    }
                    break;
                // Unlisted ids with an empty message go to NetworkUtils.showNetWorkError.
                default:
                    if (msg == null || "".equals(msg)) {
                        NetworkUtils.showNetWorkError(this);
                    } else {
                        ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * 开启活体检测算法
     *
     * @param url
     */
    private void startLive(final String url) {
        // Asks for the camera permission, then hands the one-time url to hispLiveManager. Success
        // polls the result with getCheckResult. A "Break" or "Quit" error shows a generic
        // interruption toast; other errors show their text. A refusal shows PermissionUtils'
        // denied-permission toast.
        XXPermissions.with(this).permission(Permission.CAMERA).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                hispLiveManager.getInstance().startLive(RegisterOnLineSecondActivity.this, url, new ResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String error) {
                        if (isSuccess) {
                            //获取检测结果
                            getCheckResult();

                        } else {
                            if (error.equals("Break") || error.equals("Quit")) {
                                ToastUtils.makeText(RegisterOnLineSecondActivity.this, "检测中断或退出了", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(RegisterOnLineSecondActivity.this, error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                PermissionUtils.showPermissionDeniedToast(RegisterOnLineSecondActivity.this, denied);
            }
        });
    }

    /**
     * 输入框是否有内容
     *
     * @param e
     * @return boolean
     */
    private boolean checkEditNull(EditText e) {
        // False for null or empty text. Whitespace counts as content.
        if (e.getText() == null || "".equals(e.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Validators share one else-if chain, so exactly one message appears: the first rule that
     * fails. The order is emptiness, then formats, then the agreement box. This one reports
     * through a dialog; several others use toasts.
     */
    private boolean checkShebao() {
        boolean flag = true;
        if (!checkEditNull(edit_shebaoName)) {
            showConfirmDialog("请填写姓名");
            flag = false;
        } else if (!checkEditNull(edit_shebao)) {
            showConfirmDialog("请填写社保卡号");
            flag = false;
        } else if (!checkEditNull(edit_shebao_password)) {
            showConfirmDialog("请填写社保卡密码");
            flag = false;
        } else if (!checkEditNull(edit_shebao_tel)) {
            showConfirmDialog("请填写手机号码");
            flag = false;
        } else if (!CheckRule.checkTel(edit_shebao_tel.getText().toString())) {
            showConfirmDialog("手机号码不正确，请重新填写");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        }
        return flag;
    }

    /**
     * Also used by onClick before the fund query, and run again inside sendRealname once the fund
     * service is confirmed open. The password is only checked for being non-empty.
     */
    private boolean checkGongjijin() {
        boolean flag = true;
        if (!checkEditNull(edit_gjj_sfz)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入身份证号码", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!checkEditNull(edit_gjj_password)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入6-20位数字密码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_gjj_tel)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_gjj_sfz.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "身份证号格式不正确", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_gjj_tel.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * The tax form has no id-number field, so only emptiness, phone format and the agreement box
     * are checked.
     */
    private boolean checkTax() {
        boolean flag = true;
        if (!checkEditNull(edit_tax)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入税务帐号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_tax_password)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入查询密码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_tax_tel)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_tax_tel.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Checks emptiness of book number, id and phone, then the id format, then the agreement box.
     */
    private boolean checkHouse() {
        boolean flag = true;
        if (!checkEditNull(edit_house_num)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入户口簿号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_house_sfz)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入身份证号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_house_tel)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_house_sfz.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "身份证号格式不正确", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Checks emptiness of id, vehicle code, engine number and phone, then the id and phone
     * formats, then the agreement box.
     */
    private boolean checkTraffic() {
        boolean flag = true;
        if (!checkEditNull(edit_traffic_sfz)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入身份证号码", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!checkEditNull(edit_traffic_num)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入车辆识别码", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!checkEditNull(edit_traffic_enginenum)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入发动机号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_traffic_tel)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_traffic_sfz.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "身份证号格式不正确", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_traffic_tel.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Checks emptiness of id, phone and password, then the id and phone formats, then the
     * agreement box.
     */
    private boolean checkTel() {
        boolean flag = true;
        if (!checkEditNull(edit_tel_sfz)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入身份证号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_tel_num)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_tel_password)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_tel_sfz.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "身份证号格式不正确", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_tel_num.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Checks emptiness of card number, password and phone, then the phone format, then the
     * agreement box.
     */
    private boolean checkCitizen() {
        boolean flag = true;
        if (!checkEditNull(edit_ciziten_num)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入市民卡号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_ciziten_password)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入市民卡密码", Toast.LENGTH_LONG)
                    .show();
            flag = false;
        } else if (!checkEditNull(edit_citizen_tel)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_citizen_tel.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * When nfcType is 1, the chain adds an emptiness check on the card field first and
     * checkNfCardNum after the other emptiness checks; checkNfCardNum shows its own toast.
     */
    private boolean checkNFC() {
        boolean flag = true;
        if (nfcType == 1 && !checkEditNull(edit_nfc_card)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入市民卡号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_nfc_name)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_nfc_sfz)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入身份证号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_nfc_tel)) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (nfcType == 1 && !checkNfCardNum()) {
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_nfc_sfz.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "身份证号输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_nfc_tel.getText().toString())) {
            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * 判断输入的卡号是否正确
     *
     * @return
     */
    private boolean checkNfCardNum() {
        // The entry needs at least 12 characters, and its last 12 must equal the stored card
        // number. A 19-character entry is compared using characters 7 to 18. The stored card value
        // must be non-null for the equals call.
        boolean flag = true;
        String cardNum = edit_nfc_card.getText().toString();
        if (cardNum.length() < 12) {
            ToastUtils.makeText(this, "输入的卡号不对", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!ConstRegister.getInstance(this).getNfcCard()
                .equals(cardNum.substring(cardNum.length() - 12))) {
            ToastUtils.makeText(this, "输入的卡号与你所刷的卡不匹配", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * The phone emptiness check is its own if, so with both fields empty two toasts appear. The
     * format checks run only when the id field is filled.
     */
    private boolean checkUnderLine() {
        boolean flag = true;
        if (!checkEditNull(edit_under_tel)) {
            ToastUtils.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            flag = false;
        }

        if (!checkEditNull(edit_under_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_under_tel.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_under_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * 账户激活
     * return
     */
    private boolean checkAccountAct() {
        // Checks emptiness of code, id and phone, then the phone and id formats, then the
        // agreement box.
        boolean flag = true;
        if (!checkEditNull(edit_account_code)) {
            ToastUtils.makeText(this, "请输入邀请码", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_account_sfz)) {
            ToastUtils.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkEditNull(edit_account_phone)) {
            ToastUtils.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkTel(edit_account_phone.getText().toString())) {
            ToastUtils.makeText(this, "手机号码输入格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_account_sfz.getText().toString())) {
            ToastUtils.makeText(this, "身份证号格式不正确", Toast.LENGTH_LONG).show();
            flag = false;
        } else if (!checkbox.isChecked()) {
            ToastUtils.makeText(this, RegisterUtil.getRegisterDealTip(), Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    /**
     * After the format checks, the phone's prefix must appear in tempMobile. checkTel runs first,
     * so isChinaUnion only sees numbers that passed it.
     */
    private boolean checkChinaUnicon() {
        boolean flag = true;

        if (!checkEditNull(edit_chinaunicon_name)) {
            showConfirmDialog("请输入姓名");
            flag = false;
        } else if (!checkEditNull(edit_chinaunicon_idnum)) {
            showConfirmDialog("请输入身份证号");
            flag = false;
        } else if (!checkEditNull(edit_chinaunicon_tel)) {
            showConfirmDialog("请输入联通手机号");
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_chinaunicon_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
            flag = false;
        } else if (!CheckRule.checkTel(edit_chinaunicon_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
            flag = false;
        } else if (!isChinaUnion(edit_chinaunicon_tel.getText().toString(), tempMobile)) {
            showConfirmDialog("您的手机号不是联通号码，请使用江苏联通号码认证");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        }

        return flag;
    }

    /**
     * Same rules as checkChinaUnicon, using the telecomMobile prefix list.
     */
    private boolean checkTelecom() {
        boolean flag = true;

        if (!checkEditNull(edit_telecom_name)) {
            showConfirmDialog("请输入姓名");
            flag = false;
        } else if (!checkEditNull(edit_telecom_idnum)) {
            showConfirmDialog("请输入身份证号");
            flag = false;
        } else if (!checkEditNull(edit_telecom_tel)) {
            showConfirmDialog("请输入电信手机号");
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_telecom_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
            flag = false;
        } else if (!CheckRule.checkTel(edit_telecom_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
            flag = false;
        } else if (!isChinaUnion(edit_telecom_tel.getText().toString(), telecomMobile)) {
            showConfirmDialog("您的手机号不是电信号码，请使用江苏电信号码认证");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        }

        return flag;
    }

    /**
     * 判断手机号前三位是否在以#分隔的号段中
     *
     * @return
     */
    private boolean isChinaUnion(String editTel, String mobileHaoduan) {
        // True when the first three characters equal one "#"-separated entry. Example:
        // "13212345678" against "130#131#132" takes "132" and matches the third entry. An entry
        // with other than three characters never matches, and a phone shorter than three
        // characters makes substring throw.
        boolean flag = false;
        String tel = editTel.substring(0, 3);
        String[] mobiles = mobileHaoduan.split("#");

        for (int i = 0; i < mobiles.length; i++) {
            if (mobiles[i].equals(tel)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 银联实名认证
     * @return
     */
    private boolean checkUnionPay() {
        // Field order matches the form focus: phone, name, id. The agreement box shows a dialog,
        // while the second consent box shows a toast.
        boolean flag = true;

        if (!checkEditNull(edit_unionpay_tel)) {
            showConfirmDialog("请输入手机号");
            flag = false;
        } else if (!checkEditNull(edit_unionpay_name)) {
            showConfirmDialog("请输入姓名");
            flag = false;
        } else if (!checkEditNull(edit_unionpay_idnum)) {
            showConfirmDialog("请输入身份证号");
            flag = false;
        } else if (!CheckRule.checkTel(edit_unionpay_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_unionpay_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        } else if (!checkbox_register.isChecked()) {

            ToastUtils.makeText(this, "请先阅读并同意《用户协议》、《隐私协议》", Toast.LENGTH_SHORT).show();
            flag = false;
        }

        return flag;
    }

    /*
     * 支付宝实名认证
     */
    private boolean checkAlipay() {
        // Same rules as checkUnionPay, applied to the type 16 fields.
        boolean flag = true;

        if (!checkEditNull(edit_alipay_tel)) {
            showConfirmDialog("请输入手机号");
            flag = false;
        } else if (!checkEditNull(edit_alipay_name)) {
            showConfirmDialog("请输入姓名");
            flag = false;
        } else if (!checkEditNull(edit_alipay_idnum)) {
            showConfirmDialog("请输入身份证号");
            flag = false;
        } else if (!CheckRule.checkTel(edit_alipay_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_alipay_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        } else if (!checkbox_register.isChecked()) {

            ToastUtils.makeText(this, "请先阅读并同意《用户协议》、《隐私协议》", Toast.LENGTH_SHORT).show();
            flag = false;
        }

        return flag;
    }

    /**
     * 芝麻信用及人脸识别认证检查输入内容
     *
     * @return
     */
    private boolean checkZmxy() {
        // Shared by types 18, 19 and 21, which all use the zmxy layout.
        boolean flag = true;

        if (!checkEditNull(edit_zmxy_name)) {
            showConfirmDialog("请输入姓名");
            flag = false;
        } else if (!checkEditNull(edit_zmxy_idnum)) {
            showConfirmDialog("请输入身份证号");
            flag = false;
        } else if (!checkEditNull(edit_zmxy_tel)) {
            showConfirmDialog("请输入手机号");
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_zmxy_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
            flag = false;
        } else if (!CheckRule.checkTel(edit_zmxy_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        } else if (!checkbox_register.isChecked()) {

            ToastUtils.makeText(this, "请先阅读并同意《用户协议》、《隐私协议》", Toast.LENGTH_SHORT).show();
            flag = false;
        }

        return flag;
    }

    /**
     * 中国移动实名认证检查输入内容
     *
     * @return
     */
    private boolean checkYiDong() {
        // Same chain as checkChinaUnicon, using the yidongMobile prefix list.
        boolean flag = true;

        if (!checkEditNull(edit_yidong_name)) {
            showConfirmDialog("请输入姓名");
            flag = false;
        } else if (!checkEditNull(edit_yidong_idnum)) {
            showConfirmDialog("请输入身份证号");
            flag = false;
        } else if (!checkEditNull(edit_yidong_tel)) {
            showConfirmDialog("请输入移动手机号");
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_yidong_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
            flag = false;
        } else if (!CheckRule.checkTel(edit_yidong_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
            flag = false;
        } else if (!isChinaUnion(edit_yidong_tel.getText().toString(), yidongMobile)) {
            showConfirmDialog("您的手机号不是移动号码，请使用南京移动号码认证");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        }

        return flag;
    }

    /**
     * 手机实名注册
     *
     * @return
     */
    private boolean checkMobile() {
        // Same shape as checkUnionPay; this type has no prefix check.
        boolean flag = true;

        if (!checkEditNull(edit_mobile_tel)) {
            showConfirmDialog("请输入手机号");
            flag = false;
        } else if (!checkEditNull(edit_mobile_name)) {
            showConfirmDialog("请输入姓名");
            flag = false;
        } else if (!checkEditNull(edit_mobile_idnum)) {
            showConfirmDialog("请输入身份证号");
            flag = false;
        } else if (!CheckRule.checkTel(edit_mobile_tel.getText().toString())) {
            showConfirmDialog("手机号错误");
            flag = false;
        } else if (!CheckRule.checkShenfenzheng(edit_mobile_idnum.getText().toString())) {
            showConfirmDialog("身份证错误");
            flag = false;
        } else if (!checkbox.isChecked()) {
            showConfirmDialog(RegisterUtil.getRegisterDealTip());
            flag = false;
        } else if (!checkbox_register.isChecked()) {

            ToastUtils.makeText(this, "请先阅读并同意《用户协议》、《隐私协议》", Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * 获取焦点
     */
    private void getFocus(EditText e) {
        // Makes the field focusable again, requests focus and opens the soft keyboard for it.
        e.setFocusable(true);
        e.setFocusableInTouchMode(true);
        e.requestFocus();
        UtilSoftKeyBoard.showSoftKeyBoard(RegisterOnLineSecondActivity.this, e);
    }

    /**
     * 账户激活接口
     */
    private void sendValidateActive() {
        // Sends 2621 with the normalised id number, the invite code and the phone, after recording
        // the phone as registerTel and as the app user id.
        if (checkAccountAct()) {
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            registerTel = edit_account_phone.getText().toString();
            IpApplication.getInstance().setUserId(registerTel);
            Map<String, String> params = new HashMap<String, String>();
            params.put("idNumber", CheckRule.sfzToX(edit_account_sfz.getText().toString()));
            params.put("activeCode", edit_account_code.getText().toString());
            params.put("phone", edit_account_phone.getText().toString());
            httpManger.httpRequest(2621, params);
        }
    }

    /**
     * 失去邀请码焦点的监听器
     */
    private void loseAccountFoucsListener() {
        // When focus leaves the code field, an empty code or one whose last character is not "8"
        // shows a toast and takes focus back. For example "12348" passes and "12345" does not.
        // Focus is reclaimed through a posted Runnable so it runs after the current focus change
        // has finished.
        edit_account_code
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String codeNumber = edit_account_code.getText().toString();
                            if (codeNumber != null && !"".equals(codeNumber)) {
                                String tail = codeNumber.substring(codeNumber.length() - 1,
                                        codeNumber.length());
                                if (!"8".equals(tail)) {
                                    ToastUtils.makeText(RegisterOnLineSecondActivity.this,
                                            "您输入的邀请码不正确！", Toast.LENGTH_LONG).show();
                                    edit_account_code.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getFocus(edit_account_code);
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.makeText(RegisterOnLineSecondActivity.this, "请先输入邀请码",
                                        Toast.LENGTH_LONG).show();
                                edit_account_code.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getFocus(edit_account_code);
                                    }
                                });
                            }

                        }
                    }
                });
    }

    /**
     * 查询公积金是否已开通接口
     */
    private void sendQueryFundConfig() {
        // The fund-open query takes no parameters; its reply is handled as 2707.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        httpManger.httpRequest(2707, params);
    }

    /**
     * Full-screen translucent dialog showing msg. Both buttons only dismiss it, and touching
     * outside does not.
     */
    private void makeDialogTips(String msg) {
        final Dialog dialog = new Dialog(RegisterOnLineSecondActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View tipView = LayoutInflater.from(RegisterOnLineSecondActivity.this).inflate(R.layout.login_tips, null);
        dialog.setContentView(tipView);

        final Button btn_ok = (Button) tipView.findViewById(R.id.ok);
        Button btn_cancel = (Button) tipView.findViewById(R.id.cancel);
        TextView text = (TextView) tipView.findViewById(R.id.textcontent);

        text.setText(msg);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 联通实名认证
     */
    private void sendMobileAuthentication() {
        // Type 14 send: bindType "14", request 2711.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_chinaunicon_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "14";
        params.put("bindType", bindType);
        params.put("userName", edit_chinaunicon_name.getText().toString());
        params.put("phone", edit_chinaunicon_tel.getText().toString());
        params.put("idNumber", edit_chinaunicon_idnum.getText().toString());
        httpManger.httpRequest(2711, params);
    }

    /**
     * 移动实名认证
     */
    private void sendYiDongAuthentication() {
        // Type 17 send: bindType "17", request 2711.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_yidong_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "17";
        params.put("bindType", bindType);
        params.put("userName", edit_yidong_name.getText().toString());
        params.put("phone", edit_yidong_tel.getText().toString());
        params.put("idNumber", edit_yidong_idnum.getText().toString());
        httpManger.httpRequest(2711, params);
    }

    /**
     * 手机号码认证
     */
    private void sendMobileNewAuthentication() {
        // Type 100 send: puts "100" straight into the params without assigning bindType, then
        // sends request 2711.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_mobile_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bindType", "100");
        params.put("userName", edit_mobile_name.getText().toString());
        params.put("phone", edit_mobile_tel.getText().toString());
        params.put("idNumber", edit_mobile_idnum.getText().toString());
        httpManger.httpRequest(2711, params);
    }

    /**
     * 电信实名认证
     */
    private void sendTelecomAuthentication() {
        // Type 15 send: bindType "15", request 2711.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_telecom_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "15";
        params.put("bindType", bindType);
        params.put("userName", edit_telecom_name.getText().toString());
        params.put("phone", edit_telecom_tel.getText().toString());
        params.put("idNumber", edit_telecom_idnum.getText().toString());
        httpManger.httpRequest(2711, params);
    }

    /**
     * 校验手机号与身份证号是否匹配
     */
    private void isMatchIdCardAndMobileNo(EditText mobileNo, EditText idCard) {
        // Sends the phone and id number to 100132. registerTel and bindType are left untouched;
        // registerType decides the next step in onPostHandle.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNo", mobileNo.getText().toString());
        params.put("idCard", idCard.getText().toString());
        httpManger.httpRequest(100132, params);
    }

    /**
     * 银联实名认证
     */
    private void sendQueryBankRecord() {
        // Type 13 send: request 2710, using lower-case keys "username" and "idnumber".
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_unionpay_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "13";
        params.put("bindType", bindType);
        params.put("username", edit_unionpay_name.getText().toString());
        params.put("phone", edit_unionpay_tel.getText().toString());
        params.put("idnumber", edit_unionpay_idnum.getText().toString());
        httpManger.httpRequest(2710, params);
    }

    /**
     * 支付宝实名认证
     */
    private void sendAlipay() {
        // Type 16 send: request 2964, whose reply starts the Alipay auth.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_alipay_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = "16";
        params.put("bindType", bindType);
        params.put("userName", edit_alipay_name.getText().toString());
        params.put("phone", edit_alipay_tel.getText().toString());
        params.put("idNumber", edit_alipay_idnum.getText().toString());
        httpManger.httpRequest(2964, params);
    }

    /**
     * 查询全国的信息
     */
    private void sendQueryInfoforWholeCountry() {
        // Type 21 send: bindType "21", request 2998.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_zmxy_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = String.valueOf(21);
        params.put("bindType", bindType);
        params.put("userName", edit_zmxy_name.getText().toString());
        params.put("phone", edit_zmxy_tel.getText().toString());
        params.put("idNumber", edit_zmxy_idnum.getText().toString());
        httpManger.httpRequest(2998, params);
    }

    /**
     * 获取检测结果上传的token秘钥
     *
     * @param userName
     * @param idNumber
     */
    private void getCheckToken(String userName, String idNumber) {
        // Requests a detection token (100140) with the name and id number from the 2998 reply.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", userName);
        params.put("idNo", idNumber);
        httpManger.httpRequest(100140, params);
    }

    /**
     * 获取检测结果
     */
    private void getCheckResult() {
        // Polls 100141 with checkToken. It is called from the live-detection callback and again
        // after each R202 reply.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", checkToken);
        httpManger.httpRequest(100141, params);
    }


    /**
     * 查询常驻人口人脸识别
     */
    private void sendQueryInfoforFace() {
        // Type 19 send: bindType "19", request 100112.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_zmxy_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = String.valueOf(19);
        params.put("bindType", bindType);
        params.put("userName", edit_zmxy_name.getText().toString());
        params.put("phone", edit_zmxy_tel.getText().toString());
        params.put("idNumber", edit_zmxy_idnum.getText().toString());
        httpManger.httpRequest(100112, params);
    }

    /**
     * 芝麻信用实名认证
     */
    private void sendZmxy() {
        // Type 18 send: bindType "18", request 2998.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        registerTel = edit_zmxy_tel.getText().toString();
        IpApplication.getInstance().setUserId(registerTel);
        Map<String, String> params = new HashMap<String, String>();
        bindType = String.valueOf(18);
        params.put("bindType", bindType);
        params.put("userName", edit_zmxy_name.getText().toString());
        params.put("phone", edit_zmxy_tel.getText().toString());
        params.put("idNumber", edit_zmxy_idnum.getText().toString());
        httpManger.httpRequest(2998, params);
    }

    /**
     * 验证内容提示框
     *
     * @param tips
     */
    private void showConfirmDialog(String tips) {
        // Validation message in a CustomDialog with one confirm label and an empty second label;
        // both callbacks do nothing.
        CustomDialog dialog = new CustomDialog(this, "提示", tips, "确定", "");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {

            }

            @Override
            public void doCancel() {

            }
        });
    }

    /**
     * The keyboard is hidden after the base back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
    }

    /**
     * 公安部人脸识别开始
     */
    private void detectFace() {
        // Asks for storage and camera. Only when all are granted does it initialise FaceDetector
        // and open DormeNixLivebodyActivity for DORMENIX_FACEDETECT. A refusal goes to
        // PermissionUtils with code 20221, and onActivityResult calls detectFace again when a
        // not-OK result arrives with that code.
        XXPermissions.with(this).permission(Permission.Group.STORAGE).permission(Permission.CAMERA).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                if (all) {
                    try {
                        FaceDetector.init(getApplicationContext());
                        // params
                        String username = "YOUR_DORMENIX_USERNAME";
                        String password = "YOUR_DORMENIX_PASSWORD";
                        Intent dormenixLivebodyIntent = new Intent(RegisterOnLineSecondActivity.this, DormeNixLivebodyActivity.class);
                        dormenixLivebodyIntent.putExtra("username", username);
                        dormenixLivebodyIntent.putExtra("password", password);
                        startActivityForResult(dormenixLivebodyIntent, DORMENIX_FACEDETECT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                PermissionUtils.showPermissionDeniedToastFlag(RegisterOnLineSecondActivity.this, denied, 20221);
            }
        });
    }

    /**
     * The base class's onActivityResult is not called here. Results with RESULT_OK go to the first
     * switch; any other result code goes to the second.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // Request 1002 compares the returned score with face_rate: default 0.5,
                    // replaced by config "face_rate" when it parses. A score of 0.6 passes the
                    // default; exactly 0.5 fails because the test is strict.
                    double score = data.getDoubleExtra("score", 0);
                    double face_rate = 0.5;
                    if (IpApplication.configMap.containsKey("face_rate")) {
                        String face_rate_str = IpApplication.configMap.get("face_rate").getValue();
                        try {
                            face_rate = Double.parseDouble(face_rate_str);
                        } catch (NumberFormatException e) {
                        }
                    }
                    if (score > face_rate) {
                        grobalRealnameCallback(true, "认证成功");
                    } else {
                        grobalRealnameCallback(false, "认证失败");
                    }
                    break;
                case DORMENIX_FACEDETECT:
                    try {
                        // detectResultCode 1 uploads the captured image with the id number
                        // currently in the form. -1 shows a network toast, and anything else shows
                        // a failure toast.
                        int result = data.getIntExtra("detectResultCode", 0);
                        String guid = data.getStringExtra("guid");
                        String imagePath = data.getStringExtra("imagePath");
                        if (result == 1) {
                            requestDetectFace(imagePath, edit_zmxy_idnum.getText().toString() + "");
                        } else if (result == -1) {
                            ToastUtils.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(this, "认证失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            // A not-OK result from the detection activity counts as failure. Code 20221 retries
            // the permission request.
            switch (requestCode) {
                case DORMENIX_FACEDETECT:
                    ToastUtils.makeText(this, "认证失败", Toast.LENGTH_SHORT).show();
                    break;
                case 20221:
                    detectFace();
                    break;

            }
        }
    }

    /**
     * 公安部人脸认证 http请求
     *
     * @param path
     * @param idNumber
     */
    private void requestDetectFace(final String path, final String idNumber) {
        // Runs on a new thread. It ensures the directory exists, rotates and scales the photo with
        // matrixPic, compresses it to about 20 KB into filePath_jltpsb, reads it back,
        // Base64-encodes it into "funcId" and sends 2312 with the id number. Any exception shows a
        // toast and closes the non-cancellable dialog on the UI thread.
        if (mPopupDialogNotCancelable != null && !mPopupDialogNotCancelable.isShowing()) {
            mPopupDialogNotCancelable.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fis = null;
                ByteArrayOutputStream bos = null;
                try {

                    File file = new File(FileOperator.filePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    Map<String, String> params = new HashMap<String, String>();

                    String encode = "";
                    bos = new ByteArrayOutputStream();
                    // imgSize must be set before compressImage reads it.
                    imgSize = 20;

                    System.gc();
                    Thread.sleep(10);

                    compressImage(matrixPic(path), FileOperator.filePath_jltpsb);

                    System.gc();
                    Thread.sleep(20);

                    fis = new FileInputStream(new File(FileOperator.filePath_jltpsb));


                    byte[] buffer = new byte[2048];
                    int count = 0;

                    // Copies the compressed file into bos in 2 KB chunks.
                    while ((count = fis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    System.gc();

                    encode = Base64.encode(bos.toByteArray());
                    bos.reset();

                    System.gc();
                    Thread.sleep(10);
                    params.put("funcId", "" + encode);
                    params.put("idNumber", "" + idNumber);
                    httpManger.httpRequest(2312, params);


                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeText(RegisterOnLineSecondActivity.this, "人脸识别失败", Toast.LENGTH_SHORT).show();
                            System.out.println("-----checkFaceResult---error---");

                            if (mPopupDialogNotCancelable != null && mPopupDialogNotCancelable.isShowing()) {
                                mPopupDialogNotCancelable.dismiss();
                            }
                        }
                    });
                    e.printStackTrace();
                } finally {
                    // The streams are closed in finally, so they are released on both the success
                    // and the failure path.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (bos != null) {
                        try {
                            bos.flush();
                            bos.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 全国人口人脸识别回调接口
     */
    private void dormenixResult() {
        // Sends the 503 notification with phone and bindType without waiting for its reply, then
        // starts the third screen.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", registerTel);
        params.put("bindType", bindType);
        httpManger.httpRequest(503, params);

        Intent intent = new Intent(this, RegisterOnLineThirdActivity.class);
        intent.putExtra("register_type", registerType);

        intent.putExtra("register_tel", registerTel);
        intent.putExtra("register_bind_type", bindType);
        startActivity(intent);
    }

    /**
     * 获取秘钥
     *
     * @param userName
     * @param idNumber
     */
    private void sendCertToken(String userName, String idNumber) {
        // Sends request 100114 with mode "66"; its error reply is routed to
        // grobalRealnameCallback(false, …).
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", "" + userName);
        params.put("idNumber", "" + idNumber);
        params.put("mode", "66");
        System.out.println("--------sendCertToken---" + params);
        httpManger.httpRequest(100114, params);
    }

    /**
     * 人脸识别结果回调
     */
    private void grobalRealnameCallback(boolean isCloseLight, String msg) {
        // On success, sends the 503 notification and starts the third screen with type, phone and
        // bindType. On failure, it only shows msg. Exceptions are logged.
        try {
            if (isCloseLight) {
                // 系统实名认证
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", registerTel);
                params.put("bindType", bindType);
                httpManger.httpRequest(503, params);

                Intent intent = new Intent(this, RegisterOnLineThirdActivity.class);
                intent.putExtra("register_type", registerType);

                intent.putExtra("register_tel", registerTel);
                intent.putExtra("register_bind_type", bindType);
                startActivity(intent);

                System.out.println("------registeronline----registerType:" + registerType + "registerTel:" + registerTel + "bindType:" + bindType);
            } else {
                ToastUtils.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * White status bar with dark icons.
     */
    @Override
    protected void setStatusBar() {
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        // 设置字体颜色
        MyStatusBarUtil.StatusBarDarkMode(getWindow());
    }

    /**
     * 注册支付宝回调
     */
    private Handler alipayHandler = new Handler(){
        // Created while the activity is built on the main thread, so AlipayEntity's messages are
        // handled there. what 0 carries the auth code in obj and sends 2965 with it and the type
        // 16 form values; other values of what are ignored.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    String user_id = (String) msg.obj;
                    Map<String, String> params = new HashMap<>();
                    params.put("authCode", user_id);
                    params.put("userName", edit_alipay_name.getText().toString());
                    params.put("mobileNum", edit_alipay_tel.getText().toString());
                    params.put("idNum", edit_alipay_idnum.getText().toString());
                    httpManger.httpRequest(2965, params);
                    break;
            }
        }

    };

}
