package cn.zaltalor.sdk.wiiauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.zaltalor.sdk.wiiauth.auth.Auth22Activity;
import cn.zaltalor.sdk.wiiauth.auth.Auth66Activity;
import cn.zaltalor.sdk.wiiauth.auth.AuthResultActivity;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm21Activity;
import cn.zaltalor.sdk.wiiauth.authterm.entity.GetCtidResResp;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.AuthCodeFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.PortraitCollectFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.ReadIdCardFragment;
import cn.zaltalor.sdk.wiiauth.authterm.fragment.VerifyPhoneFragment;
import cn.zaltalor.sdk.wiiauth.senseid.SenseIdKeyHolder;
import cn.zaltalor.sdk.wiiauth.senseid.SilentLivenessActivity;
import cn.zaltalor.http.socket.WebSocketStatusListener;
import cn.zaltalor.sdk.wiiauth.authterm.entity.PutCtidInfoBean;
import cn.zaltalor.sdk.wiiauth.authterm.entity.PutCtidInfoResp;
import cn.zaltalor.sdk.wiiauth.entities.AuthRequestContent;
import cn.zaltalor.sdk.wiiauth.entities.AuthResultContent;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.CtidInfoResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.CtidVersionResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDCpdlDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.LicenseResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.CtidInfoBean;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDCPDLDataBean;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.util.WaUtils;
import cn.zaltalor.sdk.wiiauth.widget.ClearEditText;
import cn.zaltalor.sdk.wiiauth.widget.PwdEditText;
import cn.zaltalor.sdk.wiiauth.widget.UnScrollViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import standin.PortalServer;

/**
 * The identity check's requests answered by the back end's stand-in (stubs/portal-data-p7.json):
 * the screens send what the user typed and show or hand on what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthStandinTest {
    private static final String APPL_RESP = "{\"retCode\":0,\"authorizInfo\":{\"certToken\":\"cert-1\"},"
            + "\"authData\":{\"mode\":%d,\"authNonce\":\"MTIzNDU2Nzg=\",\"cpdlNonce\":\"MTIzNDU2Nzg=\"},"
            + "\"idInfo\":{\"fullName\":\"张三\",\"idNum\":\"11010519491231002X\"}}";

    private Application app;
    private PortalServer server;
    private final List<AuthResultContent> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = PortalServer.start();
        app = RuntimeEnvironment.getApplication();
        WiiAuth.init(app);
        // Requests carry the app's signature, which Robolectric's package info leaves out.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0102")};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AuthResultContent auth = intent.getParcelableExtra(WaUtils.getKeyResult());
                if (auth != null) reported.add(auth);
            }
        }, WaUtils.getWaIntentFilter());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    /** Collects what a request's listener gets back. */
    private static class Got<T> extends ResponseCallback<T> {
        T resp;
        int code = Integer.MIN_VALUE;
        Exception error;

        @Override
        public void onResponse(T response, String raw, int code) {
            this.resp = response;
            this.code = code;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            error = e;
        }

        boolean done() {
            return code != Integer.MIN_VALUE || error != null;
        }
    }

    @Test
    public void auth22SendsTheTypedCodeAndShowsThePassedResult() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("idAuthAppResp", String.format(APPL_RESP, 22));
        Auth22Activity activity = Robolectric.buildActivity(Auth22Activity.class,
                new Intent(app, Auth22Activity.class).putExtras(bundle)).setup().get();
        PwdEditText input = activity.findViewById(R.id.rzm_input_view);
        input.setText("123456");

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), started.getComponent().getClassName());
        AuthResult result = started.getExtras().getParcelable("data");
        assertEquals(0, result.getRetCode());
        assertEquals("0000", result.getAuthStr());
        assertTrue(activity.isFinishing());

        // The stand-in got the cert token and the code, encrypted with the nonce, not in clear.
        List<JsonObject> sent = server.records("p7_idauthdata");
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("cert-1", last.getAsJsonObject("authorizInfo").get("certToken").getAsString());
        String authCode = last.getAsJsonObject("authData").get("authCode").getAsString();
        assertFalse(authCode.isEmpty());
        assertNotEquals("123456", authCode);
        assertEquals(app.getPackageName(), last.getAsJsonObject("sdkVerifInfo").get("appId").getAsString());

        // The result screen shows it and hands it back to the caller.
        AuthResultActivity resultScreen = Robolectric.buildActivity(AuthResultActivity.class, started).setup().get();
        TextView status = resultScreen.findViewById(R.id.tv_auth_result);
        assertTrue(status.getText().length() > 0);
        ((Button) resultScreen.findViewById(R.id.btn)).performClick();
        ShadowLooper.idleMainLooper();
        AuthResultContent back = reported.get(reported.size() - 1);
        // Code 0 goes back to the caller as 10000, the SDK's success.
        assertEquals(10000, back.getRetCode());
        assertEquals("cert-1", back.getCertToken());
    }

    @Test
    public void entryRequestsAreAnsweredByTheStandin() throws Exception {
        // AuthEntryActivity and AuthtermEntryActivity make these calls only after their integrity
        // check of the bundled art, which this build's placeholder art fails (code 110, see
        // WiiAuthScreensTest); the calls themselves reach the stand-in.
        AuthRequestContent content = new AuthRequestContent();
        content.setMode(66);
        content.setCertToken("cert-9");
        Got<IDAuthApplResp> appl = new Got<>();
        AuthApi.requestIdAuth(this, content, appl);
        waitFor(appl::done);
        assertEquals(0, appl.code);
        assertEquals(66, appl.resp.getAuthData().getMode());
        assertEquals("张三", appl.resp.getIdInfo().getFullName());
        List<JsonObject> appls = server.records("p7_idauthappl");
        JsonObject sentAppl = appls.get(appls.size() - 1);
        assertEquals("cert-9", sentAppl.getAsJsonObject("authorizInfo").get("certToken").getAsString());
        assertEquals("3.2.0", sentAppl.get("apiVersion").getAsString());

        Got<LicenseResp> license = new Got<>();
        AuthApi.getLicense(this, license);
        waitFor(license::done);
        assertEquals(0, license.code);
        assertEquals("license-for-" + app.getPackageName(), license.resp.getLicense().getLicenseStr());

        Got<CtidVersionResp> version = new Got<>();
        AuthApi.getCtidVersion(this, "https://auth.sdk.example/cqrc/ABC123", version);
        waitFor(version::done);
        assertEquals(0, version.code);
        assertEquals("2", version.resp.getCtidVersion());
        assertEquals("https://auth.sdk.example/cqrc/ABC123", version.resp.getQrCode());
    }

    @Test
    public void readerRequestsAreAnsweredByTheStandin() throws Exception {
        // The NFC and BLE screens send the card's data here once the reader has read it.
        Got<IDCpdlDataResp> cpdl = new Got<>();
        IDCPDLDataBean bean = new IDCPDLDataBean();
        bean.setCpdlMode("79");
        AuthApi.getIdCpdlData(this, bean, cpdl);
        waitFor(cpdl::done);
        assertEquals(0, cpdl.code);
        assertEquals("idx-standin", cpdl.resp.getIdCopyInfo().getCtidIndex());

        // The BLE terminal flow (AuthTerm2Activity) uploads the portrait, then asks for the status.
        Got<PutCtidInfoResp> put = new Got<>();
        PutCtidInfoBean info = new PutCtidInfoBean();
        info.setTel("13800138000");
        info.setPassword("135790");
        AuthApi.putCtidInfo(this, info, put);
        waitFor(put::done);
        assertEquals(0, put.code);
        assertEquals("ctid-token-standin", put.resp.getCtidData().getCtidToken());
        List<JsonObject> puts = server.records("p7_ctidinfo");
        assertEquals("13800138000", puts.get(puts.size() - 1).get("tel").getAsString());

        Got<GetCtidResResp> res = new Got<>();
        AuthApi.getCtidResult("ctid-token-standin", res);
        waitFor(res::done);
        assertEquals("0", res.resp.getCtidRes().getStatus());
        assertEquals("开通成功 ctid-token-standin", res.resp.getCtidRes().getMsg());
    }

    @Test
    public void authTerm21PhoneStepGetsTheSmsCodeAndChecksIt() throws Exception {
        Intent intent = new Intent(app, AuthTerm21Activity.class).putExtra(WaUtils.getKeyAuthtermDevice(), "ctid-token");
        AuthTerm21Activity activity = Robolectric.buildActivity(AuthTerm21Activity.class, intent).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        // Pages move on from code; the phone page is the fourth.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VerifyPhoneFragment) page = f.getView();
        }
        ClearEditText phone = page.findViewById(R.id.et_phone_input);
        ClearEditText code = page.findViewById(R.id.et_ver_input);
        TextView getCode = page.findViewById(R.id.tv_get_ver_code);
        Button next = page.findViewById(R.id.btn_next_step);

        // A wrong number is refused without a request.
        phone.setText("12345");
        Thread.sleep(1100); // taps within a second of the last are ignored (AuthUtils.isFastClick)
        getCode.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);
        int before = server.records("p7_smspin").size();
        phone.setText("13800138000");
        getCode.performClick();
        waitFor(() -> server.records("p7_smspin").size() > before && "已发送".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sms = server.records("p7_smspin").get(before);
        assertEquals("13800138000", sms.get("mobileNum").getAsString());
        assertTrue(next.isEnabled());

        // A wrong code is refused, the one that the stand-in sent moves to the last page.
        code.setText("111111");
        Thread.sleep(1100);
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText("246810");
        Thread.sleep(1100);
        next.performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(4, pager.getCurrentItem());
        activity.finish();
    }

    private static View page(AuthTerm21Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void authTerm21TakesPortraitPasswordAndPhoneUpToTheCardRead() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, AuthTerm21Activity.class).putExtra(WaUtils.getKeyAuthtermDevice(), "ctid-token");
        AuthTerm21Activity activity = Robolectric.buildActivity(AuthTerm21Activity.class, intent).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);

        // The terminal's web socket (wss://auth.example/socket/conn) can't be served by the
        // stand-in; its first message is handed to the screen's socket listener as it would come.
        Field field = AuthTerm21Activity.class.getDeclaredField("socketListener");
        field.setAccessible(true);
        WebSocketStatusListener socket = (WebSocketStatusListener) field.get(activity);
        socket.onMessage("{\"retCode\":0,\"step\":\"FirstConn\"}");
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());

        // Portrait: the liveness screen opens for a result and leaves the portrait behind.
        Thread.sleep(1100);
        ((Button) page(activity, PortraitCollectFragment.class).findViewById(R.id.btn_next_step)).performClick();
        Intent liveness = shadowOf(activity).getNextStartedActivity();
        assertEquals(SilentLivenessActivity.class.getName(), liveness.getComponent().getClassName());
        byte[] portrait = new byte[300];
        for (int i = 0; i < portrait.length; i++) portrait[i] = (byte) i;
        SenseIdKeyHolder.setKey(portrait);
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());

        // The certificate's code, typed twice.
        PwdEditText pwd = page(activity, AuthCodeFragment.class).findViewById(R.id.rzm_input_view);
        pwd.setText("135790");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        pwd.setText("135790");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(3, pager.getCurrentItem());

        // The phone, with the code that the stand-in sent.
        View phonePage = page(activity, VerifyPhoneFragment.class);
        ((ClearEditText) phonePage.findViewById(R.id.et_phone_input)).setText("13900139000");
        Thread.sleep(1100);
        phonePage.findViewById(R.id.tv_get_ver_code).performClick();
        waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((ClearEditText) phonePage.findViewById(R.id.et_ver_input)).setText("246810");
        Thread.sleep(1100);
        phonePage.findViewById(R.id.btn_next_step).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(4, pager.getCurrentItem());

        // Reading the card first DES-encrypts the portrait's head with keys that only the SDK's
        // native library (libAuthSecret, AuthSecretManager) holds; it isn't in this build and no
        // key is made up for it, so nothing goes out. The upload itself is
        // uploadsCtidInfoAsTheReadStepDoes below.
        int before = server.records("p7_ctidinfo").size();
        Thread.sleep(1100);
        ViewGroup readButton = page(activity, ReadIdCardFragment.class).findViewById(R.id.btn_next_step);
        Button read = null;
        for (int i = 0; i < readButton.getChildCount(); i++) {
            if (readButton.getChildAt(i) instanceof Button) read = (Button) readButton.getChildAt(i);
        }
        final Button readCard = read;
        assertThrows(UnsatisfiedLinkError.class, readCard::performClick);
        Thread.sleep(300);
        assertEquals(before, server.records("p7_ctidinfo").size());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        activity.finish();
    }

    @Test
    public void uploadsCtidInfoAsTheReadStepDoes() throws Exception {
        CtidInfoBean bean = new CtidInfoBean();
        bean.setCtidToken("ctid-token");
        bean.setTel("13900139000");
        bean.setPassword("135790");
        bean.setPhoto("cGhvdG8=");
        Got<CtidInfoResp> got = new Got<>();
        AuthApi.uploadCtidInfo(this, bean, got);
        waitFor(got::done);
        assertEquals(0, got.code);
        assertEquals("ctid-token-standin", got.resp.getCtidData().getCtidToken());
        List<JsonObject> sent = server.records("p7_ctidinfo");
        assertEquals("ctid-token", sent.get(sent.size() - 1).get("ctidToken").getAsString());
    }

    @Test
    public void auth66SendsTheCapturedPortraitAndShowsTheResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putString("idAuthAppResp", String.format(APPL_RESP, 66));
        Auth66Activity activity = Robolectric.buildActivity(Auth66Activity.class,
                new Intent(app, Auth66Activity.class).putExtras(bundle)).setup().get();
        Thread.sleep(1100);
        ((Button) activity.findViewById(R.id.btn_next_step)).performClick();
        Intent liveness = shadowOf(activity).getNextStartedActivity();
        assertEquals(SilentLivenessActivity.class.getName(), liveness.getComponent().getClassName());

        // A failed capture says so and offers another.
        SenseIdKeyHolder.setKey(null);
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_CANCELED, null);
        assertEquals("采集失败", ((TextView) activity.findViewById(R.id.tv_scan_tips)).getText().toString());

        Thread.sleep(1100);
        ((Button) activity.findViewById(R.id.btn_next_step)).performClick();
        liveness = shadowOf(activity).getNextStartedActivity();
        byte[] portrait = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        SenseIdKeyHolder.setKey(portrait);
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_OK, new Intent());
        assertEquals("采集成功", ((TextView) activity.findViewById(R.id.tv_scan_tips)).getText().toString());

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), started.getComponent().getClassName());
        AuthResult result = started.getExtras().getParcelable("data");
        assertEquals(0, result.getRetCode());
        assertEquals("0000", result.getAuthStr());
        List<JsonObject> sent = server.records("p7_idauthdata");
        JsonObject authData = sent.get(sent.size() - 1).getAsJsonObject("authData");
        assertEquals(66, authData.get("authMode").getAsInt());
        assertEquals(android.util.Base64.encodeToString(portrait, android.util.Base64.NO_WRAP),
                authData.get("portrait").getAsString());
    }
}
