package com.talrolia.intelligenceportal.activity.my.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.fund.NewFundEntity;
import com.talrolia.intelligenceportal.model.my.fund.NewFundInfoList;
import com.talrolia.intelligenceportal.model.my.fund.NewFundNewInfoEntity;
import com.talrolia.intelligenceportal.model.my.fund.NewFundTotalEntity;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The housing fund: the overview of the accounts and the records of one account.
 */
@RunWith(RobolectricTestRunner.class)
public class FundScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsTheBalancesAndOpensTheAccount() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewFundMainActivity.class);
        NewFundMainActivity a = Robolectric.buildActivity(NewFundMainActivity.class, i).setup().get();
        assertEquals("公积金账户", text(a, R.id.text_title));
        NewFundTotalEntity total = new NewFundTotalEntity();
        total.setUsername("张三");
        total.setIdnumber("320100199001011234");
        total.setFundAccount("F1");
        total.setFundMoney("1234.5");
        total.setPassword("p");
        List<NewFundTotalEntity> rows = new ArrayList<NewFundTotalEntity>();
        rows.add(total);
        NewFundInfoList list = new NewFundInfoList();
        list.setInfoList(rows);
        a.onPostHandle(1500, list, true, 0, "");
        assertEquals("张三", text(a, R.id.text_username));
        assertEquals("1234.50", text(a, R.id.my_fundvalue));
        ClickGuard.open();
        a.findViewById(R.id.my_fundaccount).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyFundDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("fundType"));
    }

    @Test
    public void accountListsItsRecords() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyFundDetailActivity.class)
                .putExtra("accountId", "320100199001011234").putExtra("password", "p").putExtra("fundType", "0");
        MyFundDetailActivity a = Robolectric.buildActivity(MyFundDetailActivity.class, i).setup().get();
        assertEquals("公积金账户查询", text(a, R.id.text_title));
        NewFundEntity record = new NewFundEntity();
        record.setTransactionDate("2024-05-01");
        record.setBizInfo("汇缴");
        record.setAmount("800");
        record.setBalance("1234.5");
        List<NewFundEntity> records = new ArrayList<NewFundEntity>();
        records.add(record);
        NewFundNewInfoEntity fund = new NewFundNewInfoEntity();
        fund.setFundId("F1");
        fund.setCurrentBalance("1234.5");
        fund.setFundList(records);
        a.onPostHandle(1502, fund, true, 0, "");
        assertEquals("F1", text(a, R.id.text_fundnum));
        assertEquals("1234.50", text(a, R.id.text_allpay));
        ListView lv = a.findViewById(R.id.list_fund_record);
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }
}
