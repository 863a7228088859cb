/*
 * Covers two payment paths under Robolectric. PayUtils.setAlipay sends an order string, which the
 * local PortalServer records as param on its p6b_alipay_order endpoint, and reports a status and
 * message to the registered OnAlipayListener. MoudleWebYTBActivity's private PaymentTask sends a
 * Hashtable order to BestpayH5Activity for a result. That result is passed back to the page as a
 * javascript:paycallback url loaded into the activity's web view. The texts helper gathers the
 * text of every TextView under a view, which the cashier content checks rely on.
 */
package com.galtaria.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galtaria.app.PaymentTask;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebYTBActivity;

import com.google.gson.JsonObject;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import standin.PortalServer;

/**
 * The pages' payments: a Bestpay order goes to the SDK's H5 cashier (no Bestpay app here), which
 * answers unpaid, and the page hears it; an Alipay order asked of the mall's server (the
 * stand-in) is answered unpaid too.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {

    @Test
    public void alipayOrderIsAnsweredUnpaid() throws Exception {
        PortalServer server = PortalServer.start();
        StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // The listener is set on the PayUtils singleton before paying; each answer is stored as
        // status:message.
        PayUtils.getInstance().setOnAuthListener(new PayUtils.OnAlipayListener() {
            @Override
            public void onAlipayResult(String resStat, String resMsg) {
                results.add(resStat + ":" + resMsg);
            }
        });
        // The first argument reaches the server as the order's param; the second is the order
        // number, and an unknown number changes the answer below.
        PayUtils.getInstance().setAlipay(activity, "goods=42&amount=9.90", "GM-1001");
        // The answer arrives asynchronously, so the test blocks until the listener has fired once.
        StandIn.await(() -> results.size() == 1);
        assertEquals("6001:订单未支付", results.get(0));
        List<JsonObject> orders = server.records("p6b_alipay_order");
        assertEquals("goods=42&amount=9.90", orders.get(0).get("param").getAsString());

        // an order the mall doesn't know gets no answer it can read
        PayUtils.getInstance().setAlipay(activity, "goods=1", "GM-404");
        StandIn.await(() -> results.size() == 2);
        // An order number the server does not know produces -10001 instead of the unpaid status.
        assertEquals("-10001:数据异常", results.get(1));
    }

    /**
     * Depth-first: a view's own text comes before its children's. Buttons are TextViews, so their
     * labels are collected too.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void bestpayOrderIsAnsweredUnpaidToThePage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MoudleWebYTBActivity.class);
        open.putExtra("url", "http://portal.example/ytb/pay.html");
        open.putExtra("title", "一体办");
        open.putExtra("key", "");
        MoudleWebYTBActivity screen = Robolectric.buildActivity(MoudleWebYTBActivity.class, open).setup().get();
        // PaymentTask is a private field of the screen, so reflection fetches the instance the
        // page would use.
        java.lang.reflect.Field field = MoudleWebYTBActivity.class.getDeclaredField("task");
        field.setAccessible(true);
        PaymentTask task = (PaymentTask) field.get(screen);
        ShadowActivity shadow = Shadows.shadowOf(screen);

        // an order without its number is not sent
        Hashtable<String, String> order = new Hashtable<>();
        // An empty ORDERSEQ makes pay start no activity.
        order.put("ORDERSEQ", "");
        order.put("ORDERAMOUNT", "9.90");
        task.pay(order);
        assertNull(shadow.getNextStartedActivity());

        order.put("ORDERSEQ", "BP20261217001");
        // With an order number set, pay starts the cashier for a result under
        // PaymentTask.REQUEST_CODE.
        task.pay(order);
        ShadowActivity.IntentForResult cashierIntent = shadow.getNextStartedActivityForResult();
        assertEquals(BestpayH5Activity.class.getName(), cashierIntent.intent.getComponent().getClassName());
        assertEquals(PaymentTask.REQUEST_CODE, cashierIntent.requestCode);

        // The captured intent is run as its own activity so its screen can be read and clicked.
        BestpayH5Activity cashier = Robolectric.buildActivity(BestpayH5Activity.class, cashierIntent.intent).setup().get();
        List<String> shown = new ArrayList<>();
        View content = cashier.findViewById(android.R.id.content);
        texts(content, shown);
        assertTrue(shown.toString(), shown.contains("订单号 BP20261217001"));
        assertTrue(shown.toString(), shown.contains("金额 ¥9.90"));
        assertTrue(shown.toString(), shown.contains(BestpayH5Activity.UNPAID));
        List<Button> buttons = new ArrayList<>();
        // getTouchables returns clickable views in layout order; the first Button is the one that
        // leaves the cashier unpaid.
        for (View v : content.getTouchables()) {
            if (v instanceof Button) {
                buttons.add((Button) v);
            }
        }
        // Clicking it finishes the cashier with RESULT_CANCELED.
        buttons.get(0).performClick();
        assertTrue(cashier.isFinishing());
        ShadowActivity cashierShadow = Shadows.shadowOf(cashier);
        assertEquals(Activity.RESULT_CANCELED, cashierShadow.getResultCode());

        // receiveResult delivers the cashier's result to the screen's onActivityResult, and idling
        // the looper runs the javascript load it posts.
        shadow.receiveResult(cashierIntent.intent, cashierShadow.getResultCode(), cashierShadow.getResultIntent());
        ShadowLooper.idleMainLooper();
        // The SDK web view wraps a platform WebView returned by getView, and that inner view's
        // shadow records the last loaded url.
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(
                com.talrolia.intelligenceportal_jiangning.R.id.voice_webview)).getView();
        String last = Shadows.shadowOf(inner).getLastLoadedUrl();
        // The callback passes bestpay as the channel, followed by a quoted JSON argument.
        assertTrue(last, last.startsWith("javascript:paycallback('bestpay','"));
        // the page's answer: resultCode 0 and result 未支付, written as \\uXXXX escapes
        assertTrue(last, last.contains("\\u672a\\u652f\\u4ed8"));
    }
}
