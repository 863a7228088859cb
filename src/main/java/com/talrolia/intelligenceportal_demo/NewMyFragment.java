/*
 * Builds and drives the "my" tab: onCreateView inflates the layout, wires the views, sizes the
 * header from the screen width, fades the title bar in as the page scrolls, and posts a render of
 * the person template, taken from the user dictionary or a bundled asset. requestHttp picks which
 * requests to send from the login user flag (2986 person info, 2988 template, 100124 user
 * message), and onPostHandle dispatches the replies by the same ids to methods that save values
 * into the user DataDictionary and update views. onClick may first send users without flag 3 to
 * login or real-name screens through showGuidePage, then hands the tile to ImportVerify after
 * installing verifyHandlerMy, whose message ids are the same view ids. EventBus delivery is active
 * only between onStart and onStop, and openAdModule consumes a pending ad module key or URL stored
 * on the application object.
 */
package com.talrolia.intelligenceportal_demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.talrolia.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.adapter.GridTempAdapter;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopWindow;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.my.main.FundBalanceEntity;
import com.talrolia.intelligenceportal.model.my.main.MeNewEntity;
import com.talrolia.intelligenceportal.model.newmy.NewPersonInfo;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CommonUtils;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.MyGridView;
import com.talrolia.intelligenceportal.view.city.MyScrollView;
import com.talrolia.intelligenceportal.view.city.ScrollViewListener;
import com.talrolia.intelligenceportal.view.marqueen.util.Util;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearParseService;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearTemplate;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.view.BottomView;
import com.talrolia.intelligenceportal_jiangning.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class NewMyFragment extends BaseFragment implements View.OnClickListener, NewMainActivity.ChangeHeadImp {

    //models
    private MeNewEntity meNewEntity = null;
    private FundBalanceEntity fundBalanceEntity = null;

    //instance
    public static NewMyFragment newInstance() {
        // Returns a fresh instance with no arguments. Views, the HTTP helper and the Volley queue
        // are all created later, in onCreateView and initView.
        return new NewMyFragment();
    }

    /**
     * Static, so one value is shared by every instance. Within this class it is set to true by
     * each onClick that gets past the repeat-click check, and cleared in onResume.
     */
    public static boolean isChange = false;

    /**
     * 通讯模块加载配置信息后接收到的消息通知
     *
     * @param event
     */
    public void onEventMainThread(DataManager.ModuleList.ModuleListChangedEvent event) {
        // isAdded keeps the template from being updated while the fragment is detached.
        // mLinearTemplate stays null until the runnable posted from onCreateView has called
        // parseTemplate.
        try {
            if (isAdded()) {
                if (mLinearTemplate != null) {
                    mLinearTemplate.updateModuleMy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the isAdded check, so a pending ad key held back because moduleMap was
        // empty can be opened now that the module list has arrived.
        openAdModule();
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop limits both onEventMainThread handlers to
        // the time the fragment is started.
        EventBus.getDefault().register(this);
        System.out.println("--onStart--");
        super.onStart();
    }

    @Override
    public void onStop() {
        // Must stay paired with the register call in onStart, so that every start registers once
        // and every stop removes that one registration.
        EventBus.getDefault().unregister(this);
        System.out.println("--onStop--");
        super.onStop();
    }

    /**
     * 系统配置信息变更后接收到的消息通知
     *
     * @param event
     */
    public void onEventMainThread(DataManager.SysConfig.SysConfigChangedEvent event) {
        event.getSysConfigData().getConfigMap();

        // 系统配置信息（上传位置间隔时间，基准值）
        if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
            // The value is parsed from the static IpApplication.configMap, not from the event
            // object. A non-numeric value makes Integer.parseInt throw NumberFormatException, and
            // nothing in this method catches it.
            int rate = Integer.parseInt(IpApplication.configMap.get("reg_user_loc_rate").getValue());
            IpApplication.getInstance().setLocationSpan(rate);
        }
    }

    /**
     * 全局对象
     */
    private BaseActivity mActivity;

    /**
     * Rebuilt on every setUserFlag call. Entry 0 is always the real-name status label, and any
     * comma-separated flags from the server follow it.
     */
    private List<String> userFlagList;

    private RelativeLayout rel_top, rel_top_title, rel_userinfo;
    private GridTempAdapter gridTempAdapter;
    private PickPhotoPopWindow pickPhoto;
    private MyGridView gv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout lin_userFlag;
    /**
     * Sent as the WEBVIEW_URL extra by the sesame-credit branch of verifyHandlerMy.
     */
    private String creditSesameUrl;
    private TextView tv_login;
    TextView text_name;
    private TextView text_title;//标题
    ImageView img_photo;

    /**
     * Created in initView with mHandler. requestHttp returns without sending anything while this
     * is still null.
     */
    HttpManger http;
    /**
     * A Volley queue created once per view in initView. It is used only by the avatar ImageLoader
     * and stopped in onDestroyView.
     */
    RequestQueue requestQueue;

    private int[] requests = {2986, 2988};
    private int[] requestsunReal = {2988, 100124};
    private int[] requestyk = {2988};
    /**
     * Replaced with an empty map at the start of every requestHttp call.
     */
    private HashMap<Integer, Boolean> results = new HashMap<>();

    /**
     * Static and parsed from IMAGE_FILE_LOCATION in initView, so the last view created sets it for
     * all instances. The local uri declared in onClick's photo branch shadows it.
     */
    private static Uri uri;
    /**
     * Built once, when the fragment is constructed, from the current getUserId_2 value. A later
     * change of user does not alter this path. It names user1.jpg, a different file from the
     * user.jpg path that setDataPersonInfoNewOther builds.
     */
    private final String fileName_my = FileOperator.filePath +
            "/" + IpApplication.getInstance().getUserId_2() + "/user1" + ".jpg";
    private final String IMAGE_FILE_LOCATION = "file:///" + fileName_my;// 图片路径


    /****************************
     * 控件定义
     ******************************/
    // 公积金查询
    LinearLayout newmy_fund;
    // 社保查询
    LinearLayout newmy_social;
    /**
     * The social-security branch of onClick compares this with "2". For null or any other value,
     * verification goes ahead even when the module type is not "2".
     */
    private String socialBind;
    // 钱包
    LinearLayout newmy_wallet;
    // 即时日程
    LinearLayout newmy_schedule;
    // 燃气费查询
    LinearLayout newmy_gas;
    // 电费查询
    LinearLayout newmy_elec;
    // 水费查询
    LinearLayout newmy_water;
    // 网络硬盘
    LinearLayout newmy_networkdisk;
    // 手机助手
    LinearLayout newmy_mobile;
    // 驾驶证信息查询
    LinearLayout newmy_licence;
    // 违章查询
    LinearLayout newmy_break;
    // 个人征信
    LinearLayout newmy_creditdocument;
    // 贷款
    LinearLayout newmy_loan;
    LinearLayout newmy_management;
    // 政务服务
    LinearLayout newmy_govservice;

    // 图书证
    LinearLayout newmy_librarycard;

    private LinearLayout layoutTemplateContent;
    /**
     * Parses template text into views. parseTemplate calls it with layoutTemplateContent as the
     * target container.
     */
    private LinearParseService mParseService = new LinearParseService();
    /**
     * Assigned only by parseTemplate. onEventMainThread, setUserVisibleHint and onResume check it
     * for null before use.
     */
    private LinearTemplate mLinearTemplate;

    /**
     * The Gson model of the 2986 reply. The fund branch of verifyHandlerMy reads its fund balance
     * to decide whether to add the nodata extra.
     */
    private NewPersonInfo person;

    /**
     * The pictureId of the last person-info reply. The image listener reads it again when it
     * builds the header URL it stores on the application.
     */
    private String picAddress;// 头像URL
    MyScrollView newmy_scroll;

    /**
     * setDataPersonInfoNewOther sets this to the avatar cache path. initView reads it, so a view
     * recreated on the same instance can show the avatar file written after an earlier reply.
     */
    String fileName = "";

    /****************************
     * 布局定义
     ******************************/
    // 即时日程
    LinearLayout newmy_layoutscheduleinfo;

    // 公积金
    LinearLayout newmy_layoutfundinfo;

    LinearLayout newmy_layoutsocialinfo;

    LinearLayout newmy_layoutwalletinfo;

    LinearLayout newmy_layoutmanagementinfo;

    // 燃气费查询
    LinearLayout newmy_layoutgasinfo;

    // 电费查询
    LinearLayout newmy_layoutelecinfo;

    // 水费查询
    LinearLayout newmy_layoutwaterinfo;

    // 网络硬盘
    LinearLayout newmy_layoutnetworkdiskinfo;

    // 驾驶证信息查询
    LinearLayout newmy_layoutlicenceinfo;

    // 手机助手
    LinearLayout newmy_layoutmobileinfo;

    // 违章查询
    LinearLayout newmy_layoutbreakinfo;

    // 贷款
    LinearLayout newmy_layoutloaninfo;

    /****************************
     * holder定义
     ******************************/
    // 项目名(公积金)
    TextView newmy_fundinfo;

    // 项目名(社保)
    TextView newmy_socialinfo;

    // 项目名(钱包)
    TextView newmy_walletinfo;

    // 即时日程
    TextView newmy_scheduleinfo;

    TextView newmy_managementinfo;
    TextView newmy_managementinfodate;

    // 项目名(燃气费查询)
    TextView newmy_gastitle;
    TextView newmy_gasinfo;
    TextView newmy_gasadd;

    // 项目名(电费查询)
    TextView newmy_electitle;
    TextView newmy_elecinfo;
    TextView newmy_elecadd;

    // 项目名(水费查询)
    TextView newmy_watertitle;
    TextView newmy_waterinfo;
    TextView newmy_waterunit;
    TextView newmy_wateradd;

    // 网络硬盘
    TextView newmy_networkdiskinfo;

    // 项目名(驾驶证信息查询)
    TextView newmy_licenceinfo;

    // 手机助手
    TextView newmy_mobileinfo;

    // 项目名(违章查询)
    TextView newmy_breakinfo;
    TextView newmy_breakadd;

    // 项目名贷款
    TextView newmy_loaninfo;
    TextView newmy_loanaccess;
    ImageView newmy_loanarrow;
    LinearLayout newmy_loanspace;

    /**
     * handler
     */
    private Handler verifyHandlerMy = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set to true on every message before the switch runs, including ids that reach the
            // default case.
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            // An exception in any branch is printed and swallowed, so a launch that fails leaves
            // the current screen unchanged.
            try {
                // Fallback module type used when no "wosbcx" module is registered. It makes the
                // "2" comparison fail, so nothing opens.
                String emptyType = "";
                switch (msg.what) {
                    case R.id.linearAdd1:
                        // showModule opens the module only if the key is registered; otherwise the
                        // message has no effect.
                        showModule("jia_by1");
                        break;
                    case R.id.linearAdd2:
                        showModule("jia_by2");
                        break;
                    case R.id.newmy_sesamelayout: {// 芝麻信用分
                        // When offline, a toast is shown and handleMessage returns before the web
                        // view is started.
                        if (!NetworkUtils.checkNetwork(mActivity)) {
                            ToastUtils.makeText(mActivity, "网络无法连接，请检查网络！",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent2 = new Intent(mActivity,
                                WebViewLoadActivity.class);
                        intent2.putExtra("WEBVIEW_TITLE", "芝麻信用分");
                        intent2.putExtra("WEBVIEW_URL", creditSesameUrl);
                        startActivity(intent2);
                        break;
                    }
                    case R.id.newmy_fundlayout:// 公积金查询
                        logUse("wogjj");
                        // An empty or unknown fund balance (no person reply yet, or one without
                        // fund data) still opens the fund screen, but with the extra nodata set to "1".
                        if(person != null && person.getPerson().getFundData() != null
                                && !TextUtils.isEmpty(person.getPerson().getFundData().getFundBalance())) {
                            Intent intent = new Intent(mActivity, NewFundMainActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(mActivity, NewFundMainActivity.class);
                            intent.putExtra("nodata","1");
                            startActivity(intent);
                        }
                        break;
                    case R.id.newmy_walletlayout:// 钱包
                        logUse("wowallet");
                        startActivity(new Intent(mActivity,
                                MyWalletActivity.class));
                        break;
                    case R.id.newmy_sociallayout: {// 社保查询
                        logUse("wosbcx");
                        // Reads the static moduleMap directly. Only type "2" opens
                        // MoudleWebActivity, and other types only log. When it does open, logUse
                        // runs twice: first with "wosbcx", then with the module's own key.
                        CityModuleEntity cityModuleEntity = IpApplication.moduleMap.get("wosbcx");
                        String mou_type = cityModuleEntity != null ? cityModuleEntity.getMOUDLETYPE() : emptyType;
                        if ("2".equals(mou_type)) {//判断模块类型,若为内嵌模块则直接访问模块
                            CityModuleEntity module = cityModuleEntity;
                            String key = module.getKEY();
                            String url = module.getMOUDLEURL();
                            String title = module.getVALUE();
                            Intent intent = new Intent(getActivity(),
                                    MoudleWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.putExtra("key", key);
                            startActivity(intent);
                            logUse(key);
                        }
                        break;
                    }
                    case R.id.newmy_schedulelayout:// 即时日程
                        startActivity(new Intent(mActivity,
                                CalendarActivity.class));
                        break;
                    case R.id.newmy_licencelayout:// 驾驶证信息查询
                        logUse("wojzcx");
                        // Opens only for login flag 3 with a registered type-"2" module. Any other
                        // flag or type leaves just the "wojzcx" usage log.
                        if (3 == IpApplication.getInstance().getLoginUserFlag()) {
                            String key = "";
                            String url = "";
                            String title = "";
                            CityModuleEntity module = IpApplication.getInstance().getModule("wojzcx");
                            if (module != null && "2".equals(module.getMOUDLETYPE())) {
                                key = module.getKEY();
                                url = module.getMOUDLEURL();
                                title = module.getVALUE();
                                Intent intent2 = new Intent(getActivity(), MoudleWebActivity.class);
                                intent2.putExtra("url", url);
                                intent2.putExtra("title", title);
                                intent2.putExtra("key", key);
                                startActivity(intent2);
                            }
                        }
                        break;
                    case R.id.newmy_breaklayout:// 违章查询
                        logUse("woclwz");
                        // Same gate as the licence tile: login flag 3 and a type-"2" "woclwz"
                        // module, otherwise only the log call runs.
                        if (3 == IpApplication.getInstance().getLoginUserFlag()) {
                            String key = "";
                            String url = "";
                            String title = "";
                            CityModuleEntity module = IpApplication.getInstance().getModule("woclwz");
                            if (module != null && "2".equals(module.getMOUDLETYPE())) {
                                key = module.getKEY();
                                url = module.getMOUDLEURL();
                                title = module.getVALUE();
                                Intent intent2 = new Intent(getActivity(), MoudleWebActivity.class);
                                intent2.putExtra("url", url);
                                intent2.putExtra("title", title);
                                intent2.putExtra("key", key);
                                startActivity(intent2);
                            }
                        }
                        break;
                    case R.id.newmy_eleclayout: {// 电费查询
                        // Electricity, gas and water all open TransitActivity and differ only in
                        // the Identifying extra ("df", "rq", "sf"). They start it through
                        // mActivity rather than through the fragment.
                        Intent intent = new Intent(mActivity,TransitActivity.class);
                        intent.putExtra("Identifying","df");
                        mActivity.startActivity(intent);
                        break;
                    }
                    case R.id.newmy_gaslayout: {// 燃气费查询
                        logUse("jiarqfcx");
                        Intent intent = new Intent(mActivity,TransitActivity.class);
                        intent.putExtra("Identifying","rq");
                        mActivity.startActivity(intent);
                        break;
                    }
                    case R.id.newmy_waterlayout: {// 水费查询
                        logUse("jiasfcx");
                        Intent intent = new Intent(mActivity,TransitActivity.class);
                        intent.putExtra("Identifying","sf");
                        mActivity.startActivity(intent);
                        break;
                    }
                    case R.id.newmy_loanlayout: {// 贷款
                        // Unlike the social-security and licence tiles, the loan module opens
                        // whatever its MOUDLETYPE is, as long as "jia_xydk" is registered.
                        CityModuleEntity loanCityModule = IpApplication.getInstance().getModule("jia_xydk");
                        if (loanCityModule != null) {
                            String loan_key = loanCityModule.getKEY();
                            String loan_url = loanCityModule.getMOUDLEURL();
                            String loan_title = loanCityModule.getVALUE();
                            Intent intent2 = new Intent(getActivity(), MoudleWebActivity.class);
                            intent2.putExtra("url", loan_url);
                            intent2.putExtra("title", loan_title);
                            intent2.putExtra("key", loan_key);
                            startActivity(intent2);
                            logUse(loan_key);
                        }
                        break;
                    }
                    case R.id.newmy_mobilelayout: {// 手机助手
                        // Mobile assistant, library card ("jiajsz"), government service
                        // ("jiazwfw"), "jia_jpt" and tax ("jy_grns") follow one pattern. If the
                        // key is registered, its URL, title and key go to MoudleWebActivity and
                        // the key is logged. If not, nothing happens.
                        CityModuleEntity module = IpApplication.getInstance().getModule("wosjzd");
                        if (module != null) {
                            String key = module.getKEY();
                            String url = module.getMOUDLEURL();
                            String title = module.getVALUE();
                            Intent intent2 = new Intent(getActivity(),
                                    MoudleWebActivity.class);
                            intent2.putExtra("url", url);
                            intent2.putExtra("title", title);
                            intent2.putExtra("key", key);
                            startActivity(intent2);
                            logUse(key);
                        }
                        break;
                    }
                    case R.id.newmy_librarycardlayout: {//图书证
                        // Same pattern with "jiajsz". onClick also looks up this key itself to
                        // build the tag for guide checks.
                        CityModuleEntity tushuzheng = IpApplication.getInstance().getModule("jiajsz");
                        if (tushuzheng != null) {
                            String key = tushuzheng.getKEY();
                            String url = tushuzheng.getMOUDLEURL();
                            String title = tushuzheng.getVALUE();
                            Intent intent2 = new Intent(getActivity(),
                                    MoudleWebActivity.class);
                            intent2.putExtra("url", url);
                            intent2.putExtra("title", title);
                            intent2.putExtra("key", key);
                            startActivity(intent2);
                            logUse(key);
                        }
                        break;
                    }
                    case R.id.newmy_govservicelayout: {//政务服务
                        // Same pattern with "jiazwfw". onClick only calls ImportVerify for this
                        // tile when the module exists.
                        CityModuleEntity zhengwufuwu = IpApplication.getInstance().getModule("jiazwfw");
                        if (zhengwufuwu != null) {
                            String key = zhengwufuwu.getKEY();
                            String url = zhengwufuwu.getMOUDLEURL();
                            String title = zhengwufuwu.getVALUE();
                            Intent intent2 = new Intent(getActivity(),
                                    MoudleWebActivity.class);
                            intent2.putExtra("url", url);
                            intent2.putExtra("title", title);
                            intent2.putExtra("key", key);
                            startActivity(intent2);
                            logUse(key);
                        }
                        break;
                    }
                    case R.id.newmy_managementlayout: {
                        // Same pattern with the "jia_jpt" key.
                        CityModuleEntity jiaotongguanli = IpApplication.getInstance().getModule("jia_jpt");
                        if (jiaotongguanli != null) {
                            String key = jiaotongguanli.getKEY();
                            String url = jiaotongguanli.getMOUDLEURL();
                            String title = jiaotongguanli.getVALUE();
                            Intent intent2 = new Intent(getActivity(),
                                    MoudleWebActivity.class);
                            intent2.putExtra("url", url);
                            intent2.putExtra("title", title);
                            intent2.putExtra("key", key);
                            startActivity(intent2);
                            logUse(key);
                        }
                        break;
                    }
                    case R.id.newmy_tax_layout: {//个人涉税查询
                        // Same pattern with the "jy_grns" key.
                        CityModuleEntity gerenshuishui = IpApplication.getInstance().getModule("jy_grns");
                        if (gerenshuishui != null) {
                            String key = gerenshuishui.getKEY();
                            String url = gerenshuishui.getMOUDLEURL();
                            String title = gerenshuishui.getVALUE();
                            Intent intent2 = new Intent(getActivity(),
                                    MoudleWebActivity.class);
                            intent2.putExtra("url", url);
                            intent2.putExtra("title", title);
                            intent2.putExtra("key", key);
                            startActivity(intent2);
                            logUse(key);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 发送http请求
     */
    private void requestHttp() {
        // http is null until initView has run, so a refresh or posted call that arrives earlier
        // returns without sending anything.
        if (http == null) {
            return;
        }

        results = new HashMap<Integer, Boolean>();

        // 已登陆状态获取详细用户信息
        if (3 == IpApplication.getInstance().getLoginUserFlag()) {
            sendPersonInfo();
            sendPersonTemplate();
        } else if (-1 == IpApplication.getInstance().getLoginUserFlag()) {
            sendPersonTemplate();
        } else {// 市民
            sendPersonTemplate();
            getUserMsg();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("-----onCreateView---");

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) getActivity();
        // Inflated with a null parent, so the layout parameters of the root element are not
        // resolved against the container.
        View root = inflater.inflate(R.layout.new_main_mytemplate, null);

        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.sw_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.tab_selected_color);
        // A pull-to-refresh resends the requests for the current flag. postResult stops the
        // spinner when any reply, success or failure, comes back.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                requestHttp();
            }
        });

        // initView must run before setListener, because setListener uses img_photo and tv_login,
        // which initView looks up.
        initView(root);
        setListener();

        rel_userinfo.setVisibility(View.VISIBLE);

        // Flag 2 shows the masked phone number. Flag -1 leaves the name empty and shows the login
        // prompt. Every other flag shows the user name, or the masked ID card number if the name
        // is empty. setUnRealUserInfo repeats this logic without the -1 case.
        if (IpApplication.getInstance().getLoginUserFlag() == 2) {
            text_name.setText(CommonUtils
                    .getHidePhone(IpApplication.getInstance().getTelPhone()));
        } else if (IpApplication.getInstance().getLoginUserFlag() == -1) {
            tv_login.setVisibility(View.VISIBLE);
        } else {
        	if(!TextUtils.isEmpty(IpApplication.getInstance().getUserName())) {
        		text_name.setText(IpApplication.getInstance().getUserName());
        	} else {
        		text_name.setText(CommonUtils
                    .getHideIdCard(IpApplication.getInstance().getIdNumber()));
        	}
        }
        // 打开模块
        openAdModule();

        // 系统配置信息（上传位置间隔时间，基准值）
        if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
            // Same configuration step as the SysConfigChangedEvent handler. It can throw
            // NumberFormatException the same way.
            int rate = Integer.parseInt(IpApplication.configMap.get("reg_user_loc_rate").getValue());
            IpApplication.getInstance().setLocationSpan(rate);
        }
        // The delay of zero defers the template render until after onCreateView has returned.
        // Until then mLinearTemplate is null.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parseTemplate(getPersonTemplate());
            }
        }, 0);
        return root;
    }

    /**
     * 请求结束
     *
     * @param requestId request ID
     * @param isSuccess 是否成功
     */
    private void postResult(int requestId, boolean isSuccess) {
        // The request id and success flag are not used. Every reply stops the refresh spinner if
        // it is spinning.
        if(this.swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    // 设置点击事件
    private void setListener() {
        // 用户头像回传
        ((NewMainActivity) getActivity()).setChange(this);
        // setOnClickListener marks a view clickable, so the setClickable calls below must come
        // after it for the flag-based setting to hold.
        img_photo.setOnClickListener(this);

        tv_login.setOnClickListener(this);

        // Only a user with login flag 3 can tap the avatar to open the photo picker.
        if (3 == IpApplication.getInstance().getLoginUserFlag()) {
            img_photo.setClickable(true);
        } else {
            img_photo.setClickable(false);
        }

    }

    private void initView(View root) {
        // Emptied again on each setUserFlag call, so it never holds flags from an earlier reply.
        userFlagList = new ArrayList<>();
        lin_userFlag = (LinearLayout) root.findViewById(R.id.lin_userFlag);

        // 个人征信
        newmy_creditdocument = (LinearLayout) root
                .findViewById(R.id.newmy_creditdocumentlayout);

        // 公积金
        newmy_fund = (LinearLayout) root
                .findViewById(R.id.newmy_fundlayout);
        newmy_fundinfo = (TextView) root.findViewById(R.id.newmy_fundinfo);
        newmy_layoutfundinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutfundinfo);

        // 社保查询
        newmy_social = (LinearLayout) root
                .findViewById(R.id.newmy_sociallayout);
        newmy_socialinfo = (TextView) root.findViewById(R.id.newmy_socialinfo);
        newmy_layoutsocialinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutsocialinfo);

        // 钱包
        newmy_wallet = (LinearLayout) root
                .findViewById(R.id.newmy_walletlayout);
        newmy_walletinfo = (TextView) root.findViewById(R.id.newmy_walletinfo);
        newmy_layoutwalletinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutwalletinfo);

        newmy_management = (LinearLayout) root
                .findViewById(R.id.newmy_managementlayout);
        newmy_managementinfo = (TextView) root.findViewById(R.id.newmy_managementinfo);
        newmy_layoutmanagementinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutmanagementinfo);
        newmy_managementinfodate=(TextView)root.findViewById(R.id.newmy_managementinfodate);

        // 即时日程
        newmy_schedule = (LinearLayout) root
                .findViewById(R.id.newmy_schedulelayout);
        newmy_scheduleinfo = (TextView) root
                .findViewById(R.id.newmy_scheduleinfo);
        newmy_layoutscheduleinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutscheduleinfo);

        // 燃气费查询
        newmy_gas = (LinearLayout) root.findViewById(R.id.newmy_gaslayout);
        newmy_gastitle = (TextView) root
                .findViewById(R.id.newmy_gastitle);
        newmy_gasinfo = (TextView) root
                .findViewById(R.id.newmy_gasinfo);
        newmy_layoutgasinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutgasinfo);
        newmy_gasadd = (TextView) root
                .findViewById(R.id.newmy_gasadd);

        // 电费查询
        newmy_elec = (LinearLayout) root.findViewById(R.id.newmy_eleclayout);
        newmy_electitle = (TextView) root
                .findViewById(R.id.newmy_electitle);
        newmy_elecinfo = (TextView) root
                .findViewById(R.id.newmy_elecinfo);
        newmy_layoutelecinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutelecinfo);
        newmy_elecadd = (TextView) root
                .findViewById(R.id.newmy_elecadd);

        // 水费查询
        newmy_water = (LinearLayout) root.findViewById(R.id.newmy_waterlayout);
        newmy_watertitle = (TextView) root
                .findViewById(R.id.newmy_watertitle);
        newmy_waterinfo = (TextView) root
                .findViewById(R.id.newmy_waterinfo);
        newmy_waterunit = (TextView) root
                .findViewById(R.id.newmy_waterunit);
        newmy_layoutwaterinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutwaterinfo);
        newmy_wateradd = (TextView) root
                .findViewById(R.id.newmy_wateradd);

        //网络硬盘
        newmy_networkdisk=(LinearLayout)root.findViewById(R.id.newmy_networkdisklayout);
        newmy_networkdiskinfo=(TextView)root.findViewById(R.id.newmy_networkdiskinfo);
        newmy_layoutnetworkdiskinfo=(LinearLayout)root.findViewById(R.id.newmy_layoutnetworkdiskinfo);

        // 手机助手
        newmy_mobile = (LinearLayout) root
                .findViewById(R.id.newmy_mobilelayout);
        newmy_mobileinfo = (TextView) root.findViewById(R.id.newmy_mobileinfo);
        newmy_layoutmobileinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutmobileinfo);

        // 驾驶证信息查询
        newmy_licence = (LinearLayout) root
                .findViewById(R.id.newmy_licencelayout);
        newmy_licenceinfo = (TextView) root.findViewById(R.id.newmy_licenceinfo);
        newmy_layoutlicenceinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutlicenceinfo);

        // 违章查询
        newmy_break = (LinearLayout) root.findViewById(R.id.newmy_breaklayout);
        newmy_breakinfo = (TextView) root.findViewById(R.id.newmy_breakinfo);
        newmy_layoutbreakinfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutbreakinfo);
        newmy_breakadd = (TextView) root
                .findViewById(R.id.newmy_breakadd);

        // 贷款
        newmy_loan = (LinearLayout) root.findViewById(R.id.newmy_loanlayout);
        newmy_loaninfo = (TextView) root.findViewById(R.id.newmy_loaninfo);
        newmy_layoutloaninfo = (LinearLayout) root
                .findViewById(R.id.newmy_layoutloaninfo);
        newmy_loanaccess = (TextView) root.findViewById(R.id.newmy_loanassess);
        newmy_loanarrow = (ImageView) root.findViewById(R.id.newmy_loanarrow);
        newmy_loanspace = (LinearLayout) root.findViewById(R.id.newmy_loanspace);

        // 图书证
        newmy_librarycard = (LinearLayout) root
                .findViewById(R.id.newmy_librarycardlayout);
        // 政务服务
        newmy_govservice = (LinearLayout) root
                .findViewById(R.id.newmy_govservicelayout);

        rel_top = (RelativeLayout) root.findViewById(R.id.rel_top);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rel_top.getLayoutParams());
        // The header height follows the window width at a 63:117 ratio, using integer arithmetic.
        // For example, 1080 px wide gives 1080*63/117 = 581 px.
        layoutParams.height = Util.getWindowWidth(getActivity()) * 63 / 117; //此处适配定值，如需修改改变除数即可
        rel_top.setLayoutParams(layoutParams);
        text_name = (TextView) root.findViewById(R.id.text_name);
        rel_userinfo = (RelativeLayout) root.findViewById(R.id.rel_userinfo);
        img_photo = (ImageView) root.findViewById(R.id.img_photo);
        text_title = (TextView) root.findViewById(cn.jpush.client.android.R.id.text_title);
        text_title.setText("我的");
        newmy_scroll = (MyScrollView) root.findViewById(R.id.newmy_scroll);
        layoutTemplateContent = (LinearLayout) root.findViewById(R.id.newmy_content);
        tv_login = (TextView) root.findViewById(R.id.tv_login);
        gv = (MyGridView) root.findViewById(R.id.gv);

        // 设置状态栏
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(text_title.getLayoutParams());
        // The top margin equals the status bar height, so the title sits below the status bar.
        params.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        text_title.setLayoutParams(params);

        rel_top_title = (RelativeLayout) root.findViewById(R.id.rel_top_title);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rel_top_title.getLayoutParams();
        // The title bar is 50dp plus the status bar height. For example, at density 3 with a 72 px
        // status bar it is 150 + 72 = 222 px.
        layoutParams1.height = DensityUtil.dip2px(getActivity(), 50) + NewStatusBarUtil.getStatusBarHeight(getActivity());
        rel_top_title.setLayoutParams(layoutParams1);
        // Alpha is the scroll offset divided by the bar height, capped at 1. With a 222 px bar, t
        // = 111 gives 0.5 and t = 300 gives 1. A negative t is treated as 0.
        ScrollViewListener sv_listener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int l, int t,
                                        int oldl, int oldt) {
                // 根据滚动距离调整标题栏透明度
                if (rel_top_title.getHeight() == 0) {
                    return;
                }
                if (t < 0) {
                    t = 0;
                }
                float alpha;
                if ((rel_top_title.getHeight() - t) < 0) {
                    alpha = 1;
                } else {
                    alpha = (float) t / rel_top_title.getHeight();
                }

                rel_top_title.setAlpha(alpha);
                text_title.setAlpha(alpha);


            }
        };
        // The bar and title start fully transparent, matching alpha 0 at scroll offset 0.
        rel_top_title.setAlpha(0);
        text_title.setAlpha(0);
        newmy_scroll.setScrollViewListener(sv_listener);
        http = new HttpManger(getActivity(), mHandler);
        // A new queue is created for every view. onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());

        uri = Uri.parse(IMAGE_FILE_LOCATION);
        // Tries the avatar cached at fileName first. If the file exists but BitmapFactory cannot
        // decode it (it returns null), the default head drawable is shown.
        if (new File(fileName).exists()) {
            Bitmap thumbnail = BitmapFactory.decodeFile(fileName);
            if (thumbnail == null) {
                img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);// 背景头像。

            } else {
                // A decoded avatar is cropped to a round bitmap before it is displayed.
                img_photo.setImageBitmap(ImageUtil.getRoundBitmap(thumbnail));
            }
        } else {
            if (3 == IpApplication.getInstance().getLoginUserFlag()) {
                img_photo.setBackgroundDrawable(null);
                img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
            } else {
                img_photo.setBackgroundDrawable(null);
                img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
            }
        }
    }

    /**
     * 发送person template请求
     */
    private void sendPersonTemplate() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Always asks with version "0". setDataPersonTemplate then compares the returned version
        // with the stored one.
        paramsMap.put("templateVer", "0");
        http.httpRequest(2988, paramsMap, false);
    }

    /**
     * 发送个人信息请求
     */
    private void sendPersonInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Sent with no parameters. The reply is handled by setDataPersonInfoNew under id 2986.
        http.httpRequest(2986, params, true);
    }

    // 取得用户信息
    private void getUserMsg() {
        Map<String, String> params = new HashMap<String, String>();
        // The only parameter is the login token held by the application.
        params.put("token", IpApplication.getInstance().getLoginToken());
        http.httpRequest(100124, params);
    }

    @Override
    protected void onPostHandle(int requestId, Object data, boolean isSuccess,
                                int stateCode, String msg) {
        super.onPostHandle(requestId, data, isSuccess, stateCode);
        // Any open popup dialog is dismissed on every reply, whether it succeeded or failed.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        // On success the spinner is stopped first, then the reply is dispatched by id. For 100124,
        // org.json optString returns "" for a missing key, so an absent field clears the stored
        // phone, ID number or name.
        if (isSuccess) {
            postResult(requestId, true);
            switch (requestId) {

                case 2986:
                    setDataPersonInfoNew(data);
                    break;
                case 2988:
                    setDataPersonTemplate(data);
                    break;
                case 100124: {//获取各种登录状态下的用户信息
                    JSONObject userInfoJson = (JSONObject) data;
                    IpApplication.getInstance().setTelPhone(userInfoJson.optString("telephone"));// 用户电话号码
                    IpApplication.getInstance().setIdNumber(userInfoJson.optString("idCard"));// 用户身份证号码
                    IpApplication.getInstance().setUserName(userInfoJson.optString("userName"));// 用户姓名
                    setUnRealUserInfo(userInfoJson.optString("userFlag"));
                }
                break;
                default:
                    break;
            }
        } else {
            // On failure, 2986 and 2988 are silent. 100124 toasts the server message only when it
            // is non-empty. Any other id shows the generic network error.
            postResult(requestId, false);
            switch (requestId) {
                case 2986:
                case 2988:
                    // do nothing
                    break;

                case 100124://获取各种登录状态下的用户信息失败
                    if (msg != null && !"".equals(msg)) {
                        ToastUtils.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    NetworkUtils.showNetWorkError(mActivity);
                    break;
            }
        }
    }

    /**
     * 燃气费查询
     */
    public void setGasData() {
        // Saves "欠费##fee##元" only for login flag 3 with a non-empty fee, for example fee "12.5"
        // gives "欠费##12.5##元". In every other case an empty string is saved, which replaces any
        // earlier value.
        String gasData="";
        String fee = IpApplication.getInstance().getTotalFee(getActivity(),
                "gas_accounts");
        if (3 == IpApplication.getInstance().getLoginUserFlag()
                && !"".equals(fee)) {
            gasData = "欠费" + "##" + fee + "##元";
        }
        DataDictionary
                .newInstance(getActivity())
                .saveDataDictionaryUser("gasdata", gasData);

    }

    /**
     * 电费查询
     */
    public void setElecData() {

        // Same format as setGasData, under "elecdata". Here a null fee is also treated as no fee.
        String elecData="";
        String fee = IpApplication.getInstance().getTotalFee(getActivity(),
                "elec_accounts");
        if (3 == IpApplication.getInstance().getLoginUserFlag()
                ) {
            if(fee!=null&& !"".equals(fee)){
                elecData = "欠费" + "##"+fee+ "##元";
            }

        }
        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("elecdata", elecData);

    }

    /**
     * 获取我的模板
     */
    public String getPersonTemplate() {
        // The cached template is used when present. If it is null or empty, the bundled
        // defaultperson.persontemplate asset is read. An exception while reading the asset is
        // printed, and "" is returned.
        String templateString = "";
        try {
            templateString = DataDictionary.newInstance(
                    getActivity()).getDataDictionaryUser("persontemplate");
            if (templateString == null || templateString.equals("")) {
                templateString = LinearParseService.convertStreamToString(getActivity().getAssets().open(
                        "defaultperson" + ".persontemplate"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return templateString;
    }

    /**
     * 渲染模板
     */
    public void parseTemplate(String templateString) {
        // Renders into layoutTemplateContent, publishes the result to the application through
        // setMyTemplate, then refreshes module state. Each call replaces mLinearTemplate.
        mLinearTemplate = mParseService.parseMy(getActivity(), layoutTemplateContent, templateString);
        IpApplication.getInstance().setMyTemplate(mLinearTemplate);
        mLinearTemplate.updateModuleMy();
    }

    /**
     * 我的模板
     */
    public void setDataPersonTemplate(Object data) {

        // Nothing is done unless templateData is present and not blank after trimming.
        JSONObject jsonPersonTemp = (JSONObject) data;
        System.out.println("getPersonTempate：" + jsonPersonTemp.optString("templateData"));
        if (jsonPersonTemp.has("templateData")) {
            if (!jsonPersonTemp.optString("templateData").trim().equals("")) {
                String templateData = jsonPersonTemp.optString("templateData");// 模板数据
                String templateVer = jsonPersonTemp.optString("version");
                String versionInfo = DataDictionary.newInstance(getActivity()).getDataDictionaryUser(
                        "personversion");
                // The template is re-rendered only when the version differs or none is stored. For
                // example, stored "3" and reply "3" skips rendering, while reply "4" saves both
                // values and renders. In both cases the navigation grid is rebuilt below.
                if (versionInfo == null || versionInfo.equals("")
                        || !versionInfo.equals(templateVer)) {
                    DataDictionary.newInstance(getActivity())
                            .saveDataDictionaryUser("personversion", templateVer);// 更新模板版本
                    DataDictionary.newInstance(getActivity())
                            .saveDataDictionaryUser("persontemplate",
                                    templateData);// 保存数据
                    parseTemplate(templateData);
                }

                //导航部分
                JSONObject dataObject = jsonPersonTemp.optJSONObject("templateData");
                JSONArray navArray = dataObject.optJSONArray("navigation");
                setDataGridTemplate(navArray);
            }
        }
    }

    //动态显示导航部分
    private void setDataGridTemplate(JSONArray navArray) {
        // A null navArray throws inside the try, and the exception is printed, leaving the grid as
        // it was.
        try {

            int count = navArray.length();
            List<CityMainName> gridModuleList = new ArrayList<>();
            // A nav key with a registered module takes its key, title, URL and type from that
            // module. An unknown key uses the nav item's name with an empty URL and type. In both
            // cases the picture comes from the nav item.
            for (int i = 0; i < count; i++) {
                String key = navArray.optJSONObject(i).optString("key");
                //从离线模块中获取相应的连接
                CityModuleEntity module = IpApplication.getInstance().getModule(key);
                CityMainName cityMainName;
                if (module == null) {
                    cityMainName = new CityMainName(key, R.drawable.city_webdefault, navArray.optJSONObject(i).optString("name"));
                    cityMainName.setMoudleUrl("");
                    cityMainName.setMoudlePicUrl(navArray.optJSONObject(i).optString("pic"));
                    cityMainName.setMoudleType("");
                    cityMainName.setCityClassid("");
                    gridModuleList.add(cityMainName);
                } else {
                    cityMainName = new CityMainName(module.getKEY(), R.drawable.city_webdefault, module.getVALUE());
                    cityMainName.setMoudleUrl(module.getMOUDLEURL());
                    cityMainName.setMoudlePicUrl(navArray.optJSONObject(i).optString("pic"));
                    cityMainName.setMoudleType(module.getMOUDLETYPE());
                    gridModuleList.add(cityMainName);
                }
            }

           // One column per item keeps every entry on a single row. For example, four nav items
           // give four columns.
           gv.setNumColumns(gridModuleList.size());
            // The existing adapter is reused and notified, so the grid keeps its adapter across
            // template replies.
            if (gridTempAdapter != null) {
                gridTempAdapter.setGridModuleList(gridModuleList);
                gridTempAdapter.notifyDataSetChanged();
            } else {
                gridTempAdapter = new GridTempAdapter(getActivity(), gridModuleList);
                gv.setAdapter(gridTempAdapter);
            }

            // Replaced on every rebuild. The anonymous class captures the list built in this call.
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Flag 3, a module that needs no guard, or a guarded module that needs no edu
                    // for flags 0, 1 or -1 goes straight to switchFunctionWithVerify. For example,
                    // flag 2 with a guarded, non-edu module fails all three and opens
                    // RealInfoActivity.
                    String key = gridModuleList.get(position).getKey();
                    CityModuleEntity mModule = IpApplication.getInstance().getModule(key);

//                没有实名的情况下判断时候需要跳转实名信息页面
                    if (3 == IpApplication.getInstance().getLoginUserFlag() || (mModule != null && !mModule.isNeedGuard()) ||
                            (mModule != null && mModule.isNeedGuard() && !mModule.isNeedEdu() &&
                                    (0 == IpApplication.getInstance().getLoginUserFlag() || 1 == IpApplication.getInstance().getLoginUserFlag() ||
                                            -1 == IpApplication.getInstance().getLoginUserFlag()))) {
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, view.getId());
                    } else {
                        // A guarded module for an anonymous user (-1) leads to login, closes the
                        // other activities and finishes this one. For an unknown key the switch
                        // call is still made.
                        if (-1 == IpApplication.getInstance().getLoginUserFlag() && mModule != null) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);//跳转到登录页面
                            startActivity(intent);
                            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                            getActivity().finish();
                        } else {
                            if (mModule != null) {
                                Intent intent = new Intent(getActivity(), RealInfoActivity.class);//跳转到实名信息页面
                                startActivity(intent);
                            }else{
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, view.getId());
                            }
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parsed 2986 reply. citycardInfo and payConfig are removed from it once they have been
     * stored.
     */
    private JSONObject mNewPerson;

    /**
     * 我的
     */
    private void setDataPersonInfoNew(Object data) {

        // If JSON parsing fails, mNewPerson keeps the previous reply, or stays null on the first
        // call. In that case the blocks below throw and each exception is caught on its own.
        if (data != null) {
            try {
                mNewPerson = new JSONObject(data.toString());
                person = new Gson().fromJson(data.toString(), NewPersonInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // If "person" is missing, this line throws before setUserFlag runs. If only
                // citycardInfo is missing, the user flags are still shown, and
                // setDataCityzenCardInfo then throws on null.
                JSONObject cityzenCardInfo = mNewPerson.optJSONObject("person").optJSONObject("citycardInfo");
                setUserFlag(mNewPerson.optJSONObject("person").optString("userFlag"));
                setDataCityzenCardInfo(cityzenCardInfo);
                mNewPerson.optJSONObject("person").remove("citycardInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing payConfig makes setDataPayConfig throw. The key is then not removed,
                // and nothing is saved.
                JSONObject payConfig = mNewPerson.optJSONObject("payConfig");
                setDataPayConfig(payConfig);
                mNewPerson.remove("payConfig");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the other callers, this call has no null check on mLinearTemplate.
            mLinearTemplate.updateModuleMy();
            setDataPersonInfoNewOther(data);
        }
    }

    private void setUnRealUserInfo(String userFlag) {
        // The flag chips are redrawn first. Then the name is set as in onCreateView, with no
        // separate case for flag -1.
        setUserFlag(userFlag);
        if (IpApplication.getInstance().getLoginUserFlag() == 2) {
            text_name.setText(CommonUtils
                    .getHidePhone(IpApplication.getInstance().getTelPhone()));
        } else {
            if(!TextUtils.isEmpty(IpApplication.getInstance().getUserName())) {
                text_name.setText(IpApplication.getInstance().getUserName());
            } else {
                text_name.setText(CommonUtils
                    .getHideIdCard(IpApplication.getInstance().getIdNumber()));
            }
        }

    }

    /**
     * 配置信息
     *
     * @param payConfig
     */
    private void setDataPayConfig(JSONObject payConfig) {
        // optString gives "" for a missing key, so a missing field overwrites the stored value
        // with an empty string.
        String barcode_payrecord = payConfig.optString("payRecord");//条码支付流水
        String barcode_instruction = payConfig.optString("instruction");//使用说明
        String citycardFlag = payConfig.optString("citycardFlag");//市民卡点击态
        String barcodeFlag = payConfig.optString("barcodeFlag");//条码支付点击态
        DataDictionary dictionary = new DataDictionary(getActivity());
        dictionary.saveDataDictionaryUser("barcode_payrecord", barcode_payrecord);
        dictionary.saveDataDictionaryUser("barcode_instruction", barcode_instruction);
        dictionary.saveDataDictionaryUser("havegrid_citycard", citycardFlag);
        dictionary.saveDataDictionaryUser("havegrid_barcode", barcodeFlag);
    }

    /**
     * 设置用户认证状态
     */
    private void setUserFlag(String userFlag) {

        userFlagList.clear();
        // Entry 0 depends only on the login flag: 已实名 for flag 3, otherwise 未实名.
        if (3 == IpApplication.getInstance().getLoginUserFlag()) {
            userFlagList.add("已实名");
        } else {
            userFlagList.add("未实名");
        }

        String[] userFlagArray = null;
        // A literal "null" is skipped as well as an empty value. split drops trailing empty
        // strings, so "a,b," gives [a, b], while "a,,b" keeps an empty middle chip. For flag 0,
        // "a,b" gives [未实名, a, b].
        if (userFlag != null && !"null".equals(userFlag) && !"".equals(userFlag)) {
            userFlagArray = userFlag.split(",");
        }

        if (userFlagArray != null && userFlagArray.length > 0) {
            for (int i = 0; i < userFlagArray.length; i++) {
                userFlagList.add(userFlagArray[i]);
            }
        }
        showFlag(getActivity(), userFlagList);
    }


    /**
     * @param context
     * @param strings
     *            str代表你要显示的文本
     */
    public void showFlag(Context context, List<String> strings) {

        // Places chips left to right and starts a new row when the next chip would not fit in the
        // screen width minus 93dp.
        LayoutInflater inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int layout_width = wm.getDefaultDisplay().getWidth();// 获得屏幕的宽度

        // Only an empty list hides the container. setUserFlag always adds at least the status
        // label.
        if(strings.size() == 0){
            lin_userFlag.setVisibility(View.GONE);
            return;
        }else{
            lin_userFlag.setVisibility(View.VISIBLE);
        }

        // Removing the old children lets repeated replies redraw the chips instead of adding to
        // them.
        lin_userFlag.setBackgroundResource(R.drawable.transparent);
        lin_userFlag.removeAllViews();
        DensityUtil.dip2px(context,10);
        int padding = DensityUtil.dip2px(context,93);
        layout_width -= padding;


        List<List<View>> viewss = new ArrayList<>();

        List<View> singleLineLeftViewList = new ArrayList<View>();
        viewss.add(singleLineLeftViewList);

        System.out.println("---layoutwidth-----" + layout_width);
        int curWidth = 0;
        for (int i = 0; i < strings.size(); i++) {
            View view = inflater.inflate(R.layout.item_userflag, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_flag);

            // Only the first chip gets the arrow. setCompoundDrawables needs the bounds set
            // beforehand, or the drawable is not drawn.
            if (i == 0) {
                Drawable uparrow = getResources().getDrawable(R.drawable.unreal_arrow_icon);
                uparrow.setBounds(0, 0, uparrow.getMinimumWidth(), uparrow.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, uparrow, null);
                tv_name.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5));
            }


            tv_name.setText(strings.get(i));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int dip2px = DensityUtil.dip2px(context, 5);
            lp.setMargins(0, 0, dip2px, 0);
            tv_name.setLayoutParams(lp);

            // 使用 Android中的measure方法 计算出控件的高和宽
            view.measure(
                    View.MeasureSpec.makeMeasureSpec((layout_width / 2),
                            View.MeasureSpec.AT_MOST), 0);// 这个是设置最大宽度
            // A listener is set on every chip, but only position 0, the status chip, opens
            // RealInfoActivity.
            final int position =i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(position==0) {
                        //启动实名页面
                        Intent intent2 = new Intent(getActivity(), RealInfoActivity.class);
                        startActivity(intent2);
                    }
                }
            });
            // 得到了你设置的宽高进行判断
            int msgwidth = view.getMeasuredWidth();

            // Each chip is measured with at most half the available width and an unspecified
            // height. With 801 px available and three 300 px chips, the first two share a row
            // (600) and the third starts a new one, because 900 is not less than 801.
            if (curWidth + msgwidth < layout_width) {
                singleLineLeftViewList.add(view);
                curWidth += msgwidth;
            } else {
                curWidth = msgwidth;
                singleLineLeftViewList = new ArrayList<View>();
                singleLineLeftViewList.add(view);
                viewss.add(singleLineLeftViewList);
            }
        }

        // Each row is a horizontal LinearLayout with a 20 px top margin. The value is used as raw
        // pixels, not converted from dp.
        for (int i = 0; i < viewss.size(); i++) {
            final List<View> singleLineLeftViewList1 = viewss.get(i);
            LinearLayout singleLineLayout = new LinearLayout(context);
            singleLineLayout.setOrientation(LinearLayout.HORIZONTAL);
            int topmagin = 20;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, topmagin, 0, 0);

            lin_userFlag.addView(singleLineLayout, lp);

            for (int j = 0; j < singleLineLeftViewList1.size(); j++) {
                final View view = singleLineLeftViewList1.get(j);
                singleLineLayout.addView(view);

            }
        }
    }

    /**
     * 市民卡信息
     *
     * @param cityzenCardInfo
     */
    private void setDataCityzenCardInfo(JSONObject cityzenCardInfo) {
        // Stored under "cityzencard" as JSON text. A null argument throws on toString, and the
        // caller catches it.
        DataDictionary dictionary = DataDictionary.newInstance(getActivity());
        System.out.println("---setCitizenCardMy--" + cityzenCardInfo.toString());
        dictionary.saveDataDictionaryUser("cityzencard", cityzenCardInfo.toString());
    }

    /**
     * 我的个人信息
     */
    private void setDataPersonInfoNewOther(Object data) {
        // The local person shadows the person field. fileName points at user.jpg, which initView
        // reads on the next view creation.
        JSONObject person = null;
        try {
            person = new JSONObject(data.toString());
            fileName = FileOperator.filePath + "/"
                    + IpApplication.getInstance().getUserId_2() + "/user"
                    + ".jpg";
            rel_userinfo.setVisibility(View.VISIBLE);
            text_name
                    .setText(IpApplication.getInstance().getUserName());

            // A non-empty pictureId is fetched through a Volley ImageLoader backed by the shared
            // bitmap cache.
            picAddress = person.optJSONObject("person").optString("pictureId");// 头像
            if (picAddress != null && !"".equals(picAddress)) {
                ImageLoader imageloader = new ImageLoader(requestQueue,
                        CacheManager.getBitmapCacheInstance());
                String url = Constants.URLPRE + "loadpic.jsp?path=" + picAddress;
                // For an image not yet cached, Volley's ImageLoader first calls onResponse at once
                // with a null bitmap. That runs the null branch, which shows head_new and deletes
                // the cache file. A later call with the bitmap restores the avatar and rewrites
                // the file.
                imageloader.get(url, new ImageLoader.ImageListener() {

                    // A load error is ignored and the avatar is left as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {
                        fileName = FileOperator.filePath
                                + "/"
                                + IpApplication.getInstance().getUserId_2() + "/user"
                                + ".jpg";
                        Bitmap bmpHead = response.getBitmap();
                        // A loaded bitmap stores the header URL on the application, is shown
                        // rounded, and is written to fileName for the next initView.
                        if (bmpHead != null) {
                            String picupdate = Constants.URLPRE
                                    + "loadpic.jsp?path=" + picAddress;
                            IpApplication.getInstance().setUserHeader(picupdate);
                            img_photo.setImageBitmap(ImageUtil.getRoundBitmap(bmpHead));
                            FileOperator.getInstance().writeIntofile(mActivity, bmpHead, fileName);
                        } else {
                            img_photo.setBackgroundDrawable(null);
                            try {
                                img_photo.setImageBitmap(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            img_photo.setBackgroundResource(R.drawable.head_new);
                            if (fileName != null && !fileName.equals("")) {
                                File headFile = new File(fileName);
                                if (headFile.exists()) {
                                    headFile.delete();
                                }
                            }
                        }
                    }
                });
            } else {
                // 如果头像网络地址为空，删除对应的头像文件
                if (fileName != null && !fileName.equals("")) {
                    File headFile = new File(fileName);
                    if (headFile.exists()) {
                        headFile.delete();
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before the view exists. The null check skips every view access
        // in that case.
        if(getView() == null){ // 当该Fragment.view未被初始化时
            return;
        }
        if (isVisibleToUser) {
            // For flag 3, the saved electricity and gas strings are rebuilt right away, before the
            // posted requestHttp runs. Other flags re-run setListener, which registers the
            // callback again and reapplies clickability.
            if (3 == IpApplication.getInstance().getLoginUserFlag()) {
                if (null != mLinearTemplate) {
                    mLinearTemplate.updateAllDict();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestHttp();
                    }
                });
                setElecData();
                setGasData();
            } else {
                setListener();
            }
        }

        // The module state is refreshed when it was never initialised or the unread count changed.
        // The change flag is cleared afterwards, so the next visibility change does not repeat the
        // update for the same change.
        if (mLinearTemplate != null && (!mLinearTemplate.isModuleInited() || IpApplication.getInstance().isUnreadCountChangedMy())) {
            // 获取未读消息
            mLinearTemplate.updateModuleMy();

            if (IpApplication.getInstance().isUnreadCountChangedMy()) {
                IpApplication.getInstance().setUnreadCountChangedMy(false);
            }
        }
    }

    /**
     * Consumes one pending action stored on the application: an ad module key, or failing that a
     * plain URL.
     */
    private void openAdModule() {
        String adModuleKey = IpApplication.getInstance().getAdModuleKey();
        String sp_url = IpApplication.getInstance().getSp_url();
        String sp_title = IpApplication.getInstance().getTitle();
        System.out.println("---openAdModule0-------" + adModuleKey);
        // With no ad key, a non-empty sp_url is cleared and then opened in MoudleWebActivity with
        // the stored title. Clearing it first keeps it from reopening on the next call.
        if (adModuleKey == null || adModuleKey.equals("")) {
            if(!"".equals(sp_url)){
                IpApplication.getInstance().setSp_url("");
                Intent intent = new Intent(mActivity, MoudleWebActivity.class);
                intent.putExtra("title", sp_title);
                intent.putExtra("url", sp_url);
                mActivity.startActivity(intent);
            }
            return;
        }
        // If modules are not loaded yet, the method returns with the key still pending, so the
        // ModuleListChangedEvent handler can open it later.
        if (IpApplication.moduleMap == null || IpApplication.moduleMap.isEmpty()) {
            return;
        }
        // Both pending values are cleared before any navigation, so the ad opens once even if a
        // later step throws.
        IpApplication.getInstance().setAdModuleKey("");
        IpApplication.getInstance().setSp_url("");

        System.out.println("---openAdModule1-------" + adModuleKey);

        CityModuleEntity mModule = IpApplication.getInstance().getModule(adModuleKey);
        if (mModule != null) {
            // A module whose CLASSID is "城市" selects tab "1", and any other selects tab "2",
            // before switchTab is called.
            if ("城市".equals(mModule.getCLASSID())) {
                IpApplication.getInstance().setTabId("1");
                NewMainActivity.getInstance().switchTab();
            } else {
                IpApplication.getInstance().setTabId("2");
                NewMainActivity.getInstance().switchTab();
            }

            // Same permission rule as the grid item click, with 500 passed in place of a view id.
            // For example, flag -1 with a guarded module that needs edu goes to login and finishes
            // the activity.
            if (3 == IpApplication.getInstance().getLoginUserFlag() || (mModule != null && !mModule.isNeedGuard()) ||
                    (mModule != null && mModule.isNeedGuard() && !mModule.isNeedEdu() &&
                            (0 == IpApplication.getInstance().getLoginUserFlag() || 1 == IpApplication.getInstance().getLoginUserFlag() ||
                                    -1 == IpApplication.getInstance().getLoginUserFlag()))) {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), mModule.getKEY(), 500);
            } else {
                if (-1 == IpApplication.getInstance().getLoginUserFlag()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);//跳转到登录页面
                    startActivity(intent);
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    getActivity().finish();
                } else {
                    if (mModule != null) {
                        Intent intent = new Intent(getActivity(), RealInfoActivity.class);//跳转到实名信息页面
                        startActivity(intent);
                    }else{
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), mModule.getKEY(), 500);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        // Both flags are only cleared here.
        if (FamilyUtil.isFamilyInfoChanged()) {
            FamilyUtil.setFamilyInfoChanged(false);
        }

        if (isChange) {
            isChange = false;
        }
        // Posting makes requestHttp run after onResume has completed, on a later turn of the
        // handler's looper.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestHttp();
            }
        });
        super.onResume();

        // A pending ad key or URL is opened each time the fragment resumes.
        openAdModule();

        // Same unread-count refresh as in setUserVisibleHint, which clears the change flag after
        // updating.
        if (mLinearTemplate != null && (!mLinearTemplate.isModuleInited() || IpApplication.getInstance().isUnreadCountChangedMy())) {
            // 获取未读消息
            mLinearTemplate.updateModuleMy();

            if (IpApplication.getInstance().isUnreadCountChangedMy()) {
                IpApplication.getInstance().setUnreadCountChangedMy(false);
            }
        }
    }

    /**
     * Returns true only when it has already navigated away, to login or to real-name info. Callers
     * then stop handling the click.
     */
    private boolean showGuidePage(String key) {
        // 已经实名，不需要跳转
        if (3 == IpApplication.getInstance().getLoginUserFlag()) {
            return false;
        } else {
            // An empty key, meaning the tile has no module, never triggers a guide.
            if ("".equals(key)) {
                return false;
            }

            // 跳转真实信息页面
            CityModuleEntity module = IpApplication.getInstance().getModule(key);
            // A missing module, or one that does not need both guard and edu, returns false and
            // lets the click continue to verification.
            if (module != null && module.isNeedGuard() && module.isNeedEdu()) {
                // 未登录显示登录页面
                if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    getActivity().finish();
                } else {
                    // 登陆了未实名并需要跳转真实信息页面
                    Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps caught by the OnClickUtil check are dropped before any state changes.
        if (OnClickUtil.isMostPost()) {
            return;
        }
        // Installed before verification starts, so the verification result is routed to
        // verifyHandlerMy with the tile's view id.
        IpApplication.getInstance().setVerifyHandler(verifyHandlerMy);
        isChange = true;
        switch (v.getId()) {
            case R.id.img_photo:
                // The base directory is created first, so the head-image file has a parent when
                // the picker writes to it.
                File mImageFile1 = new File(FileOperator.getBaseFilePath());
                if (!mImageFile1.exists()) {
                    mImageFile1.mkdirs();
                }
                File mImageFile = new File(FileOperator.FILEPATH_HEADIMAGE);
                // The authority passed to FileProvider must match the provider declared for the
                // app, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(
                        getActivity(),
                        "com.talrolia.intelligenceportal_jiangning.fileprovider",
                        mImageFile);

                BottomView bottomView = new BottomView(getActivity(), cn.jpush.client.android.R.style.MyDialogStyle,
                        R.layout.popuwindow_pic);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showPickPhotoWindow(true, getActivity(), uri);
                break;
        }
        String moduleKey = "";

        // Only users without flag 3 go through the guide check. The key comes from the view's
        // CityModuleEntity tag, from the fixed module for the library and government tiles, or is
        // overwritten by the switch below for known ids.
        if (3 != IpApplication.getInstance().getLoginUserFlag()) {
            Object tag = v.getTag();
            if (v.getId() == R.id.newmy_librarycardlayout) {
                tag = IpApplication.getInstance().getModule("jiajsz");
            } else if (v.getId() == R.id.newmy_govservicelayout) {
                tag = IpApplication.getInstance().getModule("jiazwfw");
            }
            if (tag != null && tag instanceof CityModuleEntity) {
                CityModuleEntity entity = (CityModuleEntity) tag;
                moduleKey = entity.getKEY();
                entity.getVALUE();
            }
            switch (v.getId()) {
                case R.id.linearAdd1:
                    moduleKey = "jia_by1";
                    logUse("jia_by1");
                    break;
                case R.id.linearAdd2:
                    logUse("jia_by2");
                    moduleKey = "jia_by2";
                    break;
                case R.id.newmy_breaklayout:// 违章查询
                    moduleKey = "woclwz";
                    logUse("woclwz");
                    break;
                case R.id.newmy_eleclayout:// 电费查询
                    logUse("jiadfcx");
                    moduleKey = "jiadfcx";
                    break;
                // The fund tile falls through to the social-security case. It logs both "wogjj"
                // and "wosbcx" and guides using the "wosbcx" module.
                case R.id.newmy_fundlayout:// 公积金查询
                    logUse("wogjj");
                    // no break
                case R.id.newmy_sociallayout:// 社保查询
                    logUse("wosbcx");
                    moduleKey = "wosbcx";
                    break;
                case R.id.newmy_gaslayout:// 燃气费查询
                    logUse("jiarqfcx");
                    moduleKey = "jiarqfcx";
                    break;
                case R.id.newmy_healthlayout: // 健康
                    logUse("jiajk");
                    moduleKey = "jiajk";
                    break;
                case R.id.newmy_licencelayout:// 驾驶证信息
                    logUse("wojzcx");
                    moduleKey = "wojzcx";
                    break;
                case R.id.newmy_loanlayout:// 贷款
                    logUse("jia_xydk");
                    moduleKey = "jia_xydk";
                    break;
                // Login and register open their screens directly and return, skipping both the
                // guide check and verification.
                case R.id.newmy_login:
                    startActivity(new Intent(getActivity(), RealInfoActivity.class));
                    return;
                case R.id.newmy_managementlayout:
                    logUse("jia_jpt");
                    moduleKey = "jia_jpt";
                    break;
                case R.id.newmy_mobilelayout:// 手机助手
                    logUse("wosjzd");
                    moduleKey = "wosjzd";
                    break;
                case R.id.newmy_networkdisklayout:// 网络硬盘
                    logUse("wosmyx");
                    moduleKey = "wosmyx";
                    break;
                case R.id.newmy_regist:// 注册
                    logUse("regist");
                    startActivity(new Intent(mActivity, RegisterTypeNewActivity.class));
                    return;
                case R.id.newmy_schedulelayout:// 日程
                    logUse("wosmrl");
                    moduleKey = "wosmrl";
                    break;
                case R.id.newmy_sesamelayout:// 芝麻
                    logUse("jia_zmxy");
                    moduleKey = "jia_zmxy";
                    break;
                case R.id.newmy_steplayout:// 今日步数
                    logUse("jia_jrbs");
                    moduleKey = "jia_jrbs";
                    break;
                case R.id.newmy_tax_layout:// 个人涉税查询
                    logUse("jy_grns");
                    moduleKey = "jy_grns";
                    break;
                case R.id.newmy_walletlayout:// 钱包
                    logUse("wowallet");
                    moduleKey = "wowallet";
                    break;
                case R.id.newmy_waterlayout:// 水费查询
                    logUse("jiasfcx");
                    moduleKey = "jiasfcx";
                    break;
                // After the login screen is started and this activity finishes, execution
                // continues into the guide check with the tag-derived key.
                case R.id.tv_login:
                    startActivity(new Intent(getActivity(), LoginActivity.class));//跳转到登录页面
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    getActivity().finish();
                    // no break
                default:
                    break;
            }
            // A true result means login or real-name info has been opened, so verification is
            // skipped.
            if (this.showGuidePage(moduleKey)) {
                return;
            }
        }
        // The view id given to ImportVerify matches the ids that verifyHandlerMy switches on. The
        // first argument is true only for the fund, network disk, social-security and wallet
        // tiles.
        switch (v.getId()) {
            case R.id.linearAdd1:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_by1", R.id.linearAdd1);
                break;
            case R.id.linearAdd2:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_by2", R.id.linearAdd2);
                break;
            case R.id.newmy_breaklayout:// 违章查询
                logUse("woclwz");
                // Violations are verified only for flag 3. Other flags stop after the guide check.
                // Those users also have "woclwz" logged twice, once in each switch.
                if (3 == IpApplication.getInstance().getLoginUserFlag()) {
                    ImportVerify.getInstance(mActivity).isShowVerify(false,
                            "woclwz", R.id.newmy_breaklayout);
                }
                break;
            case R.id.newmy_eleclayout:// 电费查询
                ImportVerify.getInstance(mActivity).isShowVerify(false,
                        "jiadfcx", R.id.newmy_eleclayout);
                break;
            case R.id.newmy_fundlayout:// 公积金
                ImportVerify.getInstance(mActivity).isShowVerify(true,
                        "wogjj", R.id.newmy_fundlayout);
                break;
            case R.id.newmy_gaslayout:// 燃气费查询
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jiarqfcx", R.id.newmy_gaslayout);
                break;
            case R.id.newmy_govservicelayout:// 政务服务
                if (IpApplication.getInstance().getModule("jiazwfw") != null) {
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jiazwfw", R.id.newmy_govservicelayout);
                }
                break;
            case R.id.newmy_healthlayout: //健康
                ImportVerify.getInstance(mActivity).isShowVerify(false,
                        "jiajk", R.id.newmy_healthlayout);
                break;
            case R.id.newmy_librarycardlayout://图书证
                if (IpApplication.getInstance().getModule("jiajsz") != null) {
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jiajsz", R.id.newmy_librarycardlayout);
                }
                break;
            case R.id.newmy_licencelayout:// 驾驶证信息查询
                logUse("wojzcx");
                ImportVerify.getInstance(mActivity).isShowVerify(false, "wojzcx", R.id.newmy_licencelayout);
                break;
            case R.id.newmy_loanlayout:// 贷款
                ImportVerify.getInstance(mActivity).isShowVerify(
                        false, "jia_xydk", R.id.newmy_loanlayout);
                break;
            case R.id.newmy_managementlayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_jpt", R.id.newmy_managementlayout);
                break;
            case R.id.newmy_mobilelayout:// 手机助手
                ImportVerify.getInstance(mActivity).isShowVerify(false, "wosjzd", R.id.newmy_mobilelayout);
                break;
            case R.id.newmy_networkdisklayout://网络硬盘
                ImportVerify.getInstance(mActivity).isShowVerify(true, "wosmyx", R.id.newmy_networkdisklayout);
                break;
            case R.id.newmy_schedulelayout:// 日程
                ImportVerify.getInstance(mActivity).isShowVerify(false, "wosmrl", R.id.newmy_schedulelayout);
                break;
            case R.id.newmy_sesamelayout:// 芝麻
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_zmxy", R.id.newmy_sesamelayout);
                break;
            case R.id.newmy_sociallayout: {//社保查询
                logUse("wosbcx");
                CityModuleEntity cityModuleEntity = IpApplication.moduleMap.get("wosbcx");
                String mou_type = cityModuleEntity != null ? cityModuleEntity.getMOUDLETYPE() : "";
                // Verification runs when the module is type "2" or socialBind is anything but "2".
                // Only a non-"2" type together with socialBind "2" shows the not-bound toast.
                if ("2".equals(mou_type)) {//判断模块类型
                    ImportVerify.getInstance(mActivity)
                            .isShowVerify(true, "wosbcx",
                                    R.id.newmy_sociallayout);
                } else if (!"2".equals(socialBind)) {//判断社保是否绑定
                    ImportVerify.getInstance(mActivity)
                            .isShowVerify(true, "wosbcx",
                                    R.id.newmy_sociallayout);
                } else {
                    ToastUtils.makeText(mActivity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.newmy_tax_layout:// 个人涉税查询
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jy_grns", R.id.newmy_tax_layout);
                break;
            case R.id.newmy_walletlayout:// 钱包
                ImportVerify.getInstance(mActivity).isShowVerify(true, "wowallet", R.id.newmy_walletlayout);
                break;
            case R.id.newmy_waterlayout:// 水费查询
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jiasfcx", R.id.newmy_waterlayout);
                break;
            case R.id.text_name:
                startActivity(new Intent(mActivity, PersonalCenterActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        System.out.println("----onDestroyView------");
        // Stopping the queue ends its request dispatching when the view goes away. initView
        // creates a new queue for the next view.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * 显示模块
     *
     * @param key
     */
    private void showModule(String key) {
        // Used by verifyHandlerMy for the two linearAdd ids. An unregistered key does nothing.
        CityModuleEntity module = IpApplication.getInstance()
                .getModule(key);
        if (module != null) {
            String key1 = module.getKEY();
            String url = module.getMOUDLEURL();
            String title = module.getVALUE();
            Intent intent = new Intent(getActivity(),
                    MoudleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("key", key1);
            startActivity(intent);
            logUse(key1);
        }
    }

    @Override
    public void change() {
        // Called through the ChangeHeadImp callback that setListener registers with
        // NewMainActivity. It resends person info so the avatar and name reload. http already
        // exists, because setListener runs after initView.
        sendPersonInfo();
    }
}
