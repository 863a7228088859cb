package com.galtaria.webserver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.utils.alipay.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.PortalServer;

/**
 * The pages' payments: an Alipay order asked of the mall's server (the stand-in), which answers
 * it unpaid, and the answer handed to the page's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {

    @Test
    public void alipayOrderIsAnsweredUnpaid() throws Exception {
        PortalServer server = PortalServer.start();
        StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new ArrayList<>();
        PayUtils.getInstance().setOnAuthListener(new PayUtils.OnAlipayListener() {
            @Override
            public void onAlipayResult(String resStat, String resMsg) {
                results.add(resStat + ":" + resMsg);
            }
        });
        PayUtils.getInstance().setAlipay(activity, "goods=42&amount=9.90", "GM-1001");
        StandIn.await(() -> results.size() == 1);
        assertEquals("6001:订单未支付", results.get(0));
        List<JsonObject> orders = server.records("p6b_alipay_order");
        assertEquals("goods=42&amount=9.90", orders.get(0).get("param").getAsString());

        // an order the mall doesn't know gets no answer it can read
        PayUtils.getInstance().setAlipay(activity, "goods=1", "GM-404");
        StandIn.await(() -> results.size() == 2);
        assertEquals("-10001:数据异常", results.get(1));
    }
}
