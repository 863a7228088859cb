/*
 * Checks the education home screen and the screens it leads to under Robolectric, with
 * PortalServer started once for the class to answer their requests. Each test builds a screen from
 * an intent carrying a title, waits with waitFor or StandIn.await until the loaded data is on
 * screen, then asserts on its views and on the intent of the screen it starts. The video tests
 * reuse EducationMoreScreensTest.connect and playing to fix the network type and read the player's
 * URL. The two detail screens are fed model objects through intent extras rather than requests.
 */
package com.talrolia.intelligenceportal.activity.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.education.SchoolInfo;
import com.talrolia.intelligenceportal.model.education.SuggestInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.PortalServer;

/**
 * The education screens, each started by the intent its caller builds; their requests are
 * answered by the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationScreensTest {

    /** The screens' own requests go to the back end's stand-in (stubs/portal-data*.json). */
    @BeforeClass
    public static void startTheStandIn() throws Exception {
        // Runs once before any test of the class; the requests the screens send in these tests go
        // to this server.
        PortalServer.start();
    }

    /**
     * Unlike BooleanSupplier, holds may throw checked exceptions, so conditions can call code
     * declared with throws Exception.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls up to 150 times, idling the main looper and then sleeping 100 ms each round, about 15
     * seconds at most; it returns quietly if the condition never holds, leaving the failure to the
     * next assertion. The final idle runs callbacks posted after the last check, so views are
     * settled once the condition turns true.
     */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 150 && !condition.holds(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static Intent intent(Class<?> cls, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("title", title);
    }

    /** The swipe view may add its load-more footer; the rows are the wrapped adapter's. */
    private static android.widget.ListAdapter rows(ListView list) {
        return list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /**
     * The view must be a TextView: another kind of view fails with ClassCastException, and an id
     * absent from the layout fails with NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eduHomeOpensItsServices() {
        EduHomeActivity a = Robolectric.buildActivity(EduHomeActivity.class, intent(EduHomeActivity.class, "江宁教育")).setup().get();
        assertEquals("江宁教育", text(a, R.id.text_title));
        // The banner's pictures come from the catalogue (jnjy_lunbotu).
        androidx.viewpager.widget.ViewPager banner = a.findViewById(R.id.viewPagerAd);
        // The banner's adapter fills once the catalogue answer arrives, so its count of 2 is
        // awaited before the assertion.
        com.talrolia.intelligenceportal.utils.StandIn.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertEquals(2, banner.getAdapter().getCount());
        // getNextStartedActivity removes the intent it returns, so each check that follows sees
        // only the screen started by the click just before it.
        a.findViewById(R.id.lin_edunews).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EduNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("教育新闻", next.getStringExtra("title"));
        a.findViewById(R.id.lin_schoolinfo).performClick();
        assertEquals(SchoolTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.lin_feedback).performClick();
        assertEquals(ServiceInboxActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.lin_schoolviedio).performClick();
        assertEquals(CategoryListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.lin_muke).performClick();
        assertEquals(MukeListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eduHomeOpensTheSchoolDistrictModuleOnceTheMenuHasIt() {
        // moduleMap is static, so clearing it makes sure the school-district module is absent when
        // the first tap is made.
        com.talrolia.intelligenceportal.IpApplication.moduleMap.clear();
        EduHomeActivity a = Robolectric.buildActivity(EduHomeActivity.class, intent(EduHomeActivity.class, "江宁教育")).setup().get();
        // Before the menu is in, the tap does nothing.
        a.findViewById(R.id.lin_xuequ).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The program's start: the home screen fetches the menu (zjsy-menu-v2/menu/getMenuForJn.action).
        Robolectric.buildActivity(com.talrolia.intelligenceportal_demo.NewMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Only once getModule returns jn_bm_school does the same tap start MoudleWebActivity,
        // carrying that module's url, title and key.
        com.talrolia.intelligenceportal.utils.StandIn.await(() -> com.talrolia.intelligenceportal.IpApplication.getInstance().getModule("jn_bm_school") != null);
        a.findViewById(R.id.lin_xuequ).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://city.example:8080/xuequ/index.html", next.getStringExtra("url"));
        assertEquals("学区查询", next.getStringExtra("title"));
        assertEquals("jn_bm_school", next.getStringExtra("key"));
    }

    @Test
    public void eduNewsListsThePageAndOpensANews() throws Exception {
        EduNewsActivity a = Robolectric.buildActivity(EduNewsActivity.class, intent(EduNewsActivity.class, "教育新闻")).setup().get();
        ListView list = a.findViewById(R.id.lv_edunews);
        // At least two rows are awaited but exactly two are asserted, so any extra row would still
        // fail the test.
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() >= 2);
        android.widget.ListAdapter rows = rows(list);
        assertEquals(2, rows.getCount());
        View row = rows.getView(0, null, list);
        assertEquals("江宁区2024年秋季学期开学通知", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Row 0's news id, n1, is what the next screen receives as newId.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EduNewsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("newId"));
    }

    @Test
    public void eduNewsInfoShowsTheArticle() throws Exception {
        // The stand-in answers each news by the id the request sends.
        Intent i = intent(EduNewsInfoActivity.class, "教育新闻").putExtra("newId", "n2").putExtra("tv_title", "东山小学获评市级文明校园");
        EduNewsInfoActivity a = Robolectric.buildActivity(EduNewsInfoActivity.class, i).setup().get();
        // The heading shows at once from the tv_title extra, while the body arrives later and is
        // compared after trimming surrounding whitespace.
        assertEquals("东山小学获评市级文明校园", text(a, R.id.tv_title));
        waitFor(() -> text(a, R.id.tv).trim().length() > 0);
        assertEquals("东山小学被评为南京市文明校园。", text(a, R.id.tv).trim());
    }

    @Test
    public void categoriesOpenTheirVideos() throws Exception {
        CategoryListActivity a = Robolectric.buildActivity(CategoryListActivity.class, intent(CategoryListActivity.class, "校园视频")).setup().get();
        GridView grid = a.findViewById(R.id.gv_category);
        // The grid fills asynchronously; once it has items it must be visible and hold both
        // categories.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        // Category 0 carries id 7, the same categoryId the video list tests build their intents
        // with.
        assertEquals("7", next.getStringExtra("categoryId"));
    }

    @Test
    public void mukeChaptersOpenTheirVideos() throws Exception {
        MukeListActivity a = Robolectric.buildActivity(MukeListActivity.class, intent(MukeListActivity.class, "慕课视频")).setup().get();
        android.widget.ExpandableListView list = a.findViewById(R.id.lv_muke);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // Flat position 0 is group 0's header row, so with that group expanded position 1 lands on
        // its first chapter, id 11.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MukeVideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("chapterId"));
        assertEquals("第一章 有理数", next.getStringExtra("chapter"));
    }

    @Test
    public void mukeVideosPlayTheFirstOnWifi() throws Exception {
        // The network type is set before the screen is built so it applies when the screen first
        // loads its videos.
        EducationMoreScreensTest.connect(android.net.ConnectivityManager.TYPE_WIFI);
        Intent i = intent(MukeVideoListActivity.class, "慕课视频").putExtra("special", "初中数学").putExtra("chapter", "第一章 有理数").putExtra("chapterId", "11");
        MukeVideoListActivity a = Robolectric.buildActivity(MukeVideoListActivity.class, i).setup().get();
        assertEquals("专题 : 初中数学", text(a, R.id.tv_videospecial));
        ListView list = a.findViewById(R.id.lv_mukevideo);
        // Waiting for a player URL shows that on Wi-Fi the first video starts without any prompt.
        waitFor(() -> list.getAdapter() != null && EducationMoreScreensTest.playing(a) != null);
        assertEquals(1, list.getAdapter().getCount());
        // The title view puts a fixed label before the video title, as the special view does
        // before the special extra.
        assertEquals("标题 : 有理数的概念", text(a, R.id.tv_videotitle));
        assertEquals("http://city.example/video/math1.mp4", EducationMoreScreensTest.playing(a));
    }

    @Test
    public void mukeVideosAskFirstOffWifi() throws Exception {
        EducationMoreScreensTest.connect(android.net.ConnectivityManager.TYPE_MOBILE);
        Intent i = intent(MukeVideoListActivity.class, "慕课视频").putExtra("special", "初中数学").putExtra("chapter", "第一章 有理数").putExtra("chapterId", "11");
        MukeVideoListActivity a = Robolectric.buildActivity(MukeVideoListActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.lv_mukevideo);
        waitFor(() -> list.getAdapter() != null);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(EducationMoreScreensTest.playing(a));
        prompt.findViewById(R.id.tv_confirm).performClick();
        // After confirming, a single idle of the main looper suffices: title and URL are checked
        // without further waiting.
        ShadowLooper.idleMainLooper();
        assertEquals("标题 : 有理数的概念", text(a, R.id.tv_videotitle));
        assertEquals("http://city.example/video/math1.mp4", EducationMoreScreensTest.playing(a));
    }

    @Test
    public void serviceInboxListsLettersAndOpensOne() throws Exception {
        ServiceInboxActivity a = Robolectric.buildActivity(ServiceInboxActivity.class, intent(ServiceInboxActivity.class, "服务信箱")).setup().get();
        // This screen's list uses the lv_edunews id.
        ListView list = a.findViewById(R.id.lv_edunews);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchMessageActivity.class.getName(), next.getComponent().getClassName());
        // The letter screen is built from the very intent the inbox started, so it shows the
        // letter the inbox passed on, with its reply behind a prefix.
        SearchMessageActivity s = Robolectric.buildActivity(SearchMessageActivity.class, next).setup().get();
        assertEquals("回复: 已转交交通部门研究。", text(s, R.id.tv_responseContent));
    }

    @Test
    public void schoolDetailShowsTheSchool() {
        SchoolInfo school = new SchoolInfo();
        school.setSchoolName("江宁中学");
        school.setAddress("东山街道");
        school.setPhone("025-1234");
        school.setSchoolRunByName("公办");
        school.setLinkMan("李老师");
        school.setIntroduction("百年老校");
        school.setWebSite("http://school.example");
        // putExtra accepts SchoolInfo only through its Serializable or Parcelable overload; just
        // the name and introduction are checked.
        Intent i = intent(SchoolInfoDetailActivity.class, "江宁中学").putExtra("SchoolInfo", school);
        SchoolInfoDetailActivity a = Robolectric.buildActivity(SchoolInfoDetailActivity.class, i).setup().get();
        assertEquals("江宁中学", text(a, R.id.tv_schoolname));
        assertEquals("百年老校", text(a, R.id.tv_introduction));
    }

    @Test
    public void schoolTabsComeFromTheSchoolTypes() throws Exception {
        SchoolTabActivity a = Robolectric.buildActivity(SchoolTabActivity.class, intent(SchoolTabActivity.class, "学校信息")).setup().get();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Three pages, one per school type returned.
        assertEquals(3, pager.getAdapter().getCount());
        // The first tab's schools are loaded lazily once its page is shown.
        waitFor(() -> {
            // The first tab's list is looked up afresh each round, because its view exists only
            // once that page has been created.
            ListView schools = a.findViewById(R.id.lv_schoolinfo);
            return schools != null && schools.getAdapter() != null && schools.getAdapter().getCount() > 0;
        });
        ListView schools = a.findViewById(R.id.lv_schoolinfo);
        assertEquals(1, schools.getAdapter().getCount());
        assertEquals("东山小学", ((TextView) schools.getAdapter().getView(0, null, schools).findViewById(R.id.tv_name)).getText().toString());
        // Each type's tab lists the schools of its type; a type without schools says so.
        androidx.fragment.app.FragmentPagerAdapter tabs = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
        a.findViewById(1001).performClick();
        // getItem(1).getView() must already be non-null here, so the page for the second type has
        // to exist once the view with id 1001 has been clicked.
        ListView middle = tabs.getItem(1).getView().findViewById(R.id.lv_schoolinfo);
        waitFor(() -> middle.getAdapter() != null);
        assertEquals(1, middle.getAdapter().getCount());
        assertEquals("江宁中学", ((TextView) middle.getAdapter().getView(0, null, middle).findViewById(R.id.tv_name)).getText().toString());
        a.findViewById(1002).performClick();
        // The third type has no schools, so instead of rows its page shows the no-data panel with
        // its message.
        View none = tabs.getItem(2).getView().findViewById(R.id.lin_no_data);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无数据", ((TextView) none.findViewById(R.id.tv_no_data)).getText().toString());
    }

    @Test
    public void searchSchoolOpensTheFoundSchool() throws Exception {
        SearchSchoolActivity a = Robolectric.buildActivity(SearchSchoolActivity.class, intent(SearchSchoolActivity.class, "")).setup().get();
        android.widget.EditText box = a.findViewById(R.id.et_search);
        ListView list = a.findViewById(R.id.lv_school);
        // A name the stand-in knows no school by: nothing is listed.
        box.setText("无此学校");
        // Only an ACTION_DOWN Enter event is sent, and that alone starts the search.
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter() != null);
        // An unknown name yields an adapter with zero rows rather than no adapter, and the no-data
        // panel appears.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_no_data).getVisibility());
        box.setText("江宁中学");
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        // The adapter already exists from the first search, so only its count is awaited.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // A successful search hides the no-data panel again, as GONE and not merely invisible.
        assertEquals(View.GONE, a.findViewById(R.id.lin_no_data).getVisibility());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("江宁中学", next.getStringExtra("title"));
    }

    @Test
    public void searchMessageShowsTheLetter() {
        SuggestInfo info = new SuggestInfo();
        info.setTitle("校车");
        info.setContent("增开校车");
        info.setComplaintDate("2024-09-02");
        info.setType("建议");
        info.setResponseContent("已安排");
        // SuggestInfo travels as an extra the same way as SchoolInfo; date, type and reply are set
        // but only title and content are checked.
        Intent i = intent(SearchMessageActivity.class, "查询留言").putExtra("suggestInfo", info);
        SearchMessageActivity a = Robolectric.buildActivity(SearchMessageActivity.class, i).setup().get();
        assertEquals("校车", text(a, R.id.tv_title));
        assertEquals("增开校车", text(a, R.id.tv_content));
    }
}
