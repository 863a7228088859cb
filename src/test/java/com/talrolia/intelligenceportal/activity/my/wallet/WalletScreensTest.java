/*
 * Tests the wallet screens, each started by an explicit intent like the ones their callers build.
 * A test waits on the visible result of each server answer before it asserts. It then reads what
 * the app sent through PortalServer.start().records(store). Payment results are handed in by
 * calling onActivityResult or onPostHandle directly, and a bill link is handed in by calling the
 * web view client directly. StandIn.start runs before each test.
 */
package com.talrolia.intelligenceportal.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.PortalServer;

/**
 * The wallet screens, started by the intents their callers build; replies go to onPostHandle.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

    /**
     * setup drives the activity through create, start, resume and visible, so layouts and
     * listeners exist before the test touches views.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Explicit intent with the application as context; callers add the extras each screen reads.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A Bestpay binding that must be reset: the row opens the reset window with its keypad; the
     * pay password set there binds the account on the stand-in, and the row then shows it bound.
     */
    @Test
    public void walletRowOfABindingToResetOpensTheResetKeypad() throws Exception {
        // This phone number selects the binding that must be reset; it is set before the wallet is
        // built so the first request uses it.
        com.talrolia.intelligenceportal.IpApplication.getInstance().setTelPhone("13900000002");
        MyWalletActivity a = start(MyWalletActivity.class, intent(MyWalletActivity.class));
        final LinearLayout wallets = a.findViewById(R.id.linearWallet);
        // The wallet rows are added only after the answer, so the row count is the sign that they
        // exist.
        StandIn.await(() -> wallets.getChildCount() > 0);
        assertEquals("绑定", ((TextView) wallets.getChildAt(0).findViewById(R.id.textAddAccount)).getText().toString());
        wallets.getChildAt(0).findViewById(R.id.relateWallet).performClick();
        // The reset window is a PopupWindow and not an activity, so it is found as the
        // application's latest popup.
        android.widget.PopupWindow reset = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(reset.isShowing());
        android.widget.GridView keys = reset.getContentView().findViewById(R.id.gridView);
        // Twelve keys: the loop presses positions 0 to 5 as digits, and position 11 is the delete
        // key.
        assertEquals(12, keys.getAdapter().getCount());
        LinearLayout places = reset.getContentView().findViewById(R.id.linearPas);
        // Before press i, i dots show. At i == 4 the fifth digit is entered, deleted (4 dots) and
        // entered again, so at i == 5 five dots show and the sixth press makes six.
        for (int i = 0; i < 6; i++) {
            // Runs the view updates posted by the previous press, so the dot count reflects it.
            shadowOf(getMainLooper()).idle();
            assertEquals(i, dotsShown(places));
            keys.performItemClick(keys.getAdapter().getView(i, null, keys), i, i);
            if (i == 4) { // 删除 hides the fifth dot and its place stays; the fifth digit goes in again
                keys.performItemClick(keys.getAdapter().getView(11, null, keys), 11, 11);
                shadowOf(getMainLooper()).idle();
                assertEquals(4, dotsShown(places));
                keys.performItemClick(keys.getAdapter().getView(i, null, keys), i, i);
            }
        }
        // The sixth digit completes the password, and only then does the row turn bound, which the
        // await below watches for.
        assertEquals(6, dotsShown(places));
        // linearMoney becoming visible shows the row was redrawn as bound; the balance and the
        // hidden 绑定 label are checked after it.
        StandIn.await(() -> wallets.getChildAt(0).findViewById(R.id.linearMoney).getVisibility() == View.VISIBLE);
        assertEquals("120.00", ((TextView) wallets.getChildAt(0).findViewById(R.id.textMoney)).getText().toString());
        assertEquals(View.GONE, wallets.getChildAt(0).findViewById(R.id.textAddAccount).getVisibility());
    }

    /** Counts the keypad's dots that show; each of its six places keeps its box. */
    private static int dotsShown(LinearLayout places) {
        // Every place must keep a nonzero, shown box whether or not its dot is visible, so
        // deleting a digit may hide only the dot.
        assertEquals(6, places.getChildCount());
        int shown = 0;
        for (int i = 0; i < 6; i++) {
            View place = places.getChildAt(i);
            assertTrue(place.isShown() && place.getWidth() > 0 && place.getHeight() > 0);
            // isShown is true only if the dot and all its ancestors are visible, so a hidden dot
            // inside a shown place counts as empty.
            if (place.findViewById(R.id.imgDot).isShown()) shown++;
        }
        return shown;
    }

    /**
     * The wallet (from the Me tab): the stand-in's Bestpay user is not opened yet, so its row
     * offers to open one; the bind screen then sends the account to the stand-in and goes on to
     * the Bestpay screen.
     */
    @Test
    public void walletOpensABestpayAccount() throws Exception {
        MyWalletActivity a = start(MyWalletActivity.class, intent(MyWalletActivity.class));
        assertEquals("我的钱包", text(a, R.id.text_title));
        final LinearLayout wallets = a.findViewById(R.id.linearWallet);
        StandIn.await(() -> wallets.getChildCount() > 0);
        View row = wallets.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.textAddAccount).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.linearMoney).getVisibility());
        row.findViewById(R.id.relateWallet).performClick();
        // The row passes ISOPEN "1"; the same value must reach the server as isOpen in the
        // epay_bind record below.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BestoayBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(MyWalletActivity.ISOPEN));

        BestoayBindActivity bind = start(BestoayBindActivity.class, next);
        assertEquals("翼支付帐号", text(bind, R.id.text_title));
        assertEquals("开通并绑定", text(bind, R.id.btnBind));
        bind.findViewById(R.id.btnBind).performClick();
        // The bind screen finishes after the server answers, and only then has it started the
        // Bestpay screen.
        StandIn.await(bind::isFinishing);
        assertEquals(BestoayActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        List<JsonObject> sent = PortalServer.start().records("epay_bind");
        // get(0) is the first epay_bind record the server holds.
        assertEquals("1", sent.get(0).get("isOpen").getAsString());


        // the newer wallet (the home's "yzfwallet" module) goes straight on to the same bind screen
        MyWalletNewActivity b = start(MyWalletNewActivity.class, intent(MyWalletNewActivity.class));
        assertEquals("我的钱包", text(b, R.id.text_title));
        // This screen starts the bind screen and finishes on its own, with no tap, so the test
        // only waits for isFinishing.
        StandIn.await(b::isFinishing);
        Intent bindNext = shadowOf(b).getNextStartedActivity();
        assertEquals(BestoayBindActivity.class.getName(), bindNext.getComponent().getClassName());
        assertEquals("1", bindNext.getStringExtra(MyWalletActivity.ISOPEN));
    }

    /** The Bestpay screen shows the stand-in's account and opens recharge and the day's orders. */
    @Test
    public void bestpayShowsTheAccountAndOpensRechargeAndOrders() {
        BestoayActivity a = start(BestoayActivity.class, intent(BestoayActivity.class));
        assertEquals("翼支付", text(a, R.id.text_title));
        // The balance arrives after setup, so it is awaited before the masked ID number is read.
        StandIn.await(() -> "120.00".equals(text(a, R.id.textMoney)));
        assertEquals("120.00", text(a, R.id.textMoney));
        // Only the first three and last four digits are shown, with the middle replaced by eleven
        // asterisks.
        assertEquals("320***********1234", text(a, R.id.textIdNum));
        assertEquals(View.GONE, a.findViewById(R.id.relateActivity).getVisibility());
        a.findViewById(R.id.btnCharge).performClick();
        Intent charge = shadowOf(a).getNextStartedActivity();
        assertEquals(WalletRechargeActivty.class.getName(), charge.getComponent().getClassName());
        assertEquals("翼支付充值", text(start(WalletRechargeActivty.class, charge), R.id.text_title));
        a.findViewById(R.id.relateQueryOrder).performClick();
        assertEquals(QueryToadyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A bill page's "type=jiaofei" link opens the order screen with the bill's account; the
     * stand-in's order (queryFeeResult) lists Bestpay and Alipay, and paying with Alipay hands
     * the bill to the Alipay app.
     */
    @Test
    public void billLinkOpensTheOrderWhichPaysWithAlipay() {
        Intent page = intent(ActivityWebViewActivity.class).putExtra(ActivityWebViewActivity.WEBVIEW_TITLE, "水费账单")
                .putExtra(ActivityWebViewActivity.WEBVIEW_URL, "http://portal.example:8080/wallet/bill.html")
                .putExtra(ArrearageResultActivity.Arrearage_Account, "1234567890")
                .putExtra(ArrearageResultActivity.Arrearage_TransCode, ArrearageResultActivity.TransCode_SF)
                .putExtra(ActivityWebViewActivity.Arrearage_AgentCode, ArrearageResultActivity.AgentCode);
        ActivityWebViewActivity web = start(ActivityWebViewActivity.class, page);
        WebView view = web.findViewById(R.id.webview);
        // The web view client is called with the link as if the page navigated to it, since no
        // page runs in the test.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://portal.example:8080/wallet/bill.html?type=jiaofei");
        // The web screen finishes as it starts the order screen, which gets the account extra from
        // the original intent.
        assertTrue(web.isFinishing());
        Intent order = shadowOf(web).getNextStartedActivity();
        assertEquals(BestoayPayNewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1234567890", order.getStringExtra(ArrearageResultActivity.Arrearage_Account));

        BestoayPayNewActivity a = start(BestoayPayNewActivity.class, order);
        assertEquals("确认订单", text(a, R.id.text_title));
        // The order number comes from the server's answer; the amount and pay types are read only
        // after it shows.
        StandIn.await(() -> "JN1234567890".equals(text(a, R.id.textOrderNum)));
        assertEquals("35.00", text(a, R.id.textMoney));
        LinearLayout types = a.findViewById(R.id.linearType);
        // Two pay types: child 0 is Bestpay with the account in brackets, and child 1 is Alipay.
        assertEquals(2, types.getChildCount());
        assertEquals("[13800000000]", ((TextView) types.getChildAt(0).findViewById(R.id.textBalanceNum)).getText().toString());
        assertEquals("支付宝", ((TextView) types.getChildAt(1).findViewById(R.id.textPayType)).getText().toString());

        // Alipay is selected before the pay button, so the started intent is the Alipay link and
        // not the Bestpay branch.
        types.getChildAt(1).findViewById(R.id.linearWhole).performClick();
        ClickGuard.open();
        a.findViewById(R.id.btnPay).performClick();
        Intent alipay = shadowOf(a).getNextStartedActivity();
        // The data string is also the assertion message, so a failure shows the whole link.
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("alipays://platformapi/startapp?appId=20000193&url="));
        // billKey%3D is billKey= URL-encoded inside the url parameter, so the bill account travels
        // with the link.
        assertTrue(alipay.getDataString(), alipay.getDataString().contains("billKey%3D1234567890"));
    }

    /**
     * A payment that comes back with its order number asks the stand-in for the fee result, which
     * answers unpaid (no receipt image): the order screen closes and no success page opens.
     * Nothing in the program starts a payment for REQUEST_PAY (the Bestpay branch of the pay
     * button is empty), so the result is handed in as the payment app would.
     */
    @Test
    public void paymentLeftUnpaidOpensNoSuccessPageAndAPaidOneDoes() throws Exception {
        Intent pay = intent(BestoayPayNewActivity.class).putExtra(ArrearageResultActivity.Arrearage_Account, "1234567890")
                .putExtra(ArrearageResultActivity.Arrearage_TransCode, ArrearageResultActivity.TransCode_SF)
                .putExtra(ArrearageResultActivity.Arrearage_AgentCode, ArrearageResultActivity.AgentCode);
        BestoayPayNewActivity a = start(BestoayPayNewActivity.class, pay);
        StandIn.await(() -> "35.00".equals(text(a, R.id.textMoney)));
        // The order number comes back in ORDERSEQ, and the screen asks the server for the fee
        // result with it.
        a.onActivityResult(BestoayPayNewActivity.REQUEST_PAY, Activity.RESULT_OK, new Intent().putExtra("ORDERSEQ", "JN1234567890"));
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        // An unpaid answer closes the order screen without starting any other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        List<JsonObject> sent = PortalServer.start().records("epay_fee");
        // The fee request carries the order number and the amount shown, 35.00.
        assertEquals("JN1234567890", sent.get(0).get("orderId").getAsString());
        assertEquals("35.00", sent.get(0).get("paymentCharge").getAsString());

        // paid, set by the test: the fee result carries the receipt image, and the success page opens
        BestoayPayNewActivity paid = start(BestoayPayNewActivity.class, pay);
        StandIn.await(() -> "35.00".equals(text(paid, R.id.textMoney)));
        // A reply carrying imgUrl is handed straight to onPostHandle, so the test controls the
        // result the server would otherwise decide.
        paid.onPostHandle(2950, new JSONObject().put("imgUrl", "http://portal.example:8080/receipt.png"), true, 0, "");
        Intent ok = shadowOf(paid).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), ok.getComponent().getClassName());
        // The success page gets the order number that the order screen showed.
        assertEquals("JN1234567890", ok.getStringExtra("orderId"));
        PaySuccessActivity success = start(PaySuccessActivity.class, ok);
        assertEquals("支付成功", text(success, R.id.text_title));
        assertEquals("JN1234567890", text(success, R.id.textOrderNum));
        assertEquals("35.00", text(success, R.id.textMoney));
    }

    @Test
    public void monthOrdersAreListed() {
        QueryOrderActivity a = start(QueryOrderActivity.class, intent(QueryOrderActivity.class));
        assertEquals("当月交易查询", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.listViewOrder);
        // Waits for at least one real row beyond the footers; exactly one is expected.
        StandIn.await(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }

    @Test
    public void todayOrdersShowTheEmptyTip() {
        QueryToadyOrderActivity a = start(QueryToadyOrderActivity.class, intent(QueryToadyOrderActivity.class));
        assertEquals("交易查询", text(a, R.id.text_title));
        // The tip text is set only after the answer, so it is awaited before the assertion.
        StandIn.await(() -> "今日无交易内容".equals(text(a, R.id.text_tip)));
        assertEquals("今日无交易内容", text(a, R.id.text_tip));
        a.findViewById(R.id.btnQuery).performClick();
        assertEquals(QueryOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arrearageResultShowsTheMaskedAccount() {
        Intent i = intent(ArrearageResultActivity.class).putExtra(ArrearageResultActivity.Arrearage_Account, "1234567890");
        ArrearageResultActivity a = start(ArrearageResultActivity.class, i);
        assertEquals("欠费查询结果", text(a, R.id.text_title));
        // Only masking is checked, not where the asterisks fall.
        assertTrue(text(a, R.id.textAccount).contains("*"));
    }

    /** Older result pages that nothing in this version opens: failure closes by its back button, the result goes home. */
    @Test
    public void olderPayResultPagesLeaveAsTheirButtonsSay() {
        PayFailActivity f = start(PayFailActivity.class, intent(PayFailActivity.class));
        assertEquals("充值", text(f, R.id.text_title));
        f.findViewById(R.id.btn_left).performClick();
        // The back button on the failure page finishes it without starting another screen.
        assertTrue(f.isFinishing());
        PayResultActivity r = start(PayResultActivity.class, intent(PayResultActivity.class));
        assertEquals("支付宝", text(r, R.id.text_title));
        r.findViewById(R.id.btnDone).performClick();
        // Done on the result page starts the home screen and finishes this one.
        assertEquals(NewMainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
    }

    @Test
    public void payFailDoneClosesTheScreen() {
        PayFailActivity f = start(PayFailActivity.class, intent(PayFailActivity.class));
        // On the failure page the done button, like its back button, only finishes the screen.
        f.findViewById(R.id.btnDone).performClick();
        assertTrue(f.isFinishing());
    }

    @Test
    public void activityPageShowsItsTitle() {
        Intent i = intent(ActivityWebViewActivity.class).putExtra(ActivityWebViewActivity.WEBVIEW_TITLE, "翼支付多重好礼")
                .putExtra(ActivityWebViewActivity.WEBVIEW_URL, "http://portal.example:8080/wallet/index.html");
        // The title comes from the WEBVIEW_TITLE extra, not from the page.
        assertEquals("翼支付多重好礼", text(start(ActivityWebViewActivity.class, i), R.id.text_title));
    }
}
