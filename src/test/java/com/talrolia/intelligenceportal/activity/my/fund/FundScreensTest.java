/*
 * Tests the housing-fund screens. Before each test StandIn.start runs. The overview screen shows
 * the person whose ID number was set on IpApplication, and its account row starts
 * MyFundDetailActivity. The detail screen reads its accountId, password and fundType extras and
 * fills a record list. Checks on loaded data wait on a condition first, since the name, balance
 * and records appear after setup returns. An ID number with no fund shows the empty tip on both
 * screens.
 */
package com.talrolia.intelligenceportal.activity.my.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The housing fund: the overview of the accounts and the records of one account.
 */
@RunWith(RobolectricTestRunner.class)
public class FundScreensTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

    /**
     * The cast fails with ClassCastException if the id names a view that is not a TextView;
     * toString makes the CharSequence comparable with assertEquals.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsTheBalancesAndOpensTheAccount() {
        // Set before the activity is built, so the screen loads this person's fund.
        IpApplication.getInstance().setIdNumber("320115199001010011");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewFundMainActivity.class);
        NewFundMainActivity a = Robolectric.buildActivity(NewFundMainActivity.class, i).setup().get();
        assertEquals("公积金账户", text(a, R.id.text_title));
        // The title is set during setup, but the name arrives later; asserting it before this
        // await could see the layout's initial text.
        StandIn.await(() -> "张三".equals(text(a, R.id.text_username)));
        assertEquals("张三", text(a, R.id.text_username));
        assertEquals("25680.50", text(a, R.id.my_fundvalue));
        ClickGuard.open();
        a.findViewById(R.id.my_fundaccount).performClick();
        // getNextStartedActivity removes the recorded intent, so a second call returns a later one
        // or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyFundDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("fundType"));
    }

    @Test
    public void accountListsItsRecords() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyFundDetailActivity.class)
                .putExtra("accountId", "320115199001010011").putExtra("password", "p").putExtra("fundType", "0");
        MyFundDetailActivity a = Robolectric.buildActivity(MyFundDetailActivity.class, i).setup().get();
        assertEquals("公积金账户查询", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.list_fund_record);
        // The list may carry footer views, so at least one real record exists only when the item
        // count exceeds the footer count.
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals("F3201001", text(a, R.id.text_fundnum));
        assertEquals("25680.50", text(a, R.id.text_allpay));
        // Real records only: the adapter holds two items beyond its footers.
        assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }

    /** The signed-in person's fund and its records; none for whom the data has none. */
    @Test
    public void eachPersonSeesTheirOwnFund() {
        IpApplication.getInstance().setIdNumber("320115198505050022");
        NewFundMainActivity a = Robolectric.buildActivity(NewFundMainActivity.class).setup().get();
        StandIn.await(() -> "李四".equals(text(a, R.id.text_username)));
        assertEquals("8320.00", text(a, R.id.my_fundvalue));
        ClickGuard.open();
        a.findViewById(R.id.my_fundaccount).performClick();
        // The intent the overview actually started is used, so the detail screen gets the extras
        // the app built rather than ones the test chose.
        MyFundDetailActivity d = Robolectric.buildActivity(MyFundDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView lv = d.findViewById(R.id.list_fund_record);
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals("F3201002", text(d, R.id.text_fundnum));
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());

        IpApplication.getInstance().setIdNumber("320115197001010033");
        NewFundMainActivity none = Robolectric.buildActivity(NewFundMainActivity.class).setup().get();
        StandIn.await(() -> "暂无公积金信息，点击查询".equals(text(none, R.id.text_tip)));
        assertEquals("暂无公积金信息，点击查询", text(none, R.id.text_tip));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyFundDetailActivity.class)
                .putExtra("accountId", "320115197001010033").putExtra("password", "").putExtra("fundType", "0");
        MyFundDetailActivity empty = Robolectric.buildActivity(MyFundDetailActivity.class, i).setup().get();
        final ListView ev = empty.findViewById(R.id.list_fund_record);
        // Only the adapter is awaited here: with no records the row count never rises, and the
        // check is on no_tip and the hidden list.
        StandIn.await(() -> ev.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_tip).getVisibility());
        assertEquals(View.GONE, ev.getVisibility());
    }
}
