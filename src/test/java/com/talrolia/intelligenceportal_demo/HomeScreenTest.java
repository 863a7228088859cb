/*
 * Robolectric tests that drive the launcher NewMainActivity, its tab pager, the service-tab editor
 * AllOperateActivity, the channel and more screens, and TransitActivity against a PortalServer
 * back end started once for the class. Each test builds activities through launch, then pumps the
 * main looper while polling for data the back end delivers, such as DataDictionary keys, config
 * entries or records PortalServer keeps. Views are read by walking the window tree with texts and
 * find, and navigation is checked by reading the next intent a shadow activity recorded. Tests
 * share process-wide state through IpApplication, so several set the login flag, tab id or
 * isNewMain before launching.
 */
package com.talrolia.intelligenceportal_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.ScreenTest;
import com.talrolia.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterOnLineSecondActivity;
import com.talrolia.intelligenceportal.activity.newregister.entity.TypeItem;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebFragmentNew;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.view.UpdateDialog;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;
import com.talrolia.more.MoreActivity;
import com.talrolia.more.MoreAdapter;
import com.talrolia.more.view.MoveUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import standin.PortalServer;

/**
 * The home screen (the launcher NewMainActivity and its four tabs) and the screens it and the
 * module lists open, each started by the intent its caller builds, with the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Runs once before any test, so the back end is up before the first activity sends a request.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        PortalServer.start();
    }

    /**
     * Rebinds the caller's intent to the given class in place, runs the whole create, start,
     * resume and visible sequence through setup, then drains the main looper so work posted from
     * onCreate or onResume runs before the test reads views. An intent recorded from another
     * activity can be passed here to start exactly what that activity asked for.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lets the requests to the stand-in come back until the key is in the data dictionary. */
    private static void waitFor(Activity activity, String key) throws InterruptedException {
        DataDictionary dictionary = DataDictionary.newInstance(activity);
        // At most 100 rounds of 100 ms, about ten seconds; each round idles the looper so
        // callbacks posted by request threads are delivered, and the loop stops as soon as the
        // entry is non-empty.
        for (int i = 0; i < 100 && TextUtils.isEmpty(dictionary.getDataDictionaryUser(key)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // One more idle lets the UI work started by the last response run. A timeout then fails
        // here with the key in the message rather than hanging.
        ShadowLooper.idleMainLooper();
        assertTrue(key + " came from the stand-in", !TextUtils.isEmpty(dictionary.getDataDictionaryUser(key)));
    }

    /**
     * Depth-first in child order, it appends each TextView's text on its own line. Because it
     * returns before recursing into a view that is not VISIBLE, nothing inside a GONE or INVISIBLE
     * container is ever collected. Buttons are TextViews, so their labels appear too.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the string exactly;
     * contentEquals compares characters, so spans do not matter. Unlike texts it ignores
     * visibility and can return a hidden view. Returns null when nothing matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String nextStarted(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Null both when nothing was started and when the intent is implicit with no component.
        // The short class name may be package-relative, so callers test the suffix.
        return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName();
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView in the current layout; otherwise this throws instead of
        // returning.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsItsFourTabsAndSwitchesBetweenThem() {
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Checks that the static instance NewMainActivity exposes is the activity just built.
        assertEquals(main, NewMainActivity.getInstance());

        ViewPager pager = main.findViewById(R.id.viewpagerMain);
        assertEquals(4, pager.getAdapter().getCount());
        // The first fragment in the manager is expected to be the home tab's fragment.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof NewIndexCityNewFragment);
        assertEquals("首页", text(main, R.id.textCity));
        assertEquals("资讯", text(main, R.id.tv_news));
        assertEquals("服务", text(main, R.id.tv_service));
        assertEquals("我的", text(main, R.id.textMy));

        // Each bottom cell's click moves the pager to its page constant. The home cell is clicked
        // last, so switchCurrentTab below starts from PAGE_CITY.
        main.findViewById(R.id.rel_news).performClick();
        assertEquals(NewMainActivity.PAGE_NEWS, pager.getCurrentItem());
        main.findViewById(R.id.rel_service).performClick();
        assertEquals(NewMainActivity.PAGE_SERVICE, pager.getCurrentItem());
        main.findViewById(R.id.relateNewMy).performClick();
        assertEquals(NewMainActivity.PAGE_MY, pager.getCurrentItem());
        main.findViewById(R.id.relateNewCity).performClick();
        assertEquals(NewMainActivity.PAGE_CITY, pager.getCurrentItem());

        // switchCurrentTab is how other screens bring a tab to the front.
        main.switchCurrentTab(NewMainActivity.PAGE_NEWS);
        // The news page's fragment is a web fragment, as returned by the pager's own adapter.
        assertTrue(((com.talrolia.intelligenceportal_demo.adapter.NewMainFragmentAdapter) pager.getAdapter())
                .getItem(NewMainActivity.PAGE_NEWS) instanceof MoudleWebFragmentNew);
        assertEquals(NewMainActivity.PAGE_NEWS, pager.getCurrentItem());
    }

    @Test
    public void aRequestedTabIsShownOnceAndLaterResumesKeepTheUsersTab() {
        // A push's tabid (onNewIntent) or an opened module names the tab to show on resume.
        IpApplication.getInstance().setTabId("2");
        // A controller is kept, unlike launch, so the test can pause and resume the same activity.
        org.robolectric.android.controller.ActivityController<NewMainActivity> controller =
                Robolectric.buildActivity(NewMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        NewMainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.viewpagerMain);
        // Tab id "2" was set before creation, and the pager opens on PAGE_SERVICE.
        assertEquals(NewMainActivity.PAGE_SERVICE, pager.getCurrentItem());
        main.findViewById(R.id.relateNewMy).performClick();
        // After the user picks My, a further resume leaves My in front, so the earlier request was
        // used only once.
        controller.pause().resume();
        assertEquals(NewMainActivity.PAGE_MY, pager.getCurrentItem());
        // A new request is honoured at the next resume, moving the pager back to PAGE_CITY.
        IpApplication.getInstance().setTabId("0");
        controller.pause().resume();
        assertEquals(NewMainActivity.PAGE_CITY, pager.getCurrentItem());
    }

    /**
     * A newer version on the back end: the home screen offers it at start, and 立即更新 downloads
     * it from the back end and hands the file to the package installer.
     */
    @Test
    public void homeScreenOffersANewerVersionAndDownloadsIt() throws Exception {
        // Makes the shadow ActivityManager report one running task whose top activity is
        // NewMainActivity, so code that asks for the foreground task sees the home screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), NewMainActivity.class);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        IpApplication.isNewMain = true; // the program's first start, whatever test ran before in this JVM
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The version check answers asynchronously, so this waits until the latest dialog is an
        // UpdateDialog.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 9.9", ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
        // The left button is the one that accepts the update.
        prompt.findViewById(R.id.left_btn).performClick();
        // The click only records a started service. The test builds the service from that intent
        // and delivers one start command with flags 0 and start id 1.
        Intent download = Shadows.shadowOf(main).getNextStartedService();
        Robolectric.buildService(DownLoadNewAppSer.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // Each poll consumes one recorded activity intent, and the array keeps the last one read
        // so it can be checked after the lambda returns.
        StandIn.await(() -> Intent.ACTION_VIEW.equals((install[0] = Shadows.shadowOf(main).getNextStartedActivity()).getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Reading back the file named by the install intent proves the downloaded bytes were
        // written where the installer is pointed.
        assertEquals("PK-jiangning-9.9", new String(java.nio.file.Files.readAllBytes(new java.io.File(install[0].getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void homeTabShowsTheModulesAndGreetingFromTheBackEnd() throws Exception {
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(main, "jn_template");
        waitFor(main, "mood");
        // Ten more rounds of 50 ms let the views bound from those two entries be built before
        // their text is read.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The menu's modules are cached for the module switch.
        assertNotNull(IpApplication.getInstance().getModule("jn_yyghnew"));
        StringBuilder shown = new StringBuilder();
        texts(main.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.indexOf("预约挂号") >= 0);
        assertTrue(shown.toString(), shown.indexOf("公益江宁") >= 0);
        assertTrue(shown.toString(), shown.indexOf("今天也要元气满满") >= 0);
        // The news (100103) shows below the modules as notices, two a row: the first row holds
        // the first two, each with its time and source, both within the row's height.
        waitFor(main, "newsInfo");
        // The recycler binds views only for rows in its laid-out range, so scrolling brings the
        // notice rows into the tree that texts walks.
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.lc_city_recycleview);
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        // The builder is reused, so it is emptied first.
        shown.setLength(0);
        texts(main.getWindow().getDecorView(), shown);
        // texts writes lines in tree order, so a title followed directly by its time-and-source
        // line shows both sit in the same notice.
        assertTrue(shown.toString(), shown.indexOf("江宁区政务服务中心周六正常办公\n2024-09-02 来源：江宁发布") >= 0);
        assertTrue(shown.toString(), shown.indexOf("地铁S1号线加开夜间班次\n2024-09-01 来源：江宁发布") >= 0);
        // The title's parent is the notice cell. The next line checks that it has positive height
        // and that its bottom fits inside the row.
        View second = (View) find(main.getWindow().getDecorView(), "地铁S1号线加开夜间班次").getParent();
        assertTrue(second.getBottom() > second.getTop() && second.getBottom() <= ((View) second.getParent()).getHeight());
        // A notice's tap opens its page in the web screen.
        second.performClick();
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        // A notice opens MoudleWebActivity with the page address in the "url" extra.
        assertEquals(com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://city.example:8080/jnfb/notice/2.html", page.getStringExtra("url"));
    }

    @Test
    public void aModuleOnTheHomeTabOpensItsScreen() throws Exception {
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(main, "jn_template");
        waitFor(main, "menu");
        ShadowLooper.idleMainLooper();
        // The click listener sits on the cell that holds the label, so the label's parent is
        // clicked.
        TextView flight = find(main.getWindow().getDecorView(), "航班查询");
        assertNotNull(flight);
        ((View) flight.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        // String.valueOf turns a null result into "null", so a missing start fails the assertion
        // with a message instead of a NullPointerException.
        String started = String.valueOf(nextStarted(main));
        assertTrue(started, started.endsWith("FlightMainActivity"));
    }

    @Test
    public void homeTabsHotlineAsksAndDialsTheConfiguredNumber() throws Exception {
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(main, "jn_template");
        // The number comes from the app's config (config/getConfigInfoForJn).
        for (int i = 0; i < 100 && !IpApplication.configMap.containsKey("servicetel"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.lc_city_recycleview);
        // The hotline row is the recycler's last item, and scrolling there makes it bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        TextView hotline = find(main.getWindow().getDecorView(), "电话咨询");
        assertNotNull(hotline);
        ((View) hotline.getParent()).performClick();
        // The tap shows a confirmation dialog holding the service hours.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("工作日：9:00-12:00、14:00-18:00", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // CALL_PHONE is granted before the confirm tap, so the dialling step's permission check
        // passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the servicetel value from the config.
        assertEquals("tel:025-52288888", call.getDataString());
    }

    @Test
    public void myTabShowsItsTitle() {
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.relateNewMy).performClick();
        ShadowLooper.idleMainLooper();
        NewMyFragment my = null;
        // Keeps the last NewMyFragment found among the manager's fragments.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMyFragment) {
                my = (NewMyFragment) f;
            }
        }
        assertNotNull(my);
        assertEquals("我的", ((TextView) my.getView().findViewById(R.id.text_title)).getText().toString());
    }

    private static TransitActivity transit(String identifying) {
        // The My tab's fee rows and IntentActivityUtil's jiasfcx/jiadfcx/jiarqfcx build this intent.
        Intent intent = new Intent();
        // The Identifying extra selects what TransitActivity opens.
        intent.putExtra(TransitActivity.Identifying, identifying);
        return launch(TransitActivity.class, intent);
    }

    private static NewMyFragment myTab(NewMainActivity main) {
        main.findViewById(R.id.relateNewMy).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the first NewMyFragment after the My tab is shown, or null if none was added.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMyFragment) {
                return (NewMyFragment) f;
            }
        }
        return null;
    }

    @Test
    public void myTabShowsTheUserAndTheFlagsTheBackEndKeeps() throws Exception {
        // Signed in with real name (3): the person info (data/getPersonInfo) adds its flags.
        IpApplication.getInstance().setLoginUserFlag(3);
        IpApplication.getInstance().setUserId("u-13800000000");
        IpApplication.getInstance().setUserName("王小明");
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        final View my = myTab(main).getView();
        // The flags arrive with the person info, so the loop polls the tab's text for the last one
        // for up to about ten seconds.
        for (int i = 0; i < 100 && !texts(my).contains("志愿者"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("王小明", ((TextView) my.findViewById(R.id.text_name)).getText().toString());
        String flags = texts(my.findViewById(R.id.lin_userFlag));
        assertTrue(flags, flags.contains("已实名"));
        assertTrue(flags, flags.contains("市民卡用户"));
        assertTrue(flags, flags.contains("志愿者"));
        // The person info also stores the citizen-card data in the DataDictionary under
        // "cityzencard".
        assertTrue(DataDictionary.newInstance(main).getDataDictionaryUser("cityzencard").contains("3201000012345678"));
    }

    @Test
    public void aPersonNotVerifiedIsShownSoAndMayStartAVerification() throws Exception {
        // Signed in by phone, whose sign-in answer says realNameState "0" (2): the masked phone, 未实名.
        ScreenTest.signIn(new Intent().putExtra("gridtype", "1"), "13600000000");
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        final View my = myTab(main).getView();
        StandIn.await(() -> texts(my).contains("未实名"));
        // The name line shows the phone number with its middle digits masked.
        assertEquals("136****0000", ((TextView) my.findViewById(R.id.text_name)).getText().toString());
        ((View) find(my, "未实名").getParent()).performClick();
        // The intent the tap recorded is replayed through launch, so the real-info screen starts
        // exactly as requested.
        RealInfoActivity real = launch(RealInfoActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(texts(real.getWindow().getDecorView()).contains("未实名"));
        ListView ways = real.findViewById(R.id.lv_type);
        // Finds the phone-registration row by its position in TypeItem's list. This assumes the
        // list view shows rows in that order, and it runs past the end if the id is absent.
        List<TypeItem> rows = TypeItem.getRegisterList();
        int row = 0;
        while (rows.get(row).getId() != TypeItem.REGISTER_PHONE) {
            row++;
        }
        ClickGuard.open();
        // Clicks the list item at that position with its row view, as a user tap would.
        ways.performItemClick(ways.getChildAt(row), row, row);
        Intent started = Shadows.shadowOf(real).getNextStartedActivity();
        assertEquals(RegisterOnLineSecondActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13600000000", started.getStringExtra("register_phone"));
    }

    @Test
    public void myTabsFundEntryOpensTheFundScreen() throws Exception {
        IpApplication.getInstance().setLoginUserFlag(3);
        IpApplication.getInstance().setUserId("u-13800000000");
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        final NewMyFragment my = myTab(main);
        StandIn.await(() -> texts(my.getView()).contains("志愿者"));
        // Drains the intents recorded while the tab loaded, so the next read sees only what the
        // fund tap starts.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
        ClickGuard.open();
        // onClick is called directly with the fund row as the clicked view.
        my.onClick(my.getView().findViewById(R.id.newmy_fundlayout));
        ShadowLooper.idleMainLooper();
        // The stand-in's person reply holds no fund balance.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewFundMainActivity.class.getName(), started.getComponent().getClassName());
        // With no fund balance in the person reply, the fund screen is opened with nodata "1".
        assertEquals("1", started.getStringExtra("nodata"));
    }

    /** The fee lists that TransitActivity opens are tested with their screens; any other value closes it. */
    @Test
    public void transitActivityClosesOnAnyOtherValue() throws Exception {
        // An unknown value finishes the activity without starting anything.
        TransitActivity other = transit("xx");
        assertTrue(other.isFinishing());
        assertEquals(null, Shadows.shadowOf(other).getNextStartedActivity());
        // A missing extra finishes it as well.
        assertTrue(launch(TransitActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void allOperateActivityHoldsTheServiceTab() throws Exception {
        // It is opened from a module on the home screen, once the home screen has the template.
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The service editor reads the template the home screen stored under all_temp, so it is
        // opened only after that entry exists.
        waitFor(main, "all_temp");
        Intent intent = new Intent();
        intent.putExtra("title", "常用应用");
        AllOperateActivity all = launch(AllOperateActivity.class, intent);
        assertTrue(all.getSupportFragmentManager().findFragmentById(R.id.lc_all_fragment)
                instanceof AllTabOperateFragment);
    }

    /** The service tab's module grids, by the name of their first module. */
    private static void grids(View view, java.util.Map<String, android.widget.GridView> out) {
        // Keys each module grid by its first cell's text, built directly from the adapter, with "
        // (drag)" added for the draggable grid. An empty adapter would fail at getView(0), and
        // grids with equal first texts overwrite each other in the map.
        if (view instanceof android.widget.GridView && view.getId() == R.id.lc_all_tab_item_grid) {
            android.widget.GridView grid = (android.widget.GridView) view;
            View first = grid.getAdapter().getView(0, null, grid);
            out.put(texts(first) + (view instanceof com.talrolia.intelligenceportal.activity.sports.DragGridView ? " (drag)" : ""), grid);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                grids(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        // Trimming drops the newline after the last text.
        return out.toString().trim();
    }

    /** The template the service tab sent last, once the stand-in has kept one more. */
    private static com.google.gson.JsonArray keptTemplate(int before) throws Exception {
        // Polls for up to about ten seconds until the back end has kept more my_template records
        // than before, idling the looper each round so the upload runs.
        for (int i = 0; i < 100 && PortalServer.start().records("my_template").size() <= before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        java.util.List<com.google.gson.JsonObject> kept = PortalServer.start().records("my_template");
        // Exactly one new record must appear, so the count taken before the finish click isolates
        // this submission.
        assertEquals(before + 1, kept.size());
        // The record's menuKey field holds the template as a JSON string, which is parsed into the
        // list of groups.
        return com.google.gson.JsonParser.parseString(
                kept.get(kept.size() - 1).get("menuKey").getAsString()).getAsJsonArray();
    }

    @Test
    public void serviceTabAddsAnAppToTheCommonOnesAndKeepsThemOnTheBackEnd() throws Exception {
        // A signed-in user (flag 3) may edit the common apps.
        IpApplication.getInstance().setLoginUserFlag(3);
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(main, "all_temp");
        Intent intent = new Intent();
        intent.putExtra("title", "常用应用");
        AllOperateActivity all = launch(AllOperateActivity.class, intent);
        ShadowLooper.idleMainLooper();
        String shown = texts(all.getWindow().getDecorView());
        assertTrue(shown, shown.contains("城市服务"));
        assertTrue(shown, shown.contains("个人事务"));

        com.talrolia.intelligenceportal.utils.ClickGuard.open();
        View edit = all.findViewById(R.id.lc_all_tab_edit);
        // The edit control must be visible before the click switches the screen into edit mode.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, all.findViewById(R.id.lc_all_main_top_edit).getVisibility());

        java.util.Map<String, android.widget.GridView> grids = new java.util.LinkedHashMap<String, android.widget.GridView>();
        grids(all.getWindow().getDecorView(), grids);
        android.widget.GridView weather = null;
        for (java.util.Map.Entry<String, android.widget.GridView> e : grids.entrySet()) {
            // Keeps the grid whose first module's label contains "天气".
            if (e.getKey().contains("天气")) {
                weather = e.getValue();
            }
        }
        assertNotNull(grids.keySet().toString(), weather);
        // In edit mode, tapping that grid's first app adds it to the common apps.
        weather.performItemClick(weather.getAdapter().getView(0, null, weather), 0, 0);
        ShadowLooper.idleMainLooper();
        // The record count is read before finishing, so keptTemplate can wait for exactly one new
        // upload.
        int before = PortalServer.start().records("my_template").size();
        all.findViewById(R.id.lc_all_main_top_edit_finish).performClick();
        com.google.gson.JsonArray groups = keptTemplate(before);
        // The first group is the common apps. It must now hold both the added app and one that was
        // already there.
        String common = groups.get(0).toString();
        assertTrue(common, common.contains("\"cstq\""));
        assertTrue(common, common.contains("\"jn_yyghnew\""));
        // Edit mode ends once the back end took the list.
        assertEquals(View.GONE, all.findViewById(R.id.lc_all_main_top_edit).getVisibility());
    }

    private static android.view.MotionEvent touch(int action, View child) {
        // Builds a motion event at the child's centre in the grid's coordinates, since left and
        // top are relative to the grid, with down time, event time and meta state all 0.
        return android.view.MotionEvent.obtain(0, 0, action, child.getLeft() + child.getWidth() / 2f,
                child.getTop() + child.getHeight() / 2f, 0);
    }

    @Test
    public void serviceTabMovesACommonAppByDraggingIt() throws Exception {
        IpApplication.getInstance().setLoginUserFlag(3);
        NewMainActivity main = launch(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(main, "all_temp");
        AllOperateActivity all = launch(AllOperateActivity.class, new Intent());
        com.talrolia.intelligenceportal.utils.ClickGuard.open();
        all.findViewById(R.id.lc_all_tab_edit).performClick();
        ShadowLooper.idleMainLooper();
        java.util.Map<String, android.widget.GridView> grids = new java.util.LinkedHashMap<String, android.widget.GridView>();
        grids(all.getWindow().getDecorView(), grids);
        // The common apps' grid at the top of the edit view is the one that drags.
        android.widget.GridView common = null;
        for (android.widget.GridView grid : grids.values()) {
            // Of the collected grids, keeps the one that is a DragGridView.
            if (grid instanceof com.talrolia.intelligenceportal.activity.sports.DragGridView) {
                common = grid;
            }
        }
        assertNotNull(grids.keySet().toString(), common);
        assertTrue(texts(common).startsWith("预约挂号"));
        // A long press picks the first app up; it is dropped on the third.
        View from = common.getChildAt(0);
        View to = common.getChildAt(2);
        assertNotNull(to);
        // The long-click listener picks the first app up before the touch sequence drags it.
        common.getOnItemLongClickListener().onItemLongClick(common, from, 0, 0);
        common.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_DOWN, from));
        common.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_MOVE, to));
        // DOWN at the first cell, MOVE to the third and UP there drop the app at index 2.
        common.dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_UP, to));
        ShadowLooper.idleMainLooper();
        int before = PortalServer.start().records("my_template").size();
        all.findViewById(R.id.lc_all_main_top_edit_finish).performClick();
        com.google.gson.JsonArray groups = keptTemplate(before);
        StringBuilder order = new StringBuilder();
        // Collects the common group's module keys in their kept order.
        for (com.google.gson.JsonElement m : groups.get(0).getAsJsonObject().getAsJsonArray("moduleList")) {
            order.append(m.getAsJsonObject().get("key").getAsString()).append(' ');
        }
        // Moving the first app from index 0 to index 2 shifts the two apps after it up one place,
        // so it ends third: wosbcx, wogjj, jn_yyghnew, then myfamily.
        assertEquals("wosbcx wogjj jn_yyghnew myfamily", order.toString().trim());
    }

    @Test
    public void aMoveInAnotherScreenPlaysOnThatScreensWindow() throws Exception {
        MoreActivity first = launch(MoreActivity.class, new Intent());
        // MoveUtils is first taken for an earlier screen, and the move below must still use the
        // window of the screen passed in.
        MoveUtils.getInstance(first);
        MoreActivity second = launch(MoreActivity.class, new Intent());
        View cell = new TextView(second);
        MoveUtils.getInstance(second).MoveAnim(cell, new int[] {0, 0}, new int[] {10, 10}, true,
                null, null, 0, new MoreAdapter(second, second, Collections.singletonList(
                        new NewMoreEntity()), null), null);
        // The moved cell is wrapped in a layer, and that layer must hang on the second screen's
        // decor view.
        assertEquals(second.getWindow().getDecorView(), ((View) cell.getParent()).getParent());
    }

    @Test
    public void newMoreActivityNamesTheChannelAndCloses() throws Exception {
        Intent intent = new Intent();
        // The traffic flag picks the channel whose title is checked next.
        intent.putExtra(NewMoreActivity.MODULE_FLAG, NewMoreActivity.MODULEFLAG_TRAFFIC);
        NewMoreActivity traffic = launch(NewMoreActivity.class, intent);
        assertEquals("交通频道", text(traffic, R.id.textTitle));
        // The channel's modules come from the stand-in's menu.
        waitFor(traffic, "menuVersion");
        ListView modules = traffic.findViewById(R.id.moreListView);
        assertNotNull(modules.getAdapter());
        // The channel's list holds one row, and its modules appear in that row's cells.
        assertEquals(1, modules.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        StringBuilder shown = new StringBuilder();
        texts(traffic.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.indexOf("航班查询") >= 0);
        assertTrue(shown.toString(), shown.indexOf("公交查询") >= 0);

        // Without a flag the screen uses its default title, and the close button finishes it.
        NewMoreActivity more = launch(NewMoreActivity.class, new Intent());
        assertEquals("更多", text(more, R.id.textTitle));
        more.findViewById(R.id.imgClose).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void aFinishedMoveLeavesNoLayerOnTheWindow() throws Exception {
        MoreActivity more = launch(MoreActivity.class, new Intent());
        View cell = new TextView(more);
        MoveUtils.getInstance(more).MoveAnim(cell, new int[] {0, 0}, new int[] {10, 10}, true, null, null, 0,
                new MoreAdapter(more, more, Collections.singletonList(new NewMoreEntity()), null), null);
        // The cell is moved inside a layer added to the window, and the layer's parent shows it is
        // attached.
        View layer = (View) cell.getParent();
        assertNotNull(layer.getParent());
        // The window's frames: the first starts the move, one after its 150 ms ends it.
        android.view.animation.Transformation frame = new android.view.animation.Transformation();
        // The first call at the current time starts the animation. The second, 1000 ms later and
        // well past its end, finishes it and fires its end callback.
        cell.getAnimation().getTransformation(android.os.SystemClock.uptimeMillis(), frame);
        cell.getAnimation().getTransformation(android.os.SystemClock.uptimeMillis() + 1000, frame);
        // Idling runs the removal the end callback posted, which detaches both the cell and the
        // layer.
        ShadowLooper.idleMainLooper();
        assertEquals(null, cell.getParent());
        assertEquals(null, layer.getParent());
    }

    @Test
    public void moreActivityListsItsSevenGroups() throws Exception {
        // It asks for no menu itself: it lists the modules that a channel screen (NewMoreActivity)
        // loaded from the back end.
        NewMoreActivity channel = launch(NewMoreActivity.class, new Intent());
        waitFor(channel, "menuVersion");
        MoreActivity more = launch(MoreActivity.class, new Intent());
        assertEquals("更多", text(more, R.id.textTitle));
        ListView groups = more.findViewById(R.id.leftListView);
        // The left list holds seven groups.
        assertEquals(7, groups.getAdapter().getCount());
        ListView rows = more.findViewById(R.id.moreListView);
        StringBuilder shown = new StringBuilder();
        // Each row and each of its grid cells is built directly from the adapters, so rows outside
        // the laid-out area are read as well.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            texts(row, shown);
            android.widget.GridView cells = row.findViewById(R.id.newGridView);
            for (int j = 0; j < cells.getAdapter().getCount(); j++) {
                texts(cells.getAdapter().getView(j, null, cells), shown);
            }
        }
        assertTrue(shown.toString(), shown.indexOf("健康") >= 0);
        assertTrue(shown.toString(), shown.indexOf("预约挂号") >= 0);
        // The close button finishes the screen.
        more.findViewById(R.id.imgClose).performClick();
        assertTrue(more.isFinishing());
    }
}
