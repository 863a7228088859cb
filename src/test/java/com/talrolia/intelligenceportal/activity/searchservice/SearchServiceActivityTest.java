/*
 * Robolectric tests of SearchServiceActivity that wait for its lists to fill after
 * PortalServer.start() has run once for the whole class. They check that popular services appear,
 * that typing a word fills the result list with the services whose names match, that a word with
 * no match shows the not-found tip, and that tapping a popular service opens its module's screen
 * once the home screen has fetched the menu. waitFor lets later answers land by sleeping and
 * idling the main looper between checks.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PortalServer.start();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then idling the main looper so callbacks posted
     * from other threads run, for at most about 5 s of sleep. It returns quietly on timeout and
     * leaves the assert that follows to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsPopularServicesAndSearchResults() throws Exception {
        SearchServiceActivity a = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        LinearLayout popular = a.findViewById(R.id.modulesearch_popular);
        waitFor(() -> popular.getChildCount() > 0);
        assertTrue(popular.getChildCount() > 0);

        ((EditText) a.findViewById(R.id.modulesearch_input)).setText("查询");
        ListView results = a.findViewById(R.id.modulesearch_resultlist);
        // Setting the text alone starts the search, and the adapter stays null until the first
        // results arrive, so the wait is on its presence, not its count.
        waitFor(() -> results.getAdapter() != null);
        assertNotNull(results.getAdapter());
        assertEquals(2, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("社保查询", ((TextView) row.findViewById(R.id.modulesearch_resultname)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.modulesearch_searchresult).getVisibility());
        // Another word: the services whose name holds it.
        ((EditText) a.findViewById(R.id.modulesearch_input)).setText("挂号");
        // The adapter already exists from the first word, so this wait is on its count dropping to
        // the single match.
        waitFor(() -> results.getAdapter().getCount() == 1);
        assertEquals(1, results.getAdapter().getCount());
        row = results.getAdapter().getView(0, null, results);
        assertEquals("预约挂号", ((TextView) row.findViewById(R.id.modulesearch_resultname)).getText().toString());
    }

    @Test
    public void aPopularServiceOpensItsModule() throws Exception {
        // The program's start: the home screen fetches the menu's modules.
        Robolectric.buildActivity(com.talrolia.intelligenceportal_demo.NewMainActivity.class, new android.content.Intent(android.content.Intent.ACTION_MAIN)).setup();
        // The popular item can open its module only once IpApplication knows module wogjj, so the
        // wait is on that lookup.
        waitFor(() -> com.talrolia.intelligenceportal.IpApplication.getInstance().getModule("wogjj") != null);
        SearchServiceActivity a = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        LinearLayout popular = a.findViewById(R.id.modulesearch_popular);
        waitFor(() -> popular.getChildCount() > 0);
        // The popular area holds rows; the fund item is the second child of the first row.
        View fund = ((LinearLayout) popular.getChildAt(0)).getChildAt(1);
        assertEquals("公积金", ((TextView) fund.findViewById(R.id.modulesearch_itemtext)).getText().toString());
        fund.performClick();
        // Idling lets a start posted by the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.talrolia.intelligenceportal.activity.my.fund.NewFundMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWordWithoutServicesSaysSo() throws Exception {
        SearchServiceActivity a = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        EditText input = a.findViewById(R.id.modulesearch_input);
        input.setText("火星");
        View notFound = a.findViewById(R.id.modulesearch_notfound);
        // The not-found view turns visible once the empty answer is handled, and its tip quotes
        // the typed word.
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        assertEquals("抱歉没有找到“火星”的相关结果", ((TextView) a.findViewById(R.id.modulesearch_notfoundtip)).getText().toString());
    }
}
