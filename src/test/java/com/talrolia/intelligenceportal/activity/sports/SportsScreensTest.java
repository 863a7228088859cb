/*
 * Drives the sports screens under Robolectric, with StandIn started before each test to answer
 * their requests, and checks what each screen shows and which screen each tap opens. Lists fill
 * asynchronously, so the tests poll with StandIn.await before they read an adapter. Started
 * intents are read from the activity's shadow rather than launched, except where the next screen
 * is built from that intent. The last test feeds StepCounter sensor totals while holding its boot
 * estimate fixed, then reads the result back through DBManager and StepUtils.
 */
package com.talrolia.intelligenceportal.activity.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.model.sports.VenueDetailBean;
import com.talrolia.intelligenceportal.step.StepUtils;
import com.talrolia.intelligenceportal.step.stepdb.DBManager;
import com.talrolia.intelligenceportal.step.stepdb.StepCounter;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Sports: the home with catalogs and activities, the venue list and a venue's detail, the
 * activity list and an activity's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsScreensTest {

    @Before
    public void standIn() {
        // Runs before every test, ahead of any activity being built, because the screens ask for
        // their lists as soon as they are set up.
        StandIn.start();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views and first requests exist before the test reads them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Catalog 21 on the stand-in holds one category whose sub-catalogs are a pool and a hall. */
    @Test
    public void sportsHomeListsTheCatalogAndOpensAVenueListAndAnActivity() {
        SportsActivity a = start(SportsActivity.class, intent(SportsActivity.class));
        assertEquals("体育", text(a, R.id.text_title));
        final ListView sports = a.findViewById(R.id.sportListView);
        final ListView activities = a.findViewById(R.id.lv_activity);
        // Both lists fill asynchronously, and waiting for both counts keeps the test from reading
        // an adapter that is still empty.
        StandIn.await(() -> sports.getAdapter().getCount() == 1 && activities.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, so the nested grid can be
        // inspected without the ListView having been laid out.
        View row = sports.getAdapter().getView(0, null, sports);
        assertEquals("运动场馆", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        GridView grid = row.findViewById(R.id.newGridView);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("游泳馆", ((TextView) cell.findViewById(R.id.tv_grid)).getText().toString());

        // ClickGuard.open() is called before each of the two grid clicks, but not before the
        // activity-list click further down.
        ClickGuard.open();
        cell.findViewById(R.id.tv_grid).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume the
        // intent that the next line takes.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the later wait only ends on
        // the second click's own intent.
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2111", list.getStringExtra("catalogid"));

        ClickGuard.open();
        // The second cell opens the detail directly rather than a list, and the venue travels as a
        // serialized VenueDetailBean under "venueDetail".
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_grid).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent one = shadowOf(a).getNextStartedActivity();
        assertEquals(VenueDetailActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("江宁羽毛球馆", ((VenueDetailBean) one.getSerializableExtra("venueDetail")).getName());

        // There is no wait here, because the item click starts the page at once with the
        // activity's title and url as extras.
        activities.performItemClick(activities.getAdapter().getView(0, null, activities), 0, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(SportsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("全民健身日", page.getStringExtra("title"));
        assertEquals("http://portal.example:8080/sports/a1.html", page.getStringExtra("url"));
    }

    @Test
    public void moreActivitiesAreListed() {
        MoreActivity more = start(MoreActivity.class, intent(MoreActivity.class));
        assertEquals("体育活动", text(more, R.id.text_title));
        final ListView lv = more.findViewById(R.id.lv_more);
        // Footer views are counted in the adapter, so a count above the footer count means at
        // least one real row has arrived.
        StandIn.await(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("全民健身日", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        lv.performItemClick(row, 0, 0);
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(SportsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://portal.example:8080/sports/a1.html", page.getStringExtra("url"));
    }

    @Test
    public void venueListShowsTheCatalogsVenuesAndOpensOne() {
        VenueActivity a = start(VenueActivity.class, intent(VenueActivity.class).putExtra("catalogid", "2111").putExtra("title", "游泳馆"));
        assertEquals("游泳馆", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.lv_venue);
        // Count minus footers gives the real rows. The catalog "2111" holds two venues.
        StandIn.await(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 2);
        assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        // Position 1 is the second venue, and the intent it starts is then used to build the
        // detail screen, so the detail shows what the list put into the extra.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        VenueDetailActivity d = start(VenueDetailActivity.class, next);
        assertEquals("东山游泳馆", text(d, R.id.text_title));
        assertEquals("东山街道2号", text(d, R.id.tv_address));
    }

    @Test
    public void venueDetailShowsThePrices() {
        VenueDetailBean v = new VenueDetailBean();
        v.setName("市游泳馆");
        v.setAddress("体育路1号");
        // An empty phone number is shown as "无" rather than as a blank field.
        v.setTel("");
        // "##" splits the info into price rows, so "成人 30元##儿童 15元" gives two rows in lv_price.
        v.setInfo("成人 30元##儿童 15元");
        VenueDetailActivity a = start(VenueDetailActivity.class, intent(VenueDetailActivity.class).putExtra("venueDetail", v));
        assertEquals("市游泳馆", text(a, R.id.text_title));
        assertEquals("体育路1号", text(a, R.id.tv_address));
        assertEquals("无", text(a, R.id.tv_tel));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_price)).getAdapter().getCount());
        // calling a venue without a number places no call
        a.findViewById(R.id.img_tel).performClick();
        // The tip dialog is a fragment, and idling the main looper commits it before
        // getFragments() is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmTipDialog) a.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.confirm_tip_ok).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** An activity's page loads its url; a load error shows the retry panel; a result flag closes it. */
    @Test
    public void activityPageLoadsAndClosesOnItsResult() {
        Intent i = intent(SportsWebViewActivity.class).putExtra("title", "全民健身日").putExtra("url", "http://portal.example:8080/sports/a1.html");
        SportsWebViewActivity a = start(SportsWebViewActivity.class, i);
        assertEquals("全民健身日", text(a, R.id.text_title));
        WebView web = a.findViewById(R.id.webview);
        assertEquals("http://portal.example:8080/sports/a1.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are called by hand to play the page events; an error swaps the
        // WebView for the no_tip panel.
        client.onReceivedError(web, -2, "no network", "http://portal.example:8080/sports/a1.html");
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_tip).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Any new page start hides the panel again, but only a url carrying result=T finishes the
        // activity, as the two calls show.
        client.onPageStarted(web, "http://portal.example:8080/sports/a1.html?signed=1", null);
        assertEquals(View.GONE, a.findViewById(R.id.no_tip).getVisibility());
        assertFalse(a.isFinishing());
        client.onPageStarted(web, "http://portal.example:8080/sports/done.html?result=T", null);
        assertTrue(a.isFinishing());
    }

    /**
     * The step counter: the device's readings become today's steps in the step database (the
     * count web pages are given through StepUtils and DBManager), carried on across a day
     * already counted.
     */
    @Test
    public void stepCounterKeepsTodaysStepsInItsDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        DBManager db = new DBManager(app);
        // The result is -1 while the database holds no row for today.
        assertEquals(-1, db.queryCurTodayStep());
        StepCounter counter = StepCounter.getInstance(app);
        // the counter estimates the boot time, to the second, from the wall clock less the uptime,
        // which stands still here: it is moved on with the wall clock, as on a phone, from a boot
        // early in a second
        long boot = (System.currentTimeMillis() - SystemClock.uptimeMillis()) / 1000 * 1000 - 950;
        // Called before each reading so that every reading sees the same boot estimate.
        uptimeFollowsWallClock(boot);
        counter.updateStep(50000);
        uptimeFollowsWallClock(boot);
        counter.updateStep(53000);
        // The first reading of 50000 only sets a base, so 53000 counts 53000 - 50000 = 3000 steps.
        assertEquals(3000, db.queryCurTodayStep());
        assertEquals(3000, counter.getCuurentStepInCounter());

        // After resetStep the device total starts low again, and the 620 - 120 = 500 new steps are
        // added to the stored 3000, giving 3500.
        counter.resetStep();
        uptimeFollowsWallClock(boot);
        counter.updateStep(120);
        uptimeFollowsWallClock(boot);
        counter.updateStep(620);
        assertEquals(3500, db.queryCurTodayStep());
        assertEquals("0", StepUtils.isExistSensor(app));
        // Six zeros, one for each of the previous six days, since only today has been recorded.
        assertEquals("0,0,0,0,0,0", StepUtils.getPre6Steps(app));
    }

    private static void uptimeFollowsWallClock(long boot) {
        // Advances uptime by the gap between wall clock minus uptime and boot, so that wall clock
        // less uptime reads back as boot. The first call moves it on by 950 to 1949 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - boot - SystemClock.uptimeMillis()));
    }
}
