/*
 * Each test starts a PortalServer and drives an identity-check screen or an AuthApi call through
 * Robolectric. It then checks two sides: what the screen shows or starts next, and the JSON bodies
 * the server recorded under each request name, read through server.records. Replies that arrive
 * later are awaited with waitFor, which alternates running the main looper with short real sleeps.
 * Results handed back to the caller come as local broadcasts, which the receiver set up in setUp
 * collects in reported. Cameras, NFC cards, Bluetooth badges and terminals are simulated through
 * Robolectric shadows and the placeCard, setKey and placeFace hooks.
 */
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
import android.app.Dialog;
import cn.zaltalor.sdk.wiiauth.widget.MessageDialog;
import com.amap.api.location.AMapLocation;
import org.robolectric.shadows.ShadowDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import cn.zaltalor.sdk.wiiauth.auth.Auth66LiteActivity;
import cn.zaltalor.sdk.wiiauth.util.WiiPrefs;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessLibrary;
import java.io.ByteArrayOutputStream;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm2Activity;
import java.util.UUID;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import cn.com.fri.BleDeviceService.BleDeviceService;
import cn.zaltalor.sdk.wiiauth.auth.Auth79BleActivity;
import cn.zaltalor.sdk.wiiauth.auth.Auth79NfcActivity;
import cn.zaltalor.sdk.wiiauth.auth.fragment.AuthCodeInputFragment;
import cn.zaltalor.sdk.wiiauth.auth.fragment.BleReadCardFragment;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import com.bluetooth.reader.IdCardReader;
import com.idcard.reader.ApduSender;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNfcAdapter;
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
import cn.zaltalor.sdk.wiiauth.authterm.AuthTermResultActivity;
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
    /**
     * Answer to the application request that the mode screens take in their idAuthAppResp extra.
     * %d takes the mode (22, 66 or 79), and cert-1 is the token that later requests and results
     * are checked for.
     */
    private static final String APPL_RESP = "{\"retCode\":0,\"authorizInfo\":{\"certToken\":\"cert-1\"},"
            + "\"authData\":{\"mode\":%d,\"authNonce\":\"MTIzNDU2Nzg=\",\"cpdlNonce\":\"MTIzNDU2Nzg=\"},"
            + "\"idInfo\":{\"fullName\":\"张三\",\"idNum\":\"11010519491231002X\"}}";

    private Application app;
    private PortalServer server;
    /**
     * Filled by the receiver from setUp in broadcast order; tests read its first or last entry.
     */
    private final List<AuthResultContent> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before the application and the screens, so the requests they make find it
        // running.
        server = PortalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Called once Robolectric's application exists and before any screen or AuthApi call.
        WiiAuth.init(app);
        // Requests carry the app's signature, which Robolectric's package info leaves out.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0102")};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without a result extra are passed over.
                AuthResultContent auth = intent.getParcelableExtra(WaUtils.getKeyResult());
                if (auth != null) reported.add(auth);
            }
        }, WaUtils.getWaIntentFilter());
    }

    /**
     * Tries the condition up to 300 times, running queued main-thread work before each try and
     * sleeping 50 ms between tries: about 15 seconds in all.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(50);
        }
        // One last looper pass and check, so a result posted during the final sleep still counts,
        // and a timeout fails with its message.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    /** Collects what a request's listener gets back. */
    private static class Got<T> extends ResponseCallback<T> {
        T resp;
        /**
         * MIN_VALUE means no response yet, since a real code can be 0 or negative.
         */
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

        /**
         * A call counts as finished after either callback, so waitFor also ends on a failure, and
         * the asserts that follow show which one it was.
         */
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
        // Setting the full code is all the screen needs to send the request; nothing is clicked
        // before the wait.
        input.setText("123456");

        // The result screen starts only after the server's answer has been handled, so this waits
        // out the round trip.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), started.getComponent().getClassName());
        AuthResult result = started.getExtras().getParcelable("data");
        assertEquals(0, result.getRetCode());
        assertEquals("0000", result.getAuthStr());
        assertTrue(activity.isFinishing());

        // The stand-in got the cert token and the code, encrypted with the nonce, not in clear.
        List<JsonObject> sent = server.records("p7_idauthdata");
        // The last recorded request is the one this test just caused.
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals("cert-1", last.getAsJsonObject("authorizInfo").get("certToken").getAsString());
        String authCode = last.getAsJsonObject("authData").get("authCode").getAsString();
        assertFalse(authCode.isEmpty());
        // Checked only to be non-empty and different from the typed digits.
        assertNotEquals("123456", authCode);
        assertEquals(app.getPackageName(), last.getAsJsonObject("sdkVerifInfo").get("appId").getAsString());

        // The result screen shows it and hands it back to the caller.
        AuthResultActivity resultScreen = Robolectric.buildActivity(AuthResultActivity.class, started).setup().get();
        TextView status = resultScreen.findViewById(R.id.tv_auth_result);
        assertTrue(status.getText().length() > 0);
        ((Button) resultScreen.findViewById(R.id.btn)).performClick();
        // The broadcast from the result screen is delivered through the main looper, so the looper
        // runs before reported is read.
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
        // cert-9 differs from the template's cert-1, so the recorded token can only have come from
        // this request.
        content.setMode(66);
        content.setCertToken("cert-9");
        Got<IDAuthApplResp> appl = new Got<>();
        AuthApi.requestIdAuth(this, content, appl);
        // The method reference lets waitFor end on either a response or a failure.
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
        // The QR link comes back unchanged in the answer.
        assertEquals("https://auth.sdk.example/cqrc/ABC123", version.resp.getQrCode());
    }

    @Test
    public void authTerm21PhoneStepGetsTheSmsCodeAndChecksIt() throws Exception {
        // The device extra carries the token that the terminal screens send on as ctidToken.
        Intent intent = new Intent(app, AuthTerm21Activity.class).putExtra(WaUtils.getKeyAuthtermDevice(), "ctid-token");
        AuthTerm21Activity activity = Robolectric.buildActivity(AuthTerm21Activity.class, intent).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        // Pages move on from code; the phone page is the fourth.
        pager.setCurrentItem(3);
        // Lets the pager attach the phone page's fragment before it is looked up.
        ShadowLooper.idleMainLooper();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the VerifyPhoneFragment; if none is attached, page stays null and
            // the lookups below throw.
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
        // The five-digit number is refused by the screen itself, shown as a toast.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);
        // The count is taken before the tap, so the new SMS request sits at index before.
        int before = server.records("p7_smspin").size();
        phone.setText("13800138000");
        getCode.performClick();
        // Waits for both the recorded request and the sent toast, so the reply has been handled
        // before the asserts.
        waitFor(() -> server.records("p7_smspin").size() > before && "已发送".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sms = server.records("p7_smspin").get(before);
        assertEquals("13800138000", sms.get("mobileNum").getAsString());
        // The next-step button is enabled once the code has been sent.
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
        // Moves the main looper's clock 600 ms ahead, so work posted with a delay, such as the
        // page change, also runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(4, pager.getCurrentItem());
        activity.finish();
    }

    @Test
    public void authTerm21TakesPortraitPasswordPhoneAndCardToTheResult() throws Exception {
        // Granted before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, AuthTerm21Activity.class).putExtra(WaUtils.getKeyAuthtermDevice(), "ctid-token");
        AuthTerm21Activity activity = Robolectric.buildActivity(AuthTerm21Activity.class, intent).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);

        // The terminal's web socket (wss://auth.example/socket/conn) can't be served by the
        // stand-in; its first message is handed to the screen's socket listener as it would come.
        Field field = AuthTerm21Activity.class.getDeclaredField("socketListener");
        // getDeclaredField finds the field whatever its access, and setAccessible lets it be read;
        // the name must follow any rename in AuthTerm21Activity.
        field.setAccessible(true);
        WebSocketStatusListener socket = (WebSocketStatusListener) field.get(activity);
        socket.onMessage("{\"retCode\":0,\"step\":\"FirstConn\"}");
        // The page change after the message is posted with a delay, so the clock moves 800 ms
        // ahead.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        // FirstConn moves the pager from the first page to the portrait page at index 1.
        assertEquals(1, pager.getCurrentItem());

        // Portrait, the certificate's code twice, the phone with the code that the stand-in sent.
        byte[] portrait = new byte[300];
        // Bytes 0, 1, 2 and so on, wrapping from 127 to -128. 300 bytes give a Base64 text of 400
        // characters, well over the 30 that are encrypted.
        for (int i = 0; i < portrait.length; i++) portrait[i] = (byte) i;
        takePortraitTypeCodeAndPhone(activity, pager, portrait, "135790", "13900139000");

        // Reading the card sends the portrait: its first 30 Base64 characters DES-encrypted with
        // the keys of the SDK's key keeper (libAuthSecret), the rest as it is.
        int before = server.records("p7_ctidinfo").size();
        Thread.sleep(1100);
        // The read button is a container; the Button inside it is found among its children, and
        // the last one found is kept.
        ViewGroup readButton = pageOf(activity, ReadIdCardFragment.class).findViewById(R.id.btn_next_step);
        Button read = null;
        for (int i = 0; i < readButton.getChildCount(); i++) {
            if (readButton.getChildAt(i) instanceof Button) read = (Button) readButton.getChildAt(i);
        }
        read.performClick();
        // Once the stand-in has taken it, the progress goes on past 8 while the terminal reads.
        android.widget.ProgressBar progress = readButton.findViewById(R.id.progress);
        // Each try moves the clock 500 ms, so progress driven by timers advances between checks.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return progress.getProgress() > 8;
        });
        JsonObject sent = server.records("p7_ctidinfo").get(before);
        // Expected photo: the Base64 text from character 30 on, that is, 370 of its 400
        // characters.
        String encoded = android.util.Base64.encodeToString(portrait, android.util.Base64.NO_WRAP);
        assertEquals("ctid-token", sent.get("ctidToken").getAsString());
        assertEquals("13900139000", sent.get("tel").getAsString());
        assertEquals("135790", sent.get("password").getAsString());
        assertEquals(encoded.substring(30), sent.get("photo").getAsString());
        assertFalse(sent.get("ctidData").getAsString().isEmpty());
        // The plain head of the text must not appear in ctidData, which shows it was sent only in
        // encrypted form.
        assertFalse(sent.get("ctidData").getAsString().contains(encoded.substring(0, 30)));

        // The terminal reports the end over the socket; the progress runs out and the result opens.
        socket.onMessage("{\"retCode\":0,\"step\":\"EndCtid\",\"ctidRes\":{\"status\":\"0\",\"msg\":\"开通成功\"}}");
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthTermResultActivity.class.getName(), result.getComponent().getClassName());
        // data is the success flag, data_2 the terminal's message and data_3 the token the screen
        // was started with.
        assertTrue(result.getBooleanExtra("data", false));
        assertEquals("开通成功", result.getStringExtra("data_2"));
        assertEquals("ctid-token", result.getStringExtra("data_3"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void auth66SendsTheCapturedPortraitAndShowsTheResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Bundle bundle = new Bundle();
        bundle.putString("idAuthAppResp", String.format(APPL_RESP, 66));
        Auth66Activity activity = Robolectric.buildActivity(Auth66Activity.class,
                new Intent(app, Auth66Activity.class).putExtras(bundle)).setup().get();
        Thread.sleep(1100);
        ((Button) activity.findViewById(R.id.btn_next_step)).performClick();
        // The next-step click starts the liveness capture screen for a result.
        Intent liveness = shadowOf(activity).getNextStartedActivity();
        assertEquals(SilentLivenessActivity.class.getName(), liveness.getComponent().getClassName());

        // A failed capture says so and offers another.
        SenseIdKeyHolder.setKey(null);
        // Clears the key holder, then answers the capture as the system would, here with a cancel,
        // so no portrait from an earlier run can be read.
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_CANCELED, null);
        assertEquals("采集失败", ((TextView) activity.findViewById(R.id.tv_scan_tips)).getText().toString());

        Thread.sleep(1100);
        ((Button) activity.findViewById(R.id.btn_next_step)).performClick();
        liveness = shadowOf(activity).getNextStartedActivity();
        byte[] portrait = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        SenseIdKeyHolder.setKey(portrait);
        // An OK result with an empty intent: the portrait reaches the screen through
        // SenseIdKeyHolder, not through the intent.
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_OK, new Intent());
        assertEquals("采集成功", ((TextView) activity.findViewById(R.id.tv_scan_tips)).getText().toString());

        // After a good capture the screen sends the request on its own; no further tap is made.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), started.getComponent().getClassName());
        AuthResult result = started.getExtras().getParcelable("data");
        assertEquals(0, result.getRetCode());
        assertEquals("0000", result.getAuthStr());
        List<JsonObject> sent = server.records("p7_idauthdata");
        JsonObject authData = sent.get(sent.size() - 1).getAsJsonObject("authData");
        assertEquals(66, authData.get("authMode").getAsInt());
        // The whole portrait is expected as plain NO_WRAP Base64, with no part encrypted.
        assertEquals(android.util.Base64.encodeToString(portrait, android.util.Base64.NO_WRAP),
                authData.get("portrait").getAsString());
    }

    /**
     * Returns the view of the first attached fragment of the type, or null; callers dereference it
     * at once, so a missing page fails with a NullPointerException.
     */
    private static View pageOf(androidx.fragment.app.FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** The terminal screens' portrait, certificate code (typed twice) and phone pages, with the stand-in's SMS code. */
    private void takePortraitTypeCodeAndPhone(androidx.fragment.app.FragmentActivity activity, UnScrollViewPager pager,
                                              byte[] portrait, String code, String phone) throws Exception {
        Thread.sleep(1100);
        ((Button) pageOf(activity, PortraitCollectFragment.class).findViewById(R.id.btn_next_step)).performClick();
        Intent liveness = shadowOf(activity).getNextStartedActivity();
        assertEquals(SilentLivenessActivity.class.getName(), liveness.getComponent().getClassName());
        // Set before the result is delivered, since the screen reads the portrait when it handles
        // the result.
        SenseIdKeyHolder.setKey(portrait);
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // A good capture moves to the code page at index 2.
        assertEquals(2, pager.getCurrentItem());
        PwdEditText pwd = pageOf(activity, AuthCodeFragment.class).findViewById(R.id.rzm_input_view);
        // The same code is typed twice, and each entry gets a second of looper time for its page
        // logic to run.
        pwd.setText(code);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        pwd.setText(code);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Matching entries move on to the phone page at index 3.
        assertEquals(3, pager.getCurrentItem());
        View phonePage = pageOf(activity, VerifyPhoneFragment.class);
        ((ClearEditText) phonePage.findViewById(R.id.et_phone_input)).setText(phone);
        Thread.sleep(1100);
        phonePage.findViewById(R.id.tv_get_ver_code).performClick();
        // The sent toast shows the SMS request was answered before the code is typed.
        waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((ClearEditText) phonePage.findViewById(R.id.et_ver_input)).setText("246810");
        Thread.sleep(1100);
        phonePage.findViewById(R.id.btn_next_step).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // A correct SMS code moves on to the card-reading page at index 4.
        assertEquals(4, pager.getCurrentItem());
    }

    /** The code page, then the portrait page: what the 79 screens ask once the card is read. */
    private void typeCodeAndTakePortrait(BaseActivity activity, UnScrollViewPager pager, byte[] portrait) throws Exception {
        ((PwdEditText) pageOf(activity, AuthCodeInputFragment.class).findViewById(R.id.rzm_input_view)).setText("123456");
        // The six digits move the 79 screens from the code page at index 1 to the portrait page at
        // index 2.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(2, pager.getCurrentItem());
        Thread.sleep(1100);
        ((Button) pageOf(activity, cn.zaltalor.sdk.wiiauth.auth.fragment.PortraitCollectFragment.class)
                .findViewById(R.id.btn_next_step)).performClick();
        // The helper stops at the capture's result; callers wait for the result screen themselves.
        Intent liveness = shadowOf(activity).getNextStartedActivity();
        assertEquals(SilentLivenessActivity.class.getName(), liveness.getComponent().getClassName());
        SenseIdKeyHolder.setKey(portrait);
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_OK, new Intent());
    }

    /** Checks what the 79 screens sent: the card's data to download the copy, then all of it to authenticate. */
    private void assertCardSent(byte[] card, byte[] portrait, int cpdlBefore) throws Exception {
        List<JsonObject> cpdl = server.records("p7_idcpdldata");
        // Exactly one download request in the whole flow, so the earlier read without a card sent
        // none.
        assertEquals(cpdlBefore + 1, cpdl.size());
        JsonObject cpdlSent = cpdl.get(cpdlBefore);
        assertEquals("cert-1", cpdlSent.getAsJsonObject("authorizInfo").get("certToken").getAsString());
        // The card is compared as DEFAULT Base64, which breaks lines and ends with a newline; the
        // portrait below is compared as NO_WRAP.
        assertEquals(android.util.Base64.encodeToString(card, android.util.Base64.DEFAULT),
                cpdlSent.getAsJsonObject("cpdlData").get("idAuthData").getAsString());
        List<JsonObject> data = server.records("p7_idauthdata");
        JsonObject authData = data.get(data.size() - 1).getAsJsonObject("authData");
        assertEquals(79, authData.get("authMode").getAsInt());
        assertEquals(android.util.Base64.encodeToString(card, android.util.Base64.DEFAULT),
                authData.get("idAuthData").getAsString());
        assertEquals(android.util.Base64.encodeToString(portrait, android.util.Base64.NO_WRAP),
                authData.get("portrait").getAsString());
        // The typed 123456 must not appear in clear.
        assertNotEquals("123456", authData.get("authCode").getAsString());
    }

    /** An NFC phone, as the entry screen opens the NFC screen for it with the application's answer. */
    private Auth79NfcActivity startAuth79Nfc(String applResp) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Hardware, feature flag and enabled adapter are all set before the activity is built, so
        // they are in place during its setup.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("idAuthAppResp", applResp);
        // setup runs create, start, resume and visible, so the screen is fully up when this
        // returns.
        return Robolectric.buildActivity(Auth79NfcActivity.class,
                new Intent(app, Auth79NfcActivity.class).putExtras(bundle)).setup().get();
    }

    /** An ID card (ISO 14443-B) in the phone's field. */
    private static Tag idCardTag() {
        Bundle nfcB = new Bundle();
        // The tech list names one technology, and its extras come from nfcB; what a read returns
        // is set separately through ApduSender.placeCard.
        nfcB.putByteArray(NfcB.EXTRA_APPDATA, new byte[4]);
        nfcB.putByteArray(NfcB.EXTRA_PROTINFO, new byte[3]);
        return new Tag(new byte[]{1, 2, 3, 4}, new int[]{2 /* NFC_B */}, new Bundle[]{nfcB}, 1, 0L, new INfcTag.Default());
    }

    @Test
    public void auth79NfcReadsThePlacedCardThenTakesCodeAndPortrait() throws Exception {
        Auth79NfcActivity activity = startAuth79Nfc(String.format(APPL_RESP, 79));
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(app));
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        // Once set up, the screen listens for tags in reader mode.
        assertTrue(nfc.isInReaderMode());
        Tag tag = idCardTag();

        // With no card read (the reader reports "not read") the flow stays on the card page.
        int cpdlBefore = server.records("p7_idcpdldata").size();
        // null makes the reader report that no card was read.
        ApduSender.placeCard(null);
        nfc.dispatchTagDiscovered(tag);
        // The real sleep gives any read running off the main thread time to finish before the
        // looper runs.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        // The failed read sent no download request.
        assertEquals(cpdlBefore, server.records("p7_idcpdldata").size());

        // The card read: its data downloads the copy, the second read moves on to the code page.
        byte[] card = "card-verify-data".getBytes();
        ApduSender.placeCard(card);
        nfc.dispatchTagDiscovered(tag);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            return pager.getCurrentItem() == 1;
        });
        // Cleared right away, so later tags and later tests read no card.
        ApduSender.placeCard(null);

        byte[] portrait = {9, 8, 7, 6, 5};
        typeCodeAndTakePortrait(activity, pager, portrait);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), started.getComponent().getClassName());
        AuthResult result = started.getExtras().getParcelable("data");
        assertEquals(0, result.getRetCode());
        // The result carries the mode from the application answer.
        assertEquals(79, result.getMode());
        assertCardSent(card, portrait, cpdlBefore);
    }

    @Test
    public void auth79BleFindsTheBadgeAndReadsThePlacedCard() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The service Robolectric built is the one the screen gets when it binds, through the
        // component name registered next.
        BleDeviceService service = Robolectric.setupService(BleDeviceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleDeviceService.class), service.onBind(null));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Bluetooth is switched on and BLE is declared before the screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Bundle bundle = new Bundle();
        bundle.putString("idAuthAppResp", String.format(APPL_RESP, 79));
        Auth79BleActivity activity = Robolectric.buildActivity(Auth79BleActivity.class,
                new Intent(app, Auth79BleActivity.class).putExtras(bundle)).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        Button read = pageOf(activity, BleReadCardFragment.class).findViewById(R.id.btn_next_step);
        BluetoothDevice badge = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The scan record passed below is empty, so this name and the address are all the screen
        // learns about the device.
        shadowOf(badge).setName("UNISMES-01");

        // The badge is found and connected, but no card lies on it: the user is told to place it.
        IdCardReader.placeCard(null);
        int cpdlBefore = server.records("p7_idcpdldata").size();
        Thread.sleep(1100);
        read.performClick();
        // The tap starts an LE scan; the test waits until its callback is registered.
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Reports the badge as found with a signal of -60.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(badge, -60, new byte[0]);
        waitFor(() -> "确保正确放置身份证后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, service.device.getState());

        // With the card placed, the next tap reads it on the connected badge at once.
        byte[] card = "badge-card-data".getBytes();
        IdCardReader.placeCard(card);
        Thread.sleep(1100);
        read.performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            return pager.getCurrentItem() == 1;
        });
        // Cleared, so later reads find no card.
        IdCardReader.placeCard(null);
        // The badge is let go once the card is read.
        assertEquals(0, service.device.getState());

        byte[] portrait = {4, 5, 6};
        typeCodeAndTakePortrait(activity, pager, portrait);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthResultActivity.class.getName(), started.getComponent().getClassName());
        assertCardSent(card, portrait, cpdlBefore);
    }

    @Test
    public void auth66LiteSendsTheFaceThatPassedAndReportsTheResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The entry screen leaves the license here before it opens the mode screen.
        WiiPrefs.getDefault().putString("LicenseStr", "license-for-" + app.getPackageName());
        // A one-colour 320 by 240 image, encoded as JPEG at quality 90.
        Bitmap face = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 160, 140));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A live face fills the camera's frame.
        SilentLivenessLibrary.placeFace(new Rect(0, 0, 640, 480), jpeg.toByteArray());
        // The finally removes the placed face even when the screen fails, so it does not carry
        // into other tests.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("idAuthAppResp", String.format(APPL_RESP, 66));
            Auth66LiteActivity activity = Robolectric.buildActivity(Auth66LiteActivity.class,
                    new Intent(app, Auth66LiteActivity.class).putExtras(bundle)).setup().get();
            // No tap is made: once set up, the screen captures, sends and reports the result on
            // its own.
            waitFor(() -> !reported.isEmpty());
            assertTrue(activity.isFinishing());
        } finally {
            SilentLivenessLibrary.placeFace(null, null);
        }
        assertEquals(10000, reported.get(0).getRetCode());
        assertEquals("cert-1", reported.get(0).getCertToken());
        List<JsonObject> sent = server.records("p7_idauthdata");
        JsonObject authData = sent.get(sent.size() - 1).getAsJsonObject("authData");
        assertEquals(66, authData.get("authMode").getAsInt());
        // The portrait is checked only to be non-empty.
        assertFalse(authData.get("portrait").getAsString().isEmpty());
        // The ID number sent is the one from the application answer in APPL_RESP.
        assertEquals("11010519491231002X", authData.getAsJsonObject("idInfo").get("idNum").getAsString());
    }

    @Test
    public void auth79NfcWithAScopeLimitMovesOnOnlyInsideIt() throws Exception {
        // The application limits the check to 500 m around a point.
        String limited = String.format(APPL_RESP, 79).replaceFirst("^\\{",
                "{\"scopeLimit\":{\"distanceLimit\":500,\"latitude\":32.0,\"longitude\":118.8},");
        // The regex ^\{ matches only the opening brace, so scopeLimit becomes the first field of
        // the answer's JSON object.
        Auth79NfcActivity activity = startAuth79Nfc(limited);
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        ApduSender.placeCard("card-verify-data".getBytes());
        try {
            shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(idCardTag());
            // The card is read, but with no position yet the flow stops at the location prompt.
            waitFor(() -> {
                Dialog latest = ShadowDialog.getLatestDialog();
                // Waits for a MessageDialog that is still showing, not merely the latest dialog
                // created.
                return latest instanceof MessageDialog && latest.isShowing();
            });
        } finally {
            ApduSender.placeCard(null);
        }
        MessageDialog prompt = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.getContent().toString().startsWith("当前定位不在指定的地理位置范围内"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());

        // A fix about 1.1 km away is still outside.
        AMapLocation far = new AMapLocation("gps");
        far.setLatitude(32.01);
        far.setLongitude(118.8);
        activity.onLocationChanged(far);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        // The latest fix is stored as longitude,latitude even when it lies outside the limit.
        assertEquals("118.8,32.01", WiiAuth.getLatestLocation());

        // About 110 m away is inside: the flow moves on to the code page.
        AMapLocation near = new AMapLocation("gps");
        near.setLatitude(32.001);
        near.setLongitude(118.8);
        activity.onLocationChanged(near);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        // The prompt closes once a fix inside the limit arrives.
        assertFalse(prompt.isShowing());
    }

    /**
     * Null when the latest dialog is not a MessageDialog or is no longer showing, so a prompt that
     * was dismissed does not count.
     */
    private static MessageDialog shownDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof MessageDialog && latest.isShowing() ? (MessageDialog) latest : null;
    }

    /**
     * Service UUID of the terminal built below.
     */
    private static final UUID TERMINAL = UUID.fromString("0b4c1c3a-3c4a-4e91-b935-e88fc768749a");

    @Test
    public void authTerm2ConnectsTheTerminalOfItsCodeAndOpensTheCertificate() throws Exception {
        // Passed as the device extra; the terminal's advertisement below has to carry the code at
        // the end of this link.
        String qr = "https://auth.sdk.example/cqrc/ABC123";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // With Bluetooth off the user is asked to turn it on.
        shadowOf(adapter).setEnabled(false);
        Intent intent = new Intent(app, AuthTerm2Activity.class).putExtra(WaUtils.getKeyAuthtermDevice(), qr);
        // This first screen is not kept; only the dialog it shows with Bluetooth off is checked.
        Robolectric.buildActivity(AuthTerm2Activity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("请开启蓝牙连接网证机", shownDialog().getContent().toString());
        shownDialog().dismiss();

        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second screen, built with Bluetooth on and the permissions granted, is the one driven
        // from here on.
        AuthTerm2Activity activity = Robolectric.buildActivity(AuthTerm2Activity.class, intent).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        ShadowLooper.idleMainLooper();
        // The screen has started one LE scan, whose callback is taken to report devices.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();

        // Another device is passed over; the terminal advertises its code (AB C1 23).
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:01");
        shadowOf(other).setName("AuthTerm");
        scan.onLeScan(other, -50, new byte[]{0x02, 0x01, 0x06});
        ShadowLooper.idleMainLooper();
        // The other device's advertisement lacks the code, so no GATT connection was opened to it.
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        BluetoothDevice terminal = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
        shadowOf(terminal).setName("AuthTerm-7");
        scan.onLeScan(terminal, -60, new byte[]{0x05, (byte) 0xFF, (byte) 0xAB, (byte) 0xC1, 0x23});
        ShadowLooper.idleMainLooper();
        // Finding the terminal stops the scan and opens exactly one GATT connection to it.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(1, shadowOf(terminal).getBluetoothGatts().size());

        // The terminal connects and offers its status (indicated) and data (written)
        // characteristics, found by the discovery that the connection starts; the screen
        // subscribes and moves on to the portrait page.
        BluetoothGatt gatt = shadowOf(terminal).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(TERMINAL, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic status = new BluetoothGattCharacteristic(
                UUID.fromString("b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3"),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(
                UUID.fromString("314c6bad-fcf2-404e-8446-c86248bb113a"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(status);
        service.addCharacteristic(data);
        // addDiscoverableService makes the service appear when the screen discovers services.
        shadowOf(gatt).addDiscoverableService(service);
        // Lets the screen subscribe to indications on status.
        shadowOf(gatt).allowCharacteristicNotification(status);
        BluetoothGattCallback terminalSide = shadowOf(gatt).getGattCallback();
        // The connection is reported from the terminal's side by calling the screen's own GATT
        // callback by hand.
        terminalSide.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());

        // Portrait, the certificate's code twice, the phone with the stand-in's SMS code.
        byte[] portrait = new byte[300];
        // i * 7 is cast to a byte, so the values wrap: for i = 37, 259 is stored as 3.
        for (int i = 0; i < portrait.length; i++) portrait[i] = (byte) (i * 7);
        takePortraitTypeCodeAndPhone(activity, pager, portrait, "246135", "13700137000");

        // Reading: the portrait goes to the stand-in (its head DES-encrypted), the session it
        // answers goes to the terminal in 19-byte packets between a start and an end command.
        int before = server.records("p7_ctidinfo").size();
        ViewGroup readButton = pageOf(activity, ReadIdCardFragment.class).findViewById(R.id.btn_next_step);
        Thread.sleep(1100);
        // Here the read button has a child with id btn, which is clicked directly.
        readButton.findViewById(R.id.btn).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            byte[] last = shadowOf(gatt).getLatestWrittenBytes();
            // Waits until the latest write is the single byte 0xFF.
            return last != null && last.length == 1 && last[0] == (byte) 0xFF;
        });
        JsonObject sent = server.records("p7_ctidinfo").get(before);
        String encoded = android.util.Base64.encodeToString(portrait, android.util.Base64.NO_WRAP);
        assertEquals("13700137000", sent.get("tel").getAsString());
        assertEquals("246135", sent.get("password").getAsString());
        assertEquals(encoded.substring(30), sent.get("photo").getAsString());
        assertFalse(sent.get("ctidData").getAsString().contains(encoded.substring(0, 30)));

        // The terminal indicates it is done; the status is asked for and the result opens.
        status.setValue(new byte[]{1});
        // Called by hand, in place of the terminal's indication arriving.
        terminalSide.onCharacteristicChanged(gatt, status);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthTermResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("data", false));
        // The message and token come from the server's answer to the status request, not from the
        // terminal.
        assertEquals("开通成功 ctid-token-standin", result.getStringExtra("data_2"));
        assertEquals("ctid-token-standin", result.getStringExtra("data_3"));
        List<JsonObject> asked = server.records("p7_ctidres");
        // The status request carries the token the server handed out earlier in this flow.
        assertEquals("ctid-token-standin", asked.get(asked.size() - 1).get("ctidToken").getAsString());
    }
}
