/*
 * Robolectric tests that walk the gas bill screens. TransitActivity hands on to the account list
 * for family F1, and a row opens NewGasActivity, which leads to payment, deletion and history.
 * NewGasBindActivity checks its fields, takes its company from FeeChooseCompanyActivity and opens
 * the list again. Tests that start StandIn wait on its replies through StandIn.await; the others
 * build GasItem and GasInfoList objects and hand them to onPostHandle. The requests the screens
 * send are read back from PortalServer under keys such as gas_bind and family_unbind.
 */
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
import com.talrolia.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_demo.TransitActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

/**
 * The gas bill screens, started by the intents their callers build; parsed replies are handed to
 * onPostHandle as HttpManger delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class GasScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the account the bill screen receives as its gasitem extra: family F1, company 05601
     * with agent code GH, delFlag "0" and arrearage "0", so an item from here owes nothing. Only
     * the id and the account vary between calls.
     */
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

    /**
     * Polls with StandIn.await, and no looper idle is added here. The one-element array keeps the
     * intent, because getNextStartedActivity removes the intent it returns.
     */
    private static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void transitOpensTheListAndAnAccountInArrearsPays() {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class)
                .putExtra(TransitActivity.Identifying, TransitActivity.Identifying_RQ);
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, i).setup().get();
        assertEquals("燃气费查询", text(transit, R.id.text_title));
        Intent next = started(transit);
        assertEquals(NewGasListActivity.class.getName(), next.getComponent().getClassName());
        // The list is opened for family F1, the same family the gasItem helper uses.
        assertEquals("F1", next.getStringExtra("familyid"));
        NewGasListActivity list = Robolectric.buildActivity(NewGasListActivity.class, next).setup().get();
        ListView accounts = list.findViewById(R.id.gas_accoutlist);
        StandIn.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() >= 2);
        // The row is built straight from the adapter at position 1 rather than read from the
        // ListView's children, which need not exist before layout.
        View row = accounts.getAdapter().getView(1, null, accounts);
        assertEquals("卡号：1002", ((TextView) row.findViewById(R.id.gas_account)).getText().toString());
        // The click goes to the gas_list view inside the row, not through the ListView's item
        // click.
        row.findViewById(R.id.gas_list).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        NewGasActivity a = Robolectric.buildActivity(NewGasActivity.class, open).setup().get();
        StandIn.await(() -> text(a, R.id.gas_newno).length() > 0);
        assertEquals("1002", text(a, R.id.gas_newno));
        // The test expects account 1002 to owe money, so pay is enabled and the arrears block is
        // shown.
        assertTrue(a.findViewById(R.id.gas_pay).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gas_arrearage_layout).getVisibility());
        a.findViewById(R.id.gas_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(BestoayPayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1002", pay.getStringExtra("Arrearage_Account"));
        // RQ is the trans code the gas bill sends, where the electricity screen sends DF.
        assertEquals("RQ", pay.getStringExtra("Arrearage_TransCode"));
    }

    @Test
    public void bindChecksTheFieldsAndKeepsTheAccount() throws Exception {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasBindActivity.class).putExtra("familyid", "F1");
        NewGasBindActivity a = Robolectric.buildActivity(NewGasBindActivity.class, i).setup().get();
        // The password row is awaited before bind is pressed, since the checks below depend on it
        // being shown.
        StandIn.await(() -> a.findViewById(R.id.linearPas).getVisibility() == View.VISIBLE);
        // Fields are checked in order, user number and then password, and each click with a gap
        // shows one toast; the first gas_bind record later being 1009 shows these clicks sent
        // nothing.
        a.findViewById(R.id.bind_bind).performClick();
        assertEquals("请输入用户号", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.bind_userno)).setText("1009");
        a.findViewById(R.id.bind_bind).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.bind_password)).setText("123456");
        a.findViewById(R.id.bind_bind).performClick();
        Intent next = started(a);
        assertEquals(NewGasListActivity.class.getName(), next.getComponent().getClassName());
        List<com.google.gson.JsonObject> kept = PortalServer.start().records("gas_bind");
        // The first gas_bind record is this bind, carrying the typed number and the default
        // company code 05601.
        assertEquals("1009", kept.get(0).get("bandingAccount").getAsString());
        assertEquals("05601", kept.get(0).get("orgCode").getAsString());
        // The list the bind opens holds the new account beside the two bound before.
        NewGasListActivity list = Robolectric.buildActivity(NewGasListActivity.class, next).setup().get();
        ListView accounts = list.findViewById(R.id.gas_accoutlist);
        // The list should show three rows: the two accounts bound before, plus 1009, which the row
        // at position 2 shows.
        StandIn.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 3);
        View row = accounts.getAdapter().getView(2, null, accounts);
        assertEquals("卡号：1009", ((TextView) row.findViewById(R.id.gas_account)).getText().toString());
        // The new account opens its bill, whose history shows the amounts.
        row.findViewById(R.id.gas_list).performClick();
        NewGasActivity bill = Robolectric.buildActivity(NewGasActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.await(() -> text(bill, R.id.gas_newno).length() > 0);
        assertEquals("1009", text(bill, R.id.gas_newno));
        bill.findViewById(R.id.gas_history).performClick();
        NewGasHistoryActivity history = Robolectric.buildActivity(NewGasHistoryActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        android.widget.LinearLayout rows = history.findViewById(R.id.gas_historylist);
        StandIn.await(() -> rows.getChildCount() >= 1);
        // History rows show the bare amount 30.00, while the bill screen shows it as "30.00 元".
        assertEquals("30.00", ((TextView) rows.getChildAt(0).findViewById(R.id.gas_gasmoney)).getText().toString());
    }

    @Test
    public void aCompanyThatNeedsTheHolderAsksForTheName() {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasBindActivity.class).putExtra("familyid", "F1");
        NewGasBindActivity a = Robolectric.buildActivity(NewGasBindActivity.class, i).setup().get();
        // Tapping the company row starts the picker, whose intent is kept so its result can be
        // delivered back below.
        a.findViewById(R.id.bind_companylayout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker asks the dictionary for the gas companies (RQ).
        FeeChooseCompanyActivity picker = Robolectric.buildActivity(FeeChooseCompanyActivity.class, pick).setup().get();
        ListView companies = picker.findViewById(R.id.fee_list);
        StandIn.await(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        // Position 1 is the second of the two companies. receiveResult then feeds the picker's
        // result intent to the bind screen as the answer to the pick request.
        companies.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("南京江宁燃气有限公司", text(a, R.id.bind_companytext));
        // This company shows the holder name row and hides the password row, so the name is
        // checked where the password was.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearUserName).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linearPas).getVisibility());
        ((TextView) a.findViewById(R.id.bind_userno)).setText("1010");
        a.findViewById(R.id.bind_bind).performClick();
        assertEquals("请输入户主姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingTheAccountSendsItsIdAndCloses() throws Exception {
        StandIn.start();
        // FamilyUtil is set to the same id and account as the item the screen opens, g1 and 1001.
        com.talrolia.intelligenceportal.utils.FamilyUtil.setAccountId("g1");
        com.talrolia.intelligenceportal.utils.FamilyUtil.setAccount("1001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasActivity.class).putExtra("gasitem", gasItem("g1", "1001"));
        NewGasActivity a = Robolectric.buildActivity(NewGasActivity.class, i).setup().get();
        StandIn.await(() -> text(a, R.id.gas_newno).length() > 0);
        // Nothing owed: the pay button is greyed out.
        assertTrue(!a.findViewById(R.id.gas_pay).isEnabled());
        a.findViewById(R.id.btn_right).performClick();
        // The right button opens a dialog holding gas_del, and that click opens a confirm dialog,
        // so getLatestDialog is read again to reach its ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.gas_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        List<com.google.gson.JsonObject> sent = PortalServer.start().records("family_unbind");
        // The last family_unbind record must carry the item's id, g1.
        assertEquals("g1", sent.get(sent.size() - 1).get("id").getAsString());
    }

    @Test
    public void gasBillShowsTheLatestReading() {
        // StandIn is not started in this test: the reading is built by hand and passed with code
        // 151.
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
        // Arrearage is "0" on both the list and the item, so nothing is owed.
        list.setArrearage("0");
        a.onPostHandle(151, list, true, 0);
        // The bill appends " 元" to the money, so 30.00 reads "30.00 元".
        assertEquals("30.00 元", text(a, R.id.gas_gasmoney));
        assertEquals("2024-08", text(a, R.id.gas_readingdate));
        a.findViewById(R.id.gas_history).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewGasHistoryActivity.class.getName(), next.getComponent().getClassName());
        // The history intent carries the item's family id, F1.
        assertEquals("F1", next.getStringExtra("familyid"));
    }

    @Test
    public void bindTakesTheCompanyFromTheDictionary() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasBindActivity.class).putExtra("familyid", "F1");
        NewGasBindActivity a = Robolectric.buildActivity(NewGasBindActivity.class, i).setup().get();
        // The default company name is already shown right after setup, with StandIn not started,
        // so this check does not wait on a reply.
        assertEquals("南京港华燃气有限公司", text(a, R.id.bind_companytext));
        a.findViewById(R.id.bind_companylayout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.talrolia.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity.class.getName(),
                next.getComponent().getClassName());
    }

    @Test
    public void historyListsTheReadings() {
        StandIn.start();
        // History is queried by family id and agent code. Its rows go into a LinearLayout, so the
        // child count shows when readings have arrived.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewGasHistoryActivity.class)
                .putExtra("familyid", "F1").putExtra("agentCode", "GH");
        NewGasHistoryActivity a = Robolectric.buildActivity(NewGasHistoryActivity.class, i).setup().get();
        android.widget.LinearLayout rows = a.findViewById(R.id.gas_historylist);
        StandIn.await(() -> rows.getChildCount() >= 1);
        assertEquals("2024-08", ((TextView) rows.getChildAt(0).findViewById(R.id.gas_readingtime)).getText().toString());
    }
}
