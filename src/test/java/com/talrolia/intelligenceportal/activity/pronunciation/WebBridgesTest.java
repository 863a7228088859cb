package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galtaria.webserver.BestpayH5Activity;
import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewMynjActivity;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.utils.ForegroundService;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.utils.filemanager.FileBottomView;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

import standin.PortalServer;

/**
 * The pages' JavaScript bridges answer through the page, and the other web screens open the
 * pages their callers name. Each bridge is reached as the page reaches it: by the name it is
 * registered under on the web view, then the method the page calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgesTest {

    private static final String PAGE = "http://portal.example/module/index.html";

    private static WebView inner(View x5) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    private static ShadowWebView web(Activity activity) {
        return Shadows.shadowOf(inner(activity.findViewById(R.id.voice_webview)));
    }

    /** What a page's "window.name.method(args)" does: only methods marked for pages answer. */
    static void page(ShadowWebView web, String name, String method, Object... args) throws Exception {
        Object bridge = web.getJavascriptInterface(name);
        assertNotNull("no bridge " + name, bridge);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no page method " + name + "." + method);
    }

    private static MoudleWebActivity module(String url, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "模块");
        intent.putExtra("key", key);
        MoudleWebActivity activity = Robolectric.buildActivity(MoudleWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void grant(String... permissions) {
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void netStateBridgeCallsThePageBack() {
        MoudleWebActivity activity = module(PAGE, "");
        MoudleWebFragmentNew fragment = (MoudleWebFragmentNew) activity.getSupportFragmentManager()
                .findFragmentById(R.id.moudle_web_content);
        fragment.new WIFIInterface().getNetState("onNet");
        ShadowLooper.idleMainLooper();
        String last = web(activity).getLastLoadedUrl();
        assertTrue(last, last.startsWith("javascript:onNet('"));
    }

    /** Bridges that answer the page at once: version, permissions, share button, location asks. */
    @Test
    public void moduleBridgesAnswerThePage() throws Exception {
        MoudleWebActivity activity = module(PAGE + "?znmhlocation=true", "");
        ShadowWebView web = web(activity);

        page(web, "auth", "getAppVersion");
        assertEquals("javascript:appVersionCallBack('{\"version\":\"2.8\"}')", web.getLastEvaluatedJavascript());

        page(web, "qbPermission", "getPermission");
        assertEquals("javascript:permissionCallBack('1')", web.getLastEvaluatedJavascript());
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        page(web, "qbPermission", "getPermission");
        assertEquals("javascript:permissionCallBack('0')", web.getLastEvaluatedJavascript());

        View share = activity.findViewById(R.id.image_share);
        page(web, "myjiangning", "showShare",
                "{\"share_title\":\"江宁新闻\",\"share_msg\":\"看看\",\"share_url\":\"http://portal.example/n\"}");
        assertEquals(View.VISIBLE, share.getVisibility());
        page(web, "myjiangning", "showShare", "{\"share_url\":\"http://portal.example/n\"}");
        assertEquals(View.GONE, share.getVisibility());
    }

    /** A page's ask for the camera waits for the user: allowed, it is granted; refused, denied. */
    @Test
    public void cameraAskWaitsForTheUser() {
        android.webkit.WebChromeClient chrome = web(module(PAGE, "")).getWebChromeClient();
        final String[] answer = new String[1];
        android.webkit.PermissionRequest ask = new android.webkit.PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse("http://portal.example/"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = "grant " + resources[0]; }
            public void deny() { answer[0] = "deny"; }
        };
        chrome.onPermissionRequest(ask);
        assertNull(answer[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = Shadows.shadowOf(dialog.getWindow().getDecorView()).innerText();
        assertTrue(texts, texts.contains("http://portal.example/"));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("grant " + android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE, answer[0]);
        chrome.onPermissionRequest(ask);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("deny", answer[0]);
    }

    /** A page that asks for the location gets the phone's fix once the location permission is granted. */
    @Test
    public void locationBridgesAnswerWithTheFix() throws Exception {
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLongitude(118.78);
        here.setLatitude(31.98);
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);

        // refused: the screen never locates, so the asks answer nothing
        ShadowWebView refused = web(module(PAGE + "?znmhlocation=true", ""));
        String before = refused.getLastLoadedUrl();
        page(refused, "weblocation", "getLocation", "onLoc");
        page(refused, "mynanjing", "getNALocation", "onNa");
        assertEquals(before, refused.getLastLoadedUrl());

        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowWebView web = web(module(PAGE + "?znmhlocation=true", ""));
        // the first ask starts the location client, whose fix moves the page's map; the next is
        // answered at once
        page(web, "weblocation", "getLocation", "onLoc");
        assertEquals("javascript:moveTo(118.78,31.98,1)", web.getLastLoadedUrl());
        ((MoudleWebFragmentNew.LocationInterface) web.getJavascriptInterface("weblocation")).getLocation("onLoc");
        assertEquals("javascript:onLoc('118.78,31.98,0')", web.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        page(web, "mynanjing", "getNALocation", "onNa");
        assertEquals("javascript:onNa('{\"latitude\":\"31.98\",\"longitude\":\"118.78\",\"type\":\"GCJ02\"}')",
                web.getLastLoadedUrl());
    }

    /** The sign-in bridges ask the back end and hand its answer to the page's callback. */
    @Test
    public void authBridgesAskTheBackEnd() throws Exception {
        StandIn.start();
        PortalServer server = PortalServer.start();
        MoudleWebActivity activity = module(PAGE, "");
        ShadowWebView web = web(activity);

        page(web, "auth", "getAccessToken", "{\"appId\":\"app7\",\"scope\":\"base\"}");
        StandIn.await(() -> web.getLastEvaluatedJavascript().startsWith("javascript:getAccessTokenCallback("));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("token-app7"));
        assertEquals("base", server.records("p6GetAccessToken").get(0).get("scope").getAsString());

        page(web, "auth", "setRenewal", "{\"accessToken\":\"token-app7\"}");
        StandIn.await(() -> web.getLastEvaluatedJavascript().startsWith("javascript:setRenewalCallback("));
        assertTrue(web.getLastEvaluatedJavascript().contains("续期成功"));

        page(web, "auth", "checkAccessToken", "{\"accessToken\":\"token-app7\"}");
        StandIn.await(() -> web.getLastEvaluatedJavascript().startsWith("javascript:checkAccessTokenCallback("));
        assertTrue(web.getLastEvaluatedJavascript().contains("有效"));

        page(web, "auth", "getUserInfoByToken", "{\"appId\":\"app7\",\"accessToken\":\"token-app7\"}");
        StandIn.await(() -> web.getLastEvaluatedJavascript().startsWith("javascript:getUserInfoByTokenCallback("));
        assertTrue(web.getLastEvaluatedJavascript().contains("王小明"));
        JsonObject sent = server.records("p6GetUserInfoByToken").get(0);
        assertEquals("token-app7", sent.get("accessToken").getAsString());
        assertFalse(sent.has("appId"));

        // a page that leaves out the token sends nothing; text that is no JSON is told so
        page(web, "auth", "getUserInfoByToken", "{\"appId\":\"app7\"}");
        assertEquals(1, server.records("p6GetUserInfoByToken").size());
        page(web, "auth", "getAccessToken", "appId=app7");
        assertEquals("javascript:getAccessTokenCallback(\"{\\\"success\\\":\\\"false\\\",\\\"msg\\\":\\\"未知错误！\\\"}\")",
                web.getLastEvaluatedJavascript());
        assertEquals(1, server.records("p6GetAccessToken").size());
    }

    /** The face check sends the name and ID number and tells the page the check did not pass. */
    @Test
    public void aliFaceAuthSendsTheIdentityAndAnswersThePage() throws Exception {
        StandIn.start();
        PortalServer server = PortalServer.start();
        MoudleWebActivity activity = module(PAGE, "");
        ShadowWebView web = web(activity);
        page(web, "jnAliFace", "aliFaceAuth", "{\"faceName\":\"王小明\",\"faceIdNum\":\"320115199001010011\"}");
        StandIn.await(() -> web.getLastLoadedUrl().startsWith("javascript:faceCallBack("));
        List<JsonObject> sent = server.records("p6AlipayCertify");
        assertEquals("王小明", sent.get(0).get("name").getAsString());
        assertEquals("320115199001010011", sent.get(0).get("idCard").getAsString());
        // without the Alipay app the check ends as the user left it
        assertEquals("javascript:faceCallBack('{\"success\":false,\"data\":{\"certifyId\":\"cert-320115199001010011\"}}')",
                web.getLastLoadedUrl());
    }

    /** Bridges that open other screens, services and the share sheet. */
    @Test
    public void moduleBridgesStartScreens() throws Exception {
        MoudleWebActivity activity = module(PAGE, "jn_mobike");
        ShadowWebView web = web(activity);
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(activity);
        Application app = RuntimeEnvironment.getApplication();

        page(web, "mynanjing", "jumpMoBike", "{\"url\":\"http://portal.example/bike.html\",\"bickAuthToken\":\"bt\","
                + "\"bikeUserId\":\"u9\",\"citycode\":\"025\"}");
        Intent bike = shadow.getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), bike.getComponent().getClassName());
        assertEquals("http://portal.example/bike.html", bike.getStringExtra("url"));
        assertEquals("摩拜单车", bike.getStringExtra("title"));
        assertEquals("jn_mobike", bike.getStringExtra("key"));
        assertTrue(bike.getBooleanExtra("fromqrcode", false));
        // the bike's page gets its parameters back from getInfo
        ShadowWebView bikeWeb = web(Robolectric.buildActivity(MoudleWebActivity.class, bike).setup().get());
        page(bikeWeb, "mynanjing", "getInfo", "onInfo");
        JSONObject info = new JSONObject(bikeWeb.getLastLoadedUrl().replaceAll("^javascript:onInfo\\('|'\\)$", ""));
        assertEquals("025", info.getString("citycode"));
        assertEquals("u9", info.getString("bikeUserId"));
        assertEquals("bt", info.getString("bickAuthToken"));

        page(web, "zhgl", "goDlxj");
        assertEquals(ForegroundService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        page(web, "zhgl", "stopDlxj");
        assertEquals(ForegroundService.class.getName(),
                Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // no secure module is present: its manager is shown without a card; the QuSec app, not
        // installed, is introduced by its page (a phone has its Android ID; the module's VPN
        // service binds as on a phone)
        com.weltenix.wdjn.logic.VpnStateService vpn = Robolectric.setupService(com.weltenix.wdjn.logic.VpnStateService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.weltenix.wdjn.logic.VpnStateService.class), vpn.onBind(new Intent()));
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        page(web, "yktQu", "quSecServiceManager");
        Intent module = shadow.getNextStartedActivity();
        assertEquals("com.weltenix.wdjn.ui.SecurityModuleManager", module.getComponent().getClassName());
        assertEquals(0, module.getIntExtra("com.weltenix.wdjn.CARD_EXIST_ID", -1));
        page(web, "yktQu", "openQuSecApp");
        Intent qu = shadow.getNextStartedActivity();
        assertEquals("com.weltenix.wdjn.ui.QuworkManager", qu.getComponent().getClassName());
        assertEquals("http://intro.example/android/intro.html", qu.getStringExtra("url"));

        page(web, "znmh", "share", "", "", "江宁", "看看这个", "http://portal.example/n");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("江宁", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("看看这个"));

        // the mini program goes through WeChat, which this phone doesn't have
        page(web, "jnTool", "jnOpenMiniProgram", "{\"userName\":\"gh_1\",\"path\":\"pages/index\",\"miniProgramType\":\"0\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** Scans, files and video: asked without the permission they tell the user; with it they go on. */
    @Test
    public void permissionBridgesAskFirst() throws Exception {
        MoudleWebActivity activity = module(PAGE, "");
        ShadowWebView web = web(activity);
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(activity);

        page(web, "mynanjing", "scanMobikeQRCode", "onBike");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("权限后重试"));
        page(web, "jnFile", "openFile", "{\"file_url\":\"ftp-less\",\"file_title\":\"a.pdf\"}");
        assertNull(ShadowDialog.getLatestDialog());

        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the scan's answer comes back to the page's callback
        page(web, "mynanjing", "scanMobikeQRCode", "onBike");
        Intent scanned = new Intent().putExtra(ScanUtil.RESULT, new HmsScan("BIKE-0251", HmsScan.QRCODE_SCAN_TYPE));
        activity.onActivityResult(3, Activity.RESULT_OK, scanned);
        assertEquals("javascript:onBike(\"{\\\"bikeCodeResult\\\":\\\"BIKE-0251\\\"}\")", web.getLastLoadedUrl());
        page(web, "mynanjing", "deviceScan");
        activity.onActivityResult(4, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.RESULT, new HmsScan("DEV-7", HmsScan.QRCODE_SCAN_TYPE)));
        assertEquals("javascript:deviceScanResult(\"DEV-7\")", web.getLastEvaluatedJavascript());

        // an address that is no web address can't be downloaded
        page(web, "jnFile", "openFile", "{\"file_url\":\"ftp-less\",\"file_title\":\"a.pdf\",\"file_watermark\":\"w\"}");
        assertDialogSays("下载地址不合法，无法下载");
        page(web, "jnFile", "openFileWithOtherApp", "{\"file_url\":\"ftp-less\",\"file_title\":\"b.pdf\"}");
        assertDialogSays("下载地址不合法，无法下载");
        page(web, "jnCommonFile", "openFile", "{\"file_url\":\"\",\"file_title\":\"c.pdf\"}");
        assertDialogSays("获取文件url出错了");

        page(web, "jnFileChoose", "chooseFile", "http://portal.example/upload");
        assertTrue(ShadowDialog.getLatestDialog() instanceof FileBottomView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        page(web, "jnSelect", "seletVideo", "{\"face\":1,\"size\":20,\"duration\":15}");
        // the front camera records one video of at most 15 s and 20 MB
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        assertEquals(15, camera.getIntExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 0));
    }

    private static void assertDialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text, ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString().contains(text));
        dialog.dismiss();
    }

    /** The Alipay bridge asks the mall for the order; an order it refuses is told to the page. */
    @Test
    public void aliPayBridgeTellsThePageTheMallsAnswer() throws Exception {
        StandIn.start();
        PortalServer server = PortalServer.start();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MoudleWebActivity activity = module(PAGE, "");
        ShadowWebView web = web(activity);
        page(web, "jnAlipay", "aliPay", "{\"pay_params\":\"order=88\",\"pay_request_code\":\"p6-1\"}");
        StandIn.await(() -> web.getLastLoadedUrl().startsWith("javascript:alipayCallback("));
        assertEquals("javascript:alipayCallback(\"4000\",\"订单未支付\")", web.getLastLoadedUrl());
        assertEquals("order=88", server.records("p6AliOrder").get(0).get("param").getAsString());
    }

    @Test
    public void ytbScreenOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebYTBActivity.class);
        intent.putExtra("url", "http://portal.example/ytb/index.html");
        intent.putExtra("title", "一体办");
        intent.putExtra("key", "");
        MoudleWebYTBActivity activity = Robolectric.buildActivity(MoudleWebYTBActivity.class, intent).setup().get();
        assertEquals("一体办", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        String last = Shadows.shadowOf(inner(activity.findViewById(R.id.voice_webview))).getLastLoadedUrl();
        assertTrue(last, last.startsWith("http://portal.example/ytb/index.html"));
    }

    @Test
    public void ytbShareBridgeOpensTheShareSheet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebYTBActivity.class);
        intent.putExtra("url", "http://portal.example/ytb/index.html");
        intent.putExtra("title", "一体办");
        intent.putExtra("key", "");
        MoudleWebYTBActivity activity = Robolectric.buildActivity(MoudleWebYTBActivity.class, intent).setup().get();
        page(web(activity), "znmh", "share", "http://portal.example/a.png", "", "办事", "一体办", "http://portal.example/ytb");
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("办事", send.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("一体办"));
    }

    /** The public half of the key pair whose private half the stand-in keeps for the 一体办 oem jn_ytb. */
    private static final String YTB_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4+sfUBuRUm7k5emcBTKwBqE5vzvapimiX4zwPbbxkcnMNg7NgU91"
            + "oQeW578WRapGshFUz56DnxpaZ1/qkOp1xngpOviFk7Xo/l0w3Y0vvH/jdUBhpRSQbLv0XP0PqMuQAFCIM48lX+8fiksSPnaI"
            + "Ma/rmJJii3CT5lDEW1ReOrndIGZVMrHJ+9qmXWSmGNqMCqhTB590Fg/NE79oC1nEoaBHeL8attdAcp/pe/12UITrvHnURWhF"
            + "BCy2ccbmryfmwBPhjHlLS9xU5MFKfogJplzrXQEhb4+sj80bHYi8BrzqaheHkBusuLY4pr6pkX6qwHqsERaHg3AoXQWtMwOD"
            + "mwIDAQAB";

    /** The 一体办 page of the oem jn_ytb opens its Bestpay link; the user confirms the amount. */
    private static MoudleWebYTBActivity ytbPays(String params) throws Exception {
        StandIn.start();
        IpApplication.getInstance().setLoginUserFlag(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebYTBActivity.class);
        intent.putExtra("url", "http://portal.example/ytb/pay.html");
        intent.putExtra("title", "一体办");
        intent.putExtra("key", "jn_ytb");
        MoudleWebYTBActivity activity = Robolectric.buildActivity(MoudleWebYTBActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView page = activity.findViewById(R.id.voice_webview);
        page.getWebViewClient().shouldOverrideUrlLoading(page,
                "znmh://pay?type=bestpay&params=" + URLEncoder.encode(params, "utf-8") + "&sign=MAC-7");
        View confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("请确认金额后付款", ((TextView) confirm.findViewById(R.id.tip_popu_msg)).getText().toString());
        Button pay = confirm.findViewById(R.id.tip_popu_ok);
        assertEquals("确认付款", pay.getText().toString());
        pay.performClick();
        return activity;
    }

    @Test
    public void ytbPayLinkReachesTheCashier() throws Exception {
        String order = "{\"ORDERSEQ\":\"YTB-1\",\"ORDERAMOUNT\":\"9.90\",\"MAC\":\"MAC-7\"}";
        String params = Base64Utils.encode(RSAUtils.encryptByPublicKey(order.getBytes("utf-8"), YTB_PUBLIC_KEY));
        ShadowActivity screen = Shadows.shadowOf(ytbPays(params));
        StandIn.await(() -> screen.peekNextStartedActivityForResult() != null);
        Intent cashier = screen.getNextStartedActivityForResult().intent;
        Activity shown = Robolectric.buildActivity(BestpayH5Activity.class, cashier).setup().get();
        String texts = Shadows.shadowOf(shown.getWindow().getDecorView()).innerText();
        assertTrue(texts, texts.contains("订单号 YTB-1") && texts.contains(BestpayH5Activity.UNPAID));
        List<JsonObject> kept = PortalServer.start().records("p6PayRecords");
        JsonObject record = kept.get(kept.size() - 1);
        assertEquals("jn_ytb", record.get("key").getAsString());
        assertEquals(URLEncoder.encode(params, "utf-8"), record.get("cipherParams").getAsString());
    }

    @Test
    public void ytbPayLinkThatDoesNotDecryptTellsThePage() throws Exception {
        MoudleWebYTBActivity activity = ytbPays("bm90IHNlYWxlZA==");
        ShadowWebView web = web(activity);
        StandIn.await(() -> web.getLastLoadedUrl().startsWith("javascript:paycallback("));
        // the back end answered the key (the record is kept); the params don't open with it: 00001
        List<JsonObject> kept = PortalServer.start().records("p6PayRecords");
        assertEquals("bm90IHNlYWxlZA%3D%3D", kept.get(kept.size() - 1).get("cipherParams").getAsString());
        assertEquals("javascript:paycallback('bestpay','\\u007b\\u0022resultCode\\u0022\\u003a\\u002200001\\u0022"
                + "\\u002c\\u0022result\\u0022\\u003a\\u0022\\u0022\\u007d')", web.getLastLoadedUrl());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void mynjPageOpensGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewMynjActivity.class);
        // as the home screen's bottom link opens it
        intent.putExtra(WebViewLoadActivity.WEBVIEW_TITLE, "我的江宁");
        intent.putExtra(WebViewLoadActivity.WEBVIEW_KEY, "key_mynj_web");
        intent.putExtra(WebViewLoadActivity.WEBVIEW_URL, "http://portal.example/mynj.html");
        WebViewMynjActivity mynj = Robolectric.buildActivity(WebViewMynjActivity.class, intent).setup().get();
        assertEquals("我的江宁", ((TextView) mynj.findViewById(R.id.text_title)).getText().toString());
        assertEquals("http://portal.example/mynj.html",
                Shadows.shadowOf((WebView) mynj.findViewById(R.id.webview)).getLastLoadedUrl());
        // its back button closes the screen, whatever page it shows
        Shadows.shadowOf((WebView) mynj.findViewById(R.id.webview)).setCanGoBack(true);
        mynj.findViewById(R.id.btn_left).performClick();
        assertTrue(mynj.isFinishing());

    }

    @Test
    public void wechatPayPageSendsReferer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class);
        intent.putExtra("url", "https://wx.tenpay.com/pay?x=1");
        intent.putExtra("title", "微信支付");
        intent.putExtra(PayWebViewActivity.REFERER_KEY, "http://portal.example/shop");
        PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowWebView web = Shadows.shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("https://wx.tenpay.com/pay?x=1", web.getLastLoadedUrl());
        assertEquals("http://portal.example/shop", web.getLastAdditionalHttpHeaders().get("Referer"));
    }
}
