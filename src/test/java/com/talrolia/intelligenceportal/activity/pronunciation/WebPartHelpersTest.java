/*
 * Checks the helpers behind module web pages, one helper per test, with Config replacing the app's
 * own application by a plain Application. The helpers covered are: parsing of Alipay result text,
 * messages AlipayUtils posts when order or sign is empty, the encrypted timestamp round trip
 * through DesUtil, the network kind as a digit, and the level held in the JS-SDK method table.
 */
package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soltedor.mystat.StatConst;
import com.soltedor.mystat.webjs.JSsdkConfig;
import com.soltedor.mystat.webjs.MyMap;
import com.talrolia.intelligenceportal.alipay.AlipayUtils;
import com.talrolia.intelligenceportal.alipay.PayResult;
import com.talrolia.intelligenceportal.utils.DesUtil;
import com.talrolia.intelligenceportal.utils.NetworkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The helpers behind the module web pages: Alipay answers, the page timestamp, the network kind
 * pages ask for and the JS-SDK permission table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPartHelpersTest {

    @Test
    public void payResultReadsAlipayText() {
        // PayResult reads key={value} pairs separated by semicolons and drops the braces, giving
        // 9000, 支付成功 and out_trade_no=1.
        PayResult result = new PayResult("resultStatus={9000};memo={支付成功};result={out_trade_no=1}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("支付成功", result.getMemo());
        assertEquals("out_trade_no=1", result.getResult());
    }

    @Test
    public void alipayWithoutOrderOrSignTellsThePage() {
        final List<Message> got = new ArrayList<>();
        // Each message is copied with Message.obtain because the looper recycles a delivered
        // Message after handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // An empty order posts what 0 and an empty sign posts what 2. Idling the looper delivers
        // both in call order.
        AlipayUtils.getInstance(activity, handler, "", "sign").payMoney();
        AlipayUtils.getInstance(activity, handler, "app_id=1&biz_content=x", "").payMoney();
        ShadowLooper.idleMainLooper();
        assertEquals(2, got.size());
        assertEquals(0, got.get(0).what);
        assertEquals(2, got.get(1).what);
        // Nothing is installed under Robolectric, so hasApplication is false.
        assertFalse(AlipayUtils.getInstance().hasApplication(activity));
    }

    @Test
    public void timestampIsEncryptedAndReadable() throws Exception {
        long before = System.currentTimeMillis();
        // The stamp decrypts with the same key to a millisecond time taken between before and the
        // later clock read.
        String stamp = DesUtil.getTimeStemp("CHANGEME");
        assertNotEquals("", stamp);
        long decoded = Long.parseLong(DesUtil.decrypt(stamp, "CHANGEME"));
        assertTrue(decoded >= before && decoded <= System.currentTimeMillis());
    }

    @Test
    public void networkKindIsTextForThePage() {
        Context context = RuntimeEnvironment.getApplication();
        String kind = NetworkState.getNetworkType(context);
        assertTrue(kind.matches("[0-5]"));
    }

    @Test
    public void jsSdkTableKnowsMethodLevels() {
        MyMap schema = (MyMap) JSsdkConfig.methodSchemas.get("getUserInfo");
        assertNotNull(schema);
        assertEquals(1, schema.get("level"));
        // Clears the static StatConst.k so its value does not carry into other tests run in the
        // same process.
        StatConst.k = null;
    }
}
