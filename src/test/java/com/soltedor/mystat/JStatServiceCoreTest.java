/*
 * Drives JStatServiceCore as a host would, step by step in one test against PortalServer, with
 * static core state and its local database carried from step to step. Registration is tried first
 * without an app id, then with one, after the host's stored position and the test's key and IV are
 * set. Uploaded behaviour batches are Base64 AES/CBC ciphertext, which the sent and lastSent
 * helpers decrypt to read the last behaviour of the latest record. The test then checks what each
 * kind of behaviour sends: user info, a score behaviour, a queued click flushed by the upload
 * loop, and a page stay whose duration is filled in when the app returns from the background.
 */
package com.soltedor.mystat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.soltedor.mystat.model.JSBCStatisticAudioListClickModel;
import com.soltedor.mystat.model.JSBCStatisticUserModel;
import com.talrolia.intelligenceportal.utils.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.PortalServer;

/**
 * The statistics core as a host calls it: init registers with the statistics server (the
 * stand-in), heartbeats and score behaviours go up at once, other behaviours wait in the local
 * table until the upload loop sends them as a batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JStatServiceCoreTest {

    /**
     * A 16-character key gives AES-128, and the IV must also be 16 bytes for CBC.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    /** The behaviours of a batch the server received, decrypted with the key and iv. */
    private static JSONArray sent(JsonObject record) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        // The record's data field holds Base64 ciphertext. Decrypting it yields JSON whose "d"
        // array lists the behaviours.
        byte[] plain = cipher.doFinal(Base64.decode(record.get("data").getAsString(), Base64.DEFAULT));
        return new JSONObject(new String(plain, "UTF-8")).getJSONArray("d");
    }

    private static JSONObject lastSent(PortalServer server, String store) throws Exception {
        List<JsonObject> records = server.records(store);
        // The last record is taken, and within it the last behaviour, so each check sees the
        // newest item sent.
        JSONArray d = sent(records.get(records.size() - 1));
        return d.getJSONObject(d.length() - 1);
    }

    private static int count(PortalServer server, String store) {
        try {
            // The IOException is rethrown unchecked so count can be used inside the lambdas passed
            // to StandIn.await.
            return server.records(store).size();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void statisticsReachTheServer() throws Exception {
        PortalServer server = PortalServer.start();
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // An AtomicInteger is used because the init callback may run on another thread than the
        // one that awaits it.
        final AtomicInteger answer = new AtomicInteger();

        // without an app id nothing is registered
        JStatServiceCore.init(app, "", "app-secret", null, code -> null);
        JStatServiceCore.reportEvent(app, "u1", new HashMap<String, Object>());
        // An empty app id makes init skip registration. A report made afterwards therefore also
        // leaves the init store empty.
        assertTrue(server.records("p6b_stat_init").isEmpty());

        // the position the host stored goes out with each behaviour, longitude as "dlo"
        StatConst.saveData(app, "local_lat", "31.98");
        StatConst.saveData(app, "local_lng", "118.78");
        // The key and IV are set before init, so everything sent afterwards can be decrypted by
        // sent().
        JStatServiceCore.setKeyAndIv(KEY, IV);
        JStatServiceCore.init(app, "jn-app", "app-secret", null, code -> {
            answer.set(code);
            return null;
        });
        StandIn.await(() -> answer.get() == 200);
        assertEquals(200, answer.get());
        JsonObject init = server.records("p6b_stat_init").get(0);
        assertEquals("jn-app", init.get("da").getAsString());
        assertEquals("jn-app", init.get("AppID").getAsString());
        // The sign must be exactly 32 lowercase hex characters.
        assertTrue(init.get("sign").getAsString().matches("[0-9a-f]{32}"));

        // the first heartbeat goes up at once, in the session the server gave
        StandIn.await(() -> count(server, "p6b_stat_behavior") > 0);
        JSONObject heartbeat = lastSent(server, "p6b_stat_behavior");
        assertEquals("session-standin", heartbeat.getJSONObject("dd").getString("dcs"));
        // A heartbeat carries behaviour code 0.
        assertEquals(0, heartbeat.getJSONObject("d").getInt("dub"));
        // AppID is read from the record itself, outside the encrypted data.
        assertEquals("jn-app", server.records("p6b_stat_behavior").get(0).get("AppID").getAsString());

        JSBCStatisticUserModel user = new JSBCStatisticUserModel();
        user.uid = "u1";
        user.userName = "张三";
        user.userGender = "1";
        JStatServiceCore.uploadUserInfo(app, user);
        // The user record is read right after the call with no waiting, so the upload has finished
        // by the time uploadUserInfo returns.
        JsonObject userRecord = server.records("p6b_stat_user").get(0);
        assertEquals("u1", userRecord.get("du").getAsString());
        assertEquals("张三", userRecord.get("un").getAsString());
        assertEquals("session-standin", userRecord.get("dcs").getAsString());

        // a score behaviour (3 is in the server's list) goes up at once, after the debounce second
        Thread.sleep(1100);
        int before = server.records("p6b_stat_behavior").size();
        Map<String, Object> event = new HashMap<>();
        event.put("globalId", "article-9");
        event.put("userBehavior", "3");
        event.put("articleType", "news");
        JStatServiceCore.reportEvent(app, "u1", event);
        StandIn.await(() -> count(server, "p6b_stat_behavior") > before);
        JSONObject scored = lastSent(server, "p6b_stat_behavior");
        assertEquals("article-9", scored.getJSONObject("d").getString("dgi"));
        assertEquals("u1", scored.getJSONObject("dd").getString("du"));
        // The saved latitude and longitude strings go out as numbers under dla and dlo.
        assertEquals(118.78, scored.getJSONObject("dd").getDouble("dlo"), 0);
        assertEquals(31.98, scored.getJSONObject("dd").getDouble("dla"), 0);

        // any other behaviour waits in the table until the upload loop's next round
        JSBCStatisticAudioListClickModel click = new JSBCStatisticAudioListClickModel();
        click.fucName = "playList";
        click.curTab = "radio";
        click.loginUserId = "u1";
        click.isLogin = true;
        JStatServiceCore.saveBehavior(app, click);
        JSONObject pending = JStatServiceCore.database.queryPending();
        // queryPending returns parallel "ids" and "contents" arrays for the rows that are not yet
        // sent.
        assertEquals(1, pending.getJSONArray("ids").length());
        JSONObject row = pending.getJSONArray("contents").getJSONObject(0);
        assertEquals("playList", row.getJSONObject("d").getString("fn"));
        // This click model stores behaviour code 30, and its login flag is turned into the text
        // under isl.
        assertEquals(30, row.getJSONObject("d").getInt("dub"));
        assertEquals("已登录", row.getJSONObject("dd").getString("isl"));

        int beforeBatch = server.records("p6b_stat_behavior").size();
        // 31 seconds of main-looper time are enough for the upload loop to run its next round.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        StandIn.await(() -> count(server, "p6b_stat_behavior") > beforeBatch
                && JStatServiceCore.database.queryPending().optJSONArray("ids").length() == 0);
        JSONObject batched = lastSent(server, "p6b_stat_behavior");
        assertEquals("playList", batched.getJSONObject("d").getString("fn"));
        assertEquals(0, JStatServiceCore.database.queryPending().getJSONArray("ids").length());

        // a stay on a content page (11) waits in the table; when the app comes back from the
        // background the time away is written into it
        org.robolectric.android.controller.ActivityController<android.app.Activity> reading =
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        Thread.sleep(1100);
        Map<String, Object> stay = new HashMap<>();
        stay.put("globalId", "article-10");
        stay.put("userBehavior", "11");
        JStatServiceCore.reportEvent(app, "u1", stay);
        JSONObject waiting = JStatServiceCore.database.queryPending().getJSONArray("contents").getJSONObject(0);
        assertEquals("article-10", waiting.getJSONObject("d").getString("dgi"));
        // The stay row has no duration yet. The dbd field is added only when the app comes back.
        assertTrue(!waiting.getJSONObject("d").has("dbd"));
        reading.pause();
        Thread.sleep(1100);
        reading.resume();
        JSONObject stayed = JStatServiceCore.database.queryPending().getJSONArray("contents").getJSONObject(0);
        assertEquals("article-10", stayed.getJSONObject("d").getString("dgi"));
        // The 1100 ms spent paused shows up as a dbd of at least 1 second.
        assertTrue(stayed.toString(), stayed.getJSONObject("d").getInt("dbd") >= 1);
    }
}
