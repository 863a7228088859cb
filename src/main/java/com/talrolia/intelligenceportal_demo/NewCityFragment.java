/*
 * Builds a city home screen: a header with greeting, weather, quote and a news marquee, two image
 * banners, a fixed module grid, tabbed category pages and a horizontal strip of recommended or
 * recently used modules. On view creation it sizes views from the screen width and status bar. It
 * then renders the home templates stored in DataDictionary, or built-in defaults, and the cached
 * seven-day weather. Each time the fragment resumes or becomes visible to the user it posts
 * httpRequest, which sends six requests. onPostHandle handles each reply by its request code,
 * saves templates and weather, and redraws only the parts whose JSON text changed. Banner, grid
 * and strip clicks share one rule built on the login flag and the module's guard flags, which
 * decides whether to open the module, go to login or go to RealInfoActivity.
 */
package com.talrolia.intelligenceportal_demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal.activity.weather.WeatherActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityInformation;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.weather.SevenDaysBean;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.image.BitmapCache;
import com.talrolia.intelligenceportal.utils.BitmapOper;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal.utils.ImageUtils;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.TimeUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.MyGridView;
import com.talrolia.intelligenceportal.view.MyViewPager;
import com.talrolia.intelligenceportal.view.RoundImageView;
import com.talrolia.intelligenceportal.view.ServiceDialog;
import com.talrolia.intelligenceportal.view.marqueen.MarqueeView;
import com.talrolia.intelligenceportal.view.marqueen.util.Util;
import com.talrolia.intelligenceportal.view.tablayout.FragmentAdapter;
import com.talrolia.intelligenceportal.view.tablayout.MoudleFragment;
import com.talrolia.intelligenceportal.view.tablayout.XTabLayout;
import com.talrolia.intelligenceportal_demo.adapter.CityGridAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewsEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.view.ObservableScrollView;
import com.talrolia.intelligenceportal_demo.view.ScrollViewListener;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that the module grid's item clicks reach onItemClick and
 * the header, tab and service views reach onClick.
 */
public class NewCityFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    private BaseActivity baseActivity;

    /**
     * A single Gson instance turns every JSON array this fragment handles into typed lists through
     * TypeToken subclasses.
     */
    private Gson gson = new Gson();

    private LayoutInflater mInflater;

    private Activity mActivity;

    /**
     * Created in onCreate and again in onCreateView with mHandler and the host activity; the
     * request codes sent through it are the ones onPostHandle switches on.
     */
    private HttpManger httpManger;
    /**
     * Volley loader built in initRes over the application request queue and a bitmap cache whose
     * image type comes from the package name.
     */
    private ImageLoader imageLoader;

    private ObservableScrollView myScrollView;
    private MyGridView gridView;
    /**
     * Backing data for the top banner; its click handler reads this list by position, so it must
     * hold the same entries last passed to setBannerData.
     */
    private List<NewsEntity> listNews;
    /**
     * Backing data for the bottom banner, kept in step with mBannerbottom in the same way as
     * listNews.
     */
    private List<NewsEntity> listLc;
    private XBanner mBanner;
    private XBanner mBannerbottom;

    private RelativeLayout rel_top;
    private RelativeLayout rel_search;
    private LinearLayout lin_moodquotes;
    private LinearLayout lin_top;
    private LinearLayout lin_weather;
    private LinearLayout lin_jn_weather;
    private TextView tv_mood;
    private ImageView img_weather;
    private TextView tv_weather;
    private TextView tv_temp;
    private MarqueeView<View, CityInformation.CityInfomationItem> marqueeView;

    private RelativeLayout rel_bg;
    private XTabLayout tabLayout;
    private MyViewPager viewPager;
    private TextView tv_recently;
    private TextView tv_recommen;
    private TextView tv_name;
    private LinearLayout lin_dhzx;
    private LinearLayout lin_yjfk;
    /**
     * Filled from the 100106 reply; click(1) renders it into the horizontal strip, and tv_recently
     * is hidden while it is empty.
     */
    private List<TemplateInfo> recentlytemplateInfoList;
    /**
     * Also filled from the 100106 reply; click(0) renders it, and index 0 is the default
     * selection.
     */
    private List<TemplateInfo> recommendtemplateInfoList;
    /**
     * Module list behind the fixed grid; onItemClick indexes it by position, so it must be the
     * same list given to gridViewAdapter.
     */
    private List<TemplateInfo> gridtemplateInfoList;
    /**
     * Reassigned for each category in parseGrid; each MoudleFragment receives the list that was
     * current when that fragment was built.
     */
    private List<TemplateInfo> citytemplateInfoList;
    /**
     * Seven-day forecast; only index 0 is shown in the header.
     */
    private List<SevenDaysBean> sevenDaysList;
    /**
     * Tab titles, parallel to fragments: entry i names page i of viewPager.
     */
    private List<String> title_list;
    private List<MoudleFragment> fragments;

    private CityGridAdapter gridViewAdapter;
    private LinearLayout lin_scan;
    /**
     * Replaced with an empty map at the start of every refresh in httpRequest.
     */
    private  HashMap<Integer,Boolean> results = new HashMap<>();

    /**
     * Last home-page template text; setDataHomeTemplate compares a new template against it and
     * rebuilds the tabs only when the text differs.
     */
    private String template="";
    /**
     * Last applied top-banner JSON text; it starts empty, so the first 2309 reply always builds
     * the banner.
     */
    private String newsInfo="";
    /**
     * Last applied bottom-banner JSON text, used in the same way as newsInfo.
     */
    private String lcInfo="";
    /**
     * Last applied marquee news JSON text from the 100103 reply.
     */
    private String news="";
    private LinearLayout mGallery;
    /**
     * Home module array shown in the fixed grid; it is loaded in initRes and replaced when a 2307
     * reply carries different modules.
     */
    private JSONArray array;
    /**
     * Strip selection: 0 means recommended and 1 means recently used. The 100106 handler
     * re-renders with it so a refresh keeps the user's choice.
     */
    private int curruntclick = 0;

    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;

        }
    };

    /**
     * Creates the fragment with no arguments; all data comes from storage and network requests
     * later.
     */
    public static NewCityFragment newInstance() {
        NewCityFragment fragment = new NewCityFragment();
        return fragment;
    }


    /**
     * Keeps the host activity both as an Activity and cast to BaseActivity, so the host must be a
     * BaseActivity or the cast throws.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        baseActivity = (BaseActivity) mActivity;

        httpManger = new HttpManger(mActivity.getApplicationContext(), mHandler,baseActivity);
    }

    /**
     * Views must be bound by initRes before setWeather and the banner setups, because those
     * methods write to the fields it assigns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_main_citytemplate, null);
        // Replaces the HttpManger from onCreate, so each new view gets a fresh manager bound to
        // the same handler and activity.
        httpManger = new HttpManger(mActivity.getApplicationContext(), mHandler,baseActivity);
        initRes(v);
        setWeather();
        initBanner();
        initBannerBottom();
        setListener();
        return v;
    }

    /**
     * Converts the marquee news array into CityInfomationItem objects with Gson; the anonymous
     * TypeToken keeps the generic element type at runtime.
     */
    private void setData(JSONArray array){
        List<CityInformation.CityInfomationItem> list = new ArrayList<>();
        list = gson.fromJson(array.toString(), new TypeToken<List<CityInformation.CityInfomationItem>>(){}.getType());

    }

    /**
     * Returns the stored "homemodule" array, falling back to a built-in list of eight modules
     * whose last key is "jn_more". It returns null only if reading or parsing throws.
     */
    public JSONArray getHomeModule(){
        JSONArray array = null;
        try {
            String template = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homemodule");

            // A missing or empty stored value selects the default, so a first launch still shows a
            // full grid.
            if(template==null||template.equals("")){
                template = "[{\"key\":\"jn_bm_jkjn\",\"name\":\"健康江宁\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_jkjn/jn_bm_jkjn\",\"subTitle\":\"\"},{\"key\":\"jn_cscs\",\"name\":\"慈善超市\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_cscs/jn_cscs\",\"subTitle\":\"\"},{\"key\":\"jn_cs_hbcx\",\"name\":\"航班查询\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_cs_hbcx/jn_cs_hbcx\",\"subTitle\":\"\"},{\"key\":\"jn_bm_xny\",\"name\":\"江宁虚拟游\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_xny/jn_bm_xny\",\"subTitle\":\"\"},{\"key\":\"jn_qrcode_sp\",\"name\":\"江宁审批\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_qrcode_sp/jn_qrcode_sp\",\"subTitle\":\"\"},{\"key\":\"cs_fcxx\",\"name\":\"房屋信息\",\"pic\":\"s/menuPic/jiangning_menuPic/jy_fcjydj/jy_fcjydj\",\"subTitle\":\"\"},{\"key\":\"jn_bm_eight\",\"name\":\"营商环境细则\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_eight/jn_bm_eight\",\"subTitle\":\"\"},{\"key\":\"jn_more\",\"name\":\"更多\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_all/jn_all\",\"subTitle\":\"\"}]";
            }
            // Writes the value back, so after the first call the store holds either the server
            // value or the default.
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homemodule",template.toString());
            array = new JSONArray(template);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Returns the stored "homePage" template text, or a built-in default of seven classify groups
     * with four modules each. Unlike getHomeModule it does not write the default back.
     */
    public String getHomeTemplate(){
        String template = "";
        try {
            template = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homePage");
            if(template==null||template.equals("")){
                template = "[{\"classify\":\"医疗\",\"moduleList\":[{\"key\":\"jn_dzjkk\",\"name\":\"电子健康卡\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_jy_dzjkk/jn_jy_dzjkk\",\"subTitle\":\"凭借电子健康卡二维码，实现全流程移动手机就诊\"},{\"key\":\"jn_bm_jnzyy\",\"name\":\"区域医院服务\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_jnzyy/jn_bm_jnzyy\",\"subTitle\":\"江宁医院、服务中心在线挂号缴费\"},{\"key\":\"jn_bm_mzjksc\",\"name\":\"孕产妇预建卡\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_mzjksc/jn_bm_mzjksc\",\"subTitle\":\"在线预建卡，查询个人体检信息\"},{\"key\":\"jn_etyjk\",\"name\":\"儿童预建卡\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_etyjk/jn_etyjk\",\"subTitle\":\"绑定母亲证件号，查询幼儿详细信息\"}]},{\"classify\":\"教育\",\"moduleList\":[{\"key\":\"jn_bm_whjn\",\"name\":\"文化江宁\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_whjn/jn_bm_whjn\",\"subTitle\":\"在线浏览展览讲座、文保景点、非遗传承、文创产品等信息\"},{\"key\":\"jn_bm_xysp\",\"name\":\"校园视频\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_xysp/jn_bm_xysp\",\"subTitle\":\"提供江宁教育、文艺舞台、校园风采等各类视频\"},{\"key\":\"jn_bm_mksp\",\"name\":\"慕课视频\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_mksp/jn_bm_mksp\",\"subTitle\":\"提供江宁区各校寒暑假在线学习课程\"},{\"key\":\"jn_pxjg\",\"name\":\"培训机构\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_pxjg/jn_pxjg\",\"subTitle\":\"江宁区校外培训“白名单”机构公示\"}]},{\"classify\":\"旅游\",\"moduleList\":[{\"key\":\"jn_bm_xcgh\",\"name\":\"行程规划\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_xcgh/jn_bm_xcgh\",\"subTitle\":\"根据季节、主题等分类提供全面的路线规划信息\"},{\"key\":\"jn_bm_dzsw\",\"name\":\"电子商务\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_dzsw/jn_bm_dzsw\",\"subTitle\":\"提供在线购买门票、美食、宾馆、民宿等服务\"},{\"key\":\"jn_bm_xcbd\",\"name\":\"诚信榜单\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_xcbd/jn_bm_xcbd\",\"subTitle\":\"公布企业诚信、旅游红黑榜信息\"},{\"key\":\"jn_bm_lyzx\",\"name\":\"旅游资讯\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_lyzx/jn_bm_lyzx\",\"subTitle\":\"江宁区各旅游资讯、活动信息在线浏览\"}]},{\"classify\":\"民政\",\"moduleList\":[{\"key\":\"jn_mz_cscs\",\"name\":\"慈善超市\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_cscs/jn_cscs\",\"subTitle\":\"点对点精准捐赠，快递上门收件，免费寄送\"},{\"key\":\"jn_mz_znsh\",\"name\":\"智能手环\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_znsh/jn_znsh\",\"subTitle\":\"在线申请，实时定位，一键报警\"},{\"key\":\"jn_mz_smzh\",\"name\":\"上门照护\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_smhz/jn_smhz\",\"subTitle\":\"面向特定对象提供免费居家上门照护服务\"},{\"key\":\"jn_mz_yfzc\",\"name\":\"银发助餐\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_yfzc/jn_yfzc\",\"subTitle\":\"老年人方便快捷的享受助餐政策\"}]},{\"classify\":\"交通\",\"moduleList\":[{\"key\":\"jn_cs_zxc1\",\"name\":\"公共自行车\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_cs_zxc1/jn_cs_zxc1\",\"subTitle\":\"查看附近公共自行车站点，提供借还车辆实时数据\"},{\"key\":\"jn_cssslk\",\"name\":\"路况大数据\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_cssslk/jn_cssslk\",\"subTitle\":\"南京市重要路口实时视频，了解最新路况\"},{\"key\":\"cs_dtcx\",\"name\":\"地铁查询\",\"pic\":\"s/menuPic/jiangning_menuPic/cs_dtcx/cs_dtcx\",\"subTitle\":\"查看南京市各条地铁详细线路图\"},{\"key\":\"jn_mnjk\",\"name\":\"模拟考试\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_mnjk/jn_mnjk\",\"subTitle\":\"最新驾考题库，助你通关\"}]},{\"classify\":\"政务\",\"moduleList\":[{\"key\":\"jn_qrcode_sp\",\"name\":\"江宁审批\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_qrcode_sp/jn_qrcode_sp\",\"subTitle\":\"提供快捷的申报各类许可证的入口，实现网上申报\"},{\"key\":\"cs_fwxx\",\"name\":\"房产交易\",\"pic\":\"s/menuPic/jiangning_menuPic/cs_fwxx/cs_fwxx\",\"subTitle\":\"个人房产交易信息在线查询\"},{\"key\":\"cs_fcxx\",\"name\":\"房屋信息\",\"pic\":\"s/menuPic/jiangning_menuPic/jy_fcjydj/jy_fcjydj\",\"subTitle\":\"用户房屋基本信息实时查询\"},{\"key\":\"cs_zfbttz\",\"name\":\"租房租赁补贴\",\"pic\":\"s/menuPic/jiangning_menuPic/cs_zfbttz/cs_zfbttz\",\"subTitle\":\"政府住房租赁补贴，解决基本住房需求\"}]},{\"classify\":\"企业\",\"moduleList\":[{\"key\":\"jn_bm_eight\",\"name\":\"营商环境细则\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_bm_eight/jn_bm_eight\",\"subTitle\":\"江宁区营商环境细则\"},{\"key\":\"jn_qy_jnsqzc\",\"name\":\"江宁涉企政策\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_qy_jnsqzc/jn_qy_jnsqzc\",\"subTitle\":\"企业相关的政策信息在线发布\"},{\"key\":\"jn_gqzy\",\"name\":\"股权质押\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_gqzy/jn_gqzy\",\"subTitle\":\"南京股权质押融资贷款专项资金，解决中小微融资难题\"},{\"key\":\"jn_xsbgp\",\"name\":\"新四板挂牌\",\"pic\":\"s/menuPic/jiangning_menuPic/jn_xsbgp/jn_xsbgp\",\"subTitle\":\"中小微企业众创服务专板，挂牌展示、规范培育及融资服务\"}]}]";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Binds views, sizes header and banners from screen width, renders the stored templates and
     * attaches the scroll listener that fades in the top bar.
     */
    private void initRes(View v) {
        // The bitmap cache is given the package name plus ".png" as its image type before the
        // loader wraps it.
        BitmapCache bitmapCache = CacheManager.newBitmapCache();
        bitmapCache.setImageType(IpApplication.getInstance().getPackageName()+".png");
        imageLoader = new ImageLoader(IpApplication.getHttpQueues(),
                bitmapCache);
        // All data lists are created empty here, so later handlers can call clear and size on
        // them.
        listNews = new ArrayList<>();
        listLc = new ArrayList<>();
        recentlytemplateInfoList = new ArrayList<>();
        recommendtemplateInfoList = new ArrayList<>();
        citytemplateInfoList = new ArrayList<>();
        gridtemplateInfoList = new ArrayList<>();
        sevenDaysList = new ArrayList<>();
        myScrollView = (ObservableScrollView) v.findViewById(R.id.myScrollView);
        gridView = (MyGridView) v.findViewById(R.id.newGridView);
        // Stays hidden until parseGridModule receives a non-null module array.
        gridView.setVisibility(View.GONE);
        mBanner = (XBanner) v.findViewById(R.id.banner);
        mBannerbottom = (XBanner) v.findViewById(R.id.bannerbottom);
        rel_top = (RelativeLayout) v.findViewById(R.id.rel_top);
        rel_search = (RelativeLayout) v.findViewById(R.id.rel_search);
        lin_top = (LinearLayout) v.findViewById(R.id.lin_top);
        lin_moodquotes = (LinearLayout) v.findViewById(R.id.lin_moodquotes);
        marqueeView = (MarqueeView) v.findViewById(R.id.marqueeView);
        rel_bg = (RelativeLayout) v.findViewById(R.id.rel_bg);
        tabLayout = (XTabLayout) v.findViewById(R.id.xTablayout);
        viewPager = (MyViewPager) v.findViewById(R.id.viewPager);
        tv_mood = (TextView) v.findViewById(R.id.tv_mood);
        tv_recently = (TextView) v.findViewById(R.id.tv_recently);
        tv_recommen = (TextView) v.findViewById(R.id.tv_recommen);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        lin_scan = (LinearLayout) v.findViewById(R.id.lin_scan);
        lin_weather = (LinearLayout) v.findViewById(R.id.lin_weather);
        lin_jn_weather = (LinearLayout) v.findViewById(R.id.lin_jn_weather);
        mGallery = (LinearLayout) v.findViewById(R.id.gallery_id);
        mInflater = LayoutInflater.from(getActivity());
        img_weather = (ImageView) v.findViewById(R.id.img_weather);
        tv_weather = (TextView) v.findViewById(R.id.tv_weather);
        tv_temp = (TextView) v.findViewById(R.id.tv_temp);
        lin_dhzx = (LinearLayout) v.findViewById(R.id.lin_dhzx);
        lin_yjfk = (LinearLayout) v.findViewById(R.id.lin_yjfk);

        // Pushes rel_top down by the status bar height so it sits below the system bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rel_top.getLayoutParams());
        params.setMargins(0,StatusBarUtil.getStatusBarHeight(getActivity()),0,0);
        rel_top.setLayoutParams(params);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rel_search.setOnClickListener(this);
        LinearLayout.LayoutParams toplayoutParam = (LinearLayout.LayoutParams) rel_bg.getLayoutParams();
        // Height is one fifth of the window width plus 20dp, e.g. 1080px wide at density 3 gives
        // 216 + 60 = 276px.
        toplayoutParam.height = Util.getWindowWidth(getActivity()) /5+ DensityUtil.dip2px(getActivity(),20);
        rel_bg.setLayoutParams(toplayoutParam);
        RelativeLayout.LayoutParams topParm = (RelativeLayout.LayoutParams) lin_top.getLayoutParams();
        // The top bar is 50dp plus the status bar height, so it covers the system bar area while
        // it fades in.
        topParm.height = DensityUtil.dip2px(getActivity(),50) + NewStatusBarUtil.getStatusBarHeight(getActivity());
        lin_top.setLayoutParams(topParm);
        RelativeLayout.LayoutParams paramsMood= (RelativeLayout.LayoutParams) lin_moodquotes.getLayoutParams();
        // Places the quote row 58dp plus the status bar below the top, 8dp under the 50dp bar,
        // with 12dp below it.
        paramsMood.setMargins(0,DensityUtil.dip2px(getActivity(),58) + NewStatusBarUtil.getStatusBarHeight(getActivity()),0,DensityUtil.dip2px(getActivity(),12));
        lin_moodquotes.setLayoutParams(paramsMood);



        // The BitmapOper height passed to the constructor is overwritten on the next line.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BitmapOper.getInstance(baseActivity ).heightCityAd());
        // Banner height keeps an 8:23 ratio to the width minus 30dp, plus 10dp. Example: 1080px at
        // density 3 gives (1080 − 90) × 8 / 23 = 344 by integer division, plus 30 = 374px.
        params1.height = (Util.getWindowWidth(getActivity())-DensityUtil.dip2px(getActivity(),30))*8/23+DensityUtil.dip2px(getActivity(),10);
        mBanner.setLayoutParams(params1);
        mBanner.setPageTransformer(Transformer.Default);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BitmapOper.getInstance(baseActivity ).heightCityAd());
        // Bottom banner height uses a 60:207 ratio, e.g. (1080 − 90) × 60 / 207 = 286px after
        // integer division.
        params2.height = (Util.getWindowWidth(getActivity())-DensityUtil.dip2px(getActivity(),30))*60/207;
        mBannerbottom.setLayoutParams(params2);
        mBannerbottom.setPageTransformer(Transformer.Default);


        // Renders the stored or default templates right away, before any network reply, so the
        // tabs and grid are never blank.
        template = getHomeTemplate();
        array = getHomeModule();
        parseTemplate(template,array);

        ScrollViewListener scrollViewListener = new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                // Before layout the bar height is 0; returning here avoids dividing by zero.
                if(lin_top.getHeight() == 0){
                    return;
                }

                // Negative offsets, such as from overscroll, count as 0 so alpha never goes below
                // 0.
                if(y < 0){
                    y = 0;
                }

                float alpha = 0;
                // Alpha rises linearly with the scroll offset and stays at 1 once the offset
                // passes the bar height. Example: a height of 200px with y = 50 gives 0.25, and y
                // = 250 gives 1.
                if (lin_top.getHeight() - y < 0) {
                    alpha = 1;
                } else {
                    alpha = (y / (float) lin_top.getHeight());
                }

                lin_top.setAlpha(alpha);
            }
        };
        // The bar starts fully transparent to match a scroll offset of 0.
        lin_top.setAlpha(0);
        myScrollView.setScrollViewListener(scrollViewListener);

    }


    /**
     * Flag 3 always shows the user name before the TimeUtil text. Flag -1 shows the time text
     * only. Any other flag shows the name only when it is non-empty.
     */
    private void setGreetings() {
        if (IpApplication.getInstance().getLoginUserFlag() == 3) {
            tv_name.setText(IpApplication.getInstance().getUserName()+"，" + TimeUtil.getTime());
        } else if (IpApplication.getInstance().getLoginUserFlag() == -1) {
            tv_name.setText(TimeUtil.getTime());
        } else {
            if (!TextUtils.isEmpty(IpApplication.getInstance().getUserName()))
                tv_name.setText(IpApplication.getInstance().getUserName()+"，"+ TimeUtil.getTime());
            else
                tv_name.setText(TimeUtil.getTime());
        }
    }

    /**
     * Wires the top banner's click routing and image loading. Clicks index listNews, so positions
     * must match the data given by showNews.
     */
    private void initBanner() {
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (listNews != null & listNews.size() > 0) {
                    NewsEntity entity = listNews.get(position);
                    String key = entity.getKey();
                    String title = entity.getTitle();
                    String url = entity.getUrl();
                    if (OnClickUtil.isMostPosts()) {
                        return;
                    }
                    CityModuleEntity entity1 = IpApplication.getInstance().getModule(key);
                    // An entry without a module key is a plain link: a non-empty url opens in
                    // MoudleWebActivity with the entry title; an empty url does nothing.
                    if (key == null || key.equals("")) {
                        if (!"".equals(url) && url != null) {
                            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            baseActivity.startActivity(intent);
                        }
                    } else {
                        // Opens the module directly when the user has flag 3, when the module
                        // needs no guard, or when it needs a guard but no edu check and the flag
                        // is 0, 1 or -1.
                        if ((IpApplication.getInstance().getLoginUserFlag() == 3) || (entity1 != null && !entity1.isNeedGuard()) || (entity1 != null && entity1.isNeedGuard() && !entity1.isNeedEdu() && (IpApplication.getInstance().getLoginUserFlag() == 0 || IpApplication.getInstance().getLoginUserFlag() == 1 || IpApplication.getInstance().getLoginUserFlag() == -1))) {
                            SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, key, mBanner.getId());

                        } else {
                            // A user with flag -1 who fails the check goes to LoginActivity; every
                            // other activity is killed and the host is finished.
                            if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                                Intent intent22 = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent22);
                                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                getActivity().finish();
                            }else{
                                // A known module that still fails the check sends the user to
                                // RealInfoActivity; when getModule returns null, the key still
                                // goes to SwitchFunctionManager.
                                if (entity1 != null) {
                                    Intent loginActivity = new Intent(mActivity, RealInfoActivity.class);
                                    mActivity.startActivity(loginActivity);
                                }else{
                                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, key, mBanner.getId());

                                }
                            }
                        }
                    }
                }
            }
        });

        // XBanner calls this for each page; the item layout must contain img_banner.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView img_banner = (ImageView) view.findViewById(R.id.img_banner);
                img_banner.setScaleType(ImageView.ScaleType.FIT_XY);

                showBitmap(img_banner, (NewsEntity) model);
            }
        });
    }

    /**
     * Same click routing as the top banner, applied to listLc and passing this banner's id to
     * SwitchFunctionManager.
     */
    private void initBannerBottom() {
        mBannerbottom.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (listLc != null & listLc.size() > 0) {
                    NewsEntity entity = listLc.get(position);
                    String key = entity.getKey();
                    String title = entity.getTitle();
                    String url = entity.getUrl();

                    if (OnClickUtil.isMostPosts()) {
                        return;
                    }
                    CityModuleEntity entity1 = IpApplication.getInstance().getModule(key);

                    if (key == null || key.equals("")) {
                        if (!"".equals(url) && url != null) {
                            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            baseActivity.startActivity(intent);
                        }
                    } else {
                        if ((IpApplication.getInstance().getLoginUserFlag() == 3) || (entity1 != null && !entity1.isNeedGuard()) || (entity1 != null && entity1.isNeedGuard() && !entity1.isNeedEdu() && (IpApplication.getInstance().getLoginUserFlag() == 0 || IpApplication.getInstance().getLoginUserFlag() == 1 || IpApplication.getInstance().getLoginUserFlag() == -1))) {
                            SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, key, mBannerbottom.getId());
                        } else {
                            if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                                Intent intent22 = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent22);
                                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                getActivity().finish();
                            }else{
                                if (entity1 != null) {
                                    Intent loginActivity = new Intent(mActivity, RealInfoActivity.class);
                                    mActivity.startActivity(loginActivity);
                                }else{
                                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, key, mBannerbottom.getId());
                                }
                            }
                        }
                    }
                }
            }
        });

        mBannerbottom.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Here the page view itself is cast to RoundImageView, so the
                // xbannerbottom_item_image root must be one.
                RoundImageView imageView = (RoundImageView) view;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                showBitmap(imageView, (NewsEntity) model);
            }
        });
    }



    /**
     * Image URLs without "http" anywhere in them are treated as relative and prefixed with
     * Constants.URLPRE_New. Load failures and null bitmaps fall back to ad_default.
     */
    private void showBitmap(final ImageView imageView, NewsEntity entity) {
        String imagePath = "";
        if (!entity.getImgURL().contains("http")) {
            imagePath = Constants.URLPRE_New + entity.getImgURL().trim();
        } else {
            imagePath = entity.getImgURL().trim();
        }

        if (imagePath != null && !"".equals(imagePath)) {
            // A new ImageLoader is built per call, but over the shared cache instance, so bitmaps
            // loaded earlier are reused.
            ImageLoader loader = new ImageLoader(IpApplication.getHttpQueues(), CacheManager.getBitmapCacheInstance());
            loader.get(imagePath, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    showDefaultAd(imageView);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer container,
                                       boolean arg1) {
                    if (imageView != null) {
                        // Volley can first answer with a null bitmap while the request is in
                        // flight, so the default ad shows until the real bitmap arrives in a later
                        // callback.
                        if (container.getBitmap() != null) {
                            imageView.setImageBitmap(container.getBitmap());
                        } else {
                            showDefaultAd(imageView);
                        }
                    }
                }
            });
        } else {
            showDefaultAd(imageView);
        }
    }

    private void showDefaultAd(ImageView imageView) {
        imageView.setImageResource(R.drawable.ad_default);
    }


    /**
     * Grid item clicks go to onItemClick and the listed views go to onClick, which switches on
     * their ids.
     */
    private void setListener() {
        gridView.setOnItemClickListener(this);
        tv_recently.setOnClickListener(this);
        tv_recommen.setOnClickListener(this);
        lin_scan.setOnClickListener(this);
        lin_weather.setOnClickListener(this);
        lin_jn_weather.setOnClickListener(this);
        lin_dhzx.setOnClickListener(this);
        lin_yjfk.setOnClickListener(this);
    }


    /**
     * Posting defers the refresh to a later pass of mHandler's message loop instead of running the
     * requests inside the lifecycle callback.
     */
    private void setRefershLinstener() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                httpRequest();
            }
        });
    }

    /**
     * Rebuilds listNews from lowercase-keyed entries; optString turns a missing field into "",
     * which showBitmap then prefixes as a relative path.
     */
    private void showNews(JSONArray array) {
        listNews.clear();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                NewsEntity entity = new NewsEntity();
                JSONObject object = array.optJSONObject(i);
                entity.setImgURL(object.optString("androidImg"));
                entity.setKey(object.optString("key"));
                entity.setTitle(object.optString("title"));
                entity.setUrl(object.optString("url"));
                listNews.add(entity);
            }
        }
        // Auto-play is enabled only for two or more pages; a single image stays still.
        mBanner.setAutoPlayAble(listNews.size() > 1);
        mBanner.setPointsIsVisible(false);

        mBanner.setIsClipChildrenMode(true);
        mBanner.setBannerData(listNews);
    }

    /**
     * Same rebuild as showNews for the bottom banner, which, unlike the top one, shows indicator
     * points and uses its own item layout.
     */
    private void showLc(JSONArray array) {
        listLc.clear();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                NewsEntity entity = new NewsEntity();
                JSONObject object = array.optJSONObject(i);
                entity.setImgURL(object.optString("androidImg"));
                entity.setKey(object.optString("key"));
                entity.setTitle(object.optString("title"));
                entity.setUrl(object.optString("url"));
                listLc.add(entity);
            }
        }
        mBannerbottom.setAutoPlayAble(listLc.size() > 1);
        mBannerbottom.setPointsIsVisible(true);
        mBannerbottom.setShowIndicatorOnlyOne(false);

        mBannerbottom.setIsClipChildrenMode(true);
        mBannerbottom.setBannerData(R.layout.xbannerbottom_item_image, listLc);
    }

    /**
     * Only the fixed module grid is handled; the id check ignores any other AdapterView using this
     * listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.newGridView) {
            String moudleKey = gridtemplateInfoList.get(position).getKey();
            CityModuleEntity entity = IpApplication.getInstance().getModule(moudleKey);
            if ((IpApplication.getInstance().getLoginUserFlag() == 3) || (entity != null && !entity.isNeedGuard()) || (entity != null && entity.isNeedGuard() && !entity.isNeedEdu() && (IpApplication.getInstance().getLoginUserFlag() == 0 || IpApplication.getInstance().getLoginUserFlag() == 1 || IpApplication.getInstance().getLoginUserFlag() == -1))) {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moudleKey, parent.getId());
            } else {
                // Unlike the banners, flag -1 leads to login here only when getModule returned a
                // module; when it returned null, the key goes to SwitchFunctionManager.
                if (IpApplication.getInstance().getLoginUserFlag() == -1 & entity != null) {
                    Intent intent22 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent22);
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    getActivity().finish();
                }else{
                    if (entity != null) {
                        Intent loginActivity = new Intent(mActivity, RealInfoActivity.class);
                        mActivity.startActivity(loginActivity);
                    }else{
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moudleKey, parent.getId());
                    }
                }
            }
        }
    }

    /**
     * Every resume refreshes all home data, including returning from a module screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRefershLinstener();
    }


    @Override
    protected void onPostHandle(int requestCode, Object ob,
                                boolean showError, int errorCode, String errorMessage) {
        super.onPostHandle(requestCode, ob, showError, errorCode, errorMessage);

        // The branch where showError is true parses replies by request code; the other branch
        // shows a network error for every code except 2309.
        if (showError) {
            switch (requestCode) {
                // Template reply: stores templateVer for the next request, saves the "all" modules
                // under "all_template", and passes "home" to setDataHomeTemplate. A missing key
                // throws JSONException, which is caught, and the rest of that reply is skipped.
                case 2307:
                    System.out.println("temp---"+ob);
                    JSONObject array = null;
                    try {
                        array = new JSONObject(ob.toString());

                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("hometemplateVer",array.optString("templateVer"));
                        JSONObject mArray = array.getJSONObject("module");
                        JSONArray home = mArray.getJSONArray("home");
                        JSONArray all = mArray.getJSONArray("all");
                        IpApplication.getInstance().setSPData("all_template",all.toString());
                      setDataHomeTemplate(home);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Banner reply: each banner is rebuilt only when its array text differs from the
                // last applied text, so repeated refreshes do not reset the carousel.
                case 2309:
                    if(ob != null) {
                        try {
                            JSONObject mObject2 = new JSONObject(ob.toString());
                            JSONArray mNewsInfo = mObject2.getJSONArray("newsInfo");
                            JSONArray mjnLcInfo = mObject2.getJSONArray("jnLcInfo");
                            if (!newsInfo.equals(mNewsInfo.toString())) {
                                newsInfo=mNewsInfo.toString();
                                setNewsPic(mNewsInfo);
                            }
                            if (!lcInfo.equals(mjnLcInfo.toString())){
                                lcInfo=mjnLcInfo.toString();
                                setLCPic(mjnLcInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Assumes ob is already a JSONObject; optString yields "" when "quotations" is
                // absent.
                case 100102:

                    if (ob != null) {
                        JSONObject jsonobj = (JSONObject) ob;
                        String quotations = jsonobj.optString("quotations");
                        tv_mood.setText(quotations);
                    }
                    break;

                // The marquee is stopped before new items are parsed, and only when the news text
                // changed.
                case 100103:
                    if (ob != null) {
                        try {
                            JSONArray mArray = ((JSONObject) ob).getJSONArray("newsAndDynamic");
                            if(!news.equals(mArray.toString())){
                                marqueeView.stopFlipping();
                                news=mArray.toString();
                                setData(mArray);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Both arrays are required; if either key is missing, JSONException skips the
                // update and the old lists stay.
                case 100106:
                    JSONArray array2;
                    if (ob != null) {
                        try {
                            JSONObject jsonObject  = ((JSONObject) ob);
                            array2 =  jsonObject.getJSONArray("recentlyModules");
                            JSONArray recommendArray = jsonObject.getJSONArray("recommendModules");

                            recentlytemplateInfoList = gson.fromJson(array2.toString(),
                                    new TypeToken<List<TemplateInfo>>(){}.getType());
                            recommendtemplateInfoList = gson.fromJson(recommendArray.toString(),
                                    new TypeToken<List<TemplateInfo>>(){}.getType());
                            if (recentlytemplateInfoList == null || recentlytemplateInfoList.size() == 0) {
                                tv_recently.setVisibility(View.GONE);
                            } else {
                                tv_recently.setVisibility(View.VISIBLE);
                            }
                            // Re-renders the strip with the current selection so the tab the user
                            // picked stays shown after a refresh.
                            click(curruntclick);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Weather reply: shows day 0 and caches the raw array under "sevendaysweather" so
                // setWeather can show it on the next view creation.
                case 100110:
                    JSONArray array1 = null;
                    try {
                        JSONObject jsonObject = new JSONObject(ob.toString());
                        array1 = jsonObject.getJSONArray("weatherDays");
                        sevenDaysList.clear();
                        sevenDaysList = gson.fromJson(array1.toString(), new TypeToken<List<SevenDaysBean>>(){}.getType());
                        if (sevenDaysList.size() != 0) {
                            SevenDaysBean model = sevenDaysList.get(0);
                            tv_weather.setText(model.getWeather());
                            // Example: tempMin 12 and tempMax 20 show as "12~20°C  " with two
                            // trailing spaces.
                            tv_temp.setText(model.getTempMin()+"~"+model.getTempMax()+"°C  ");
                            if (array1.length() != 0&&array1!=null) {
                                DataDictionary.newInstance(getActivity()).saveDataDictionary("sevendaysweather",array1.toString());
                            }

                            Calendar calendar = Calendar.getInstance();
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            // The icon id depends on both the weather icon code and the current
                            // hour (0–23), both passed as strings.
                            img_weather.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(model.getWeatherICON()+"", hour + ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


            }
        } else {
            if(requestCode!=2309) {
                NetworkUtils.showNetWorkError(mActivity);
            }
        }
    }

    /**
     * Shows the cached forecast before any network reply; if the stored text is not a JSON array,
     * the exception is caught and the views keep their layout values.
     */
    private void setWeather() {
        try {
            JSONArray weatherArray = new JSONArray(DataDictionary.newInstance(getActivity()).getDataDictionary("sevendaysweather"));
            sevenDaysList = gson.fromJson(weatherArray.toString(), new TypeToken<List<SevenDaysBean>>(){}.getType());
            if (sevenDaysList.size() != 0) {
                SevenDaysBean model = sevenDaysList.get(0);
                tv_weather.setText(model.getWeather());
                tv_temp.setText(model.getTempMin()+"~"+model.getTempMax()+"°C  ");

                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                img_weather.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(model.getWeatherICON()+"", hour + ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the stored template version with request 2307; the reply's "templateVer" replaces it
     * in onPostHandle.
     */
    public void sendHomeTemplate() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("templateVer", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("hometemplateVer"));
        httpManger.httpRequest(2307,paramsMap, false);
    }

    /**
     * Tabs come from the classify template and the fixed grid from the module array; the two are
     * parsed independently.
     */
    public void parseTemplate(String template,JSONArray array) {
        parseGrid(template);
        parseGridModule(array);
    }
    /**
     * Builds one MoudleFragment per classify group that has modules, each with a trailing
     * "jn_more" entry, then binds the tabs to the pager.
     */
    private void parseGrid(String template){
        try {
            JSONArray jsonArray = new JSONArray(template);
            title_list = new ArrayList<String>();
            fragments = new ArrayList<>();
            for (int i =0;i<jsonArray.length();i++){
                String classify = jsonArray.optJSONObject(i).optString("classify");
                JSONArray moduleList = jsonArray.optJSONObject(i).optJSONArray("moduleList");
                // A fresh list is created per group, so the trailing entry added below belongs to
                // this group only.
                citytemplateInfoList = gson.fromJson(moduleList.toString(), new TypeToken<List<TemplateInfo>>(){}.getType());
                if (moduleList.length() != 0&&moduleList!=null) {
                    TemplateInfo info = new TemplateInfo();
                    info.setKey("jn_more");
                    info.setName("更多");
                    info.setPic("");
                    info.setSubTitle("");
                    citytemplateInfoList.add(info);
                    title_list.add(classify);
                    MoudleFragment moudleFragment = new MoudleFragment();
                    Bundle bundle = new Bundle();
                    // The list is handed over as Serializable, so TemplateInfo must be
                    // serializable for the Bundle to be saved.
                    bundle.putSerializable("citytemplateInfoList", (Serializable) citytemplateInfoList);
                    bundle.putString("title", classify);
                    moudleFragment.setArguments(bundle);
                    fragments.add(moudleFragment);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the activity's fragment manager rather than a child manager of this fragment.
        FragmentAdapter adapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragments, title_list);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every category page stays alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }
    public void parseGridModule(JSONArray array){
        try{
            // A null array, which getHomeModule returns after a parse failure, hides the grid.
            if(array == null){
                gridView.setVisibility(View.GONE);
                return;
            }

            gridtemplateInfoList = gson.fromJson(array.toString(), new TypeToken<List<TemplateInfo>>(){}.getType());
            gridViewAdapter = new CityGridAdapter(getActivity(), gridtemplateInfoList);
            gridView.setAdapter(gridViewAdapter);
            gridView.setVisibility(View.VISIBLE);
            // The adapter is also registered on the application, so code elsewhere can reach the
            // same instance.
            IpApplication.getInstance().setCityGridAdapter(gridViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills mGallery with one inflated item per module, sized so four items span the screen width.
     */
    private void setGridView(List<TemplateInfo> list) {
        int size = list.size();
        int width = Util.getWindowWidth(getActivity());//手机宽度
        // Old items are removed first, so switching between recommended and recent never stacks
        // entries.
        mGallery.removeAllViews();
        for (int i = 0; i <size; i++) {
            //获得item的布局
            View view = mInflater.inflate(R.layout.item_recommend_grid, null);
            LinearLayout lineLayout = (LinearLayout)view.findViewById(R.id.grid_layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(getActivity(),4), 0, DensityUtil.dip2px(getActivity(),4), 0);
            // Outer items get 15dp on the screen-edge side and 4dp elsewhere; with four items the
            // margins total 15+4+4+4+4+4+4+15 = 54dp. A single item takes the first branch only.
            if (i==0){
                params.setMargins(DensityUtil.dip2px(getActivity(),15), 0, DensityUtil.dip2px(getActivity(),4), 0);
            }else if(i==size-1){
                params.setMargins(DensityUtil.dip2px(getActivity(),4), 0, DensityUtil.dip2px(getActivity(),15), 0);
            }else{
                params.setMargins(DensityUtil.dip2px(getActivity(),4), 0, DensityUtil.dip2px(getActivity(),4), 0);
            }
            // Width is the window width minus those 54dp, divided by 4, e.g. (1080 − 162) / 4 =
            // 229px by integer division.
            params.width = (width - DensityUtil.dip2px(getActivity(),54)) / 4;

            lineLayout.setLayoutParams(params);
            ImageView img = (ImageView) view.findViewById(R.id.imgItem);
            TextView text = (TextView) view.findViewById(R.id.textItem);
            // Declared final so the click listener below reads the module of this item.
            final TemplateInfo templateInfo = list.get(i);
            text.setText(templateInfo.getName());
            setLoadImage(img,templateInfo);
            mGallery.addView(view);
            // Uses the same access rule as the banners, passing the clicked layout's id to
            // SwitchFunctionManager.
            lineLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String moudleKey="";
                    if(curruntclick == 0 ){
                         moudleKey = (templateInfo).getKey();
                    }else{
                        moudleKey = (templateInfo).getKey();
                    }
                    CityModuleEntity entity = IpApplication.getInstance().getModule(moudleKey);
                    if ((IpApplication.getInstance().getLoginUserFlag() == 3) || (entity != null && !entity.isNeedGuard()) || (entity != null && entity.isNeedGuard() && !entity.isNeedEdu() && (IpApplication.getInstance().getLoginUserFlag() == 0 || IpApplication.getInstance().getLoginUserFlag() == 1 || IpApplication.getInstance().getLoginUserFlag() == -1))) {
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moudleKey, v.getId());
                    } else {
                        if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                            Intent intent22 = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent22);
                            IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                            getActivity().finish();
                        }else{
                            if (entity != null) {
                                Intent loginActivity = new Intent(mActivity, RealInfoActivity.class);
                                mActivity.startActivity(loginActivity);
                            }else{
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moudleKey, v.getId());

                            }
                        }
                    }
                }
            });
        }

    }

    private void setLoadImage(ImageView img,TemplateInfo info) {
        // The icon URL is the server prefix, the module's pic path, then "@all-4x.png";
        // city_webdefault is the fallback drawable.
        ImageUtils.loadImage(img, Constants.URLPRE_New + info.getPic() + "@all-4x.png", R.drawable.city_webdefault, getActivity());
    }


    /**
     * Splits the server home template: element 0's moduleList becomes the fixed grid, and the
     * remaining classify groups become the tabs. Both parts are saved before the views are
     * compared and rebuilt.
     */
    public void setDataHomeTemplate(JSONArray array) {
        if (array != null && !"".equals(array)) {
            if (array != null) {
                try {
                    if (!"".equals(array)&&array.length() > 0) {
                        JSONObject temp = array.getJSONObject(0);
                        JSONArray home = temp.optJSONArray("moduleList");
                        // Removing element 0 mutates the received array, so its text afterwards
                        // holds only the tab groups.
                        array.remove(0);
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homePage", array.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homemodule", home.toString());
                        // Tabs are rebuilt only when the remaining template text differs from what
                        // is shown, which avoids recreating the pager fragments on every resume.
                        if(!array.toString().equals(this.template)){
                            this.template = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homePage");
                            this.parseGrid(array.toString());
                        }
                        // The grid is rebuilt only when the home module text changed.
                        if(!this.array.toString().equals(home.toString())){
                            this.array = home;
                            this.parseGridModule(this.array);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }


    /**
     * Lets the scroll view take focus before its children and request it on each touch; returning
     * false leaves the touch for normal scrolling.
     */
    private void scrollviewMove() {
        myScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        myScrollView.setFocusable(true);

        myScrollView
                .setFocusableInTouchMode(true);

        myScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                v.requestFocusFromTouch();

                return false;

            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //viewpager切换handler数据刷新,
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreate; without a manager there is nothing to send,
        // so the refresh is skipped.
        if(httpManger == null){
            return;
        }
        if (isVisibleToUser) {
            setRefershLinstener();
        }
    }

    /**
     * Updates the greeting and fires six requests: template, quote, news, banner pictures, weather
     * and recent/recommended modules. Each reply arrives in the matching onPostHandle case.
     */
    private void httpRequest() {
        results = new HashMap<>();
        setGreetings();
        sendHomeTemplate();
        getMoodQuotes();
        getNews();
        sendpic();
        getSevenDays();
        getcommonUsed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_search:
                Intent intent = new Intent(getActivity(), SearchServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_scan:
                // The scan runs only when both storage and camera are already granted; otherwise a
                // dialog explains the need and asks.
                boolean isStore = XXPermissions.isHasPermission(getActivity(), Permission.Group.STORAGE);
                boolean isCamera = XXPermissions.isHasPermission(getActivity(), Permission.CAMERA);
                if (isStore && isCamera) {
                    // The scan is started on NewMainActivity's instance with request code 1234, so
                    // that activity receives the scan result.
                    ScanUtil.startScan(NewMainActivity.getInstance(), 1234, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
                } else {
                    CustomDialog dialog = new CustomDialog(getActivity(), "提示", "将要获取您的相机权限，方便您使用二维码扫描、扫一扫功能", "确定", "取消");
                    dialog.show();
                    dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            setPermission();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });

                }
                break;
            case R.id.tv_recently:
                // click renders first and then curruntclick is stored; later refreshes re-render
                // the same tab from it.
                click(1);
                curruntclick = 1;
                break;
            case R.id.tv_recommen:
                click(0);
                curruntclick = 0;
                break;
            case R.id.lin_weather:
                // Asks for location and opens WeatherActivity in both outcomes.
                setLocationPermission();
                break;
            case R.id.lin_jn_weather:
                // The city weather panel opens the "cs_skjc" module through SwitchFunctionManager.
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), "cs_skjc", R.id.lin_jn_weather);
                break;
            case R.id.lin_dhzx:
                // Confirming closes the dialog, asks for CALL_PHONE and, when granted, dials the
                // consultation number with an ACTION_CALL intent.
                final ServiceDialog dialog = new ServiceDialog(getActivity(), "电话咨询", "工作日：9:00-12:00、14:00-18:00",
                        "立即拨打");
                //设置按钮的点击事件
                dialog.show();
                dialog.setClicklistener(new ServiceDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                        XXPermissions.with(getActivity()).permission(Permission.CALL_PHONE).request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                {
                                    try {
                                        // Set before dialling; any failure to start the call is
                                        // caught and printed.
                                        ConstRegister.isShowGrid = true;
                                        Intent phonecallIntent = new Intent();
                                        phonecallIntent.setAction("android.intent.action.CALL");
                                        phonecallIntent.setData(Uri.parse("tel:(000)55500100"));
                                        getActivity().startActivity(phonecallIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // quick means permanent denial, so the user is told to grant it
                                // manually; otherwise the denied list is reported.
                                if (quick) {
                                    ToastUtils.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                }
                            }
                        });

                    }

                });
                break;
            case R.id.lin_yjfk:
                IntentActivityUtil.getInstance((BaseActivity) getActivity()).intentFeekback();
                break;
        }
    }

    /**
     * Requests camera and storage together and starts the scan only when isAll reports every
     * permission granted.
     */
    private void setPermission(){
        XXPermissions.with(getActivity()).permission(Permission.CAMERA).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    ScanUtil.startScan(NewMainActivity.getInstance(), 1234, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                PermissionUtils.showPermissionDeniedToast(getActivity(),denied);
            }
        });
    }

    /**
     * Location only improves the weather screen; WeatherActivity opens whether or not permission
     * is granted.
     */
    private void setLocationPermission() {
        XXPermissions.with(getActivity()).permission(Permission.Group.LOCATION).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                startActivity(intent);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Position 0 highlights recommended and 1 highlights recently used: the selected label is 18sp
     * in the active color and the other 15sp. The strip is then rebuilt from the matching list.
     */
    private void click(int position) {
        switch (position) {
            case 0:
                //recommend
                tv_recommen.setTextColor(getResources().getColor(R.color.color_recently));
                tv_recommen.setTextSize(18);
                tv_recently.setTextColor(getResources().getColor(R.color.color_recently_unclick));
                tv_recently.setTextSize(15);
                setGridView(recommendtemplateInfoList);
                break;
            case 1:
                //recently
                tv_recently.setTextColor(getResources().getColor(R.color.color_recently));
                tv_recently.setTextSize(18);
                tv_recommen.setTextColor(getResources().getColor(R.color.color_recently_unclick));
                tv_recommen.setTextSize(15);
                setGridView(recentlytemplateInfoList);
                break;
        }

    }
    /**
     * Requests both banners' image lists with type "1"; the reply carries newsInfo and jnLcInfo.
     */
    private void sendpic(){
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("type", "1");
        httpManger.httpRequest(2309, paramsMap);
    }

    private void getMoodQuotes() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        httpManger.httpRequest(100102, params);
    }

    private void getNews() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        httpManger.httpRequest(100103, params);
    }
    private void getSevenDays() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        httpManger.httpRequest(100110, params);
    }

    private void getcommonUsed() {
        HashMap< String,Object> params = new HashMap<String, Object>();
        httpManger.httpRequest(100106, params);
    }
    /**
     * Maps server fields ANDROID_IMG, IMG_KEY, TITLE and URL to the lowercase keys showNews reads.
     * A malformed element is skipped and the rest are kept.
     */
    private void setNewsPic(JSONArray array){
        if(array == null){
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                JSONObject object1=new JSONObject();
                object1.put("androidImg",object.optString("ANDROID_IMG"));
                object1.put("key",object.optString("IMG_KEY"));
                object1.put("title",object.optString("TITLE"));
                object1.put("url",object.optString("URL"));
                jsonArray.put(object1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        showNews(jsonArray);
    }

    /**
     * Same field mapping as setNewsPic, feeding the bottom banner through showLc.
     */
    private void setLCPic(JSONArray array){
        if(array == null){
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                JSONObject object1=new JSONObject();
                object1.put("androidImg",object.optString("ANDROID_IMG"));
                object1.put("key",object.optString("IMG_KEY"));
                object1.put("title",object.optString("TITLE"));
                object1.put("url",object.optString("URL"));
                jsonArray.put(object1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        showLc(jsonArray);
    }
}
