/*
 * Exercises the water bill screens under Robolectric, either against the server that
 * StandIn.start() runs or by building model objects and handing them straight to onPostHandle.
 * Each screen is created with buildActivity(...).setup() from an intent built the way its caller
 * builds it. The intent the screen launches next is read from its shadow, so one test can follow a
 * flow from screen to screen. PortalServer.start().records(name) gives the JSON bodies the server
 * kept, and the tests check the last one to see what a screen sent. The helpers below read a
 * TextView, build a bare WaterInfo and poll for the next started intent.
 */
package com.talrolia.intelligenceportal.activity.family.fee.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterDetailList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterFee;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfoDetail;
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
 * The water bill screens, started by the intents their callers build; parsed replies are handed
 * to onPostHandle as HttpManger delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterScreensTest {

    /**
     * Casts the found view to TextView, so an id that is missing from the layout or that belongs
     * to another kind of view makes the test throw instead of failing an assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets only the account, address, company name and org code; no WaterFee is attached, so a
     * screen given this object has to get its fee from a reply or from onPostHandle.
     */
    private static WaterInfo waterInfo(String account) {
        WaterInfo info = new WaterInfo();
        info.setAccount(account);
        info.setWaterAddr("江宁区东山街道1号");
        info.setOrgName("南京市江宁区自来水公司");
        info.setOrgCode("00023");
        return info;
    }

    /**
     * The one-element array lets the lambda store the intent, because a lambda may only capture
     * effectively final locals. getNextStartedActivity takes the intent out of the shadow's queue,
     * so the value seen inside the poll is kept instead of being fetched a second time.
     */
    private static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void transitOpensTheListAndAnAccountInArrearsPays() {
        // Starts the server that answers this flow's requests; the tests that skip this call feed
        // replies through onPostHandle instead.
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class)
                .putExtra(TransitActivity.Identifying, TransitActivity.Identifying_SF);
        // With the SF value under Identifying, the transit screen loads the family's accounts and
        // then starts the next screen by itself, so the launch is awaited rather than read at
        // once.
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, i).setup().get();
        Intent next = started(transit);
        // Two bound accounts: the list, not one bill.
        assertEquals(NewWaterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("F1", next.getStringExtra("familyid"));
        NewWaterListActivity list = Robolectric.buildActivity(NewWaterListActivity.class, next).setup().get();
        ListView accounts = list.findViewById(R.id.water_accountlist);
        // The reply arrives asynchronously, so the test polls until the adapter exists and holds
        // both accounts.
        StandIn.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() >= 2);
        // Position 1 is the second row, and its WaterInfo travels under "info"; here that is
        // account 2002.
        accounts.performItemClick(null, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("2002", ((WaterInfo) open.getSerializableExtra("info")).getAccount());
        NewWaterActivity a = Robolectric.buildActivity(NewWaterActivity.class, open).setup().get();
        // Waits for the detail reply to fill the address before comparing it.
        StandIn.await(() -> text(a, R.id.water_address).length() > 0);
        assertEquals("江宁区秣陵街道8号", text(a, R.id.water_address));
        // The water group's accounts show their readings and history.
        assertEquals(View.VISIBLE, a.findViewById(R.id.water_showhistory).getVisibility());
        assertTrue(a.findViewById(R.id.water_pay).isEnabled());
        // The pay intent carries the account, transaction code and org code under Arrearage_
        // extras for BestoayPayNewActivity.
        a.findViewById(R.id.water_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(BestoayPayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2002", pay.getStringExtra("Arrearage_Account"));
        assertEquals("SF", pay.getStringExtra("Arrearage_TransCode"));
        assertEquals("10001", pay.getStringExtra("Arrearage_orgCode"));
    }

    @Test
    public void bindChecksTheFieldsAndSendsTheAccount() throws Exception {
        StandIn.start();
        // water_add opens the screen for a new binding, while water_edit in
        // bindTakesTheDictionaryCompanyAndAccount opens it for an existing account.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewWaterBindActivity.class)
                .putExtra("familyid", "F1").putExtra("water_oper", "water_add");
        NewWaterBindActivity a = Robolectric.buildActivity(NewWaterBindActivity.class, i).setup().get();
        // The dictionary's first water company (SF) comes preselected.
        StandIn.await(() -> text(a, R.id.water_company).length() > 0);
        assertEquals("南京市江宁区自来水公司", text(a, R.id.water_company));
        // With the card field still empty, the submit is refused with a toast.
        a.findViewById(R.id.water_submit).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // The water group asks for the holder's name as well.
        a.findViewById(R.id.water_company_layout).performClick();
        // The picker is built from the exact intent the bind screen started, so it loads what that
        // screen asked for.
        Intent pick = shadowOf(a).getNextStartedActivity();
        FeeChooseCompanyActivity picker = Robolectric.buildActivity(FeeChooseCompanyActivity.class, pick).setup().get();
        ListView companies = picker.findViewById(R.id.fee_list);
        StandIn.await(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        companies.performItemClick(null, 1, 1);
        // Hands the picker's result back as if the system had delivered it. Row 1 carries org code
        // 10001, which later shows up in the bind request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((TextView) a.findViewById(R.id.water_account)).setText("2009");
        // With only the card filled in, the newly picked company still refuses the submit, this
        // time for the missing holder's name.
        a.findViewById(R.id.water_submit).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.water_username)).setText("王明");
        // The third submit passes both checks. The bind request goes to the server, and once the
        // reply is handled the screen toasts and opens the list.
        a.findViewById(R.id.water_submit).performClick();
        Intent next = started(a);
        assertEquals(NewWaterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        List<com.google.gson.JsonObject> kept = PortalServer.start().records("family_bind");
        // The last kept family_bind body is taken as this submit's request.
        com.google.gson.JsonObject sent = kept.get(kept.size() - 1);
        assertEquals("2009", sent.get("bandingAccount").getAsString());
        assertEquals("王明", sent.get("bandingAccountName").getAsString());
        assertEquals("10001", sent.get("orgCode").getAsString());
        assertEquals(1, sent.get("bandingType").getAsInt());
        // The list the bind opens holds the new card beside the two bound before.
        NewWaterListActivity list = Robolectric.buildActivity(NewWaterListActivity.class, next).setup().get();
        ListView accounts = list.findViewById(R.id.water_accountlist);
        // Exactly three rows: the two accounts from the first test's flow plus the new card.
        StandIn.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 3);
        // A null convertView makes the adapter inflate position 2, the third row, afresh, so its
        // card text can be read.
        View row = accounts.getAdapter().getView(2, null, accounts);
        assertEquals("卡号：2009", ((TextView) row.findViewById(R.id.water_account)).getText().toString());
    }

    @Test
    public void unbindingSendsTheBindingAndCloses() throws Exception {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewWaterActivity.class)
                .putExtra("familyid", "F1").putExtra("info", waterInfo("2001"));
        NewWaterActivity a = Robolectric.buildActivity(NewWaterActivity.class, i).setup().get();
        // The pay button's state depends on the loaded bill, so the test waits for the fee text to
        // be filled first.
        StandIn.await(() -> text(a, R.id.water_waterfee).length() > 0);
        // Nothing owed: the pay button is greyed out.
        assertTrue(!a.findViewById(R.id.water_pay).isEnabled());
        // The title bar's right button opens a dialog with the delete action. Delete then shows a
        // DialogFragment tagged "tag" that asks for confirmation.
        a.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.water_delete).performClick();
        // Runs the pending main-looper work so that the fragment transaction commits and
        // findFragmentByTag can find the fragment.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("tag");
        confirm.getDialog().findViewById(R.id.confirm_tip_ok).performClick();
        // Confirming sends the unbind request, and the screen finishes only after the reply is
        // handled, so the test polls for that.
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        List<com.google.gson.JsonObject> sent = PortalServer.start().records("family_unbind");
        // The request names the binding's id w1, not the account number 2001.
        assertEquals("w1", sent.get(sent.size() - 1).get("id").getAsString());
    }

    @Test
    public void waterBillShowsTheAccountDetail() {
        // No server is started here; the reply is built by hand and handed over below.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewWaterActivity.class)
                .putExtra("familyid", "F1").putExtra("info", waterInfo("2001"));
        NewWaterActivity a = Robolectric.buildActivity(NewWaterActivity.class, i).setup().get();
        WaterFee fee = new WaterFee();
        fee.setReadDate("2024-08-20");
        fee.setOughtReadDate("2024-08-20");
        fee.setAccWaterSum("15");
        fee.setWaterSum("15");
        fee.setWaterFee("42.30");
        fee.setWaterFeeAll("42.30");
        fee.setPenalty("0");
        fee.setPayDate("2024-09-03");
        fee.setPayPlace("银行代扣");
        fee.setArrearage("0");
        WaterInfo info = waterInfo("2001");
        info.setWaterFee(fee);
        WaterInfoDetail detail = new WaterInfoDetail();
        detail.setWaterInfo(info);
        // Passes the built detail to onPostHandle under request code 2944, with true and 0 as the
        // other arguments, just as a delivered reply would come in.
        a.onPostHandle(2944, detail, true, 0);
        assertEquals("2001", text(a, R.id.water_account));
        assertEquals("江宁区东山街道1号", text(a, R.id.water_address));
        // Only the start of the fee text is checked, so any text after the amount does not matter.
        assertTrue(text(a, R.id.water_waterfee).startsWith("42.30"));
    }

    @Test
    public void bindTakesTheDictionaryCompanyAndAccount() {
        // water_edit together with an account sets the edit title and prefills the card field with
        // that account.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewWaterBindActivity.class)
                .putExtra("familyid", "F1").putExtra("account", "2001").putExtra("water_oper", "water_edit");
        NewWaterBindActivity a = Robolectric.buildActivity(NewWaterBindActivity.class, i).setup().get();
        assertEquals("修改帐号", text(a, R.id.text_title));
        assertEquals("2001", text(a, R.id.water_account));
        // The company is picked on FeeChooseCompanyActivity, which hands it back as "company".
        a.findViewById(R.id.water_company_layout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(com.talrolia.intelligenceportal.activity.family.fee.FeeChooseCompanyActivity.class.getName(),
                pick.getComponent().getClassName());
        com.talrolia.intelligenceportal.model.family.fee.CompanyItem company = new com.talrolia.intelligenceportal.model.family.fee.CompanyItem();
        company.setConfKey("00023");
        company.setConfName("南京市江宁区自来水公司");
        // The result intent carries a CompanyItem under "company", and the screen shows its
        // confName.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("company", company));
        assertEquals("南京市江宁区自来水公司", text(a, R.id.water_company));
    }

    @Test
    public void historyListsTheReadings() {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewWaterHistoryActivity.class).putExtra("account", "2001");
        NewWaterHistoryActivity a = Robolectric.buildActivity(NewWaterHistoryActivity.class, i).setup().get();
        android.widget.LinearLayout rows = a.findViewById(R.id.water_historylist);
        // Polls until the reply has added at least two reading rows to the layout.
        StandIn.await(() -> rows.getChildCount() >= 2);
        assertTrue(rows.getChildCount() >= 2);
    }

    @Test
    public void historyRefreshedWithoutReadingsLoadsNoMore() {
        // No server here; both pages are handed to onPostHandle under request code 513.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewWaterHistoryActivity.class).putExtra("account", "2001");
        NewWaterHistoryActivity a = Robolectric.buildActivity(NewWaterHistoryActivity.class, i).setup().get();
        ArrayList<WaterFee> fees = new ArrayList<WaterFee>();
        // Fifty readings, each with only a read date set, make up the first page.
        for (int n = 0; n < 50; n++) {
            WaterFee fee = new WaterFee();
            fee.setReadDate("2024-08-20");
            fees.add(fee);
        }
        WaterDetailList page = new WaterDetailList();
        page.setWaterDetails(fees);
        a.onPostHandle(513, page, true, 0);
        WaterDetailList refreshed = new WaterDetailList();
        // A second reply with cache type 2 and no readings; after it, the list must not load
        // another page.
        refreshed.setCacheDataType(2);
        a.onPostHandle(513, refreshed, true, 0);
        android.widget.LinearLayout rows = a.findViewById(R.id.water_historylist);
        // Clicks the last child. The count still being one afterwards shows that the click added
        // no rows.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void addressMapMarksTheOffice() {
        // The screen reads the title from the extra key spelled strTilte, along with the marker's
        // latitude and longitude.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewWaterAddressMapActivity.class)
                .putExtra("Latitude", 32.046575).putExtra("Longitude", 118.807764).putExtra("strTilte", "营业厅位置");
        NewWaterAddressMapActivity a = Robolectric.buildActivity(NewWaterAddressMapActivity.class, i).setup().get();
        assertEquals("营业厅位置", text(a, R.id.text_title));
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) a.findViewById(R.id.bmapsview)).getMap();
        // A single overlay, the office marker. The map must also be centred on the given latitude
        // at zoom 14.
        assertEquals(1, map.getOverlays().size());
        assertEquals(32.046575, map.getTarget().latitude, 1e-6);
        assertEquals(14f, map.getZoom(), 0f);
    }
}
