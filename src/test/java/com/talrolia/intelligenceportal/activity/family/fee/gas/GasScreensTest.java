package com.talrolia.intelligenceportal.activity.family.fee.gas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.family.fee.gas.GasInfo;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasInfoList;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItemList;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gas bill screens, started by the intents their callers build; parsed replies are handed to
 * onPostHandle as HttpManger delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class GasScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static GasItem gasItem(String id, String account) {
        GasItem item = new GasItem();
        item.setId(id);
        item.setFamilyId("F1");
        item.setBandingAccount(account);
        item.setBandingPassword("pw");
        item.setDelFlag("0");
        item.setOrgName("南京港华燃气有限公司");
        item.setOrgCode("05601");
        item.setAgentCode("GH");
        item.setArrearage("0");
        return item;
    }

    @Test
    public void gasListShowsSeveralAccountsAndOpensOne() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasListActivity.class).putExtra("familyid", "F1");
        NewGasListActivity a = Robolectric.buildActivity(NewGasListActivity.class, i).setup().get();
        GasItemList list = new GasItemList();
        list.setGasList(Arrays.asList(gasItem("1", "1001"), gasItem("2", "1002")));
        a.onPostHandle(156, list, true, 0);
        ListView accounts = a.findViewById(R.id.gas_accoutlist);
        assertEquals(2, accounts.getAdapter().getCount());
        View row = accounts.getAdapter().getView(1, null, accounts);
        row.findViewById(R.id.gas_list).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewGasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", ((GasItem) next.getSerializableExtra("gasitem")).getBandingAccount());
    }

    @Test
    public void gasBillShowsTheLatestReading() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasActivity.class).putExtra("gasitem", gasItem("1", "1001"));
        NewGasActivity a = Robolectric.buildActivity(NewGasActivity.class, i).setup().get();
        GasInfo info = new GasInfo();
        info.setReadingTime("2024-08");
        info.setCurrentCount("12");
        info.setGasMoney("30.00");
        info.setPenalty("0");
        info.setPayDate("2024-09-01");
        info.setPayPlace("东山营业厅");
        GasInfoList list = new GasInfoList();
        list.setGasDetails(new ArrayList<>(Arrays.asList(info)));
        list.setArrearage("0");
        a.onPostHandle(151, list, true, 0);
        assertEquals("30.00 元", text(a, R.id.gas_gasmoney));
        assertEquals("2024-08", text(a, R.id.gas_readingdate));
        a.findViewById(R.id.gas_history).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewGasHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("F1", next.getStringExtra("familyid"));
    }

    @Test
    public void bindTakesTheCompanyFromTheDictionary() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasBindActivity.class).putExtra("familyid", "F1");
        NewGasBindActivity a = Robolectric.buildActivity(NewGasBindActivity.class, i).setup().get();
        assertEquals("南京港华燃气有限公司", text(a, R.id.bind_companytext));
        a.findViewById(R.id.bind_companylayout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.talrolia.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity.class.getName(),
                next.getComponent().getClassName());
    }

    @Test
    public void historyListsTheReadings() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasHistoryActivity.class)
                .putExtra("familyid", "F1").putExtra("agentCode", "GH");
        NewGasHistoryActivity a = Robolectric.buildActivity(NewGasHistoryActivity.class, i).setup().get();
        GasInfo aug = new GasInfo();
        aug.setReadingTime("2024-08");
        aug.setGasMoney("30.00");
        aug.setCurrentCount("12");
        GasInfoList list = new GasInfoList();
        list.setGasDetails(new ArrayList<>(Arrays.asList(aug)));
        a.onPostHandle(151, list, true, 0);
        android.widget.LinearLayout rows = a.findViewById(R.id.gas_historylist);
        assertTrue(rows.getChildCount() >= 1);
        assertEquals("2024-08", ((TextView) rows.getChildAt(0).findViewById(R.id.gas_readingtime)).getText().toString());
    }
}
