/*
 * Runs the app's main screen: a four-page CustomViewPager whose bottom bar is restyled by setCity,
 * setNews, setService and setMy, plus an optional middle button that opens the jn_ydbg module or,
 * on long press, pins it as a launcher shortcut. Bottom icon URLs arrive through bottomHandler,
 * which onCreate hands to IpApplication, and refreshBottom repaints the bar for currentIndex. A
 * Timer posts REFRESHTOKEN to handler every 26 minutes so that refreshToken runs on the main
 * thread. Replies from HttpManger come back through the base class's onPostHandle overloads, which
 * drive scan-to-login: onActivityResult saves uuid, request 2325 opens a popup, and its buttons
 * send scanLogin or cancelLogin with that same uuid. Avatar changes go from onActivityResult codes
 * 1 or 6 into crop code 7, then an upload through HttpSubmitForm that ends in hadler.
 */
package com.talrolia.intelligenceportal_demo;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.weltenix.wdjn.WDJNServiceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hoge.hoosdk.framework.HooSDK;
import com.huawei.hms.ml.scan.HmsScan;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.constants.ConfigMethod;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.cropimg.CropImageActivity;
import com.talrolia.intelligenceportal.model.city.BottomInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.HttpSubmitForm;
import com.talrolia.intelligenceportal.utils.CommonUtil;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.FileUtils;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.MySP;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.VoiceUtil;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.viewpage.CustomViewPager;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_demo.adapter.NewMainFragmentAdapter;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.util.ImageUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * The activity is its own click listener for all four bottom tabs and the middle button, so
 * onClick dispatches on the view id rather than on separate listener objects.
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently created activity; it is assigned in onCreate and handed out by
     * getInstance to code that needs the live screen.
     */
    private static NewMainActivity instance;

    private RelativeLayout relateNewCity, relateNewMy;

    private ImageView imgNewCity, imgNewMy;

    private TextView textCity, textMy;

    /**
     * Pager pages in adapter order; the position of each fragment in this list must match the
     * PAGE_* constants, because onPageSelected and the set* methods translate between them by
     * index.
     */
    private ArrayList<Fragment> fragments;

    private NewMainFragmentAdapter fragmenAdapter;

    private FragmentManager mFragmentManager;

    private CustomViewPager viewpagerMain;

    // ---------------------------------

    public static final int QRCODE_SCAN = 1234;

    /**
     * Page indices used by the pager listener, onClick and refreshBottom; they equal the fragment
     * positions added in setViewPage.
     */
    public static final int PAGE_CITY = 0;
    public static final int PAGE_NEWS = 1;
    public static final int PAGE_SERVICE = 2;

    /**
     * Shares value 2 with PAGE_SERVICE, so it names the same pager slot and cannot appear as a
     * separate case in the same switch.
     */
    public static final int PAGE_ALL = 2;

    /**
     * Shares value 3 with PAGE_MAKER; both refer to the fourth pager slot.
     */
    public static final int PAGE_MY = 3;

    public static final int PAGE_MAKER = 3;

    /**
     * Index of the tab the bar currently shows as selected; onClick compares against it to skip
     * re-selecting the same tab, and refreshBottom uses it to repaint the right tab after new
     * icons arrive.
     */
    private int currentIndex = 0;
    /**
     * Flipped to true on the first onResume and stays true for the life of the activity.
     */
    private boolean isInited = false;

    private long backPressTime;
    private int height;
    private int newAppSize;

    /**
     * Identifier taken from the last scanned login QR code; scanLogin and cancelLogin both send
     * this field, so the popup's buttons always act on the most recent scan.
     */
    private String uuid;

    /**
     * Released and cleared in onDestroy when it is non-null.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * One Timer per activity; onDestroy cancels it, and a cancelled Timer cannot be scheduled
     * again, so the refresh cycle ends with this activity.
     */
    private final Timer timer = new Timer();

    private TimerTask task;

    /**
     * Message code that the TimerTask sends and handler matches; removeMessages in onDestroy uses
     * it to drop a refresh that is already queued.
     */
    private final int REFRESHTOKEN = 1;
    /**
     * Shared client bound to the base class's mHandler; refreshToken and the three scan-login
     * requests go through it, so their replies reach onPostHandle.
     */
    private HttpManger httpManager;

    /**************************************************************新加控件**************************************************************/
    // 底部按钮
    private RelativeLayout rel_news, rel_service, rel_middle;

    // 图标
    private ImageView img_news, img_service, img_ydbg;

    // 文字
    private TextView tv_news, tv_service;

    // 父布局
    private LinearLayout lin_bottom;

    // 弹框
    private PopupWindow roundWindow;

    /**
     * Returns the instance stored by onCreate, or null if none has been created in this process
     * yet.
     */
    public static NewMainActivity getInstance() {
        return instance;
    }

    public boolean isMore; // 判断当前是否为全部的tab页

    /**
     * Written by setMore together with isMore; every tab switch resets isMore to false but leaves
     * this title as it was.
     */
    public String moreTitle; // 判断全部tab名字，等显示

    /**************************************************************恢复头像**************************************************************/

    public interface ChangeHeadImp {
        /**
         * Called by hadler after an avatar upload reports success, so the listener can reload the
         * new picture.
         */
        void change();
    }

    /**
     * Listener set through setChange; hadler calls change() on it without a null check, so
     * setChange must run before an upload can succeed.
     */
    private ChangeHeadImp changeheadImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_gaochun);
        // Registers bottomHandler with the application so bottom-bar template updates posted
        // elsewhere are handled here; the field is initialised at construction, so it already
        // exists at this point.
        IpApplication.getInstance().setBottomHandler(bottomHandler);
        httpManager = new HttpManger(NewMainActivity.this, NewMainActivity.this.mHandler);
        // Read once per creation; when true, the decor view below is drawn through a
        // zero-saturation filter.
        isGray = CommonUtil.isGray(NewMainActivity.this);

        instance = NewMainActivity.this;
        // Colours are resolved before any tab styling runs, because setCity and its siblings paint
        // the labels with them.
        bottomGray = getResources().getColor(R.color.new_main_bottom_gray);
        bottomGreen = getResources().getColor(R.color.new_main_bottom_green);
        // Order matters: initRes finds the views and the pager, setViewPage needs viewpagerMain to
        // attach the adapter, and setListener needs the bottom views to be non-null.
        initRes();
        setViewPage();
        setListener();
        // 推送离线消息
        pushOfflineMsg();

        // Sets up the shared voice player here; onPause stops whatever it is playing.
        VoiceUtil.initInstance(NewMainActivity.this);
        // The update dialog is offered here and again in every onResume while a new-version object
        // is held by the application.
        if (IpApplication.getInstance().getNewVersionObj() != null) {
            openUpdateDialog(NewMainActivity.this, IpApplication.getInstance().getNewVersionObj());
        }

        // Builds mPopupDialog, which requestQrCode shows and onPostHandle dismisses.
        initDialog();

        // setTask must run first because schedule needs a non-null task; both the first delay and
        // the period are 1,560,000 ms, which is 26 minutes.
        setTask();
        timer.schedule(task, 1560000L, 1560000L);

        // 没有存储权限,弹出提示框
        if (!XXPermissions.isHasPermission(NewMainActivity.this, Permission.Group.STORAGE)) {
            final CustomDialog customDialog = new CustomDialog(NewMainActivity.this, "提示", "将要获取您的存储权限，方便您缓存图片以及其他资源", "确定", "取消");
            customDialog.show();
            // 对弹出框的确认取消按钮做点击处理
            customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    // 权限申请
                    setPermission();
                }

                @Override
                public void doCancel() {
                }
            });

        } else {
            // Permission is already held, so request 2309 goes out at once.
            sendShanpic();
        }


        if (isGray) {
            // 设置灰度模式
            Paint paint = new Paint();
            // A ColorMatrix with saturation 0 maps every colour to grey; applying it as the paint
            // of a hardware layer on the decor view greys the whole window, including every
            // fragment.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }

    }


    /**
     * The TimerTask runs on the Timer's background thread, so it only posts a message; the token
     * request itself then runs on the main thread inside handler.
     */
    private void setTask() {
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = REFRESHTOKEN;
                handler.sendMessage(message);
            }
        };
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == REFRESHTOKEN) {
                // 定时刷新登录token
                if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                    refreshToken();
                }
            }
            ;
            super.handleMessage(msg);
        }
    };

    /**
     * The loading dialog can be dismissed with the back key but not by touching outside;
     * cancelling it also cancels the base class's currentTask when one is running.
     */
    private void initDialog() {
        mPopupDialog = new LoadingDiaolog(NewMainActivity.this);
        mPopupDialog.setCancelable(true);
        mPopupDialog.setCanceledOnTouchOutside(false);

        mPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.d("BaseActivity", "mPopupDialog.setOnCancelListener");
                if (currentTask != null) {
                    currentTask.cancel(true);
                }
            }
        });
    }

    /**************************************************************public void initRes()**************************************************************/

    private List<BottomInfo> bottomInfoList; // 获取底部图片逻辑


    /**
     * Looks up every bottom-bar view and sizes the bar: 50 dp normally, or 66 dp when the middle
     * button is shown, so the taller layout has room for it.
     */
    private void initRes() {

        // Starts empty; bottomHandler replaces it with the parsed template list.
        bottomInfoList = new ArrayList<BottomInfo>();
        rel_middle = findViewById(R.id.rel_middle);
        relateNewCity = (RelativeLayout) findViewById(R.id.relateNewCity);
        imgNewCity = (ImageView) findViewById(R.id.imgNewCity);
        textCity = (TextView) findViewById(R.id.textCity);
        relateNewMy = (RelativeLayout) findViewById(R.id.relateNewMy);
        imgNewMy = (ImageView) findViewById(R.id.imgNewMy);
        textMy = (TextView) findViewById(R.id.textMy);
        rel_news = (RelativeLayout) findViewById(R.id.rel_news);
        img_news = (ImageView) findViewById(R.id.img_news);
        tv_news = (TextView) findViewById(R.id.tv_news);
        rel_service = (RelativeLayout) findViewById(R.id.rel_service);
        img_service = (ImageView) findViewById(R.id.img_service);
        tv_service = (TextView) findViewById(R.id.tv_service);
        img_ydbg = (ImageView) findViewById(R.id.img_ydbg);
        lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);

        // 是否显示移动办公按钮
        rel_middle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams p11 = (RelativeLayout.LayoutParams) lin_bottom.getLayoutParams();
        p11.height = DensityUtil.dip2px(NewMainActivity.this, 50);
        lin_bottom.setLayoutParams(p11);
        // 登录用户类型为3且开通了OA时显示
        if (IpApplication.getInstance().getLoginUserFlag() == 3 &&
                "1".equals(IpApplication.getInstance().getsetHasOa())) {
            // 显示移动办公按钮
            rel_middle.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lin_bottom.getLayoutParams();
            lp.height = DensityUtil.dip2px(NewMainActivity.this, 66);
            lin_bottom.setLayoutParams(lp);
        }

        viewpagerMain = (CustomViewPager) findViewById(R.id.viewpagerMain);
        mFragmentManager = getSupportFragmentManager();
        // 设置允许预加载3个子页面
        viewpagerMain.setOffscreenPageLimit(3);
    }

    private void setViewPage() {

        viewpagerMain.setCurrentItem(0, false);
        // Swipes and setCurrentItem calls from switchTab or switchCurrentTab all arrive here, so
        // the bar stays in step with the visible page; the set* methods call setCurrentItem on the
        // page already shown, which ViewPager treats as no change, so this listener is not fired
        // again.
        viewpagerMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only indices 0 to 3 are handled; any other position leaves the bar as it was.
                switch (arg0) {
                    case NewMainActivity.PAGE_CITY:
                        setCity();
                        break;
                    case PAGE_NEWS:
                        setNews();
                        break;
                    case PAGE_SERVICE:
                        setService();
                        break;
                    case PAGE_MY:
                        setMy();
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        fragments = new ArrayList<Fragment>();
        // Position 0, PAGE_CITY.
        fragments.add(NewIndexCityNewFragment.newInstance());


        // Uses the jn_xwzx module's URL when the module exists; otherwise the news page is created
        // with an empty URL.
        CityModuleEntity newsModule = IpApplication.getInstance().getModule("jn_xwzx");
        String newsUrl = "";
        if (newsModule != null) {
            newsUrl = newsModule.getMOUDLEURL();
        }
        Bundle newsBundle = new Bundle();
        newsBundle.putBoolean("istab", true);//true--tab内页面
        newsBundle.putBoolean("ismsg", false);
        newsBundle.putString("url", newsUrl);
        newsBundle.putString("title", "资讯");
        newsBundle.putString("key", "jn_xwzx");

        // Position 1, PAGE_NEWS; a web fragment built from the module URL, the title and the key
        // jn_xwzx.
        MoudleWebFragmentNew newNws = MoudleWebFragmentNew.newInstance(newsUrl, "资讯", "jn_xwzx", false, false, true);
        fragments.add(newNws);


        // Position 2, PAGE_SERVICE; receives isTab = true in its arguments.
        AllTabOperateFragment allFragment = AllTabOperateFragment.newInstance();

        Bundle pBundle = new Bundle();
        pBundle.putBoolean("isTab", true);
        allFragment.setArguments(pBundle);
        fragments.add(allFragment);

        // Position 3, PAGE_MY.
        fragments.add(NewMyFragment.newInstance());
        // The adapter receives the list after all four pages are added; onBackPressed later asks
        // it which fragment is current.
        fragmenAdapter = new NewMainFragmentAdapter(mFragmentManager, fragments);
        viewpagerMain.setAdapter(fragmenAdapter);
    }

    /**
     * Each of the four set* methods follows the same pattern: update the status bar, clear isMore,
     * record currentIndex, move the pager, then load the selected icon for its own tab and the
     * unselected icon for the other three, each paired with a bundled drawable, with green and
     * grey label colours to match.
     */
    private void setCity() {
        // The third argument is false here and in setNews and setMy, and true only in setService.
        NewStatusBarUtil.setLightStatusBar(NewMainActivity.this, false, false);
        isMore = false;
        currentIndex = PAGE_CITY;
        // Moving the pager here is what makes a bottom-bar tap show the page; for a swipe the
        // pager is already on this page and the call changes nothing.
        viewpagerMain.setCurrentItem(0, false);
        ImageUtils.loadImage(imgNewCity, cityImgUrlSelct, R.drawable.sy_icon_select);
        textCity.setTextColor(bottomGreen);
        ImageUtils.loadImage(img_news, newsImgUrlUnSelct, R.drawable.zx_icon_unselect);
        tv_news.setTextColor(bottomGray);
        ImageUtils.loadImage(img_service, serviceImgUrlUnSelct, R.drawable.fw_icon_unselect);
        tv_service.setTextColor(bottomGray);
        ImageUtils.loadImage(imgNewMy, myImgUrlUnSelct, R.drawable.my_icon_unselect);
        textMy.setTextColor(bottomGray);


    }

    /**
     * Same steps as setCity with the news tab selected, index 1.
     */
    private void setNews() {
        NewStatusBarUtil.setLightStatusBar(NewMainActivity.this, false, false);
        isMore = false;
        currentIndex = PAGE_NEWS;
        viewpagerMain.setCurrentItem(1, false);
        ImageUtils.loadImage(imgNewCity, cityImgUrlUnSelct, R.drawable.sy_icon_unselect);
        textCity.setTextColor(bottomGray);
        ImageUtils.loadImage(img_news, newsImgUrlSelct, R.drawable.zx_icon_select);
        tv_news.setTextColor(bottomGreen);
        ImageUtils.loadImage(img_service, serviceImgUrlUnSelct, R.drawable.fw_icon_unselect);
        tv_service.setTextColor(bottomGray);
        ImageUtils.loadImage(imgNewMy, myImgUrlUnSelct, R.drawable.my_icon_unselect);
        textMy.setTextColor(bottomGray);
    }

    /**
     * Same steps as setCity with the service tab selected, index 2, and the only call that passes
     * true as the third status-bar argument.
     */
    private void setService() {
        NewStatusBarUtil.setLightStatusBar(NewMainActivity.this, false, true);
        isMore = false;
        currentIndex = PAGE_SERVICE;
        viewpagerMain.setCurrentItem(2, false);
        ImageUtils.loadImage(imgNewCity, cityImgUrlUnSelct, R.drawable.sy_icon_unselect);
        textCity.setTextColor(bottomGray);
        ImageUtils.loadImage(img_news, newsImgUrlUnSelct, R.drawable.zx_icon_unselect);
        tv_news.setTextColor(bottomGray);
        ImageUtils.loadImage(img_service, serviceImgUrlSelct, R.drawable.fw_icon_select);
        tv_service.setTextColor(bottomGreen);
        ImageUtils.loadImage(imgNewMy, myImgUrlUnSelct, R.drawable.my_icon_unselect);
        textMy.setTextColor(bottomGray);
    }

    /**
     * Same steps as setCity with the my tab selected, index 3.
     */
    private void setMy() {
        NewStatusBarUtil.setLightStatusBar(this, false, false);
        isMore = false;
        currentIndex = PAGE_MY;
        viewpagerMain.setCurrentItem(3, false);
        ImageUtils.loadImage(imgNewCity, cityImgUrlUnSelct, R.drawable.sy_icon_unselect);
        textCity.setTextColor(bottomGray);
        ImageUtils.loadImage(img_news, newsImgUrlUnSelct, R.drawable.zx_icon_unselect);
        tv_news.setTextColor(bottomGray);
        ImageUtils.loadImage(img_service, serviceImgUrlUnSelct, R.drawable.fw_icon_unselect);
        tv_service.setTextColor(bottomGray);
        ImageUtils.loadImage(imgNewMy, myImgUrlSelct, R.drawable.my_icon_select);
        textMy.setTextColor(bottomGreen);
    }

    @Override
    protected void onDestroy() {
        System.out.println("--onDestory--");
        // Cancelling the Timer stops future runs, but a REFRESHTOKEN message already posted would
        // still arrive; removeMessages drops it so refreshToken cannot run after destruction.
        timer.cancel();
        handler.removeMessages(REFRESHTOKEN);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    /**************************************************************public void setListener()**************************************************************/
    private void setListener() {
        relateNewCity.setOnClickListener(this);
        relateNewMy.setOnClickListener(this);
        // 设置点击监听
        rel_news.setOnClickListener(NewMainActivity.this);
        rel_service.setOnClickListener(NewMainActivity.this);
        rel_middle.setOnClickListener(NewMainActivity.this);
        // Long-pressing the middle button pins a shortcut to the jn_ydbg module. While the stored
        // showDialog preference is true (its default), a dialog with a checkbox comes first:
        // confirming pins and then opens this app's system details page, and cancelling only pins.
        rel_middle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MySP.init(NewMainActivity.this).getBoolean("showDialog", true)) {
                    final CustomDialog customDialog = new CustomDialog(NewMainActivity.this, "提示", "请前往系统设置，为我的江宁打开\u201c创建桌面快捷方式\u201d的权限。", "前往设置", "取消");
                    customDialog.setGraviter(Gravity.LEFT);
                    customDialog.needCheckBox(true);
                    customDialog.show();
                    // 对弹出框的确认取消按钮做点击处理
                    customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            customDialog.dismiss();
                            addShortcut();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 9 and above open the standard app-details settings screen for
                            // this package; the lower branch starts the settings app's
                            // InstalledAppDetails screen directly.
                            if (Build.VERSION.SDK_INT >= 9) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void doCancel() {
                            customDialog.dismiss();
                            addShortcut();
                        }
                    });

                } else {
                    addShortcut();

                }

                // Returning true consumes the long press, so Android does not also deliver the
                // normal click that would open the module.
                return true;
            }
        });
    }


    /**************************************************************public void onClick(View v)**************************************************************/

    @Override
    public void onClick(View v) {
        // Tab taps are ignored when that tab is already selected, which avoids reloading all four
        // icons for no change.
        switch (v.getId()) {
            case R.id.relateNewCity:
                if (currentIndex != PAGE_CITY) {
                    setCity();
                }

                break;
            case R.id.rel_news:
                if (currentIndex != PAGE_NEWS) {
                    setNews();
                }
                break;
            case R.id.rel_service:
                if (currentIndex != PAGE_SERVICE) {
                    setService();
                }
                break;
            case R.id.rel_middle:
                // The OA cache files are cleared before every attempt to open jn_ydbg.
                FileUtils.clearCacheFilesOA();
                CityModuleEntity oaEntity = IpApplication.getInstance().getModule("jn_ydbg");
                // Routing: flag 3, or a module with no guard, opens the module through
                // switchFunctionWithVerify; a guarded module that needs no edu also opens it when
                // the flag is 0 or 1; any other user, when the module exists, is sent to
                // RealInfoActivity; with no module entry the request still goes to
                // switchFunctionWithVerify. For example, flag 2 with a guarded module reaches
                // RealInfoActivity.
                if (IpApplication.getInstance().getLoginUserFlag() == 3 || (oaEntity != null && !oaEntity.isNeedGuard())) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(NewMainActivity.this, "jn_ydbg", rel_middle.getId());
                } else if (oaEntity != null && oaEntity.isNeedGuard() && !oaEntity.isNeedEdu() && (IpApplication.getInstance().getLoginUserFlag() == 0 || IpApplication.getInstance().getLoginUserFlag() == 1)) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(NewMainActivity.this, "jn_ydbg", rel_middle.getId());
                } else if (oaEntity != null) {
                    startActivity(new Intent(NewMainActivity.this, RealInfoActivity.class));
                } else {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(NewMainActivity.this, "jn_ydbg", rel_middle.getId());
                }

                break;
            case R.id.relateNewMy:
                if (currentIndex != PAGE_MY) {
                    setMy();
                }
                break;

        }

    }

    /**************************************************************新加方法**************************************************************/
    public void startQrCodeScan() {

    }


    /**
     * setIntent replaces the stored intent, so the INPUT_PAS_WRONG check in onResume reads the new
     * extras; a non-empty tabid is put in the application and consumed by switchTab during the
     * onResume that follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String tabId = getIntent().getStringExtra("tabid");
        if (tabId != null && !tabId.equals("")) {
            IpApplication.getInstance().setTabId(tabId);
        }
    }

    /**
     * Applies a pending tab request once: the stored id is cleared before switching, so later
     * resumes do not jump again. The id is trimmed and parsed, so " 2" selects page 2, and a
     * non-numeric id falls back to page 0. If the pager does not exist yet, the id stays stored
     * for a later call.
     */
    public void switchTab() {
        String teabId = IpApplication.getInstance().getTabId();
        if (teabId != null && !teabId.equals("")) {
            if (viewpagerMain == null) {
                // 为null不处理
                return;
            }
            IpApplication.getInstance().setTabId("");

            int index = 0;
            try {
                index = Integer.parseInt(teabId.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The page change fires onPageSelected, which restyles the bottom bar for the new
            // page.
            viewpagerMain.setCurrentItem(index, false);
        }

    }

    /**
     * 切换当前选中tab
     *
     * @param index 切换到的tab下标
     */
    public void switchCurrentTab(int index) {

        if (viewpagerMain == null) {
            // 为null不处理
            return;
        }
        viewpagerMain.setCurrentItem(index, false);

    }

    @Override
    protected void onResume() {

        // The update dialog is offered on every resume while the application still holds a
        // new-version object.
        if (IpApplication.getInstance().getNewVersionObj() != null) {
            openUpdateDialog(this, IpApplication.getInstance().getNewVersionObj());
        }

        if (!isInited) {

            isInited = true;
        }
        // 判断是否是输入密码错误情况的返回
        if (IpApplication.getInstance().isVERIFY_BLNSHOWGRID()
                || "INPUT_PAS_WRONG".equals(getIntent().getStringExtra("INPUT_PAS_WRONG"))) {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
        } else {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
            ConstRegister.blnShowGrid = false;
        }
        // Runs before super.onResume, so a tab requested through onNewIntent is selected before
        // the screen resumes.
        switchTab();
        super.onResume();
        // These two calls run after super.onResume, on every resume.
        WDJNServiceManager.getInstance().WDJN_StopQuSecService();
        checkUpdateAppByAllQueryConfig();
    }

    /**
     * Each call makes its own HttpManger; the reply comes back through mHandler to onPostHandle,
     * where request 100094 has no case of its own. The registId value is IpApplication's static
     * registerId.
     */
    private void pushOfflineMsg() {
        HttpManger httpManger = new HttpManger(this, this.mHandler);
        Map<String, String> paramsMap;
        paramsMap = new HashMap<String, String>();
        paramsMap.put("registId", IpApplication.registerId);
        httpManger.httpRequest(100094, paramsMap);

    }

    /**
     * Sends the current login token as request 100129 through the shared httpManager; handler
     * calls this every 26 minutes unless the user flag is 3.
     */
    private void refreshToken() {
        Map<String, String> paramsMap;
        paramsMap = new HashMap<String, String>();
        paramsMap.put("token", IpApplication.getInstance().getLoginToken());
        httpManager.httpRequest(100129, paramsMap);

    }

    /**
     * If the current page is a MoudleWebFragmentNew and its onBackPressed returns true, that
     * fragment has handled the key and nothing else happens. Otherwise the task goes to the
     * background instead of finishing, and super.onBackPressed is never called, so this activity
     * stays alive.
     */
    @Override
    public void onBackPressed() {
        Fragment currf = fragmenAdapter.getCurrentFragment();
        boolean isFinish = true;
        if (currf != null && currf instanceof MoudleWebFragmentNew)
            isFinish = !((MoudleWebFragmentNew) currf).onBackPressed();
        if (isFinish) {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the phone number held by IpApplication so onRestoreInstanceState can put it back
        // when the activity is recreated.
        outState.putString("telPhone", IpApplication.getInstance().getTelPhone());
        System.out.println("--onsavedinstancestate--" + IpApplication.getInstance().getTelPhone());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Exception exception = null;
        // super.onRestoreInstanceState sits inside the try, so if reading or setting the phone
        // number throws, the base restore is skipped; the exception is reported to ErrorTracker
        // after the catch instead of being rethrown.
        try {
            String tel = savedInstanceState.getString("telPhone", null);
            IpApplication.getInstance().setTelPhone(tel);
            System.out.println("--onrestoresavedinstancestate--" + IpApplication.getInstance().getTelPhone());
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        if (null != exception) {
            ErrorTracker.e(exception, NewMainActivity.class, "MainActivity on Restore SavedInstanceState");
        }
    }

    @Override
    protected void onStart() {
        // Registration is paired with onStop, so onEventMainThread receives events only while the
        // activity is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers ModuleListChangedEvent to this method on the main thread because of the
     * onEventMainThread name; here it only prints a marker.
     */
    public void onEventMainThread(DataManager.ModuleList.ModuleListChangedEvent event) {
        System.out.println("-----NewMainOnEventMainThread------");

    }

    // 相机扫描和相册获取
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every branch except 2022 requires RESULT_OK; code 2022, the permission-denied request
        // from setPermission, is handled only when the result is not OK, and simply retries
        // sendShanpic.
        if (resultCode == RESULT_OK) {
            if (requestCode == QRCODE_SCAN) {
                // Only an HmsScan with a non-empty original value produces text; any other
                // parcelable leaves result empty, and that ends in the final toast branch.
                Parcelable obj = data.getParcelableExtra("SCAN_RESULT");
                String result = "";
                if (obj instanceof HmsScan) {
                    if (!TextUtils.isEmpty(((HmsScan) obj).getOriginalValue())) {
                        result = ((HmsScan) obj).getOriginalValue();
                    }
                }
                // The checks run in this order, so the first match wins: login codes carrying both
                // qrcodeType and scanType; then courtId, or deviceSn together with imageId; then
                // any text containing "http"; then a "hooapp" prefix; and anything else is shown
                // as a toast. For example, a URL containing courtId takes the second branch and
                // gets user parameters, not the plain http branch.
                if (result.contains("qrcodeType") && result.contains("scanType")) {
                    // Only a user with flag 3 can complete scan login; flag -1 is asked to log in,
                    // and every other flag is asked for real-name verification.
                    if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            String scanType = jsonObject.optString("scanType");
                            // Only scanType "0" continues; any other scanType is ignored without a
                            // message. The uuid is kept in the field because the popup buttons
                            // need it later.
                            if ("0".equals(scanType)) { //0代表扫码登录
                                uuid = jsonObject.optString("uuid");
                                String qrcodeType = jsonObject.optString("qrcodeType");
                                scanQrcode(uuid, qrcodeType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                        final CustomDialog customDialog = new CustomDialog(NewMainActivity.this, "提示", "您暂未登录，请先登录", "确定", "取消");
                        customDialog.show();
                        // 对弹出框的确认取消按钮做点击处理
                        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                            @Override
                            public void doConfirm() {
                                Intent startLoginIntent = new Intent(NewMainActivity.this, LoginActivity.class);
                                startActivity(startLoginIntent);
                                // Other activities are closed and this one finishes so that the
                                // login screen is left as the only screen.
                                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                NewMainActivity.this.finish();
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                    } else {
                        final CustomDialog customDialog = new CustomDialog(NewMainActivity.this, "提示", "您暂未实名，请先实名", "确定", "取消");
                        customDialog.show();
                        // 对弹出框的确认取消按钮做点击处理
                        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                            @Override
                            public void doConfirm() {
                                Intent startRealNameIntent = new Intent(NewMainActivity.this, RealInfoActivity.class);
                                startActivity(startRealNameIntent);
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                    }
                } else if (result.contains("courtId") || (result.contains("deviceSn") && result.contains("imageId"))) {
                    try {
                        // 扫码结果追加用户信息参数
                        String newResult = result + "&znmh_userName=" + URLEncoder.encode(IpApplication.getInstance().getUserName(), "utf-8") + "&znmh_mobile=" + URLEncoder.encode(IpApplication.getInstance().getTelPhone(), "utf-8") + "&znmh_idNumber=" + URLEncoder.encode(IpApplication.getInstance().getIdNumber(), "utf-8");
                        Intent intent = new Intent(NewMainActivity.this, MoudleWebActivity.class);
                        intent.putExtra("key", "");
                        intent.putExtra("url", newResult);
                        intent.putExtra("title", getResources().getString(R.string.jn_app_name));
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (result.contains("http")) {
                    Intent intent = new Intent(NewMainActivity.this, MoudleWebActivity.class);
                    intent.putExtra("key", "");
                    intent.putExtra("url", result);
                    intent.putExtra("title", getResources().getString(R.string.jn_app_name));
                    startActivity(intent);
                } else if (result.startsWith("hooapp")) {
                    // Text starting with hooapp is passed to HooSDK to open.
                    HooSDK.getInstance().openHooApp(result);
                } else {
                    ToastUtils.makeText(NewMainActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1) {
                if (data != null) {

                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

                    if (cursor != null) {
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(proj[0]));

                        cursor.close();
                        Intent intent = new Intent(NewMainActivity.this, CropImageActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, 7);
                    } else {
                        Intent intent = new Intent(NewMainActivity.this, CropImageActivity.class);
                        intent.putExtra("path", uri.getPath());
                        startActivityForResult(intent, 7);
                    }
                }
            } else if (requestCode == 6) {
                Intent intent = new Intent(NewMainActivity.this, CropImageActivity.class);
                intent.putExtra("path", FileOperator.FILEPATH_HEADIMAGE);
                startActivityForResult(intent, 7);

            } else if (requestCode == 7) {
                if (data != null) {
                    String pathimg = data.getStringExtra("path");
                    // The decoded bitmap is kept in headBitmap because hadler writes it to the
                    // user's local file only after the upload reports success.
                    headBitmap = BitmapFactory.decodeFile(pathimg);
                    // 发送上传图片接口
                    new HttpSubmitForm(hadler, Constants.UPLOAD_PIC_URL, pathimg, IpApplication.getInstance().getUserId_2(), IpApplication.getInstance().getUserId_2(), "1", "4").start();
                }
            }
        } else if (requestCode == 2022) {
            sendShanpic();
        }
    }

    /**
     * Sends the scanned content as request 2989 and shows the loading dialog if it is not already
     * showing; onPostHandle dismisses it and opens the returned URL when respCode is "0".
     */
    private void requestQrCode(String qrid) {
        HttpManger httpManger = new HttpManger(this, this.mHandler);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("qrContent", qrid);
        httpManger.httpRequest(2989, hashMap);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

    }

    /**
     * Extraction of the QR id is handled entirely by FamilyUtil.getQrid.
     */
    private String getQrid(String result) {
        return FamilyUtil.getQrid(result);
    }

    @Override
    protected void onPostHandle(int requestCode, Object result, boolean parseResult, int statusCode) {
        super.onPostHandle(requestCode, result, parseResult, statusCode);
        // Every reply, successful or not, schedules the loading dialog to close 500 ms later.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPopupDialog != null) {
                    if (mPopupDialog.isShowing()) {
                        mPopupDialog.dismiss();
                    }
                }
            }
        }, 500);

        // Only parsed replies to 2919 or 2989 are handled here; respCode "0" opens the returned
        // URL as a scan page, and any other code shows respMsg in a toast.
        if (parseResult && (requestCode == 2919 || requestCode == 2989)) {
            JSONObject jsonObject = (JSONObject) result;

            JSONObject iteam = jsonObject.optJSONObject("resp");

            String respCode = iteam.optString("respCode");
            String respMsg = iteam.optString("respMsg");
            String url = iteam.optString("url");

            if ("0".equals(respCode)) {
                Intent intent = new Intent(this, MoudleWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "扫一扫");
                intent.putExtra("key", "gjshao");
                intent.putExtra("fromqrcode", true);
                startActivity(intent);
            } else if ("1".equals(respCode)) {
                ToastUtils.makeText(NewMainActivity.this, respMsg, Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.makeText(NewMainActivity.this, respMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPostHandle(int what, Object object, boolean parseResult, int errorCode, String msg) {
        // Scan-login and guide-list replies arrive through this overload; the base implementation
        // runs first.
        super.onPostHandle(what, object, parseResult, errorCode, msg);
        if (parseResult) {
            switch (what) {
                // Request 2309, sent by sendShanpic, returns a newsInfo array whose JSON text is
                // passed to ConfigMethod.loadGuideList.
                case 2309:
                    JSONObject jsonObject = (JSONObject) object;
                    JSONArray array = jsonObject.optJSONArray("newsInfo");
                    String appCacheData = array.toString();

                    ConfigMethod.getInstance(this).loadGuideList(appCacheData);
                    break;
                // Reply to scanQrcode: a true result opens the confirm popup; otherwise no popup
                // appears and the scan has no further effect.
                case 2325:
                    try {
                        JSONObject resultObject = new JSONObject(object.toString());
                        if (resultObject != null) {
                            if (resultObject.optBoolean("result")) {
                                showPopupWindow();
                            } else {
                                if (resultObject.has("data_type_cache")) {
                                    resultObject.remove("data_type_cache");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2326:
                    JSONObject jsonObject1 = (JSONObject) object;
                    if (jsonObject1.has("data_type_cache")) {
                        jsonObject1.remove("data_type_cache");
                    }

                    break;
                case 2327:
                    JSONObject jsonObject2 = (JSONObject) object;
                    if (jsonObject2.has("data_type_cache")) {
                        jsonObject2.remove("data_type_cache");
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (what) {
                case 2325:
                case 2326:
                case 2327:
                    JSONObject json = new JSONObject();
                    try {
                        json.put("result", false);
                        json.put("message", "连接失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // 停止播音
        VoiceUtil.getInstance().stopPlay();
        super.onPause();
    }

    /**
     * Lets a page mark the all-tab state and its title; the next tab switch sets isMore back to
     * false.
     */
    public void setMore(String title, boolean status) {
        this.moreTitle = title;
        this.isMore = status;

    }

    /**
     * Stores the listener that hadler notifies after a successful avatar upload.
     */
    public void setChange(ChangeHeadImp headImp) {
        this.changeheadImp = headImp;

    }

    /**************************************************************************************************************************/
    private void scanQrcode(String uuid, String qrcodeType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uuid", uuid);
        paramsMap.put("qrcodeType", qrcodeType);
        httpManager.httpRequest(2325, paramsMap);
    }

    /**
     * 扫码登录
     */
    private void scanLogin() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uuid", uuid);
        paramsMap.put("userId", IpApplication.getInstance().getUserId_2());
        paramsMap.put("userName", IpApplication.getInstance().getUserName());
        paramsMap.put("idCard", IpApplication.getInstance().getIdNumber());
        paramsMap.put("mobile", IpApplication.getInstance().getTelPhone());
        httpManager.httpRequest(2326, paramsMap);
    }

    /**
     * 取消扫码登录
     */
    private void cancelLogin() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uuid", uuid);
        httpManager.httpRequest(2327, paramsMap);
    }

    /**
     * Set once in onCreate from CommonUtil.isGray; later changes take effect only when the
     * activity is created again.
     */
    private boolean isGray;
    private int bottomGray;
    private int bottomGreen;
    /**
     * Holds the cropped avatar between onActivityResult code 7 and hadler's success case.
     */
    private Bitmap headBitmap;

    /**
     * Request 2309 with type "2"; it is sent when storage permission is already held at creation,
     * after a full grant in setPermission, and when returning from the 2022 permission screen. The
     * reply is handled in onPostHandle case 2309.
     */
    private void sendShanpic() {
        HttpManger httpManger = new HttpManger(this, this.mHandler, this);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "2");
        httpManger.httpRequest(2309, paramsMap);

    }

    /**
     * Shows the scan-login prompt over the whole screen; login sends scanLogin, while close and
     * cancel send cancelLogin, and every control also dismisses the popup, so each prompt sends
     * exactly one answer per tap.
     */
    private void showPopupWindow() {
        final View roundCorner = LayoutInflater.from(this).inflate(R.layout.scan_login, null);

        // Passing true makes the popup focusable, so it takes key and touch input while it is
        // shown.
        PopupWindow mPopWindow = new PopupWindow(roundCorner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(roundCorner);


        Button btn_login = (Button) roundCorner.findViewById(R.id.btn_login);
        Button btn_cancel = (Button) roundCorner.findViewById(R.id.btn_cancel);
        TextView close = roundCorner.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
                mPopWindow.dismiss();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLogin();
                mPopWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
                mPopWindow.dismiss();
            }
        });

        // 这里设置显示PopuWindow之后在外面点击是否有效。
        // 如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。当然这里OK键、Home键还是有效的
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        // 动画效果
        mPopWindow.setAnimationStyle(R.style.popu_updown);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the first child of the content view and placed at the bottom with no offset.
        mPopWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);

    }


    public void miniScan() {
        // Only shows a short placeholder toast.
        ToastUtils.makeText(this, "---", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent for this screen; the per-tab calls to setLightStatusBar
        // then adjust its icon style.
        NewStatusBarUtil.translucentStatusBar(this, false);
    }

    /**
     * Pins a shortcut that opens MoudleWebActivity on jn_ydbg with the module's URL, name, RSA
     * flag and public key. On API 26 and above it uses ShortcutManager with the id dataroam and a
     * callback to CallBackReceiver; below that it sends the launcher INSTALL_SHORTCUT broadcast
     * with duplicate set to false. If the module is missing or pinning is unsupported, a toast is
     * shown instead.
     */
    private void addShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(SHORTCUT_SERVICE);
            // Some launchers do not support pinning; in that case a toast is shown and no request
            // is sent.
            if (shortcutManager.isRequestPinShortcutSupported()) {

                CityModuleEntity asyne = IpApplication.getInstance().getModule("jn_ydbg");
                if (asyne != null) {
                    String url = asyne.getMOUDLEURL();
                    String name = asyne.getVALUE();
                    String znmhFlag = asyne.getRSA_FLAG();
                    String publickey = asyne.getPUBLIC_KEY();
                    Intent intent = new Intent(this, MoudleWebActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("url", url);
                    intent.putExtra("title", name);
                    intent.putExtra("key", "jn_ydbg");
                    intent.putExtra("znmhFlag", znmhFlag);
                    intent.putExtra("publickey", publickey);

                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK lets the launcher start the intent from outside the app, and
                    // CLEAR_TOP reuses an existing MoudleWebActivity in the task instead of
                    // stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(NewMainActivity.this, "dataroam").
                            setIcon(Icon.createWithResource(this, R.drawable.center_kj_ixon)).
                            setShortLabel("移动办公").setIntent(intent).build();


                    Intent pinnedShortcutCallBackIntent = new Intent(this, CallBackReceiver.class);
                    // The launcher fires this broadcast only after the user accepts the pin, which
                    // lets CallBackReceiver see a successful pin.
                    PendingIntent successCallback = PendingIntent.getBroadcast(NewMainActivity.this, 0, pinnedShortcutCallBackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
                } else {
                    ToastUtils.makeText(NewMainActivity.this, "无法创建快捷方式", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(NewMainActivity.this, "不支持固定快捷方式", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Before API 26, shortcuts are created by broadcasting this action to the launcher,
            // with name, icon resource and target intent as extras.
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "移动办公");
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, R.drawable.center_kj_ixon);
            CityModuleEntity asyne = IpApplication.getInstance().getModule("jn_ydbg");
            if (asyne != null) {
                String url = asyne.getMOUDLEURL();
                String name = asyne.getVALUE();
                String znmhFlag = asyne.getRSA_FLAG();
                String publickey = asyne.getPUBLIC_KEY();


                Intent intent = new Intent(this, MoudleWebActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("url", url);
                intent.putExtra("title", name);
                intent.putExtra("key", "jn_ydbg");
                intent.putExtra("znmhFlag", znmhFlag);
                intent.putExtra("publickey", publickey);

                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                sendBroadcast(addShortcutIntent);
            } else {
                ToastUtils.makeText(NewMainActivity.this, "无法创建快捷方式", Toast.LENGTH_SHORT).show();
            }

        }


    }


    /**
     * Receives the pin-success broadcast from requestPinShortcut and only logs it.
     */
    class CallBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("--", "onReceive: 固定快捷方式的回调");
        }
    }


    /**
     * sendShanpic is sent only when isAll is true, so a partial grant does nothing. A denial goes
     * to PermissionUtils with code 2022, which connects to the 2022 branch of onActivityResult.
     */
    private void setPermission() {
        XXPermissions.with(NewMainActivity.this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            // 获取权限成功之后的操作
                            sendShanpic();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        PermissionUtils.showPermissionDeniedToastFlag(
                                NewMainActivity.this, denied, 2022);
                    }
                });
    }

    /**
     * Last navication JSON that was applied; bottomHandler compares against it so an unchanged
     * template does not reload every icon.
     */
    private String navication = "";
    /**
     * Icon URLs per tab: names ending in UnSelct hold the getPicClickQ image and those ending in
     * Selct hold the getPicClickH image. All stay empty until bottomHandler applies a template.
     */
    private String cityImgUrlUnSelct = "";
    private String newsImgUrlUnSelct = "";
    private String serviceImgUrlUnSelct = "";
    private String myImgUrlUnSelct = "";
    private String cityImgUrlSelct = "";
    private String newsImgUrlSelct = "";
    private String serviceImgUrlSelct = "";
    private String myImgUrlSelct = "";
    private String ydbgImgSelect = "";

    /**
     * Reads the jn_template dictionary entry, parses its navication array with Gson into
     * BottomInfo objects, and applies it only when the JSON differs from the last one. Entries 0
     * to 3 feed the city, news, service and my tabs; a fifth entry supplies the middle icon. For
     * example, a five-entry array fills all nine URLs, while a three-entry array clears them all.
     */
    Handler bottomHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //底部四个图片，动态加载
            String bottomPic = DataDictionary.newInstance(NewMainActivity.this).getDataDictionaryUser("jn_template");
            // A missing or empty template leaves the current icons and the navication cache as
            // they were.
            if (bottomPic == null || bottomPic.equals("")) {
                return;
            }


            try {
                JSONObject templateObj = new JSONObject(bottomPic);
                JSONArray navications = templateObj.optJSONArray("navication");
                if (navications != null) {
                    // bottomInfoList is replaced on every parse, even when the JSON turns out
                    // unchanged and no repaint follows.
                    bottomInfoList = new Gson().fromJson(navications.toString(), new TypeToken<List<BottomInfo>>() {
                    }.getType());

                    if (!navication.equals(navications.toString())) {
                        navication = navications.toString();
                        if (bottomInfoList != null && bottomInfoList.size() >= 4) {
                            cityImgUrlUnSelct = bottomInfoList.get(0).getPicClickQ();
                            cityImgUrlSelct = bottomInfoList.get(0).getPicClickH();

                            newsImgUrlUnSelct = bottomInfoList.get(1).getPicClickQ();
                            newsImgUrlSelct = bottomInfoList.get(1).getPicClickH();

                            serviceImgUrlUnSelct = bottomInfoList.get(2).getPicClickQ();
                            serviceImgUrlSelct = bottomInfoList.get(2).getPicClickH();

                            myImgUrlUnSelct = bottomInfoList.get(3).getPicClickQ();
                            myImgUrlSelct = bottomInfoList.get(3).getPicClickH();
                            // The middle icon is read only when a fifth entry exists; with exactly
                            // four, ydbgImgSelect keeps its previous value.
                            if (bottomInfoList.size() >= 5) {
                                ydbgImgSelect = bottomInfoList.get(4).getPicClickH();
                            }
                        } else {
                            cityImgUrlUnSelct = "";
                            cityImgUrlSelct = "";

                            newsImgUrlUnSelct = "";
                            newsImgUrlSelct = "";

                            serviceImgUrlUnSelct = "";
                            serviceImgUrlSelct = "";

                            myImgUrlUnSelct = "";
                            myImgUrlSelct = "";
                            ydbgImgSelect = "";
                        }
                        // Repaints at once so the new URLs show on the current tab without waiting
                        // for a tab change.
                        refreshBottom();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };


    //底部图片的加载
    private void refreshBottom() {
        if (currentIndex == 0) {
            setCity();
        } else if (currentIndex == 1) {
            setNews();
        } else if (currentIndex == 2) {
            setService();
        } else if (currentIndex == 3) {
            setMy();
        }
        ImageUtils.loadImage(img_ydbg, ydbgImgSelect, R.drawable.home_center_icon);
    }

    //底部图片的加载
    private void refreshCity(List<BottomInfo> infoList) {
        NewStatusBarUtil.setLightStatusBar(NewMainActivity.this, false, false);
        isMore = false;
        currentIndex = PAGE_CITY;
        viewpagerMain.setCurrentItem(0, false);
        ImageUtils.loadImage(imgNewCity, infoList.get(0).getPicClickH(), R.drawable.sy_icon_select);
        textCity.setTextColor(bottomGreen);
        ImageUtils.loadImage(img_news, infoList.get(1).getPicClickQ(), R.drawable.zx_icon_unselect);
        tv_news.setTextColor(bottomGray);
        ImageUtils.loadImage(img_service, infoList.get(2).getPicClickQ(), R.drawable.fw_icon_unselect);
        tv_service.setTextColor(bottomGray);
        ImageUtils.loadImage(imgNewMy, infoList.get(3).getPicClickQ(), R.drawable.my_icon_unselect);
        textMy.setTextColor(bottomGray);


    }

    /**
     * Receives the result of the avatar upload thread. On 10000 it writes headBitmap to
     * filePath/userId/user.jpg, shows a toast and notifies changeheadImp; on 10001 it only shows a
     * toast, so the local file is left unchanged.
     */
    Handler hadler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    FileOperator.getInstance().writeIntofile(NewMainActivity.this, headBitmap,
                            FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/" + "user" + ".jpg");
                    ToastUtils.makeText(NewMainActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                    changeheadImp.change();
                    break;

                case 10001:
                    ToastUtils.makeText(NewMainActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

}
