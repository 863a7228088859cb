/*
 * Robolectric tests that walk the electricity bill screens as a user would. TransitActivity hands
 * on to ElectricActivity, the bill leads to the payment order, binding leads to the account list
 * and back to a bill, and the message, history and map screens load their data. Tests that call
 * StandIn.start wait on its replies through await, which also runs the main looper; the others
 * build model objects and pass them to onPostHandle themselves. Besides what each screen shows,
 * the tests check the extras of each started intent and the requests PortalServer recorded under
 * keys such as power_bind, power_unbind and info_upload.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.family.fee.electric.PowerAccount;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerAccountList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerDetailItem;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerDetailList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerFeePlaceItem;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerFeePlaceList;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMessage;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMessageList;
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
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

/**
 * The electricity bill screens, started by the intents their callers build;
 * replies are handed to onPostHandle as HttpManger delivers them (parsed bodies).
 */
@RunWith(RobolectricTestRunner.class)
public class ElectricScreensTest {

    /**
     * Casts whatever view the id finds to TextView, so an id of another view type fails with
     * ClassCastException and a missing id fails with NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the stand-in answer while the screens' delayed status polls come due. */
    private static void await(BooleanSupplier condition) {
        // Each poll first idles the main looper by 500 ms, so delayed status polls the screens
        // post come due and run before the condition is read; without the idle, a condition that
        // depends on such a poll would never become true.
        StandIn.await(() -> {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static Intent started(Activity a) {
        // A one-element array lets the lambda keep the intent: getNextStartedActivity removes the
        // intent it returns, so the poll that finds it must store it or it is lost.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void transitOpensTheDefaultAccountWithItsBill() {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class)
                .putExtra(TransitActivity.Identifying, TransitActivity.Identifying_DF);
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, i).setup().get();
        assertEquals("电费查询", text(transit, R.id.text_title));
        // The hand-off to ElectricActivity is awaited rather than read at once, and its zhh extra
        // 3201001 is the account this test expects TransitActivity to open by default.
        Intent next = started(transit);
        assertEquals(ElectricActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3201001", next.getStringExtra("zhh"));
        assertTrue(transit.isFinishing());
        ElectricActivity a = Robolectric.buildActivity(ElectricActivity.class, next).setup().get();
        // The address stays empty until the bill reply is shown, so a non-empty address marks the
        // point where the other fields can be checked.
        await(() -> text(a, R.id.electric_address).length() > 0);
        assertEquals("江宁区东山街道1号", text(a, R.id.electric_address));
        assertEquals("113.40", text(a, R.id.electric_currentmoney));
        assertEquals("全部结清", text(a, R.id.electric_paystatus));
        // Nothing owed: the pay button shows greyed out.
        assertEquals(View.VISIBLE, a.findViewById(R.id.electric_pay).getVisibility());
        assertTrue(!a.findViewById(R.id.electric_pay).isEnabled());
    }

    @Test
    public void anAccountInArrearsOpensThePayment() {
        StandIn.start();
        // Account 3201002 is one the test expects to owe money, so the pay button is enabled and
        // the fee reads 56.20.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ElectricActivity.class).putExtra("zhh", "3201002");
        ElectricActivity a = Robolectric.buildActivity(ElectricActivity.class, i).setup().get();
        await(() -> text(a, R.id.electric_paystatus).length() > 0);
        assertEquals("欠费", text(a, R.id.electric_paystatus));
        assertTrue(a.findViewById(R.id.electric_pay).isEnabled());
        assertEquals("56.20", text(a, R.id.electric_powerfee));
        a.findViewById(R.id.electric_pay).performClick();
        // The click starts the payment at once, so the intent is read without waiting.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(BestoayPayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3201002", pay.getStringExtra("Arrearage_Account"));
        // Both the trans code and the Arrearge_yzfCode extra carry DF here; the gas screens send
        // RQ as their trans code.
        assertEquals("DF", pay.getStringExtra("Arrearage_TransCode"));
        assertEquals("DF", pay.getStringExtra("Arrearge_yzfCode"));
        // The order carries what the account owes.
        BestoayPayNewActivity order = Robolectric.buildActivity(BestoayPayNewActivity.class, pay).setup().get();
        // The order screen fills textMoney from its own reply, and that value is expected to match
        // the 56.20 the bill showed.
        await(() -> text(order, R.id.textMoney).length() > 0);
        assertEquals("56.20", text(order, R.id.textMoney));
    }

    @Test
    public void unbindingFromTheMenuSendsTheAccountAndCloses() throws Exception {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ElectricActivity.class).putExtra("zhh", "3201001");
        ElectricActivity a = Robolectric.buildActivity(ElectricActivity.class, i).setup().get();
        await(() -> text(a, R.id.electric_address).length() > 0);
        a.findViewById(R.id.btn_right).performClick();
        // The right button opens a PopupWindow, which Robolectric tracks on the application shadow
        // rather than on the activity.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.electric_deleteaccount).performClick();
        // Idling lets the confirm DialogFragment be committed, so the next step can find it under
        // the tag "tag".
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("tag");
        confirm.getDialog().findViewById(R.id.confirm_tip_ok).performClick();
        // The screen finishes after the unbind reply arrives, so isFinishing is awaited before the
        // toast is checked.
        await(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("帐号解绑成功", ShadowToast.getTextOfLatestToast());
        // Only the last recorded power_unbind request is checked, so earlier entries in the list
        // do not affect the result.
        List<com.google.gson.JsonObject> sent = PortalServer.start().records("power_unbind");
        assertEquals("3201001", sent.get(sent.size() - 1).get("zhh").getAsString());
    }

    @Test
    public void bindingWaitsForTheBindAndListsTheAccounts() throws Exception {
        StandIn.start();
        ElectricBindActivity a = Robolectric.buildActivity(ElectricBindActivity.class).setup().get();
        // No account typed: nothing is sent.
        a.findViewById(R.id.electric_submit).performClick();
        // Two seconds of looper time let any delayed send run before the records are checked, so
        // an empty list means nothing was sent.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(PortalServer.start().records("power_bind").isEmpty());
        ((TextView) a.findViewById(R.id.electric_account)).setText("3201009");
        a.findViewById(R.id.electric_submit).performClick();
        // The stand-in reports the bind done on the first status poll; the list then holds the
        // account bound before and the new one.
        Intent next = started(a);
        assertEquals(ElectricListActivity.class.getName(), next.getComponent().getClassName());
        // The empty submit recorded nothing, so the first power_bind entry is this submit's
        // request, carrying the typed account.
        assertEquals("3201009", PortalServer.start().records("power_bind").get(0).get("zhh").getAsString());
        ElectricListActivity list = Robolectric.buildActivity(ElectricListActivity.class, next).setup().get();
        ListView accounts = list.findViewById(R.id.electric_accountlist);
        await(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        // The bind is done: the new account opens its bill.
        accounts.performItemClick(null, 1, 1);
        ElectricActivity bill = Robolectric.buildActivity(ElectricActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> text(bill, R.id.electric_address).length() > 0);
        assertEquals("3201009", text(bill, R.id.electric_account));
        assertEquals("江宁区东山街道1号", text(bill, R.id.electric_address));
    }

    @Test
    public void electricShowsTheMonthOfTheAccount() {
        // StandIn is not started in this test: the detail reply is built by hand and handed to
        // onPostHandle with code 2922.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ElectricActivity.class).putExtra("zhh", "3201001");
        ElectricActivity a = Robolectric.buildActivity(ElectricActivity.class, i).setup().get();
        PowerDetailItem item = new PowerDetailItem();
        item.setDz("江宁区东山街道1号");
        item.setDfny("2024-08");
        item.setDl("210");
        item.setDf("113.40");
        item.setJfrq("2024-09-05");
        item.setJfzt("03");
        item.setPowerFee("0");
        PowerDetailList list = new PowerDetailList();
        // The list holds one item with status "1". The settled status text expected below is
        // checked against an item whose jfzt is "03" and whose powerFee is "0".
        list.setStatus("1");
        list.setPowerDetailList(new ArrayList<>(Arrays.asList(item)));
        a.onPostHandle(2922, list, true, 0);
        // None of the item's fields holds the account number, so this text must come from the zhh
        // extra of the intent.
        assertEquals("3201001", text(a, R.id.electric_account));
        assertEquals("江宁区东山街道1号", text(a, R.id.electric_address));
        assertEquals("113.40", text(a, R.id.electric_currentmoney));
        assertEquals("全部结清", text(a, R.id.electric_paystatus));
        a.findViewById(R.id.electric_history).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The history screen receives the same zhh the bill was opened with.
        assertEquals("3201001", next.getStringExtra("zhh"));
    }

    @Test
    public void electricListOpensTheBoundAccount() {
        StandIn.start();
        // StandIn is started even though the list reply is built by hand, because the pending bind
        // screen opened later asks for its status.
        ElectricListActivity a = Robolectric.buildActivity(ElectricListActivity.class).setup().get();
        PowerAccount bound = new PowerAccount();
        bound.setZhh("3201001");
        bound.setStatus("1");
        PowerAccount pending = new PowerAccount();
        pending.setZhh("3201002");
        pending.setStatus("0");
        pending.setBusiid("b1");
        PowerAccountList list = new PowerAccountList();
        // The list holds two accounts: 3201001 with status "1", and 3201002 with status "0" and
        // busiid b1. Clicks on them are expected to open different screens.
        list.setPowerBingList(Arrays.asList(bound, pending));
        a.onPostHandle(2928, list, true, 0);
        ListView accounts = a.findViewById(R.id.electric_accountlist);
        assertEquals(2, accounts.getAdapter().getCount());
        // Row 0, with status "1", opens its bill with zhh set; row 1, with status "0", opens a
        // screen carrying busiid instead.
        accounts.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ElectricActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3201001", next.getStringExtra("zhh"));
        accounts.performItemClick(null, 1, 1);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals("b1", next.getStringExtra("busiid"));
        // The pending bind shows its account and asks for its status until it is done.
        ElectricBindActivity bind = Robolectric.buildActivity(ElectricBindActivity.class, next).setup().get();
        // The account is checked right after setup, without waiting for any reply.
        assertEquals("3201002", text(bind, R.id.electric_account));
        // The success toast follows a status poll, so it is awaited while await keeps the looper
        // running.
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesOpenTheirDetail() {
        StandIn.start();
        ElecMessageListActivity a = Robolectric.buildActivity(ElecMessageListActivity.class).setup().get();
        ListView messages = a.findViewById(R.id.elecmsg_list);
        // The message list loads from StandIn, and exactly one message is expected.
        await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        messages.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ElecMessageDetailActivity.class.getName(), next.getComponent().getClassName());
        ElecMessageDetailActivity d = Robolectric.buildActivity(ElecMessageDetailActivity.class, next).setup().get();
        // Both fields are checked right after setup, with no wait for a reply.
        assertEquals("9月10日8:00-12:00东山片区检修停电。", text(d, R.id.elecmsg_detail));
        assertEquals("停电通知", text(d, R.id.elecmsg_type));
    }

    @Test
    public void historyListsTheMonths() {
        StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ElectricHistoryActivity.class).putExtra("zhh", "3201001");
        ElectricHistoryActivity a = Robolectric.buildActivity(ElectricHistoryActivity.class, i).setup().get();
        android.widget.LinearLayout rows = a.findViewById(R.id.electric_historylist);
        // Rows are added to a plain LinearLayout, not a list adapter, so the child count shows
        // when at least two months have arrived; the first row holds 2024-08.
        await(() -> rows.getChildCount() >= 2);
        assertEquals("2024-08", ((TextView) rows.getChildAt(0).findViewById(R.id.electric_readdate)).getText().toString());
    }

    @Test
    public void bindSendsTheTypedAccount() {
        // StandIn is not started in this test: the click is made, then the bound list is handed in
        // with code 2928.
        ElectricBindActivity a = Robolectric.buildActivity(ElectricBindActivity.class).setup().get();
        assertEquals("帐号绑定", text(a, R.id.text_title));
        ((TextView) a.findViewById(R.id.electric_account)).setText("3201009");
        a.findViewById(R.id.electric_submit).performClick();
        PowerAccount account = new PowerAccount();
        account.setZhh("3201009");
        account.setStatus("1");
        PowerAccountList bound = new PowerAccountList();
        bound.setPowerBingList(Arrays.asList(account));
        // A list holding the typed account 3201009 with status "1" is expected to take the bind
        // screen straight to that account's bill.
        a.onPostHandle(2928, bound, true, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ElectricActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3201009", next.getStringExtra("zhh"));
    }

    @Test
    public void mapMarksThePayPlacesAndReportsWhereTheUserIs() throws Exception {
        StandIn.start();
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(31.95);
        here.setLongitude(118.84);
        android.location.LocationManager lm = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The last known GPS fix, 31.95 and 118.84, is what the screen is expected to upload as
        // the user's position.
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        ElecMapActivity a = Robolectric.buildActivity(ElecMapActivity.class).setup().get();
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) a.findViewById(R.id.bmapsview)).getMap();
        // One overlay is expected: a marker for the single pay place StandIn returns.
        await(() -> map.getOverlays().size() == 1);
        // The tap is made at 31.9526, 118.8398, the marker's place, which differs from the user's
        // 31.95, 118.84.
        map.performClick(new com.baidu.mapapi.model.LatLng(31.9526, 118.8398));
        // A tap on the marker opens the place's pop-up over the map.
        assertTrue(map.getInfoWindow() != null);
        // The pop-up is expected to sit on the tapped marker, checked to within 1e-6 degrees of
        // latitude.
        assertEquals(31.9526, map.getInfoWindow().getPosition().latitude, 1e-6);
        List<com.google.gson.JsonObject> sent = PortalServer.start().records("info_upload");
        // The first info_upload request names the module jiadfcx under the key moudlekey as
        // spelled, and sends the latitude as the string 31.95.
        assertEquals("jiadfcx", sent.get(0).get("moudlekey").getAsString());
        assertEquals("31.95", sent.get(0).get("latitude").getAsString());
    }
}
