/*
 * Robolectric tests that host WebFragment in a bare FragmentActivity and drive it the way its web
 * pages would. open() builds the host, adds the fragment and returns the ShadowWebView of the
 * platform WebView inside the fragment's browser view; it also sets the activity and fragment
 * fields that the tests read later. Each test calls WebBridgesTest.page with a bridge name, a
 * method and string arguments, then checks how the fragment replied: the last URL loaded or script
 * evaluated on the shadow, the next activity the host started, the latest toast or pop-up, or
 * whether the host is finishing. Permissions are granted through the application's shadow, so a
 * bridge can be seen first refusing and then working.
 */
package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.ml.scan.HmsScan;
import com.talrolia.intelligenceportal.cropimg.LongClickPopu;
import com.talrolia.intelligenceportal.step.stepdb.DBManager;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The other version's page fragment, made by its newInstance as a tab would make it (nothing in
 * this program hosts it: the home screen's tab is MoudleWebFragmentNew), shows the title and
 * loads the page; its bridges are called as its pages call them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    /**
     * Both fields are set only by open(), and every test calls open() before reading them.
     */
    private FragmentActivity activity;
    private WebFragment fragment;

    /**
     * setup() takes the host through create, start and resume, so the fragment joins a running
     * activity; idling the main looper afterwards lets work the fragment posted while starting,
     * such as its first page load, run before the caller inspects the shadow.
     */
    private ShadowWebView open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments are, in order, the page address, the title shown in the bar, a module code
        // and three flags, all false here; the first test checks the first two.
        fragment = WebFragment.newInstance("http://portal.example/news/index.html", "资讯", "jn_xwzx",
                false, false, false);
        // commitNow adds the fragment at once, so getView() already returns its layout on the next
        // lines; a plain commit would leave the view unbuilt until the looper ran.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // The view at R.id.voice_webview is the SDK's WebView; its getView() is cast to
        // android.webkit.WebView, the class whose ShadowWebView records loaded URLs and evaluated
        // scripts.
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) fragment.getView().findViewById(R.id.voice_webview)).getView();
        return Shadows.shadowOf(inner);
    }

    /**
     * Permission checks made later in the same test see these grants, which is how a test moves a
     * bridge from its refusal to its working path.
     */
    private static void grant(String... permissions) {
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void fragmentShowsTitleAndLoadsPage() {
        ShadowWebView web = open();
        assertEquals("资讯", ((TextView) fragment.getView().findViewById(R.id.text_title)).getText().toString());
        // Only a prefix is checked, so anything appended after the page address still passes; the
        // URL itself is the failure message, and a null URL fails.
        String last = web.getLastLoadedUrl();
        assertTrue(last, last != null && last.startsWith("http://portal.example/news/index.html"));
    }

    /** Bridges that answer the page: network, version, apps installed, steps, saved image, payment. */
    @Test
    public void bridgesAnswerThePage() throws Exception {
        ShadowWebView web = open();

        // The net state answer arrives by loadUrl, not by evaluation, and its digit depends on the
        // simulated connection, so the pattern pins only one quoted digit from 0 to 5.
        WebBridgesTest.page(web, "netstate", "getNetState", "onNet");
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches("javascript:onNet\\('[0-5]'\\)"));

        WebBridgesTest.page(web, "auth", "getAppVersion");
        // The expected version is read from IpApplication instead of being written out, so the
        // check holds for whatever version the build has; this answer arrives by
        // evaluateJavascript.
        String version = com.talrolia.intelligenceportal.IpApplication.getInstance().getAppVersion();
        assertEquals("javascript:appVersionCallBack('{\"version\":\"" + version + "\"}')", web.getLastEvaluatedJavascript());

        WebBridgesTest.page(web, "znmh", "isWxInstall");
        // No package is installed yet, so the install check answers 'false'.
        assertEquals("javascript:installCallBack('false')", web.getLastLoadedUrl());
        // Installing a PackageInfo under that package name through the package manager's shadow is
        // enough for the next isZfbInstall to answer 'true'.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        Shadows.shadowOf(activity.getPackageManager()).installPackage(alipay);
        WebBridgesTest.page(web, "znmh", "isZfbInstall");
        assertEquals("javascript:installCallBack('true')", web.getLastLoadedUrl());

        WebBridgesTest.page(web, "ZnmhJsBridge", "getCurrentStep");
        // With no steps stored the answer is 0; after addSteps("1", 4321) the same call answers
        // 4321, so the value follows what DBManager stored.
        assertEquals("javascript:showSteps('0')", web.getLastEvaluatedJavascript());
        new DBManager(activity).addSteps("1", 4321);
        WebBridgesTest.page(web, "ZnmhJsBridge", "getCurrentStep");
        assertEquals("javascript:showSteps('4321')", web.getLastEvaluatedJavascript());

        // an image without a name, or text that is no JSON, is not saved; without the storage
        // permission the user is told too
        WebBridgesTest.page(web, "ZnmhJsBridge", "saveImagefileName", "not json");
        // These save results arrive by loadUrl, so they are read with getLastLoadedUrl.
        assertEquals("javascript:saveImageResult('1')", web.getLastLoadedUrl());
        WebBridgesTest.page(web, "ZnmhJsBridge", "saveImagefileName", "{\"dataUrl\":\"data:image/png;base64,iVBORw0KGgo=\"}");
        assertEquals("javascript:saveImageResult('1')", web.getLastLoadedUrl());
        WebBridgesTest.page(web, "ZnmhJsBridge", "saveImagefileName",
                "{\"imageName\":\"a.png\",\"dataUrl\":\"data:image/png;base64,iVBORw0KGgo=\"}");
        assertEquals("javascript:saveImageResult('1')", web.getLastLoadedUrl());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限后重试"));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebBridgesTest.page(web, "ZnmhJsBridge", "saveImagefileName",
                "{\"imageName\":\"a.png\",\"dataUrl\":\"data:image/png;base64,iVBORw0KGgo=\"}");
        // Once both storage permissions are granted, the same request answers '0', so here '0'
        // means saved and '1' means not saved.
        assertEquals("javascript:saveImageResult('0')", web.getLastLoadedUrl());

        // a payment whose order can't be read is told to the page under the kind it last asked for
        WebBridgesTest.page(web, "yxUtils", "wxPay", "{\"payType\":\"wxpay\",\"appId\":\"a\",\"data\":\"x\",\"sign\":\"s\"}");
        // The unreadable order is answered by evaluateJavascript, not by loadUrl.
        WebBridgesTest.page(web, "yxUtils", "wxPay", "{bad");
        // The error JSON is passed inside a quoted script argument, so its own quotes appear
        // escaped; for wxpay it holds resultStatus -1001 and msg.
        assertEquals("javascript:paycallback(\"wxpay\",\"{\\\"resultStatus\\\":\\\"-1001\\\",\\\"msg\\\":\\\"参数错误\\\"}\")",
                web.getLastEvaluatedJavascript());
        // This readable order switches the remembered kind to alipay before the next unreadable
        // one.
        WebBridgesTest.page(web, "yxUtils", "aliPay", "{\"payType\":\"alipay\",\"appId\":\"a\",\"data\":\"x\",\"sign\":\"s\"}");
        WebBridgesTest.page(web, "yxUtils", "aliPay", "{bad");
        // The alipay error carries the same two fields plus an empty result.
        assertEquals("javascript:paycallback(\"alipay\",\"{\\\"resultStatus\\\":\\\"-1001\\\",\\\"msg\\\":\\\"参数错误\\\",\\\"result\\\":\\\"\\\"}\")",
                web.getLastEvaluatedJavascript());
    }

    /** A picture the page names on its long press brings up the save pop-up over the page. */
    @Test
    public void imageElementShowsTheLongClickPopup() throws Exception {
        ShadowWebView web = open();
        // getImgElement receives the address of the pressed picture.
        WebBridgesTest.page(web, "ZnmhJsBridge", "getImgElement", "http://portal.example/a.png");
        // The application's shadow keeps the latest PopupWindow shown, so the pop-up is found
        // without any reference from the fragment.
        PopupWindow popup = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The instanceof test comes first, so a missing or different pop-up fails here instead of
        // with a ClassCastException on the next line.
        assertTrue(popup instanceof LongClickPopu && popup.isShowing());
        assertEquals("http://portal.example/a.png", ((LongClickPopu) popup).getImageUrl());
    }

    /** Bridges that open other apps and screens, or close this one. */
    @Test
    public void bridgesStartScreens() throws Exception {
        ShadowWebView web = open();
        // getNextStartedActivity removes the intent it returns, so each check below consumes one
        // start, in order.
        ShadowActivity shadow = Shadows.shadowOf(activity);

        WebBridgesTest.page(web, "znmh", "browserOpen", "http://portal.example/out.html");
        Intent browser = shadow.getNextStartedActivity();
        // browserOpen starts an ACTION_VIEW intent carrying the given address as its data.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/out.html", browser.getDataString());

        WebBridgesTest.page(web, "znmh", "openJSNX", "jsnx://home");
        // openJSNX starts an intent whose data is the URI as given.
        assertEquals("jsnx://home", shadow.getNextStartedActivity().getDataString());
        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException when no activity resolves the intent; nothing resolves the
        // jsnx URI, so the toast "未找到应用" appears instead, and the switch is turned back off before
        // the next bridge starts its intent.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        WebBridgesTest.page(web, "znmh", "openJSNX", "jsnx://home");
        assertEquals("未找到应用", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(false);

        WebBridgesTest.page(web, "yxUtils", "uniWalletPay", "{}");
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("dcep://uniwallet/unipay?"));

        // the scan needs the camera; its answer goes to the page
        WebBridgesTest.page(web, "znmh", "openScan");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限后重试"));
        grant(Manifest.permission.CAMERA);
        WebBridgesTest.page(web, "znmh", "openScan");
        // The scan result is handed straight to onActivityResult with request code 0 and an
        // HmsScan under SCAN_RESULT; its value QR-42 reaches the page as the quoted argument of
        // scanResult.
        fragment.onActivityResult(0, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan("QR-42", HmsScan.QRCODE_SCAN_TYPE)));
        assertEquals("javascript:scanResult(\"QR-42\")", web.getLastEvaluatedJavascript());

        WebBridgesTest.page(web, "znmh", "logOutToMain");
        // logOutToMain finishes the host activity.
        assertTrue(activity.isFinishing());
    }

    /** The page's file goes to the address it named, and the server's answer back to the page. */
    @Test
    public void uploadFileSendsTheChosenFile() throws Exception {
        // StandIn.start() runs before the fragment opens, and StandIn.await later polls for the
        // upload's answer.
        StandIn.start();
        ShadowWebView web = open();
        WebBridgesTest.page(web, "znmh", "uploadFile", "http://portal.example/p6/upload.action");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限后重试"));
        // Without storage permission, no chooser is started for a result.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebBridgesTest.page(web, "znmh", "uploadFile", "http://portal.example/p6/upload.action");
        // With both permissions granted, uploadFile starts an ACTION_GET_CONTENT chooser for a
        // result.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // A small UTF-8 text file in the cache dir acts as the chosen file, so the upload has real
        // bytes to send.
        File file = new File(activity.getCacheDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("江宁".getBytes("UTF-8"));
        }
        // The choice is delivered by calling onActivityResult with request code 2024 and the
        // file's Uri as the intent data.
        fragment.onActivityResult(2024, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The callback doesn't appear at once, so StandIn.await polls until the evaluated script
        // starts with uploadFileCallback(.
        StandIn.await(() -> web.getLastEvaluatedJavascript().startsWith("javascript:uploadFileCallback("));
        // Only the presence of fileId in the reply is checked.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("fileId"));
    }

    /**
     * This version's fragment left these bridges' work out (their methods, or the helpers they
     * call, are empty): the page gets no answer and nothing opens.
     */
    @Test
    public void bridgesLeftEmptyAnswerNothing() throws Exception {
        ShadowWebView web = open();
        // The calendar permissions are granted first, so addCalendar has no permission toast to
        // show; the final check that no toast appeared needs this.
        grant(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // This is the address loaded when the fragment opened; the later check shows that none of
        // these calls loads anything new.
        String loaded = web.getLastLoadedUrl();
        // One JSON with appId, accessToken and url serves the bridges below that take this kind of
        // argument.
        String json = "{\"appId\":\"app7\",\"accessToken\":\"t\",\"url\":\"http://portal.example/v\"}";
        WebBridgesTest.page(web, "znmh", "share", "http://portal.example/s");
        // The five-argument share is called as well as the one-argument form.
        WebBridgesTest.page(web, "znmh", "share", "标题", "内容", "http://portal.example/s", "", "1");
        WebBridgesTest.page(web, "znmh", "shareWeChat", "http://portal.example/s");
        WebBridgesTest.page(web, "znmh", "skipWeb", "http://portal.example/s");
        WebBridgesTest.page(web, "znmh", "openModule", "jn_xwzx");
        WebBridgesTest.page(web, "znmh", "startBsPayment", json);
        WebBridgesTest.page(web, "znmh", "shareAssistText", json);
        WebBridgesTest.page(web, "znmh", "shareAssist", json);
        WebBridgesTest.page(web, "znmh", "statistics", "{\"id\":\"7\",\"map\":{\"k\":\"v\"}}");
        // The serverurl value is percent-encoded.
        WebBridgesTest.page(web, "znmh", "uploadImg", "{\"imgSize\":\"200\",\"serverurl\":\"http%3A%2F%2Fportal.example%2Fu\"}");
        WebBridgesTest.page(web, "auth", "getAccessToken", json);
        WebBridgesTest.page(web, "auth", "setRenewal", json);
        WebBridgesTest.page(web, "auth", "checkAccessToken", json);
        WebBridgesTest.page(web, "auth", "getUserInfoByToken", json);
        // getUserInfoByToken is also called with an empty object.
        WebBridgesTest.page(web, "auth", "getUserInfoByToken", "{}");
        WebBridgesTest.page(web, "auth", "yztAuth");
        WebBridgesTest.page(web, "auth", "getGlobalRealNameCheckByArgs", json);
        WebBridgesTest.page(web, "auth", "getAlipayFaceCheckByArgs", json);
        WebBridgesTest.page(web, "auth", "getAlipayFaceAuth", json);
        WebBridgesTest.page(web, "auth", "getYztFaceAuth", json);
        WebBridgesTest.page(web, "auth", "yztFaceAuth", json);
        WebBridgesTest.page(web, "auth", "unionPayAuth", json);
        WebBridgesTest.page(web, "ZnmhJsBridge", "unifyPayOrderWithArgs", json);
        WebBridgesTest.page(web, "ZnmhJsBridge", "addCalendar",
                "{\"title\":\"办事\",\"startTime\":\"1700000000000\",\"endTime\":\"1700003600000\",\"leadTime\":\"15\"}");
        WebBridgesTest.page(web, "ZnmhJsBridge", "openWxMiniProgram", "{\"userName\":\"gh_1\",\"path\":\"p\",\"type\":\"0\"}");
        WebBridgesTest.page(web, "ZnmhJsBridge", "getActiveImage");
        WebBridgesTest.page(web, "ZnmhJsBridge", "recordingVideo", json);
        // Here getImgElement gets the text undefined, unlike the real address used in the pop-up
        // test.
        WebBridgesTest.page(web, "ZnmhJsBridge", "getImgElement", "undefined");
        WebBridgesTest.page(web, "umsDemo", "openPay", "{\"tn\":\"88\"}");
        WebBridgesTest.page(web, "OpenIdIDJsBridge", "getOpenId", json);
        WebBridgesTest.page(web, "haMap", "getNavigation");
        // These four checks cover each way of replying: no new load, no evaluated script at all,
        // no started activity and no toast.
        assertEquals(loaded, web.getLastLoadedUrl());
        assertNull(web.getLastEvaluatedJavascript());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // the calendar asks for its permission first; without it the user is told
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication())
                .denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        WebBridgesTest.page(web, "ZnmhJsBridge", "addCalendar",
                "{\"title\":\"办事\",\"startTime\":\"1700000000000\",\"endTime\":\"1700003600000\",\"leadTime\":\"15\"}");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限后重试"));

        // the image share: the picture isn't on the server, so the share ends there
        final String[] ended = new String[1];
        // The listener writes into a one-element array because a lambda can only capture
        // effectively final locals; it stores the success flag and the message joined by a space.
        com.zjsyinfo.wxshare.ZjsyWxShare.setShareListener((ok, msg) -> ended[0] = ok + " " + msg);
        WebBridgesTest.page(web, "znmh", "shareImage", "http://portal.example/a.png");
        // The result doesn't come at once, so the loop idles the main looper and sleeps 20 ms, for
        // up to 200 rounds (about 4 s of sleep), until the listener has written.
        for (int i = 0; i < 200 && ended[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("false 图标下载失败", ended[0]);
    }
}
