/*
 * Builds the city home screen as one vertical RecyclerView of AutoFitItem sections: a header with
 * greeting and banner, a shortcut grid, a two-per-row notice marquee, three hot banners, a tab
 * strip with one content block per tab, and a footer. The data comes from JSON strings cached in
 * DataDictionary. Each HttpManger reply arrives in onPostHandle, which stores it and calls
 * updateData; updateData rebuilds the whole item list through bindData only when a cached string
 * changed or needRefresh is set. The tab strip exists twice, inline in the list and as an overlay
 * above it, and the scroll listener and tab clicks keep the two in step. A floating pendant from
 * the popup reply slides partly aside five seconds after it appears and slides back on tap, and
 * taps on banners, tiles and the pendant all pass through one login-flag routing rule before a
 * module opens.
 */
package com.talrolia.intelligenceportal_demo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.msg.MessageCenterActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal.activity.sports.MyGridView;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.HomePopuInfo;
import com.talrolia.intelligenceportal.model.city.NewsInfo;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.TimeUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.HomePopuDialog;
import com.talrolia.intelligenceportal.view.ServiceDialog;
import com.talrolia.intelligenceportal.view.marqueen.ComplexViewMF;
import com.talrolia.intelligenceportal.view.marqueen.MarqueeFactory;
import com.talrolia.intelligenceportal.view.marqueen.MarqueeView;
import com.talrolia.intelligenceportal.view.marqueen.util.OnItemClickListener;
import com.talrolia.intelligenceportal.view.marqueen.util.Util;
import com.talrolia.intelligenceportal_demo.adapter.CityGridAdapter;
import com.talrolia.intelligenceportal_demo.adapter.CityNewsAdapter;
import com.talrolia.intelligenceportal_demo.adapter.CityTopGridAdapter;
import com.talrolia.intelligenceportal_demo.entity.BannerInfo;
import com.talrolia.intelligenceportal_demo.entity.HotInfo;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.util.ImageUtils;
import com.talrolia.intelligenceportal_demo.view.recycleview.AutoFitItem;
import com.talrolia.intelligenceportal_demo.view.recycleview.AutoFitRecycleViewAdapter;
import com.talrolia.intelligenceportal_jiangning.R;

import io.dcloud.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the click listener for the search box, scan button, message bell and
 * floating pendant; onClick tells them apart by view id. Its fields hold views found once in
 * initViews and state shared between the network reply handler and the item binders, which
 * RecyclerView runs later whenever it binds an item.
 */
public class NewIndexCityNewFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Holds this fragment as a listener so the slide animations can detach it from img_pop while
     * they run and reattach it when they end.
     */
    private View.OnClickListener onclick;
    /**
     * Last popup reply from request 100139; read when the pendant is tapped while shown and by the
     * popup dialog's callbacks.
     */
    HomePopuInfo homePopuInfo;

    private RecyclerView lc_city_recycleview;
    private TextView tv_search;
    private RelativeLayout lc_newindex_citynew_scan;
    private RelativeLayout rel_notic;

    private RelativeLayout newindex_citynew_statusbar;

    private ImageView img_bg;

    private RelativeLayout top_bg;

    private View img_top_bg;

    private static final int REQUEST_CODE_SCAN_ONE = 100;

    private ImageView img_icon;

    private TextView lc_newindex_city_infocentertitle;
    private TextView lc_newindex_city_infocentertitle1;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ImageView img_pop; //浮窗
    private HomePopuDialog dialog; //弹窗
    private ImageView img_msg_unread; //未读

    //广告栏banner
    private List<BannerInfo> bannerList;

    CityNewsAdapter cityNewsAdapter;

    private HttpManger httpManger;

    List<NewsInfo> list;
    private List<NewsInfo> noticInfoList;
    /**
     * Notice items grouped two per row, one row per marquee page; cleared and rebuilt in
     * setNoticeInfo on every bind of the notice section.
     */
    private List<List<NewsInfo>> noticeRows;
    private List<TemplateInfo> gridtemplateInfoList;
    private MarqueeView<View, List<NewsInfo>> marqueeView;

    private LayoutInflater mInflater;
    private AutoFitRecycleViewAdapter mAdapter;

    private JSONObject jsonData;
    private String menu_key;

    /**
     * Last scroll state other than SETTLING, so during a fling the recorded state stays DRAGGING;
     * onScrolled skips tab syncing while this is IDLE.
     */
    private int currentScrollState;

    private int[] requests = new int[]{2307};
    private HashMap<Integer, Boolean> results = new HashMap<>();
    private int ScrollUnm = 0;
    int h = 200;
    /**
     * True while the pendant sits fully on screen, when a tap opens its target; false after it
     * slid aside, when a tap only brings it back.
     */
    private boolean isShow = true;

    private Gson gson;

    private View rootView;
    /**
     * Copies of the JSON strings last bound into the list, together with mood and menuVersion
     * below; updateData compares each with its DataDictionary entry, and an empty value always
     * counts as changed.
     */
    private String bannerInfo = "";
    private String jn_temp = "";
    private String newsInfo = "";

    private String menuVersion = "";

    /**
     * Greeting text shown in the header; replaced by the stored mood entry the first time
     * setBaseInfo runs.
     */
    private String mood = "xxx";

    /**
     * Both are set together five seconds after request 100102 answers or fails: showWeather swaps
     * the mood line for the weather block, and needRefresh forces one more rebuild until the
     * header binds with the weather shown and clears it.
     */
    private boolean showWeather = false;
    private boolean needRefresh = false;

    private List<NewsInfo> noticInfoListNew;

    /**
     * Guards pendant setup: cleared once the pendant first slides aside, so later popup replies
     * that still carry a pendant image leave the current pendant and timer alone; set again by a
     * reply without a pendant image.
     */
    private boolean has = true;

    /**
     * Bound to the looper of the thread that creates the fragment; it receives what 1 from the
     * TimerTask, which runs on the Timer's own thread and so must not touch views itself.
     */
    Handler handler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            if (msg.what == 1) {

                // Once the fragment is detached getActivity() is null, and the animation needs it
                // both for runOnUiThread and for the window width, so the message is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        has = false;
                        // Clicks are detached for the 500 ms slide so a tap mid-animation cannot
                        // open the target or start toShow; onAnimationEnd below marks the pendant
                        // hidden and restores the listener.
                        img_pop.setOnClickListener(null);
                        // Moves the pendant right by 85/562 of the window width with integer
                        // arithmetic: a 1080 px window gives 1080 * 85 / 562 = 163 px. toShow and
                        // the reset in onPostHandle use the same distance in reverse, so all three
                        // must stay equal.
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(img_pop, "translationX", 0, Util.getWindowWidth(getActivity()) * 85 / 562);
                        //        设置动画执行时间
                        rotation.setDuration(500);
                        //        设置动画重复的次数
                        rotation.setRepeatCount(0);
                        //        开始动画
                        rotation.start();
                        // Attached after start(); onAnimationEnd still fires because the animation
                        // ends on a later frame, while onAnimationStart has already passed, which
                        // does not matter since it is empty.
                        rotation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                isShow = false;
                                img_pop.setOnClickListener(onclick);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }
                        });
                    }
                });
            }
        }
    };

    public static NewIndexCityNewFragment newInstance() {
        return new NewIndexCityNewFragment();
    }

    /**
     * timer and task are replaced as a pair whenever the pendant countdown restarts, because a
     * cancelled java.util.Timer accepts no new tasks and a TimerTask can be scheduled only once.
     * onDestroy cancels the timer.
     */
    private Timer timer = new Timer();

    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            Message message = new Message();

            message.what = 1;

            handler.sendMessage(message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // HttpManger is built with the inherited mHandler, and every request method below
        // dereferences httpManger, so this must come before them.
        httpManger = new HttpManger(getActivity(), mHandler);
        mInflater = inflater;
        rootView = inflater.inflate(R.layout.lc_newindex_city, null);
        System.out.println("--------NewIndexCityFragment----onCreateView--");
        // initViews must run before the requests and updateData: it creates the lists, Gson and
        // view references that the reply handler and the item binders use.
        initViews();
        sendpic();
        getMoodQuotes();
        getNews();
        findMsgCount();
        requestMenu();
        requestTemplate();

        //get弹窗列表
        getPopList();

        // Clearing jn_temp makes updateData see an empty template and rebuild at once from the
        // values already cached in DataDictionary, so stored content shows before any reply
        // arrives.
        jn_temp = "";
        updateData();

        return rootView;
    }

    /**
     * Registered with IpApplication in initViews as the home message handler; any message shows
     * the popup dialog built by the 100139 reply, and does nothing while dialog is still null.
     */
    Handler popHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewIndexCityNewFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            startActivity(new Intent(getActivity(), SearchServiceActivity.class));
        } else if (v.getId() == R.id.lc_newindex_citynew_scan) {
            // Without camera permission an explanation dialog comes first and only its confirm
            // button leads to the runtime request in setPermission; cancel does nothing. With the
            // permission already granted the scan starts at once.
            boolean isGet = XXPermissions.isHasPermission(getActivity(), "android.permission.CAMERA");
            if (!isGet) {
                final CustomDialog dialog = new CustomDialog(getActivity(), "提示", "将要获取您的相机权限，方便您使用二维码扫描、扫一扫功能", "确定", "取消");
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
            } else {
                // The scan is started through the activity returned by
                // NewMainActivity.getInstance() rather than through this fragment, with request
                // code 1234; setPermission starts it the same way.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
                ScanUtil.startScan(NewMainActivity.getInstance(), 1234, options);
            }
        } else if (v.getId() == R.id.rel_notic) {

            Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
            intent.putExtra("title", "消息中心");
            startActivity(intent);

        } else if (v.getId() == R.id.img_pop) {
            // The pendant tap has two meanings: while shown it opens the popup's target via click,
            // while slid aside it only brings the pendant back via toShow.
            if (isShow) {
                click(homePopuInfo);
            } else {
                toShow();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once per created view before any bind or scroll callback: allocates the notice and grid
     * lists and Gson, finds every view reference, sizes the status-bar spacer and top background,
     * and installs the refresh listener, item decoration and scroll listener.
     */
    private void initViews() {

        // Hands popHandler to the application so the popup dialog can be shown from outside this
        // fragment.
        IpApplication.getInstance().setHomeMsgHandler(popHandler);

        noticInfoList = new ArrayList<NewsInfo>();
        noticInfoListNew = new ArrayList<NewsInfo>();
        noticeRows = new ArrayList<>();

        gridtemplateInfoList = new ArrayList<TemplateInfo>();
        gson = new Gson();

        img_pop = (ImageView) rootView.findViewById(R.id.img_pop);
        img_msg_unread = (ImageView) rootView.findViewById(R.id.img_msg_unread);
        img_top_bg = rootView.findViewById(R.id.img_top_bg);

        rel_notic = (RelativeLayout) rootView.findViewById(R.id.rel_notic);
        newindex_citynew_statusbar = (RelativeLayout) rootView.findViewById(R.id.newindex_citynew_statusbar);
        tv_search = (TextView) (rootView.findViewById(R.id.tv_search));
        lc_newindex_citynew_scan = (RelativeLayout) (rootView.findViewById(R.id.lc_newindex_citynew_scan));
        lc_city_tab_content_global = (RelativeLayout) rootView.findViewById(R.id.lc_city_tab_content_global);

        // The spacer takes the real status bar height so the content below starts under the status
        // bar; the cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                newindex_citynew_statusbar.getLayoutParams();
        param.height = NewStatusBarUtil.getStatusBarHeight(getActivity());
        newindex_citynew_statusbar.setLayoutParams(param);

        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)
                img_top_bg.getLayoutParams();
        // Top background height is the 46 dp bar plus the status bar; the same sum appears in the
        // item decoration, the inline tab-title gap and the tab jump offset, so changing one means
        // changing all four.
        param1.height = DensityUtil.dip2px(getActivity(), 46) + NewStatusBarUtil.getStatusBarHeight(getActivity());
        img_top_bg.setLayoutParams(param1);

        tv_search.setOnClickListener(this);
        lc_newindex_citynew_scan.setOnClickListener(this);
        rel_notic.setOnClickListener(this);

        onclick = this;
        img_pop.setOnClickListener(this);

        lc_city_recycleview = (RecyclerView) (rootView.findViewById(R.id.lc_city_recycleview));

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sw_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.tab_selected_color);
        // Pull to refresh resends the banner, news, menu, template and unread-count requests but
        // not the mood or popup requests; the spinner is stopped by postResult, which runs when
        // request 2309 succeeds or when any request fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendpic();
                getNews();

                requestMenu();
                requestTemplate();

                findMsgCount();
            }
        });

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lc_city_recycleview.setLayoutManager(mLayoutManager);

        // 标题栏之前的一项向上收起，让吸顶标题栏覆盖状态栏和顶部栏
        lc_city_recycleview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // tabTitlePosition - 1 is the item just above the inline tab title. While no tabs
                // have been bound tabTitlePosition is -1, giving -2, which no child position
                // matches, so no item is offset.
                int currIndex = parent.getChildLayoutPosition(view);
                int preIndex = tabTitlePosition - 1;
                if (currIndex == preIndex) {
                    // With a 72 px status bar and 46 dp converting to 138 px the bottom offset is
                    // -210 px, exactly the height of the gap view at the top of the inline title
                    // item, which therefore overlaps this item by that much.
                    int topheight = -(StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getActivity(), 46));
                    outRect.bottom = topheight;

                    return;
                }
            }
        });
        // Starts transparent; onScrolled raises the alpha as the header item scrolls away and
        // keeps it at 1 once the header is gone.
        img_top_bg.setAlpha(0);
        lc_city_recycleview.addOnScrollListener(new ListScorllListener());
    }

    /**
     * Rebuilds every section from the current field values and hands the new list to the adapter;
     * any exception inside drops the whole rebuild and leaves the list already shown as it was.
     */
    private void bindData() {
        try {
            JSONObject json = null;
            // When jn_temp is empty json stays null and the optJSONArray call below throws, so no
            // list is built; the catch at the end absorbs it.
            if (jn_temp != null && !jn_temp.equals("")) {
                json = new JSONObject(jn_temp);
            }
            // Stores the template's all array under all_temp before any section is built; a
            // template without all also throws here and skips the rebuild.
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("all_temp", json.optJSONArray("all").toString());

            // Sections are added in display order. bindTabsTitle records tabTitlePosition from the
            // list size at the moment it runs, so adding or removing a section ahead of the tabs
            // shifts that index without further changes.
            List<AutoFitItem> itemList = new ArrayList<>();
            bindTopDataNew(itemList, json);

            bindGridData(itemList, json);
            bindNoticeData(itemList, json);
            bindHotData(itemList, json);

            bindTabsData(itemList, json);

            bindBottomData(itemList, json);

            // A new adapter is made the first time or when the RecyclerView has none; later
            // rebuilds swap the item list into the existing adapter and redraw every item, which
            // re-runs each onBindView with the current fields.
            if (mAdapter == null || lc_city_recycleview.getAdapter() == null) {
                mAdapter = new AutoFitRecycleViewAdapter(getActivity(), itemList);
                lc_city_recycleview.setAdapter(mAdapter);
            } else {
                mAdapter.setmItemList(itemList);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancelling the timer keeps a pending slide-out from posting to handler after the fragment is
     * gone; the null check covers the case where the popup reply already replaced or cleared it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    String topbg = "";

    /**
     * Header section: a full-width image, greeting and mood or weather line, and the ad banner.
     * Its onBindView reads the mood, showWeather and bannerInfo fields at bind time, so a rebuild
     * after any of them changes refreshes it.
     */
    private void bindTopDataNew(List<AutoFitItem> itemList, final JSONObject json) {

        itemList.add(new AutoFitItem(getActivity()) {
            @Override
            public View onCreateView() {

                View view = mInflater.inflate(R.layout.lc_newindex_citynew_top, null);

                return view;
            }

            @Override
            public void bindData(Object o) {
                super.bindData(o);
            }

            @Override
            public void onBindView(int position, View view, Object data) {
                try {
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(img.getLayoutParams());
                    // The header image keeps a 1170:699 shape from the window width: a 1080 px
                    // window gives 699 * 1080 / 1170 = 645 px.
                    layoutParams.height = 699 * Util.getWindowWidth(getActivity()) / 1170;
                    img.setLayoutParams(layoutParams);

                    LinearLayout lin_top = (LinearLayout) view.findViewById(R.id.lin_top);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(lin_top.getLayoutParams());
                    // The greeting row starts 50 dp and, further down, the banner container 140 dp
                    // below the status bar.
                    layoutParams2.setMargins(0, NewStatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getActivity(), 50), 0, 0);
                    lin_top.setLayoutParams(layoutParams2);

                    XBanner xBanner = (XBanner) view.findViewById(R.id.lc_city_banner);

                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_mood = (TextView) view.findViewById(R.id.tv_mood);

                    LinearLayout lin_jn_weather = (LinearLayout) view.findViewById(R.id.lin_jn_weather);

                    // Mood and weather share one slot: once showWeather is set the weather block
                    // replaces the mood line and needRefresh is cleared, so updateData goes back
                    // to rebuilding only when cached data changes.
                    tv_mood.setText(mood);

                    if (showWeather) {
                        lin_jn_weather.setVisibility(View.VISIBLE);
                        tv_mood.setVisibility(View.GONE);
                        needRefresh = false;
                    }
                    setGreetings(tv_name);

                    RelativeLayout rel_banner = (RelativeLayout) view.findViewById(R.id.rel_banner);
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(rel_banner.getLayoutParams());
                    layoutParams3.setMargins(0, NewStatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getActivity(), 140), 0, 0);
                    rel_banner.setLayoutParams(layoutParams3);

                    setDataBanner(xBanner);

                    lin_jn_weather.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the weather block opens the module with key cs_skjc through
                            // switchFunctionWithVerify, passing the clicked view's id.
                            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), "cs_skjc", v.getId());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onBindView(position, view, data);
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && httpManger != null) {
            sendpic();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * Shortcut grid from the template's common array, parsed into TemplateInfo items for a
     * CityTopGridAdapter. A missing common key makes getJSONArray throw JSONException, which is
     * caught, and the grid gets no new adapter.
     */
    private void bindGridData(List<AutoFitItem> itemList, final JSONObject json) {
        System.out.println("---citynew---bindGridData-----");

        itemList.add(new AutoFitItem(getActivity()) {
            @Override
            public View onCreateView() {

                View view = mInflater.inflate(R.layout.lc_newindex_city_top_grid, null);

                return view;
            }

            @Override
            public void bindData(Object o) {
                super.bindData(o);
            }

            @Override
            public void onBindView(int position, View view, Object data) {
                MyGridView gridView = (MyGridView) view.findViewById(R.id.lc_city_top_grid);
                // gridtemplateInfoList is shared with parseGridModule; each bind replaces it with
                // the list Gson returns, so the clear only shows when parsing throws and leaves
                // the list empty.
                gridtemplateInfoList.clear();
                try {
                    JSONArray jsonArray = json.getJSONArray("common");
                    gridtemplateInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TemplateInfo>>() {
                    }.getType());

                    CityTopGridAdapter gridAdapter = new CityTopGridAdapter(getActivity(), gridtemplateInfoList);
                    gridView.setAdapter(gridAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onBindView(position, view, data);
            }
        });

    }

    /**
     * Fills any GridView from a module array: a null array hides the grid; otherwise a
     * CityGridAdapter is set, the grid is shown and the adapter is also registered with
     * IpApplication. Parse errors are only printed.
     */
    public void parseGridModule(GridView views, JSONArray jsonArray) {
        try {
            if (jsonArray == null) {
                views.setVisibility(View.GONE);
                return;
            }
            gridtemplateInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<List<TemplateInfo>>() {
            }.getType());

            CityGridAdapter gridAdapter = new CityGridAdapter(getActivity(), gridtemplateInfoList);
            views.setAdapter(gridAdapter);
            views.setVisibility(View.VISIBLE);

            IpApplication.getInstance().setCityGridAdapter(gridAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private int currentSelectedTab = 0;

    /**
     * Fills the tab strip inside view with one item per forwards entry, labelled by its classify
     * value, with the first item highlighted and its left spacer shown. It serves both the overlay
     * and the inline strip and removes old children first, so binding a recycled view again does
     * not duplicate tabs.
     */
    private void bindTabsTitleView(View view, JSONArray forwards) {
        System.out.println("---citynew---setDataTabs----" + currentSelectedTab + "/" + forwards.length());
        // Looked up from view, so clicks on either copy of the strip scroll that same copy.
        final HorizontalScrollView hscroe = (HorizontalScrollView) view.findViewById(R.id.hscroe);
        LinearLayout newindex_citynew_tab_content = (LinearLayout) view.findViewById(R.id.newindex_citynew_tab_content);
        newindex_citynew_tab_content.removeAllViews();
        for (int i = 0; i < forwards.length(); i++) {
            final JSONObject jsonObject = forwards.optJSONObject(i);
            String type = jsonObject.optString("type");
            final String tag = jsonObject.optString("classify");
            RelativeLayout relativeLayout = (RelativeLayout) mInflater.inflate(R.layout.city_tabs_title_item, null);
            TextView tv = (TextView) relativeLayout.findViewById(R.id.citynew_tabitem_subtitle);
            RelativeLayout rel_left = (RelativeLayout) relativeLayout.findViewById(R.id.rel_left);
            RelativeLayout rel_right = (RelativeLayout) relativeLayout.findViewById(R.id.rel_right);
            tv.setText(tag);

            // currentIndex is captured per tab so the click handler knows whether this is the
            // first tab, which changes the jump offset in setListSelectPositonByName.
            final int currentIndex = i;
            if (i == 0) {
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setBackground(getResources().getDrawable(R.drawable.theme_tab_bg));
                rel_left.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(Color.parseColor("#202020"));
                tv.setBackground(getResources().getDrawable(R.drawable.theme_tab_trans_bg));
                rel_left.setVisibility(View.GONE);
            }
            // A click jumps the list to the tab's content block and centres the tapped tab in the
            // strip it was tapped in; the highlight is updated on the overlay only.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("---citynew---setDataTabs--OnClick--" + currentIndex + "/" + forwards.length() + " " + tag);
                    setListSelectPositonByName(tag,currentIndex);

                    scrollCenterBarItem(hscroe, relativeLayout);
                }
            });
            newindex_citynew_tab_content.addView(relativeLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * Highlights the tab at index and resets the rest; only text colour and background change, so
     * left spacers keep their bind-time state. An index past the last child highlights nothing,
     * and an empty or missing strip is left alone.
     */
    private void updateTabsTitleByIndex(View view, int index) {
        final HorizontalScrollView hscroe = (HorizontalScrollView) view.findViewById(R.id.hscroe);
        LinearLayout newindex_citynew_tab_content = (LinearLayout) view.findViewById(R.id.newindex_citynew_tab_content);
        if (newindex_citynew_tab_content != null && newindex_citynew_tab_content.getChildCount() > 0) {
            for (int i = 0; i < newindex_citynew_tab_content.getChildCount(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) newindex_citynew_tab_content.getChildAt(i);
                TextView tv = (TextView) relativeLayout.findViewById(R.id.citynew_tabitem_subtitle);
                if (i == index) {
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setBackground(getResources().getDrawable(R.drawable.theme_tab_bg));
                } else {
                    tv.setTextColor(Color.parseColor("#202020"));
                    tv.setBackground(getResources().getDrawable(R.drawable.theme_tab_trans_bg));
                }
            }
        }
    }

    /**
     * Unknown or empty names map to index 0, so scrolling over untagged items such as the header,
     * grid or footer highlights the first tab.
     */
    private void updateTabsTitleByName(View view, String tag) {
        System.out.println("---citynew---updateTabsTitle----tag:" + tag);
        int index = findTabIndexByName(tag);
        if (index == -1) {
            index = 0;
        }
        updateTabsTitleByIndex(view, index);
    }

    /**
     * Does nothing when no list item is tagged with name. Otherwise it shows the overlay,
     * highlights the tab there and scrolls so the content block's top sits just under the overlay,
     * the status bar and the 46 dp bar.
     */
    private void setListSelectPositonByName(String name,int tabindex) {
        int p = findTabListPositionByName(name);

        System.out.println("----tab--setListSelectPositonByName-----"+name+"|"+p);
        if (p != -1) {
            // The overlay was INVISIBLE rather than GONE before this, so it is already measured
            // and getHeight below returns its real height.
            lc_city_tab_content_global.setVisibility(View.VISIBLE);
            updateTabsTitleByName(lc_city_tab_content_global, name);
            int selectp = p;

            // With a 120 px overlay, a 72 px status bar and 46 dp as 138 px the block lands 330 px
            // below the list top; for any tab after the first the height field is subtracted from
            // that.
            int toppx = lc_city_tab_content_global.getHeight() + StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getActivity(), 46);
            if (tabindex != 0) {
                toppx -= height;
            }
            System.out.println("----tab--setListSelectPositonByName-----"+name+"|"+p+" offset0:"+toppx);

            ((LinearLayoutManager) lc_city_recycleview.getLayoutManager()).scrollToPositionWithOffset(selectp, toppx);
        }
    }


    private int tabTitlePosition = -1;

    /**
     * Scans the adapter's items for a tag equal to tag and keeps going after a hit, so with
     * duplicate classify names the last block wins. Returns -1 when nothing matches or when
     * mAdapter is not yet set, because that exception is caught.
     */
    private int findTabListPositionByName(String tag) {
        int p = -1;
        try {
            List<AutoFitItem> itemList = mAdapter.getmItemList();
            String title = "";
            for (int i = 0; i < itemList.size(); i++) {
                AutoFitItem autoFitItem = itemList.get(i);
                if (autoFitItem.getTag() != null) {
                    // Only tab content blocks carry a tag, set from classify in bindTabData, so no
                    // other section can match.
                    title = (String) autoFitItem.getTag();
                    System.out.println("-----findPositionByTab----" + title);
                    if (title.equals(tag)) {
                        p = i;
                    }
                }
            }
            System.out.println("----tab--findTabListPositionByName-----"+"i:"+p+" tag:"+tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * Reads the template's home array. Without the array or with an empty one neither the title
     * strip nor any tab block is added, and tabTitlePosition keeps whatever value an earlier build
     * gave it.
     */
    private void bindTabsData(List<AutoFitItem> itemList, JSONObject json) {
        JSONArray forwards = json.optJSONArray("home");
        System.out.println("---citynew---bindTabsData----" + forwards);
        if (forwards != null && forwards.length() != 0) {
            bindTabsTitle(itemList, forwards);
            for (int i = 0; i < forwards.length(); i++) {
                bindTabData(itemList, forwards.optJSONObject(i));
            }
        }
    }

    /**
     * Looks the name up in tabInfo, the array the strips were built from, so the result is a strip
     * child index; the first match wins, and -1 means no tabs or no match.
     */
    private int findTabIndexByName(String tag) {
        if (tabInfo == null || tabInfo.length() == 0) {
            return -1;
        }
        for (int i = 0; i < tabInfo.length(); i++) {
            JSONObject jsonObject = tabInfo.optJSONObject(i);
            String classify = jsonObject.optString("classify");
            if (classify.equals(tag)) {
                return i;
            }
        }

        return -1;
    }

    private JSONArray tabInfo = null;

    /**
     * tabTitlePosition is read from the list size before the inline title is added, so it equals
     * that item's index.
     */
    private void bindTabsTitle(List<AutoFitItem> itemList, final JSONArray forwards) {
        tabInfo = forwards;
        this.tabTitlePosition = itemList.size();

        // The overlay is rebuilt here while the list is assembled, not when an item binds, so it
        // matches the latest forwards even before the inline title is bound.
        bindTabTitleGlobal(itemList, forwards);

        itemList.add(new AutoFitItem(getActivity()) {
            @Override
            public View onCreateView() {

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_title_content, null);
                return view;
            }

            @Override
            public void bindData(Object o) {
                super.bindData(o);
            }

            @Override
            public void onBindView(int position, View view, Object data) {
                try {
                    // The gap at the top of the inline title is 46 dp plus the status bar, the
                    // same amount the item decoration lets this item overlap the one above it, so
                    // the visible strip begins right at that item's bottom edge.
                    View gap = view.findViewById(R.id.v);
                    RelativeLayout.LayoutParams choiceLayoutParams = (RelativeLayout.LayoutParams) gap.getLayoutParams();
                    choiceLayoutParams.height = DensityUtil.dip2px(getActivity(), 46) + StatusBarUtil.getStatusBarHeight(getActivity());
                    gap.setLayoutParams(choiceLayoutParams);
                    bindTabsTitleView(view, forwards);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onBindView(position, view, data);
            }
        });
    }

    /**
     * Replaces the overlay's content with a freshly inflated strip and leaves it INVISIBLE; the
     * scroll listener shows it once the first visible item reaches the inline title, and a tab
     * click shows it at once.
     */
    private void bindTabTitleGlobal(List<AutoFitItem> itemList, final JSONArray forwards) {

        lc_city_tab_content_global.removeAllViews();
        View view_title_top = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_title_content2, null);
        lc_city_tab_content_global.addView(view_title_top);
        bindTabsTitleView(lc_city_tab_content_global, forwards);

        lc_city_tab_content_global.setVisibility(View.INVISIBLE);

    }

    /**
     * Chooses the layout for a tab block by its type letter. Type A inflates the d layout and D
     * the a layout, and bindTabViewData swaps them the same way, so the two methods must change
     * together. Any other type gets an empty TextView, which bindTabViewData leaves untouched.
     */
    private View createTabsView(JSONObject jb) {
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String name = jsonObject.optString("name");
        JSONArray forwards = jsonObject.optJSONArray("forwards");
        View view = new TextView(getActivity());

        if ("A".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_d_layout, null);
        } else if ("B".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_b_layout, null);
        } else if ("C".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_c_layout, null);
        } else if ("D".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_a_layout, null);
        } else if ("E".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_e_layout, null);
        } else if ("F".equals(type)) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.city_tabs_f_layout, null);
        }

        return view;
    }

    private void bindTabViewData(View view, JSONObject jb) {
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String name = jsonObject.optString("name");
        JSONArray forwards = jsonObject.optJSONArray("forwards");

        if ("A".equals(type)) {
            bindTabViewDataD(view, jsonObject);
        } else if ("B".equals(type)) {
            bindTabViewDataB(view, jsonObject);
        } else if ("C".equals(type)) {
            bindTabViewDataC(view, jsonObject);
        } else if ("D".equals(type)) {
            bindTabViewDataA(view, jsonObject);
        } else if ("E".equals(type)) {
            bindTabViewDataE(view, jsonObject);
        } else if ("F".equals(type)) {
            bindTabViewDataF(view, jsonObject);
        }

    }


    /**
     * Type E block: the classify title over a horizontal card list built from moduleList, each
     * card showing show_name, brief and backgroud_img and opening its menu_key. The local mAdapter
     * shadows the field of the same name, so the nested list's adapter never replaces the main
     * list's.
     */
    private void bindTabViewDataE(View view, JSONObject jb) {
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String classify = jsonObject.optString("classify");
        JSONArray forwards = jsonObject.optJSONArray("moduleList");
        System.out.println("---tab-----bindTabViewDataE--a--" + forwards);
        TextView city_tabs_e_title = (TextView) view.findViewById(R.id.city_tabs_e_title);
        RecyclerView city_tabs_e_recyclerview = (RecyclerView) view.findViewById(R.id.city_tabs_e_recyclerview);

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        city_tabs_e_recyclerview.setLayoutManager(mLayoutManager);
        city_tabs_e_title.setText(classify);

        List<AutoFitItem> itemList = new ArrayList<>();
        // A missing moduleList leaves forwards null and this loop throws; the catch in
        // bindTabData's onBindView absorbs it and the block stays unbound.
        for (int i = 0; i < forwards.length(); i++) {
            final JSONObject jsonForward = forwards.optJSONObject(i);
            boolean last = false;
            boolean first = false;
            if (i == forwards.length() - 1) {
                last = true;
            }
            if (i == 0) {
                first = true;
            }
            final boolean finalLast = last;
            final boolean finalFirst = first;
            itemList.add(new AutoFitItem(getActivity(), R.layout.city_tabs_e_listitem) {
                @Override
                public void onBindView(int position, View view, Object data) {
                    ImageView city_tabs_e_listitem_image = (ImageView) view.findViewById(R.id.city_tabs_e_listitem_image);

                    RelativeLayout.LayoutParams choiceLayoutParams = (RelativeLayout.LayoutParams) city_tabs_e_listitem_image.getLayoutParams();
                    // Cards are sized as 128 by 102 units of a 375-unit window width: a 1080 px
                    // window gives 1080 * 128 / 375 = 368 by 1080 * 102 / 375 = 293 px.
                    choiceLayoutParams.width = Util.getWindowWidth(getActivity()) * 128 / 375;
                    choiceLayoutParams.height = Util.getWindowWidth(getActivity()) * 102 / 375;
                    city_tabs_e_listitem_image.setLayoutParams(choiceLayoutParams);

                    TextView city_tabs_e_listitem_show_name = (TextView) view.findViewById(R.id.city_tabs_e_listitem_show_name);
                    TextView city_tabs_e_listitem_brief = (TextView) view.findViewById(R.id.city_tabs_e_listitem_brief);
                    RelativeLayout city_tabs_e_listitem_gap = (RelativeLayout) view.findViewById(R.id.city_tabs_e_listitem_gap);
                    RelativeLayout rel_left = (RelativeLayout) view.findViewById(R.id.rel_left);

                    final String brief = jsonForward.optString("brief");
                    final String backgroud_img = jsonForward.optString("backgroud_img");

                    final String menu_key = jsonForward.optString("menu_key");
                    final String show_name = jsonForward.optString("show_name");

                    // Only the last card shows its trailing gap and only the first its left
                    // spacer, so cards in between get neither.
                    if (finalLast) {
                        city_tabs_e_listitem_gap.setVisibility(View.VISIBLE);
                    } else {
                        city_tabs_e_listitem_gap.setVisibility(View.GONE);
                    }
                    if (finalFirst) {
                        rel_left.setVisibility(View.VISIBLE);
                    } else {
                        rel_left.setVisibility(View.GONE);
                    }

                    city_tabs_e_listitem_show_name.setText(show_name);
                    city_tabs_e_listitem_brief.setText(brief);
                    ImageUtils.loadImage(city_tabs_e_listitem_image, backgroud_img, R.drawable.city_webdefault);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickModule(menu_key, v);
                        }
                    });
                    super.onBindView(position, view, data);

                }
            });
        }

        AutoFitRecycleViewAdapter mAdapter = new AutoFitRecycleViewAdapter(getActivity(), itemList);
        city_tabs_e_recyclerview.setAdapter(mAdapter);


    }

    /**
     * Type A block, laid out with the d layout: the classify title, a more link that switches the
     * main activity to tab 2, and the moduleList entries written into the fixed slots item_0 to
     * item_3.
     */
    private void bindTabViewDataD(View view, JSONObject jb) {
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String classify = jsonObject.optString("classify");
        JSONArray moduleList = jsonObject.optJSONArray("moduleList");

        TextView city_tabs_d_title = (TextView) view.findViewById(R.id.city_tabs_d_title);
        LinearLayout lin_more = (LinearLayout) view.findViewById(R.id.lin_more);

        lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMainActivity.getInstance().switchCurrentTab(2);
            }
        });

        city_tabs_d_title.setText(classify);
        for (int i = 0; i < moduleList.length(); i++) {
            JSONObject object = moduleList.optJSONObject(i);
            // Index 4 and above find no slot, city_tabs_d_item stays null and the item binder
            // throws on it; bindTabData's catch stops the bind there, so moduleList is expected to
            // hold at most four entries.
            View city_tabs_d_item = null;
            if (i == 0) {
                city_tabs_d_item = view.findViewById(R.id.city_tabs_d_item_0);
            } else if (i == 1) {
                city_tabs_d_item = view.findViewById(R.id.city_tabs_d_item_1);
            } else if (i == 2) {
                city_tabs_d_item = view.findViewById(R.id.city_tabs_d_item_2);
            } else if (i == 3) {
                city_tabs_d_item = view.findViewById(R.id.city_tabs_d_item_3);
            }
            bindTabViewDataDItem(object, city_tabs_d_item);
        }


    }

    /**
     * Fills one slot from name, subTitle and bgPic; the module key is read from key, not menu_key,
     * and only the image is clickable.
     */
    private void bindTabViewDataDItem(JSONObject jsonObject, View item) {
        String subTitle = jsonObject.optString("subTitle");
        String bgPic = jsonObject.optString("bgPic");
        final String key = jsonObject.optString("key");
        String name = jsonObject.optString("name");

        ImageView city_tabs_d_listitem_img = (ImageView) item.findViewById(R.id.city_tabs_d_listitem_img);
        RelativeLayout.LayoutParams choiceLayoutParams = (RelativeLayout.LayoutParams) city_tabs_d_listitem_img.getLayoutParams();
        // The image keeps a 344:68 shape over the window width minus 46 dp: a 1080 px window with
        // 46 dp as 138 px gives 68 * 942 / 344 = 186 px.
        choiceLayoutParams.height = 68 * (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 46)) / 344;
        city_tabs_d_listitem_img.setLayoutParams(choiceLayoutParams);

        TextView city_tabs_d_listitem_show_name = (TextView) item.findViewById(R.id.city_tabs_d_listitem_show_name);
        TextView city_tabs_d_listitem_brief = (TextView) item.findViewById(R.id.city_tabs_d_listitem_brief);

        city_tabs_d_listitem_show_name.setText(name);
        city_tabs_d_listitem_brief.setText(subTitle);

        ImageUtils.loadImage(city_tabs_d_listitem_img, bgPic, R.drawable.city_webdefault);


        city_tabs_d_listitem_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(key, v);
            }
        });


    }

    /**
     * Type C block: a single picture loaded from detail under the classify title, with the whole
     * block opening menu_key.
     */
    private void bindTabViewDataC(View view, JSONObject jb) {
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String classify = jsonObject.optString("classify");
        final String menu_key = jsonObject.optString("menu_key");
        final String detail = jsonObject.optString("detail");

        TextView city_tabs_c_title = (TextView) view.findViewById(R.id.city_tabs_c_title);
        ImageView city_tabs_c_image = (ImageView) view.findViewById(R.id.city_tabs_c_image);

        city_tabs_c_title.setText(classify);
        ImageUtils.loadImageSrc(city_tabs_c_image, detail, R.drawable.city_webdefault);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(menu_key, v);
            }
        });
    }

    /**
     * Same binding as type C against the f layout's title and image ids.
     */
    private void bindTabViewDataF(View view, JSONObject jb) {
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String classify = jsonObject.optString("classify");
        final String menu_key = jsonObject.optString("menu_key");
        final String detail = jsonObject.optString("detail");

        TextView city_tabs_f_title = (TextView) view.findViewById(R.id.city_tabs_f_title);
        ImageView city_tabs_f_image = (ImageView) view.findViewById(R.id.city_tabs_f_image);

        city_tabs_f_title.setText(classify);
        ImageUtils.loadImageSrc(city_tabs_f_image, detail, R.drawable.city_webdefault);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(menu_key, v);
            }
        });
    }

    /**
     * Type B block: the classify title, a more link to main tab 2, and exactly the first three
     * moduleList entries, each read from bgPic, name, subTitle and key; fewer entries make
     * optJSONObject return null and the next optString throws, caught in bindTabData.
     */
    private void bindTabViewDataB(View view, JSONObject jb) {
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String classify = jsonObject.optString("classify");
        JSONArray moduleList = jsonObject.optJSONArray("moduleList");

        TextView newindex_title = (TextView) view.findViewById(R.id.city_tabs_b_title);
        LinearLayout lin_more = (LinearLayout) view.findViewById(R.id.lin_more);

        lin_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMainActivity.getInstance().switchCurrentTab(2);
            }
        });

        newindex_title.setText(classify);
        ImageView city_tabs_b_0_img = (ImageView) view.findViewById(R.id.city_tabs_b_0_img);
        RelativeLayout.LayoutParams choiceLayoutParams = (RelativeLayout.LayoutParams) city_tabs_b_0_img.getLayoutParams();
        choiceLayoutParams.height = 68 * (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 46)) / 344;
        city_tabs_b_0_img.setLayoutParams(choiceLayoutParams);

        TextView city_tabs_b_0_showname = (TextView) view.findViewById(R.id.city_tabs_b_0_showname);
        TextView city_tabs_b_0_brief = (TextView) view.findViewById(R.id.city_tabs_b_0_brief);


        // Entry 0 fills the first small image, entry 1 the second and entry 2 the tall one; each
        // image opens its own entry's key.
        JSONObject forward0 = moduleList.optJSONObject(0);
        String forward0_bgPic = forward0.optString("bgPic");
        String forward0_name = forward0.optString("name");
        String forward0_subTitle = forward0.optString("subTitle");
        final String forward0_menu_key = forward0.optString("key");
        city_tabs_b_0_showname.setText(forward0_name);
        city_tabs_b_0_brief.setText(forward0_subTitle);
        ImageUtils.loadImage(city_tabs_b_0_img, forward0_bgPic, R.drawable.city_webdefault);
        city_tabs_b_0_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(forward0_menu_key, v);
            }
        });

        ImageView city_tabs_b_1_img = (ImageView) view.findViewById(R.id.city_tabs_b_1_img);
        RelativeLayout.LayoutParams choiceLayoutParams1 = (RelativeLayout.LayoutParams) city_tabs_b_1_img.getLayoutParams();
        choiceLayoutParams1.height = 68 * (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 46)) / 344;
        city_tabs_b_1_img.setLayoutParams(choiceLayoutParams1);

        TextView city_tabs_b_1_showname = (TextView) view.findViewById(R.id.city_tabs_b_1_showname);
        TextView city_tabs_b_1_brief = (TextView) view.findViewById(R.id.city_tabs_b_1_brief);


        JSONObject forward1 = moduleList.optJSONObject(1);
        String forward1_bgPic = forward1.optString("bgPic");
        String forward1_name = forward1.optString("name");
        String forward1_subTitle = forward1.optString("subTitle");
        final String forward1_menu_key = forward1.optString("key");
        city_tabs_b_1_showname.setText(forward1_name);
        city_tabs_b_1_brief.setText(forward1_subTitle);
        ImageUtils.loadImage(city_tabs_b_1_img, forward1_bgPic, R.drawable.city_webdefault);
        city_tabs_b_1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(forward1_menu_key, v);
            }
        });

        ImageView city_tabs_b_2_img = (ImageView) view.findViewById(R.id.city_tabs_b_2_img);
        RelativeLayout.LayoutParams choiceLayoutParams2 = (RelativeLayout.LayoutParams) city_tabs_b_2_img.getLayoutParams();
        // The third image spans two small ones plus a 10 dp gap, since 136 is twice 68: at 1080 px
        // with 10 dp as 30 px and 46 dp as 138 px it is 30 + 136 * 942 / 344 = 402 px, equal to
        // two 186 px images and the gap.
        choiceLayoutParams2.height = DensityUtils.dip2px(getActivity(), 10) + 136 * (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 46)) / 344;
        city_tabs_b_2_img.setLayoutParams(choiceLayoutParams2);

        TextView city_tabs_b_2_showname = (TextView) view.findViewById(R.id.city_tabs_b_2_showname);
        TextView city_tabs_b_2_brief = (TextView) view.findViewById(R.id.city_tabs_b_2_brief);


        JSONObject forward2 = moduleList.optJSONObject(2);
        String forward2_bgPic = forward2.optString("bgPic");
        String forward2_name = forward2.optString("name");
        String forward2_subTitle = forward2.optString("subTitle");
        final String forward2_menu_key = forward2.optString("key");
        city_tabs_b_2_showname.setText(forward2_name);
        city_tabs_b_2_brief.setText(forward2_subTitle);
        ImageUtils.loadImage(city_tabs_b_2_img, forward2_bgPic, R.drawable.city_webdefault);
        city_tabs_b_2_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(forward2_menu_key, v);
            }
        });


    }

    /**
     * Type D block, laid out with the a layout: one large image with name, brief and other, then
     * two smaller image rows with icons, from moduleList entries 0 to 2 using backgroud_img,
     * show_name, brief and menu_key.
     */
    private void bindTabViewDataA(View view, JSONObject jb) {

        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        String classify = jsonObject.optString("classify");
        JSONArray moduleList = jsonObject.optJSONArray("moduleList");

        TextView city_tabs_a_title = (TextView) view.findViewById(R.id.city_tabs_a_title);
        city_tabs_a_title.setText(classify);
        ImageView city_tabs_a_0_img = (ImageView) view.findViewById(R.id.city_tabs_a_0_img);
        RelativeLayout.LayoutParams choiceLayoutParams = (RelativeLayout.LayoutParams) city_tabs_a_0_img.getLayoutParams();
        // The large image is 170/344 of the window width minus 28 dp and the two small ones
        // 81/342: at 1080 px with 28 dp as 84 px that is 996 * 170 / 344 = 492 px and 996 * 81 /
        // 342 = 235 px.
        choiceLayoutParams.height = (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 28)) * 170 / 344;
        city_tabs_a_0_img.setLayoutParams(choiceLayoutParams);

        TextView city_tabs_a_0_showname = (TextView) view.findViewById(R.id.city_tabs_a_0_showname);
        TextView city_tabs_a_0_brief = (TextView) view.findViewById(R.id.city_tabs_a_0_brief);
        TextView city_tabs_a_0_other = (TextView) view.findViewById(R.id.city_tabs_a_0_other);


        JSONObject forward0 = moduleList.optJSONObject(0);
        String backgroud_img = forward0.optString("backgroud_img");
        String show_name = forward0.optString("show_name");
        String brief = forward0.optString("brief");
        String other = forward0.optString("other");
        final String forward0_menu_key = forward0.optString("menu_key");
        city_tabs_a_0_showname.setText(show_name);
        city_tabs_a_0_brief.setText(brief);
        city_tabs_a_0_other.setText(other);
        ImageUtils.loadImage(city_tabs_a_0_img, backgroud_img, R.drawable.city_webdefault);
        city_tabs_a_0_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(forward0_menu_key, v);
            }
        });

        // Entries 1 and 2 also load an icon beside their text; as with entry 0, only the
        // background image opens the module.
        ImageView city_tabs_a_1_img = (ImageView) view.findViewById(R.id.city_tabs_a_1_img);
        RelativeLayout.LayoutParams choiceLayoutParams2 = (RelativeLayout.LayoutParams) city_tabs_a_1_img.getLayoutParams();
        choiceLayoutParams2.height = (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 28)) * 81 / 342;
        city_tabs_a_1_img.setLayoutParams(choiceLayoutParams2);

        ImageView city_tabs_a_1_icon = (ImageView) view.findViewById(R.id.city_tabs_a_1_icon);
        TextView city_tabs_a_1_name = (TextView) view.findViewById(R.id.city_tabs_a_1_name);
        TextView city_tabs_a_1_brief = (TextView) view.findViewById(R.id.city_tabs_a_1_brief);


        JSONObject forward1 = moduleList.optJSONObject(1);
        String forward1_backgroud_img = forward1.optString("backgroud_img");
        String forward1_show_name = forward1.optString("show_name");
        String forward1_brief = forward1.optString("brief");
        String forward1_icon = forward1.optString("icon");
        final String forward1_menu_key = forward1.optString("menu_key");
        city_tabs_a_1_name.setText(forward1_show_name);
        city_tabs_a_1_brief.setText(forward1_brief);
        ImageUtils.loadImage(city_tabs_a_1_img, forward1_backgroud_img, R.drawable.city_webdefault);
        ImageUtils.loadImage(city_tabs_a_1_icon, forward1_icon, R.drawable.city_webdefault);
        city_tabs_a_1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(forward1_menu_key, v);
            }
        });

        ImageView city_tabs_a_2_img = (ImageView) view.findViewById(R.id.city_tabs_a_2_img);
        RelativeLayout.LayoutParams choiceLayoutParams3 = (RelativeLayout.LayoutParams) city_tabs_a_2_img.getLayoutParams();
        choiceLayoutParams3.height = (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 28)) * 81 / 342;
        city_tabs_a_2_img.setLayoutParams(choiceLayoutParams3);

        ImageView city_tabs_a_2_icon = (ImageView) view.findViewById(R.id.city_tabs_a_2_icon);
        TextView city_tabs_a_2_name = (TextView) view.findViewById(R.id.city_tabs_a_2_name);
        TextView city_tabs_a_2_brief = (TextView) view.findViewById(R.id.city_tabs_a_2_brief);


        JSONObject forward2 = moduleList.optJSONObject(2);
        String forward2_backgroud_img = forward2.optString("backgroud_img");
        String forward2_show_name = forward2.optString("show_name");
        String forward2_brief = forward2.optString("brief");
        String forward2_icon = forward2.optString("icon");
        final String forward2_menu_key = forward2.optString("menu_key");
        city_tabs_a_2_name.setText(forward2_show_name);
        city_tabs_a_2_brief.setText(forward2_brief);
        ImageUtils.loadImage(city_tabs_a_2_img, forward2_backgroud_img, R.drawable.city_webdefault);
        ImageUtils.loadImage(city_tabs_a_2_icon, forward2_icon, R.drawable.city_webdefault);
        city_tabs_a_2_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickModule(forward2_menu_key, v);
            }
        });



    }


    private RelativeLayout lc_city_tab_content_global;


    private void bindTab(JSONObject jsonObject) {

    }

    private void bindTabsHot(JSONObject hotJsonObject) {

    }

    private void bindTabsTop(JSONObject topJsonObject) {

    }

    private void setDataHot(View view, JSONObject json) {

    }

    /**
     * 把选中的栏目放到ScrollView正中间
     *
     * @param scrollView 横向滚动控件
     * @param child      需要放到中间的栏目布局
     */
    public void scrollCenterBarItem(View scrollView, RelativeLayout child) {
        // The target is the child's centre minus half the screen width: a tab at x 600 that is 200
        // px wide on a 1080 px screen gives 600 + 100 - 540 = 160. HorizontalScrollView clamps the
        // value to its range, so tabs near the start scroll to 0.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        scrollView.scrollTo((int) child.getX() + (child.getWidth() / 2) - (screenWidth / 2), 0);
    }

    private int height = 0;

    /**
     * Adds one tab content block whose view and binding depend on the entry's type letter. Errors
     * from a malformed entry are caught inside the item, so one bad block does not stop the others
     * from binding.
     */
    private void bindTabData(List<AutoFitItem> itemList, final JSONObject jb) {
        System.out.println("---citynew---bindTabData----" + jb);
        final JSONObject jsonObject = jb;
        String type = jsonObject.optString("type");
        final String classify = jsonObject.optString("classify");

        AutoFitItem autoFitItem = new AutoFitItem(getActivity()) {
            @Override
            public View onCreateView() {

                View view = createTabsView(jsonObject);

                return view;
            }

            @Override
            public void bindData(Object o) {
                super.bindData(o);
            }

            @Override
            public void onBindView(int position, View view, Object data) {
                try {
                    bindTabViewData(view, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onBindView(position, view, data);
            }
        };
        // The classify tag links this block to its tab: findTabListPositionByName jumps to it and
        // the scroll listener highlights the tab while it is the first visible item.
        autoFitItem.setTag(classify);
        itemList.add(autoFitItem);
    }

    /**
     * Uses the cached newsInfo string rather than the template; when it is empty or not a JSON
     * array the parse fails, jsonObject stays null and no notice section is added at all.
     */
    private void bindNoticeData(List<AutoFitItem> itemList, JSONObject json) {

        JSONArray jsonObject = null;
        try {
            jsonObject = new JSONArray(newsInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null || jsonObject.length() <= 0)
            return;
        final JSONArray j = jsonObject;
        AutoFitItem autoFitItem = new AutoFitItem(getActivity()) {
            @Override
            public View onCreateView() {

                View view = mInflater.inflate(R.layout.city_notic_layout, null);

                return view;
            }

            @Override
            public void bindData(Object o) {
                super.bindData(o);
            }

            @Override
            public void onBindView(int position, View view, Object data) {
                try {
                    setNoticeInfo(view, j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onBindView(position, view, data);
            }
        };
        itemList.add(autoFitItem);
    }

    /**
     * Footer section, always added last, whatever the template holds.
     */
    private void bindBottomData(List<AutoFitItem> itemList, JSONObject json) {
        AutoFitItem autoFitItem = new AutoFitItem(getActivity()) {
            @Override
            public View onCreateView() {

                View view = mInflater.inflate(R.layout.layout_bottom, null);

                return view;
            }

            @Override
            public void bindData(Object o) {
                super.bindData(o);
            }

            @Override
            public void onBindView(int position, View view, Object data) {
                try {
                    setBottomInfo(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onBindView(position, view, data);
            }
        };
        itemList.add(autoFitItem);
    }

    /**
     * Footer links: lin_dhzx opens the call dialog in callPhone and lin_yjfk opens feedback
     * through IntentActivityUtil.
     */
    private void setBottomInfo(View view) {
        LinearLayout lin_dhzx = view.findViewById(R.id.lin_dhzx);
        LinearLayout lin_yjfk = view.findViewById(R.id.lin_yjfk);
        lin_dhzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
        lin_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivityUtil.getInstance((BaseActivity) getActivity()).intentFeekback();
            }
        });
    }

    /**
     * Shows a service dialog; its confirm button dismisses it, requests CALL_PHONE and, once
     * granted, dials with ACTION_CALL. A failure to start the call is only printed.
     */
    private void callPhone() {

        final ServiceDialog dialog = new ServiceDialog(getActivity(), "电话咨询", "工作日：9:00-12:00、14:00-18:00", "立即拨打");
        dialog.show();
        dialog.setClicklistener(new ServiceDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                XXPermissions.with(getActivity()).permission("android.permission.CALL_PHONE").request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                        // The number comes from the servicetel entry of IpApplication.configMap
                        // when it holds a non-null value, and otherwise the literal in gd is
                        // dialled.
                        String gd = "000-00000000";
                        if (IpApplication.configMap.containsKey("servicetel")) {
                            if (IpApplication.configMap.get("servicetel").getValue() != null)
                                gd = IpApplication.configMap.get("servicetel").getValue();
                        }

                        try {
                            ConstRegister.isShowGrid = true;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + gd);
                            intent.setData(data);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // never means the request was permanently refused and selects the
                        // manual-grant toast; other denials are reported through PermissionUtils.
                        if (never) {
                            ToastUtils.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    }
                });
            }
        });
    }


    /**
     * Parses the news array into NewsInfo items and pairs them into marquee rows of two. An odd
     * count is padded by appending the whole list once more: a, b, c becomes a, b, c, a, b, c and
     * rows [a, b], [c, a], [b, c]; a single item becomes the one row [a, a].
     */
    private void setNoticeInfo(View view, JSONArray jsonObject) {

        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);

        noticInfoList.clear();
        noticInfoListNew.clear();
        noticeRows.clear();
        Gson gs = new Gson();
        noticInfoList = gs.fromJson(jsonObject.toString(), new TypeToken<List<NewsInfo>>() {

        }.getType());

        if (noticInfoList != null && noticInfoList.size() > 0) {
            for (int i = 0; i < noticInfoList.size(); i++) {
                NewsInfo info = noticInfoList.get(i);
                // noticInfoListNew keeps a copy of the original items so the padding loop iterates
                // a list that does not grow while noticInfoList is being extended.
                noticInfoListNew.add(info);
            }
            // 条数为奇数时把列表再追加一遍，保证每行两条
            if (noticInfoList.size() % 2 == 1) {
                for (int i = 0; i < noticInfoListNew.size(); i++) {
                    NewsInfo info = noticInfoListNew.get(i);
                    noticInfoList.add(info);
                }
            }

            List<NewsInfo> dataList = new ArrayList<>();
            for (int k = 0; k < noticInfoList.size(); k++) {
                dataList.add(noticInfoList.get(k));
                // A row closes after every odd index, so with the even total made above no partial
                // row is left over.
                if (k > 0 && k % 2 == 1) {
                    noticeRows.add(dataList);
                    dataList = new ArrayList<>();
                }
            }
            initmarqueeView(noticeRows);
        }
    }

    /**
     * Rows go to a ComplexViewMF factory with the in_top and out_bottom animations; flipping
     * starts only with more than one row, so a single row stays still. The item click listener
     * does nothing.
     */
    private void initmarqueeView(List<List<NewsInfo>> rows) {
        final MarqueeFactory marqueeFactory = new ComplexViewMF(getActivity());
        marqueeFactory.setData(rows);
        marqueeView.setOnItemClickListener(new OnItemClickListener<View, List<NewsInfo>>() {
            @Override
            public void onItemClickListener(View mView, List<NewsInfo> mInfo, int mPosition) {
            }
        });
        marqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        marqueeView.setMarqueeFactory(marqueeFactory);
        if (rows.size() > 1) {
            marqueeView.startFlipping();
        }
    }

    /**
     * Hot section: three XBanners fed from the first three objects of the template's hot array,
     * each object's modules array becoming one banner's pages, plus a more link to main tab 2.
     */
    private void bindHotData(List<AutoFitItem> itemList, JSONObject json) {
        final JSONArray jsonObject = json.optJSONArray("hot");
        AutoFitItem autoFitItem = new AutoFitItem(getActivity()) {
            @Override
            public View onCreateView() {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.city_hot_layout, null);

                return view;
            }

            @Override
            public void bindData(Object o) {
                super.bindData(o);
            }

            @Override
            public void onBindView(int position, View view, Object data) {

                try {
                    LinearLayout lin_banner = (LinearLayout) view.findViewById(R.id.lin_banner);

                    LinearLayout.LayoutParams choiceLayoutParams = (LinearLayout.LayoutParams) lin_banner.getLayoutParams();
                    // The container is 195/370 of the window width minus 20 dp: 1080 px with 20 dp
                    // as 60 px gives 1020 * 195 / 370 = 537 px.
                    choiceLayoutParams.height = (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 20)) * 195 / 370;
                    lin_banner.setLayoutParams(choiceLayoutParams);

                    XBanner xBanner = (XBanner) view.findViewById(R.id.xbanner1);
                    XBanner xBanner2 = (XBanner) view.findViewById(R.id.xbanner2);
                    XBanner xBanner3 = (XBanner) view.findViewById(R.id.xbanner3);

                    // getJSONObject throws when hot has fewer than three entries, and a missing
                    // hot array throws too; the catch then skips the remaining banners and the
                    // more link listener.
                    JSONObject jsonObject0 = jsonObject.getJSONObject(0);
                    JSONArray moduleList0 = jsonObject0.optJSONArray("modules");
                    setBanner(moduleList0, xBanner);

                    JSONObject jsonObject1 = jsonObject.getJSONObject(1);
                    JSONArray moduleList1 = jsonObject1.optJSONArray("modules");

                    setBanner(moduleList1, xBanner2);

                    JSONObject jsonObject2 = jsonObject.getJSONObject(2);
                    JSONArray moduleList2 = jsonObject2.optJSONArray("modules");

                    setBanner(moduleList2, xBanner3);


                    LinearLayout lin_more = (LinearLayout) view.findViewById(R.id.lin_more);
                    lin_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewMainActivity.getInstance().switchCurrentTab(2);
                        }
                    });

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                super.onBindView(position, view, data);
            }
        };
        itemList.add(autoFitItem);
    }


    /**
     * Reads the platform's status_bar_height dimension; getIdentifier returns 0 when the name is
     * not found, and the method then returns 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sends the stored templateVersion with request 2307; the reply's module object is stored
     * under jn_template and triggers a rebuild.
     */
    public void requestTemplate() {

        String segment_version = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("templateVersion");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("templateVer", segment_version);
        httpManger.httpRequest(2307, paramValues);
    }

    /**
     * Sends the stored menuVersion with request 2623; the reply replaces IpApplication.moduleMap
     * and stores the new menu and version.
     */
    private void requestMenu() {

        String menu_version = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("menuVersion", menu_version);
        httpManger.httpRequest(2623, paramValues);
    }

    //弹窗
    private void getPopList() {
        // Request 100139 carries no parameters; its reply sets up both the pendant and the popup
        // dialog.
        HashMap<String, String> paramValues = new HashMap<>();
        httpManger.httpRequest(100139, paramValues);
    }


    /**
     * Reloads every string updateData compares, so right after a rebuild the fields equal the
     * stored values and the next updateData does nothing unless data changes or needRefresh is
     * set.
     */
    private void setBaseInfo() {
        bannerInfo = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("bannerInfo");
        jn_temp = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("jn_template");
        newsInfo = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("newsInfo");

        mood = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("mood");
        menuVersion = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion");
    }

    /**
     * Binds one hot banner: parses the modules into HotInfo pages, uses the cube transition, hides
     * the indicator points and autoplays only with more than one page.
     */
    private void setBanner(JSONArray forwards, XBanner xBanner) {

        System.out.println("-----setDataBanner-----" + forwards);

        final List<HotInfo> list = gson.fromJson(forwards.toString(), new TypeToken<List<HotInfo>>() {

        }.getType());

        xBanner.setPageTransformer(Transformer.Cube);

        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                HotInfo mInfo = (HotInfo) model;
                if (mInfo != null) {

                    String key = mInfo.getKey();
                    String name = mInfo.getName();

                    // isMostPosts throttles repeated taps; a true result drops the click before
                    // any routing.
                    if (OnClickUtil.isMostPosts()) {
                        return;
                    }
                    CityModuleEntity entity = IpApplication.getInstance().getModule(key);
                    if (key != null && !key.equals("")) {
                        // Same routing rule as clickModule; an empty key makes the tap do nothing,
                        // since hot pages have no URL fallback.
                        if (IpApplication.getInstance().getLoginUserFlag() != 3
                                && (entity == null || entity.isNeedGuard())
                                && (entity == null || !entity.isNeedGuard() || entity.isNeedEdu()
                                || (IpApplication.getInstance().getLoginUserFlag() != 0
                                && IpApplication.getInstance().getLoginUserFlag() != 1
                                && IpApplication.getInstance().getLoginUserFlag() != -1))) {
                            if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                getActivity().finish();
                            } else if (entity != null) {
                                Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                                startActivity(intent);
                            } else {
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), key, view.getId());
                            }
                        } else {
                            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), key, view.getId());
                        }
                    }
                }
            }

        });

        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView img_icon = view.findViewById(R.id.img_banner);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_subtitle = view.findViewById(R.id.tv_subtitle);
                img_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                HotInfo entity = (HotInfo) model;
                tv_name.setText(entity.getName());
                tv_subtitle.setText(entity.getSubTitle());

                String imgUr = entity.getBgPic();
                // Relative image paths get Constants.URLPRE_New in front; any path containing http
                // is loaded as it is, and an empty one goes straight to the image loader.
                if (!TextUtils.isEmpty(imgUr) && !imgUr.contains("http")) {
                    imgUr = Constants.URLPRE_New + entity.getBgPic();
                }

                ImageUtils.loadImageSrc(img_icon, imgUr, R.drawable.city_webdefault);
            }
        });

        // A single page neither autoplays nor shows points, so one-page banners stay still.
        if (list.size() > 1) {
            xBanner.setAutoPlayAble(true);
        } else {
            xBanner.setAutoPlayAble(false);
        }
        xBanner.setPointsIsVisible(false);
        xBanner.setBannerData(R.layout.hot_banner_item, list);


    }

    //广告栏
    private void setDataBanner(final XBanner mBanner) {
        // Header ad banner from the cached bannerInfo string. A parse failure, including an empty
        // string, leaves bannerList empty, giving a banner with no pages, no autoplay and no
        // points.
        bannerList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(bannerInfo);
            bannerList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BannerInfo>>() {

            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams choiceLayoutParams = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
        // Height is 120/375 of the window width minus 20 dp: 1080 px with 20 dp as 60 px gives 120
        // * 1020 / 375 = 326 px.
        choiceLayoutParams.height = 120 * (Util.getWindowWidth(getActivity()) - io.dcloud.common.util.DensityUtils.dip2px(getActivity(), 20)) / 375;
        mBanner.setLayoutParams(choiceLayoutParams);

        mBanner.setPageTransformer(Transformer.Default);
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                BannerInfo mInfo = (BannerInfo) model;
                if (mInfo != null) {

                    String img_Key = mInfo.getIMG_KEY();
                    String title = mInfo.getTITLE();
                    String url = mInfo.getURL();

                    if (OnClickUtil.isMostPosts()) {
                        return;
                    }
                    CityModuleEntity entity = IpApplication.getInstance().getModule(img_Key);
                    if (img_Key != null && !img_Key.equals("")) {
                        // Same routing rule as clickModule, applied to the banner's IMG_KEY and
                        // the tapped view's id.
                        if (IpApplication.getInstance().getLoginUserFlag() != 3
                                && (entity == null || entity.isNeedGuard())
                                && (entity == null || !entity.isNeedGuard() || entity.isNeedEdu()
                                || (IpApplication.getInstance().getLoginUserFlag() != 0
                                && IpApplication.getInstance().getLoginUserFlag() != 1
                                && IpApplication.getInstance().getLoginUserFlag() != -1))) {
                            if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                getActivity().finish();
                            } else if (entity != null) {
                                Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                                startActivity(intent);
                            } else {
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), img_Key, view.getId());
                            }
                        } else {
                            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), img_Key, view.getId());
                        }
                    } else {
                        // Banners without IMG_KEY fall back to URL, opened in MoudleWebActivity
                        // with the banner title; a null or empty URL makes the tap do nothing.
                        if (!"".equals(url) && url != null) {
                            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    }
                }
            }

        });

        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView img_icon = view.findViewById(R.id.img_banner);
                img_icon.setScaleType(ImageView.ScaleType.FIT_XY);
                BannerInfo entity = (BannerInfo) model;
                String imgUr = entity.getANDROID_IMG();
                if (!TextUtils.isEmpty(imgUr) && !imgUr.contains("http")) {
                    imgUr = Constants.URLPRE_New + entity.getANDROID_IMG();
                }
                ImageUtils.loadImageSrc(img_icon, imgUr, R.drawable.ad_default);
            }
        });

        mBanner.setAutoPlayAble(bannerList.size() > 1);
        mBanner.setPointsIsVisible(bannerList.size() > 1);
        mBanner.setBannerData(bannerList);

    }


    /**
     * Stops the pull-to-refresh spinner if it is running; onPostHandle calls it after a successful
     * 2309 reply and after every failed request.
     */
    private void postResult(int rid, boolean flag) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the list when needRefresh is set or when any of the five cached strings is empty or
     * differs from its stored value. Reply handlers store first and call this afterwards, so a
     * reply with changed content triggers a rebuild and one with identical content does not.
     */
    private boolean updateData() {
        boolean flag = true;

        // A key whose stored value is still empty leaves its field empty after setBaseInfo, so
        // until all five keys hold data every call here rebuilds the whole list.
        if (needRefresh || TextUtils.isEmpty(menuVersion) || !menuVersion.equals(DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion"))
                || TextUtils.isEmpty(bannerInfo) || !bannerInfo.equals(DataDictionary.newInstance(getActivity()).getDataDictionaryUser("bannerInfo"))
                || TextUtils.isEmpty(jn_temp) || !jn_temp.equals(DataDictionary.newInstance(getActivity()).getDataDictionaryUser("jn_template"))
                || TextUtils.isEmpty(newsInfo) || !newsInfo.equals(DataDictionary.newInstance(getActivity()).getDataDictionaryUser("newsInfo"))
                || TextUtils.isEmpty(mood) || !mood.equals(DataDictionary.newInstance(getActivity()).getDataDictionaryUser("mood"))) {
            setBaseInfo();
            try {
                bindData();
            } catch (Exception e) {
                flag = false;
                e.printStackTrace();
            }
            System.out.println("--------NewLCCityFragment----updateData------" + flag);
        }

        return flag;
    }

    /**
     * Requests the header banner data with type 1; the reply's newsInfo array is stored under
     * bannerInfo and also ends the refresh spinner.
     */
    private void sendpic() {

        Map<String, String> paramValues = new HashMap<>();

        String type = "1";
        paramValues.put("type", type);
        httpManger.httpRequest(2309, paramValues);
    }

    /**
     * Requests the greeting text; the reply's quotations field is stored under mood.
     */
    private void getMoodQuotes() {

        HashMap<String, String> paramValues = new HashMap<>();
        httpManger.httpRequest(100102, paramValues);
    }

    /**
     * Requests the notice list; the reply array is stored under newsInfo and feeds the marquee.
     */
    private void getNews() {

        HashMap<String, String> paramValues = new HashMap<>();
        httpManger.httpRequest(100103, paramValues);
    }

    /**
     * Requests the unread message count for the current user id; the reply toggles the unread dot
     * and the app badge.
     */
    private void findMsgCount() {

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("userId", IpApplication.getInstance().getUserId_2());
        httpManger.httpRequest(100093, paramValues);
    }

    /**
     * Starts the scan only when every requested permission is granted; a denial is reported
     * through PermissionUtils.
     */
    private void setPermission() {
        XXPermissions.with(getActivity()).permission("android.permission.CAMERA").request(new OnPermission() {

            @Override
            public void hasPermission(List<String> granted, boolean all) {
                if (all) {
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create();
                    ScanUtil.startScan(NewMainActivity.getInstance(), 1234, options);
                }

            }

            @Override
            public void noPermission(List<String> denied, boolean never) {

                PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
            }
        });
    }

    /**
     * Single reply handler for all request ids sent here. Successful replies are parsed, stored in
     * DataDictionary and followed by updateData; failures stop the spinner and show a network
     * error for 2307, 2623 and 100103, stay silent for 2309, 100093 and 100139, and for 100102
     * still schedule the weather switch.
     */
    @Override
    protected void onPostHandle(final int rid, Object object, boolean processFlag, int errCode, String errMsg) {
        super.onPostHandle(rid, object, processFlag, errCode, errMsg);
        if (processFlag) {
            switch (rid) {
                case 2307: //根据版本获取模板列表
                    System.out.println("temp---" + object);
                    String data = object.toString();
                    try {
                        // Only the module object of the reply is kept, and
                        // IpApplication.updateBottomData runs before the rebuild.
                        JSONObject json = new JSONObject(data).getJSONObject("module");

                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("jn_template", json.toString());

                        IpApplication.getInstance().updateBottomData();
                        updateData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2309://获取服务首页轮播图
                    // The banner reply alone ends the refresh spinner on success, whatever state
                    // the other refresh requests are in.
                    postResult(rid, true);
                    if (object != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            JSONArray newsInfo = jsonObject.getJSONArray("newsInfo");
                            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("bannerInfo", newsInfo.toString());
                            updateData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 100102: //问候
                    if (object != null) {
                        JSONObject jsonObject = (JSONObject) object;
                        String mood = jsonObject.optString("quotations");

                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("mood", mood);
                        updateData();

                        // Five seconds after the mood arrives the header is forced to rebind with
                        // the weather block; the failure branch schedules the same switch, so the
                        // weather replaces the mood either way.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showWeather = true;
                                needRefresh = true;
                                updateData();
                            }
                        }, 5000);
                    }
                    break;
                case 100103: //新闻资讯列表
                    if (object != null) {
                        try {

                            JSONArray jsonArray = new JSONArray(object.toString());
                            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("newsInfo", jsonArray.toString());
                            updateData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 100139: //获取弹窗列表
                    // One HomePopuInfo drives both features: imgPendants controls the floating
                    // pendant and its timer, imgPop the dialog.
                    JSONObject jsonObject = (JSONObject) object;
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        HomePopuInfo entity = gson.fromJson(jsonObject.toString(), new TypeToken<HomePopuInfo>() {
                        }.getType());

                        homePopuInfo = entity;

                        if (homePopuInfo != null && !TextUtils.isEmpty(homePopuInfo.getImgPendants())) {
                            // Timer and task are cancelled and recreated before scheduling,
                            // because a cancelled Timer takes no new tasks and a TimerTask cannot
                            // be scheduled twice; the new task slides the pendant aside after 5000
                            // ms.
                            if (has) {

                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }

                                if (task != null) {
                                    task.cancel();
                                    task = null;
                                }

                                if (timer == null) {
                                    timer = new Timer();
                                }
                                if (task == null) {
                                    task = new TimerTask() {
                                        @Override
                                        public void run() {

                                            Message message = new Message();

                                            message.what = 1;

                                            handler.sendMessage(message);
                                        }
                                    };
                                }

                                // isShow is set at the same moment as the countdown starts, so a
                                // tap in these five seconds opens the target rather than calling
                                // toShow.
                                timer.schedule(task, 5000);
                                isShow = true;

                                ImageUtils.loadImageSrc(img_pop, homePopuInfo.getImgPendants(),
                                        R.drawable.city_webdefault);
                                img_pop.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Without a pendant image the pendant hides, the countdown stops and
                            // has is set, so a later reply with an image starts the cycle again.
                            has = true;
                            img_pop.setVisibility(View.GONE);

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            if (task != null) {
                                task.cancel();
                                task = null;
                            }

                            // A zero-length animation from the slide distance back to 0 puts the
                            // pendant's translation back to its resting place at once.
                            ObjectAnimator rotation = ObjectAnimator.ofFloat(img_pop, "translationX", Util.getWindowWidth(getActivity()) * 85 / 562, 0);
                            //        设置动画执行时间
                            rotation.setDuration(0);
                            //        设置动画重复的次数
                            rotation.setRepeatCount(0);
                            //        开始动画
                            rotation.start();
                        }

                        // The do-not-disturb flag is stored per popup id; once it reads true no
                        // dialog is created for that id again. The dialog is only built here and
                        // appears when popHandler receives a message.
                        String flag = DataDictionary.newInstance(getActivity()).getDataDictionary("home_popu_click" + homePopuInfo.getId());
                        if (!"true".equals(flag)) {
                            //显示弹窗
                            if (homePopuInfo != null && !TextUtils.isEmpty(homePopuInfo.getImgPop())) {
                                dialog = new HomePopuDialog(getActivity(), homePopuInfo.getImgPop());
                                dialog.setClickListener(new HomePopuDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm(boolean isNotDisturb) {
                                        // Both buttons store the flag when isNotDisturb is set;
                                        // only confirm goes on to open the popup's target.
                                        if (isNotDisturb) {
                                            DataDictionary.newInstance(getActivity()).saveDataDictionary("home_popu_click" + homePopuInfo.getId()
                                                    , "true");
                                        }
                                        click(homePopuInfo);
                                    }

                                    @Override
                                    public void doCancel(boolean isNotDisturb) {
                                        if (isNotDisturb) {
                                            DataDictionary.newInstance(getActivity()).saveDataDictionary("home_popu_click" + homePopuInfo.getId()
                                                    , "true");
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
                case 2623: { //根据版本获取模块列表
                    System.out.println("----QueryModuleList-v--" + object);
                    CityModuleList cityModuleList = (CityModuleList) object;
                    List moduleList = cityModuleList.getModuleList();
                    // The whole module list is serialised back to JSON for the menu entry, and
                    // moduleMap is refilled keyed by each entity's KEY, with a later entry
                    // replacing an earlier one of the same key.
                    JsonObject menuJson = new Gson().toJsonTree(cityModuleList, new TypeToken<CityModuleList>() {
                    }.getType()).getAsJsonObject();
                    int size = moduleList.size();
                    if (size > 0) {
                        // An empty module list leaves moduleMap and the stored menu and version
                        // untouched, yet updateData below still runs.
                        IpApplication.moduleMap.clear();
                        for (int i = 0; i < size; i++) {
                            ((Map) IpApplication.moduleMap).put(((CityModuleEntity) moduleList.get(i)).getKEY(), moduleList.get(i));
                        }
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menu", menuJson.toString());
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", cityModuleList.getMenuVersion());
                    }
                    updateData();
                    break;
                }
                case 100093: //获取未读消息数量
                    try {
                        JSONObject jsonObject1 = new JSONObject(object.toString());
                        // A count above zero shows the unread dot and anything else hides it; the
                        // same count goes to IpApplication.setBadge.
                        int count = jsonObject1.optInt("unreaMsgCount");
                        if (count > 0) {
                            img_msg_unread.setVisibility(View.VISIBLE);
                        } else {
                            img_msg_unread.setVisibility(View.GONE);
                        }

                        IpApplication.getInstance().setBadge(count);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else {
            postResult(rid, false);

            // 2309 and 100093 fail without a message; of the rest, only 100102 and 100139 are kept
            // out of the network error.
            if (rid != 2309 && rid != 100093) {
                switch (rid) {
                    case 100102: //问候
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showWeather = true;
                                needRefresh = true;
                                updateData();
                            }
                        }, 5000);
                        break;
                    case 100139: //获取弹窗列表
                        break;
                    default:
                        NetworkUtils.showNetWorkError(getActivity());
                        break;
                }

            }
        }
    }

    /**
     * Slides the pendant from its offset back to 0 over 500 ms with clicks detached; at the end it
     * is marked shown, clicks return and a new five-second countdown starts, so the pendant slides
     * aside again if left alone.
     */
    private void toShow() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                img_pop.setOnClickListener(null);
                ObjectAnimator rotation = ObjectAnimator.ofFloat(img_pop, "translationX", Util.getWindowWidth(getActivity()) * 85 / 562, 0);
                //        设置动画执行时间
                rotation.setDuration(500);
                //        设置动画重复的次数
                rotation.setRepeatCount(0);
                //        开始动画
                rotation.start();
                rotation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isShow = true;
                        img_pop.setOnClickListener(onclick);

                        // Same cancel and recreate sequence as in the popup reply, since neither
                        // the old Timer nor the old task can be scheduled again.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        if (task != null) {
                            task.cancel();
                            task = null;
                        }

                        if (timer == null) {
                            timer = new Timer();
                        }
                        if (task == null) {
                            task = new TimerTask() {
                                @Override
                                public void run() {

                                    Message message = new Message();

                                    message.what = 1;

                                    handler.sendMessage(message);
                                }
                            };
                        }

                        timer.schedule(task, 5000);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
            }
        });
    }

    /**
     * Opens the popup's target: a non-empty module key goes through the routing rule, otherwise a
     * non-empty url opens in MoudleWebActivity with an empty title. There is no tap throttling
     * here, and 100 is passed in place of a view id.
     */
    private void click(HomePopuInfo entity) {

        String menu_key = entity.getModuleKey();
        String url = entity.getUrl();
        CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(menu_key);
        if (menu_key != null && !menu_key.equals("")) {
            if (IpApplication.getInstance().getLoginUserFlag() != 3
                    && (cityModuleEntity == null || cityModuleEntity.isNeedGuard())
                    && (cityModuleEntity == null || !cityModuleEntity.isNeedGuard() || cityModuleEntity.isNeedEdu()
                    || (IpApplication.getInstance().getLoginUserFlag() != 0
                    && IpApplication.getInstance().getLoginUserFlag() != 1
                    && IpApplication.getInstance().getLoginUserFlag() != -1))) {
                // Unlike clickModule, the login screen is chosen only when the module is also
                // known; flag -1 with an unknown module goes to switchFunctionWithVerify.
                if (IpApplication.getInstance().getLoginUserFlag() == -1 && cityModuleEntity != null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    getActivity().finish();
                } else if (cityModuleEntity != null) {
                    Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                    startActivity(intent);
                } else {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), menu_key, 100);
                }
            } else {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), menu_key, 100);
            }
        } else if (!"".equals(url) && url != null) {
            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
            startActivity(intent);
        }
    }

    /**
     * Puts the user name before TimeUtil.getTime() when the login flag is 3, or for any other flag
     * except -1 when a name is set; flag -1 or an empty name shows the time text alone.
     */
    private void setGreetings(TextView view) {
        if (IpApplication.getInstance().getLoginUserFlag() == 3) {
            view.setText(IpApplication.getInstance().getUserName() + "，" + TimeUtil.getTime());
        } else {
            if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                view.setText(TimeUtil.getTime());
            } else {
                if (TextUtils.isEmpty(IpApplication.getInstance().getUserName())) {
                    view.setText(TimeUtil.getTime());
                } else {
                    view.setText(IpApplication.getInstance().getUserName() + "，" + TimeUtil.getTime());
                }
            }
        }
    }

    /**
     * Opens a module by key for tab blocks; throttled by isMostPosts, and a null or empty key does
     * nothing.
     */
    private void clickModule(String menu_key, View v) {
        if (OnClickUtil.isMostPosts()) {
            return;
        }
        CityModuleEntity entity = IpApplication.getInstance().getModule(menu_key);
        if (menu_key != null && !menu_key.equals("")) {
            // The guarded branch is taken when the login flag is not 3 and either the module is
            // unknown, or it needs guard and also needs edu or the flag is not 0, 1 or -1.
            // Example: a known module needing guard but not edu goes straight to
            // switchFunctionWithVerify with flag 0, and opens RealInfoActivity with flag 2.
            if (IpApplication.getInstance().getLoginUserFlag() != 3
                    && (entity == null || entity.isNeedGuard())
                    && (entity == null || !entity.isNeedGuard() || entity.isNeedEdu()
                    || (IpApplication.getInstance().getLoginUserFlag() != 0
                    && IpApplication.getInstance().getLoginUserFlag() != 1
                    && IpApplication.getInstance().getLoginUserFlag() != -1))) {
                if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    getActivity().finish();
                } else if (entity != null) {
                    Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                    startActivity(intent);
                } else {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), menu_key, v.getId());
                }
            } else {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) (getActivity()), menu_key, v.getId());
            }
        }

    }

    /**
     * Keeps the top-background fade and the overlay tab strip in step with the list's scroll
     * position.
     */
    class ListScorllListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // SETTLING is not recorded, so through a fling the stored state stays DRAGGING and tab
            // syncing continues until the list goes IDLE.
            if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                currentScrollState = newState;
                System.out.println("---scroll----onScrollStateChanged-----" + "" + newState);
            }
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            System.out.println("---scroll----onScrolledd---" + dx + "|" + dy);

            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) lc_city_recycleview.getLayoutManager();
            // Position of the first visible item, -1 while the list is empty.
            int pos = manager.findFirstVisibleItemPosition();
            // 顶部背景随第一项滚出的距离渐显
            if (pos == 0) {
                View view = manager.findViewByPosition(pos);
                int posi = pos;
                float alpha = 1;
                float height = view.getHeight();
                // With the header at index 0, Dy is just -top, the distance scrolled past; a 645
                // px header scrolled by 200 px gives alpha 200 / 645, about 0.31.
                float Dy = posi * height - view.getTop();

                System.out.println("height：" + height + "----" + Dy);
                // Dy cannot pass the height while the header is still visible, so the alpha stays
                // within 0 to 1.
                if (Dy <= height) {
                    alpha = Dy / height;
                    System.out.println("height：" + alpha);
                    img_top_bg.setAlpha(alpha);
                }
            } else {
                img_top_bg.setAlpha(1);
            }

            // A jump from setListSelectPositonByName scrolls while the recorded state is IDLE, so
            // returning here keeps the highlight it set from being overwritten.
            if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            System.out.println("---scroll----onScrolled---a---" + "" + pos + "|" + currentScrollState);

            // pos is -1 while the list is empty, so getting past this check means mAdapter already
            // exists.
            if (pos != -1) {
                String title = "";
                boolean v = false;
                List<AutoFitItem> itemList = mAdapter.getmItemList();
                if (pos < itemList.size()) {
                    AutoFitItem autoFitItem = itemList.get(pos);
                    if (autoFitItem.getTag() != null) {
                        title = autoFitItem.getTag() + "";
                    }
                }


                // The overlay shows once the first visible item is the inline title or anything
                // after it, and hides above it or while no tabs exist.
                if (tabTitlePosition == -1 || pos < tabTitlePosition) {
                    lc_city_tab_content_global.setVisibility(View.INVISIBLE);
                } else {
                    v = true;
                    lc_city_tab_content_global.setVisibility(View.VISIBLE);
                }
                System.out.println("---scroll----onScrolled---title:" + title + " v:" + v + " p:" + pos + " tp:" + tabTitlePosition);
                // Untagged items give an empty title, which highlights the first tab.
                if (!(title != null && !title.equals(""))) {
                    updateTabsTitleByName(lc_city_tab_content_global, "");
                } else {
                    updateTabsTitleByName(lc_city_tab_content_global, title);
                }
            }
        }


    }

}
