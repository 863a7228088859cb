/*
 * Calls ApiHttp's identity-server requests in order against PortalServer, using one Recorder as
 * the listener for all of them: sign-in, permission config, VPN profile config and upload-log
 * flag. Each request answers through its callback, and await polls until that callback's code
 * leaves -100. Results land in shared static state, SettingData and VpnServiceManager's profile
 * list, which the test reads after each step.
 */
package com.weltenix.wdjn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.http.ApiHttp;
import com.weltenix.wdjn.http.HttpManager;
import com.weltenix.wdjn.http.PermissionBean;
import com.weltenix.wdjn.utils.SettingData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.PortalServer;

/**
 * The identity server chain that starts the secure service (sign-in, permission, VPN profile),
 * against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdsServerTest {

    /**
     * Started once for the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PortalServer.start();
    }

    /** Records each callback's code; -100 until it arrives. */
    static class Recorder implements ApiHttp.IdsHttpListener {
        /**
         * AtomicInteger makes a code set on a callback thread visible to the polling test thread.
         * -100 is the "no answer yet" mark that await checks.
         */
        final AtomicInteger login = new AtomicInteger(-100), profile = new AtomicInteger(-100),
                permission = new AtomicInteger(-100), uploadLog = new AtomicInteger(-100);

        public void cbLogin(int code) { login.set(code); }
        public void cbGetVpnProfile(int code) { profile.set(code); }
        /**
         * The personal-info callback is part of the listener interface but not exercised here.
         */
        public void cbGetPersonalInfo(int code) { }
        public void cbGetPermission(int code) { permission.set(code); }
        public void cbSetUploadLog(int code) { uploadLog.set(code); }
    }

    /**
     * Waits at most 250 rounds of 20 ms, about 5 s, idling the main looper each round so callbacks
     * posted there run. On timeout it returns quietly, and the following assertEquals then fails
     * showing -100.
     */
    private static void await(AtomicInteger value) throws InterruptedException {
        for (int i = 0; i < 250 && value.get() == -100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signInPermissionAndProfileComeFromTheServer() throws Exception {
        // the secure service keeps the application context that initBind would set
        Field application = VpnServiceManager.class.getDeclaredField("application");
        application.setAccessible(true);
        // The field is static, so set takes null as its target.
        application.set(null, RuntimeEnvironment.getApplication());

        Recorder r = new Recorder();
        ApiHttp.login("13800000000", "张三", r);
        await(r.login);
        assertEquals(HttpManager.IDS_CODE_SUCCESS, r.login.get());
        assertEquals("ids-session-13800000000", SettingData.getSessionId());

        ApiHttp.getPermissionConfig(r);
        await(r.permission);
        assertEquals(HttpManager.IDS_CODE_SUCCESS, r.permission.get());
        List<PermissionBean.PermissionVo> permissions = SettingData.getPermissionConfigSets();
        assertTrue(permissions.get(0).toString().contains("open-quantum-security-service"));

        ApiHttp.getVpnProfileConfig(r);
        await(r.profile);
        assertEquals(HttpManager.IDS_CODE_SUCCESS, r.profile.get());
        List<VpnProfile> profiles = VpnServiceManager.getInstance().getProfileList();
        assertEquals(1, profiles.size());
        assertEquals("江宁政务安全网络", profiles.get(0).getName());
        assertEquals("127.0.0.1", profiles.get(0).getGateway());

        ApiHttp.setUploadLogFlag(r);
        await(r.uploadLog);
        assertEquals(HttpManager.IDS_CODE_SUCCESS, r.uploadLog.get());
    }
}
