/*
 * Checks the routes by which mini programs reach the app under Robolectric. HooExpandModuleImpl,
 * built the way the SDK builds it from HooSDK.mBaseModule, answers from IpApplication's signed-in
 * user. It starts MoudleWebActivity for web addresses, hands hooapp addresses to HooSDK, and
 * routes scan results back by request code. Every answer lands in a Page callback that records it
 * in order. SystemUtil is checked against an activity behind a ContextThemeWrapper. The last test
 * plays a mini-program process that reaches InsertedObjectManager's handler through HooService's
 * binder.
 */
package com.talrolia.intelligenceportal.utils.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.hoge.hoosdk.framework.HooSDK;
import com.huawei.hms.ml.scan.HmsScan;
import com.taobao.weex.bridge.JSCallback;
import com.talrolia.intelligenceportal.HGUniMPModule;
import com.talrolia.intelligenceportal.HooExpandModuleImpl;
import com.talrolia.intelligenceportal.HooVideoPlayer;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal_jiangning.HooAidlCallback;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini programs reach the app through the Hoo SDK: the expand module the app names to the
 * SDK (HooSDK.mBaseModule) answers their calls from the signed-in user, opens web pages and mini
 * programs and scans codes; a mini-program process reaches the app's functions through
 * HooService's binder.
 */
@RunWith(RobolectricTestRunner.class)
public class HooServiceTest {

    /** The page's callback: what each call answered, in order. */
    private static class Page implements JSCallback {
        /**
         * Answers given through invoke, in call order across all calls on this page, which is why
         * tests index them as 0, 1, 2.
         */
        final List<String> answers = new ArrayList<>();
        /**
         * Answers given through invokeAndKeepAlive, kept apart so a callback that stays alive can
         * be told apart from a one-off answer.
         */
        final List<String> kept = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            answers.add(String.valueOf(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            kept.add(String.valueOf(data));
        }
    }

    private static Intent scanned(String text) {
        // The scan result travels as an HmsScan under SCAN_RESULT, the same form the module's
        // onActivityResult is given in the tests below.
        return new Intent().putExtra("SCAN_RESULT", new HmsScan(text, HmsScan.QRCODE_SCAN_TYPE));
    }

    @Test
    public void expandModuleAnswersFromTheSignedInUser() throws Exception {
        IpApplication app = IpApplication.getInstance();
        app.setTelPhone("13800000001");
        app.setUserName("张三");
        app.setIdNumber("11010519491231002X");
        // newInstance builds the module from the class the app registered with the SDK, so the
        // cast proves HooExpandModuleImpl is what was registered.
        HooExpandModuleImpl module = (HooExpandModuleImpl) HooSDK.getInstance().mBaseModule.newInstance();
        assertTrue(HooSDK.getInstance().isInitialized());

        Page page = new Page();
        // getMobile answers from the phone number set above, as a one-field JSON object.
        module.getMobile(page);
        assertEquals("{\"mobile\":\"13800000001\"}", page.answers.get(0));
        module.getUserInfo(new JSONObject(), page);
        // userTokenKey comes from getUserInfo's JSON answer at index 1; only its decoded length is
        // checked.
        String token = JSONObject.parseObject(page.answers.get(1)).getString("userTokenKey");
        // RSA-1024 with the privacy key: 128 bytes, Base64 and URL-encoded
        assertEquals(128, Base64.decode(URLDecoder.decode(token, "UTF-8"), Base64.DEFAULT).length);
        assertEquals("{\"sys\":\"android\"}", module.getAppSystemInfo());
        // getRequestHeader returns a JSON string whose device field names the platform.
        assertEquals("android", JSONObject.parseObject(module.getRequestHeader()).getString("device"));
    }

    @Test
    public void expandModuleOpensPagesMiniProgramsAndScans() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Camera and storage permissions are granted up front so the permission checks pass when
        // the scanner would be started.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare module is enough: it starts screens from the foreground activity on its own, as
        // the intents read from top's shadow show.
        HooExpandModuleImpl module = new HooExpandModuleImpl();
        Page page = new Page();

        JSONObject web = new JSONObject();
        web.put("uri", "http://portal.example/mini/page.html");
        module.navigateTo(web, page);
        Intent started = Shadows.shadowOf(top).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), started.getComponent().getClassName());
        // A web address opens MoudleWebActivity and reaches it unchanged as the url extra.
        assertEquals("http://portal.example/mini/page.html", started.getStringExtra("url"));

        JSONObject mini = new JSONObject();
        mini.put("uri", "hooapp://mini/parking");
        module.navigateTo(mini, page);
        // A hooapp address goes to the SDK instead of a web screen; getLastOpenedUri shows the URI
        // it was asked to open.
        assertEquals("hooapp://mini/parking", HooSDK.getInstance().getLastOpenedUri());

        // an empty address opens nothing
        module.navigateTo(new JSONObject(), page);
        // Nothing was started by the missing uri, and the page was sent no answer either.
        assertNull(Shadows.shadowOf(top).getNextStartedActivity());
        assertTrue(page.answers.isEmpty());

        // a scan asked for by a mini program comes back to it through the app
        module.scanQRCode("{}", page);
        // The result comes back under request code 2025, the code paired here with scanQRCode, and
        // is answered on the page that asked.
        module.onActivityResult(2025, Activity.RESULT_OK, scanned("https://pay.example/qr/77"));
        assertEquals(1, page.answers.size());
        JSONObject result = JSONObject.parseObject(page.answers.get(0));
        // scanSuccess is the string 1, not a boolean, and resultStr carries the scanned text
        // unchanged.
        assertEquals("1", result.getString("scanSuccess"));
        assertEquals("https://pay.example/qr/77", result.getString("resultStr"));
        // a cancelled scan answers nothing
        module.onActivityResult(2025, Activity.RESULT_CANCELED, null);
        // Still one answer: the cancelled result, with null data, adds nothing.
        assertEquals(1, page.answers.size());

        // a code scanned from navigateTo's "scan" opens the page it names
        JSONObject scan = new JSONObject();
        scan.put("uri", "scan");
        module.navigateTo(scan, page);
        // Request code 2026 pairs with navigateTo's scan path; the scanned address is then opened
        // as a web uri would be.
        module.onActivityResult(2026, Activity.RESULT_OK, scanned("http://portal.example/scanned.html"));
        assertEquals("http://portal.example/scanned.html",
                Shadows.shadowOf(top).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void expandModuleGivesTheDevicesLocation() {
        Robolectric.buildActivity(Activity.class).setup();
        // Both location permissions are granted so the module may read the location manager.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.95);
        fix.setLongitude(118.84);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // A last-known GPS fix is set so the module has a location to report without waiting for
        // any update.
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Page page = new Page();
        new HooExpandModuleImpl().getAppLocationInfoCallback(page);
        // The answer may be posted to the main looper, so the looper is drained before the answers
        // are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.answers.size());
        JSONObject answer = JSONObject.parseObject(page.answers.get(0));
        // Coordinates are compared within 1e-6, allowing for the round trip through a JSON double.
        assertEquals(31.95, answer.getDoubleValue("latitude"), 1e-6);
        assertEquals(118.84, answer.getDoubleValue("longitude"), 1e-6);
    }

    @Test
    public void otherVersionsModulesAnswerTheirCalls() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // The signed-in phone number is set so HmasModuleImpl's getUserInfo has a user to build
        // its token from.
        IpApplication.getInstance().setTelPhone("13800000002");
        HmasModuleImpl hmas = new HmasModuleImpl();
        Page page = new Page();
        JSONObject mini = new JSONObject();
        mini.put("uri", "hooapp://mini/library");
        hmas.navigateTo(mini, page);
        assertEquals("hooapp://mini/library", HooSDK.getInstance().getLastOpenedUri());
        // HmasModuleImpl uses the same request code, 2026, as HooExpandModuleImpl to open a
        // scanned address.
        hmas.onActivityResult(2026, Activity.RESULT_OK, scanned("http://portal.example/lib.html"));
        assertEquals("http://portal.example/lib.html", Shadows.shadowOf(top).getNextStartedActivity().getStringExtra("url"));
        hmas.getUserInfo(new JSONObject(), page);
        // Only the token's presence is checked here, not its form.
        assertTrue(JSONObject.parseObject(page.answers.get(0)).getString("userTokenKey").length() > 0);

        new HGUniMPModule().getAppLocationInfoCallback(page);
        // HGUniMPModule answers at once, without the looper running, and here with an empty city.
        assertEquals("", JSONObject.parseObject(page.answers.get(1)).getString("city"));
        HooVideoPlayer player = new HooVideoPlayer();
        player.getSomeInfo(new JSONObject(), page);
        // Answers pile up on the same page, so this one is the third.
        assertEquals("{\"name\":\"hoge\"}", page.answers.get(2));
        player.getCurrentPosition(page);
        // getCurrentPosition answers through invokeAndKeepAlive, so its answer lands in kept, not
        // answers.
        assertEquals(1000, JSONObject.parseObject(page.kept.get(0)).getIntValue("duration"));
    }

    @Test
    public void systemUtilWorksOnTheActivityBehindAWrapper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.content.Context wrapped = new android.view.ContextThemeWrapper(activity, 0);
        // scanForActivity unwraps context wrappers down to the activity underneath, and returns
        // null for a context with no activity, such as the application.
        assertTrue(SystemUtil.Companion.scanForActivity(wrapped) == activity);
        assertNull(SystemUtil.Companion.scanForActivity(RuntimeEnvironment.getApplication()));

        SystemUtil.Companion.hideSystemUI(wrapped);
        int fullscreen = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Masking with FLAG_FULLSCREEN tests only that bit: it is set after hideSystemUI and clear
        // after showSystemUI.
        assertEquals(fullscreen, activity.getWindow().getAttributes().flags & fullscreen);
        SystemUtil.Companion.showSystemUI(wrapped);
        assertEquals(0, activity.getWindow().getAttributes().flags & fullscreen);
        SystemUtil.Companion.setRequestedOrientation(wrapped, android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        SystemUtil.Companion.navigateToBrowser(activity, "https://portal.example/help");
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent is ACTION_VIEW, with the address as its data.
        assertEquals("https://portal.example/help", browser.getDataString());

        // the app's own process runs the mini programs' calls itself, without binding
        assertTrue(SystemUtil.Companion.checkProcess("com.talrolia.intelligenceportal_jiangning"));
        // isMainProcess is true after the check; the next test changes it and then restores it.
        assertTrue(HooAppFunctionUtil.isMainProcess);
    }

    @Test
    public void miniProgramProcessBindsToTheAppsService() {
        final List<String> asked = new ArrayList<>();
        // The current handler is saved so the finally block can put it back for later tests.
        IHooExpandMethod previous = InsertedObjectManager.getCallHooExpandMethod();
        // the app's process, behind HooService, answers what the mini-program process asks
        InsertedObjectManager.setCallHooExpandMethod(new IHooExpandMethod() {
            @Override
            public void callHooAppExpandMethod(String methodName, String arguments, HooAidlCallback callback) {
                asked.add(methodName + ":" + arguments);
                try {
                    // The reply goes straight back through the AIDL callback, so the caller's stub
                    // receives it.
                    callback.callback("{\"mobile\":\"13800000003\"}");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Intent bind = new Intent("com.android.hoge.action.HooService").setPackage("com.talrolia.intelligenceportal_jiangning");
        // Resolving the action through the package manager shows that HooService is what the app
        // declares for it.
        android.content.pm.ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(bind, 0);
        assertEquals(HooService.class.getName(), found.serviceInfo.name);
        HooService service = Robolectric.setupService(HooService.class);
        // Ties the bind intent to the binder from the service's onBind, so a bindService for that
        // intent connects to this service instance.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), HooService.class), service.onBind(bind));
        // Acting as a non-main process with no binder yet forces callHooAppExpandMethod to bind
        // before it can forward the call.
        HooAppFunctionUtil.isMainProcess = false;
        HooAppFunctionUtil.hooBinder = null;
        final List<String> answers = new ArrayList<>();
        try {
            HooAppFunctionUtil.INSTANCE.callHooAppExpandMethod("getMobile", "", new HooAidlCallback.Stub() {
                @Override
                public void callback(String data) {
                    answers.add(data);
                }
            });
            // The connection is reported on the main looper, so the call is forwarded and answered
            // only after idling.
            ShadowLooper.idleMainLooper();
            assertNotNull(HooAppFunctionUtil.hooBinder);
            // The empty argument string is forwarded as is, which leaves nothing after the colon.
            assertEquals("getMobile:", asked.get(0));
            assertEquals("{\"mobile\":\"13800000003\"}", answers.get(0));
        } finally {
            // These statics live on into later tests, so they are reset even when an assertion
            // fails.
            HooAppFunctionUtil.isMainProcess = true;
            HooAppFunctionUtil.hooBinder = null;
            InsertedObjectManager.setCallHooExpandMethod(previous);
        }
    }
}
