package com.talrolia.intelligenceportal.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.NewMainActivity;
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
 * The wallet screens, started by the intents their callers build; replies go to onPostHandle.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletHomeShowsItsTitle() {
        assertEquals("我的钱包", text(start(MyWalletActivity.class, intent(MyWalletActivity.class)), R.id.text_title));
        assertEquals("我的钱包", text(start(MyWalletNewActivity.class, intent(MyWalletNewActivity.class)), R.id.text_title));
    }

    @Test
    public void bestpayScreensShowTheirTitles() {
        assertEquals("翼支付", text(start(BestoayActivity.class, intent(BestoayActivity.class)), R.id.text_title));
        BestoayBindActivity bind = start(BestoayBindActivity.class, intent(BestoayBindActivity.class).putExtra("isopne", "0"));
        assertEquals("翼支付帐号", text(bind, R.id.text_title));
        assertEquals("翼支付充值", text(start(WalletRechargeActivty.class, intent(WalletRechargeActivty.class)), R.id.text_title));
        Intent pay = intent(BestoayPayNewActivity.class).putExtra("Arrearage_Account", "1234567890")
                .putExtra("Arrearage_TransCode", "T01").putExtra("Arrearage_AgentCode", "A01");
        assertEquals("确认订单", text(start(BestoayPayNewActivity.class, pay), R.id.text_title));
    }

    @Test
    public void monthOrdersAreListed() {
        QueryOrderActivity a = start(QueryOrderActivity.class, intent(QueryOrderActivity.class));
        assertEquals("当月交易查询", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.listViewOrder);
        StandIn.await(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }

    @Test
    public void todayOrdersShowTheEmptyTip() {
        QueryToadyOrderActivity a = start(QueryToadyOrderActivity.class, intent(QueryToadyOrderActivity.class));
        assertEquals("交易查询", text(a, R.id.text_title));
        StandIn.await(() -> "今日无交易内容".equals(text(a, R.id.text_tip)));
        assertEquals("今日无交易内容", text(a, R.id.text_tip));
    }

    @Test
    public void arrearageResultShowsTheMaskedAccount() {
        Intent i = intent(ArrearageResultActivity.class).putExtra(ArrearageResultActivity.Arrearage_Account, "1234567890");
        ArrearageResultActivity a = start(ArrearageResultActivity.class, i);
        assertEquals("欠费查询结果", text(a, R.id.text_title));
        assertTrue(text(a, R.id.textAccount).contains("*"));
    }

    @Test
    public void payResultsShowWhatWasPaid() {
        Intent ok = intent(PaySuccessActivity.class).putExtra("orderId", "O100").putExtra("queryMoney", "35.00");
        PaySuccessActivity s = start(PaySuccessActivity.class, ok);
        assertEquals("支付成功", text(s, R.id.text_title));
        assertEquals("O100", text(s, R.id.textOrderNum));
        assertEquals("35.00", text(s, R.id.textMoney));
        assertEquals("充值", text(start(PayFailActivity.class, intent(PayFailActivity.class)), R.id.text_title));
        PayResultActivity r = start(PayResultActivity.class, intent(PayResultActivity.class));
        ClickGuard.open();
        r.findViewById(R.id.btnDone).performClick();
        assertEquals(NewMainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityPageShowsItsTitle() {
        Intent i = intent(ActivityWebViewActivity.class).putExtra(ActivityWebViewActivity.WEBVIEW_TITLE, "翼支付多重好礼")
                .putExtra(ActivityWebViewActivity.WEBVIEW_URL, "http://portal.example:8080/wallet/index.html");
        assertEquals("翼支付多重好礼", text(start(ActivityWebViewActivity.class, i), R.id.text_title));
    }
}
