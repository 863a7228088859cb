/*
 * Drives each identity-check screen through Robolectric, starting it with the intent its caller
 * would build, and checks what it shows, what it starts and which result code it broadcasts. setUp
 * registers one local-broadcast receiver per test that sorts incoming results into two lists, one
 * for auth results and one for authterm results, so a test reads the first reported code with
 * get(0). Before a list is read, the main looper is run, since LocalBroadcastManager.sendBroadcast
 * delivers from there. The last two tests call the request check and the distance helper directly,
 * with no screen at all.
 */
package cn.zaltalor.sdk.wiiauth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.graphics.Rect;

import cn.zaltalor.sdk.wiiauth.senseid.SenseIdKeyHolder;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessLibrary;
import java.util.concurrent.TimeUnit;
import java.io.File;
import java.nio.file.Files;
import cn.zaltalor.sdk.wiiauth.constant.SenseTimeStorage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.fri.BleDeviceService.BleDeviceService;
import cn.zaltalor.sdk.wiiauth.auth.Auth22Activity;
import cn.zaltalor.sdk.wiiauth.auth.Auth66Activity;
import cn.zaltalor.sdk.wiiauth.auth.Auth66LiteActivity;
import cn.zaltalor.sdk.wiiauth.auth.Auth79BleActivity;
import cn.zaltalor.sdk.wiiauth.auth.Auth79NfcActivity;
import cn.zaltalor.sdk.wiiauth.auth.AuthEntryActivity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm21Activity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm2Activity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTermResultActivity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthtermEntryActivity;
import cn.zaltalor.sdk.wiiauth.entities.AuthResultContent;
import cn.zaltalor.sdk.wiiauth.entities.AuthTermResultContent;
import cn.zaltalor.sdk.wiiauth.senseid.SilentLivenessActivity;
import cn.zaltalor.sdk.wiiauth.entities.AuthRequestContent;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.GeoDistance;
import cn.zaltalor.sdk.wiiauth.util.WaUtils;
import cn.zaltalor.sdk.wiiauth.widget.MessageDialog;
import cn.zaltalor.sdk.wiiauth.widget.PwdEditText;
import cn.zaltalor.sdk.wiiauth.widget.UnScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The identity-check screens, each started the way its caller starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WiiAuthScreensTest {
    /**
     * Reply the auth screens read from their idAuthAppResp extra: a certToken, auth data and the
     * holder's name and ID number; %d is filled by modeIntent, so a mode of 66 gives "mode":66
     * inside authData.
     */
    private static final String APPL_RESP = "{\"retCode\":0,\"authorizInfo\":{\"certToken\":\"cert-1\"},"
            + "\"authData\":{\"mode\":%d,\"authNonce\":\"MTIzNDU2Nzg=\",\"cpdlNonce\":\"MTIzNDU2Nzg=\"},"
            + "\"idInfo\":{\"fullName\":\"张三\",\"idNum\":\"11010519491231002X\"}}";

    private Application app;
    /**
     * Codes from AuthResultContent results in arrival order; JUnit builds a new test instance for
     * each test, so both lists start empty every time.
     */
    private final List<Integer> authCodes = new ArrayList<>();
    /**
     * Codes from AuthTermResultContent results, filled by the same receiver.
     */
    private final List<Integer> authtermCodes = new ArrayList<>();

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so WiiAuth is initialised with it again
        // before any screen is built.
        app = RuntimeEnvironment.getApplication();
        WiiAuth.init(app);
        // Requests carry the app's signature, which Robolectric's package info leaves out.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Signature takes its value as a hex string, so "0102" is enough to give the package info
        // a non-empty signatures array.
        info.signatures = new Signature[]{new Signature("0102")};
        // One receiver serves both result kinds: the single WaUtils filter covers them and each
        // extra is read on its own, so an intent carrying either result fills the matching list.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getParcelableExtra returns null when the key is absent, which is how an intent
                // of the other kind is skipped here.
                AuthResultContent auth = intent.getParcelableExtra(WaUtils.getKeyResult());
                if (auth != null) authCodes.add(auth.getRetCode());
                AuthTermResultContent term = intent.getParcelableExtra(WaUtils.getKeyAuthermResult());
                if (term != null) authtermCodes.add(term.getRetCode());
            }
        }, WaUtils.getWaIntentFilter());
    }

    /**
     * Builds the intent an auth screen is started with; for example
     * modeIntent(Auth22Activity.class, 22) sends APPL_RESP with authData mode 22 under the key
     * idAuthAppResp.
     */
    private Intent modeIntent(Class<? extends Activity> screen, int mode) {
        Bundle bundle = new Bundle();
        bundle.putString("idAuthAppResp", String.format(APPL_RESP, mode));
        return new Intent(app, screen).putExtras(bundle);
    }

    /**
     * The entry screen gets no request extras at all; it must finish, and the first code it
     * broadcasts must be 110.
     */
    @Test
    public void authEntryKeepsItsIntegrityCheck() {
        Activity activity = Robolectric.buildActivity(AuthEntryActivity.class, new Intent(app, AuthEntryActivity.class)).setup().get();
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so without running
        // it authCodes would still be empty and get(0) would throw.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(110), authCodes.get(0));
    }

    /**
     * The authterm entry is given a device extra of "dev"; its 110 is read from authtermCodes, not
     * authCodes.
     */
    @Test
    public void authtermEntryKeepsItsIntegrityCheck() {
        Intent intent = new Intent(app, AuthtermEntryActivity.class).putExtra(WaUtils.getKeyAuthtermDevice(), "dev");
        Activity activity = Robolectric.buildActivity(AuthtermEntryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(110), authtermCodes.get(0));
    }

    @Test
    public void auth66OpensPortraitCaptureFromItsButton() {
        // Both permissions are granted before setup(), so the screen is built as if the user had
        // already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Auth66Activity activity = Robolectric.buildActivity(Auth66Activity.class, modeIntent(Auth66Activity.class, 66)).setup().get();
        TextView tips = activity.findViewById(R.id.tv_scan_tips);
        assertTrue(tips.getText().length() > 0);
        Button next = activity.findViewById(R.id.btn_next_step);
        next.performClick();
        // getNextStartedActivity returns the next started activity not yet read, or null, so the
        // non-null check shows the click started something and the class check shows it was the
        // liveness screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SilentLivenessActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void silentLivenessWithoutLicenseIsCancelled() {
        // Only the camera is granted and no license is saved in this test; the screen still
        // completes setup and then finishes cancelled.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(SilentLivenessActivity.class, new Intent(app, SilentLivenessActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // getResultCode reads what the screen passed to setResult; RESULT_CANCELED is also an
        // activity's result when setResult is never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * Runs the liveness screen twice under a short timeout: first with no face, expecting a
     * cancel, then with a face placed in the library, expecting RESULT_OK and the face image in
     * SenseIdKeyHolder.
     */
    @Test
    public void silentLivenessTimesOutWithoutAFaceAndHandsOnTheFaceThatPasses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The screens that open it save the license first (BaseActivity.startLivenessCheck).
        AuthUtils.saveLicense("license-for-" + app.getPackageName());
        // SenseTimeStorage fixed its folder when an earlier test loaded it, and Robolectric gives
        // each test a storage folder of its own: the license goes there too.
        File license = new File(SenseTimeStorage.senseTimeDir, "Wa_SenseID_Liveness.lic");
        // The test's storage folder may not exist yet, so its parent folders are made before the
        // file is written.
        license.getParentFile().mkdirs();
        // Same text as the license saved through AuthUtils above, so both copies match.
        Files.write(license.toPath(), ("license-for-" + app.getPackageName()).getBytes());
        // The timeout is held by WiiAuthConfig rather than by this test instance, so the finally
        // block puts back 30000 and later tests do not run with 1000.
        WiiAuthConfig.setTimeout(1000);
        try {
            // Nobody before the camera: the time runs out.
            Activity empty = Robolectric.buildActivity(SilentLivenessActivity.class, new Intent(app, SilentLivenessActivity.class)).setup().get();
            // Up to 100 rounds, each moving the main looper 100 ms forward and then sleeping 20 ms
            // of real time so background work can post its result; that is at most 10 s of looper
            // time, and the loop stops once the screen finishes.
            for (int i = 0; i < 100 && !empty.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(empty.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

            // A live face: its image is left for the screen that asked.
            byte[] image = {7, 7, 7, 1};
            // placeFace sets the face box and image the library reports to screens built after it;
            // finally clears both so no later test sees a face.
            SilentLivenessLibrary.placeFace(new Rect(100, 100, 400, 400), image);
            Activity live = Robolectric.buildActivity(SilentLivenessActivity.class, new Intent(app, SilentLivenessActivity.class)).setup().get();
            // Same bounded wait as for the empty run; here the check afterwards is the result
            // code, not isFinishing.
            for (int i = 0; i < 100 && !live.isFinishing(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
            // The bytes placed above are what the screen hands over through SenseIdKeyHolder.
            assertArrayEquals(image, SenseIdKeyHolder.getKey());
        } finally {
            SilentLivenessLibrary.placeFace(null, null);
            WiiAuthConfig.setTimeout(30000);
        }
    }

    @Test
    public void auth66LiteWithoutCameraReports10008() {
        // No permission is granted in this test, and the screen finishes with 10008 as its first
        // auth code.
        Activity activity = Robolectric.buildActivity(Auth66LiteActivity.class, modeIntent(Auth66LiteActivity.class, 66)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(10008), authCodes.get(0));
    }

    @Test
    public void auth66LiteWithoutLicenseIsCancelledWith10015() {
        // Camera and storage are granted but no license is saved in this test; the screen finishes
        // and reports 10015.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Auth66LiteActivity.class, modeIntent(Auth66LiteActivity.class, 66)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(10015), authCodes.get(0));
    }

    @Test
    public void auth22ShowsTheAuthCodeInput() {
        // A mode-22 reply keeps the screen open with its code input in place.
        Auth22Activity activity = Robolectric.buildActivity(Auth22Activity.class, modeIntent(Auth22Activity.class, 22)).setup().get();
        PwdEditText input = activity.findViewById(R.id.rzm_input_view);
        assertNotNull(input);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void auth22CodeKeyboardShowsAgainAfterTheInputIsReattached() {
        Auth22Activity activity = Robolectric.buildActivity(Auth22Activity.class, modeIntent(Auth22Activity.class, 22)).setup().get();
        PwdEditText input = activity.findViewById(R.id.rzm_input_view);
        // Taken out of its window and put back, as a pager or a list does with its pages.
        ViewGroup parent = (ViewGroup) input.getParent();
        // The input goes back at its old index, so sibling order is kept and only the detach and
        // reattach differ from a fresh layout.
        int index = parent.indexOfChild(input);
        parent.removeView(input);
        parent.addView(input, index);
        input.performClick();
        // getLatestPopupWindow returns the most recent popup shown in the application; the code
        // keyboard is such a popup and must be showing after the click.
        PopupWindow keyboard = shadowOf(app).getLatestPopupWindow();
        assertNotNull(keyboard);
        assertTrue(keyboard.isShowing());
    }

    @Test
    public void auth22SubmitsTheTypedCodeAndReportsANetworkFailure() throws Exception {
        Auth22Activity activity = Robolectric.buildActivity(Auth22Activity.class, modeIntent(Auth22Activity.class, 22)).setup().get();
        PwdEditText input = activity.findViewById(R.id.rzm_input_view);
        // Six digits fill the input; the assertion right after it shows the input is cleared
        // within setText, before the looper runs.
        input.setText("123456");
        // The code is cleared once handed over, and the auth data goes to the server; with no
        // server behind api.auth.example the request fails and the timeout prompt shows.
        assertEquals("", input.getText().toString());
        Dialog dialog = null;
        // Polls for up to 200 rounds of 50 ms, about 10 s, giving the request time to fail off the
        // main thread and then running the main looper so the dialog it posts is shown.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            // Only a showing MessageDialog ends the wait; any other dialog, or one already
            // dismissed, keeps the loop going.
            if (latest instanceof MessageDialog && latest.isShowing()) dialog = latest;
        }
        assertNotNull(dialog);
        // The network-timeout message the screen shows when the request fails.
        assertEquals("网络超时，请检查您的网络是否畅通", ((MessageDialog) dialog).getContent().toString());
    }

    @Test
    public void auth79NfcShowsThreeSteps() {
        Auth79NfcActivity activity = Robolectric.buildActivity(Auth79NfcActivity.class, modeIntent(Auth79NfcActivity.class, 79)).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        // Three pages, and the pager opens on the first one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void auth79BleShowsThreeSteps() {
        // setupService creates the service, and the shadow makes bindService for that component
        // connect with the binder from onBind(null), so the screen's binding succeeds without a
        // device.
        BleDeviceService service = Robolectric.setupService(BleDeviceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleDeviceService.class), service.onBind(null));
        Auth79BleActivity activity = Robolectric.buildActivity(Auth79BleActivity.class, modeIntent(Auth79BleActivity.class, 79)).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void authTerm2WithoutDeviceCodeReports10006() {
        // Started without any device extra, the screen finishes and reports 10006 in
        // authtermCodes.
        Activity activity = Robolectric.buildActivity(AuthTerm2Activity.class, new Intent(app, AuthTerm2Activity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(10006), authtermCodes.get(0));
    }

    @Test
    public void authTerm2WithDeviceCodeShowsFiveSteps() {
        // A device value in URL form keeps the screen open with a five-page pager.
        Intent intent = new Intent(app, AuthTerm2Activity.class)
                .putExtra(WaUtils.getKeyAuthtermDevice(), "https://auth.sdk.example/cqrc/ABC123");
        AuthTerm2Activity activity = Robolectric.buildActivity(AuthTerm2Activity.class, intent).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void authTerm21WithTokenShowsFiveSteps() throws Exception {
        // A plain token as the device value also gives five pages; the screen is then finished at
        // the end of the test.
        Intent intent = new Intent(app, AuthTerm21Activity.class).putExtra(WaUtils.getKeyAuthtermDevice(), "ctid-token");
        AuthTerm21Activity activity = Robolectric.buildActivity(AuthTerm21Activity.class, intent).setup().get();
        UnScrollViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        activity.finish();
    }

    @Test
    public void authTermResultShowsSuccessAndReportsIt() {
        Intent intent = new Intent(app, AuthTermResultActivity.class)
                .putExtra("data", true).putExtra("data_2", "").putExtra("data_3", "tok");
        AuthTermResultActivity activity = Robolectric.buildActivity(AuthTermResultActivity.class, intent).setup().get();
        TextView result = activity.findViewById(R.id.tv_result);
        assertEquals("开通成功", result.getText().toString());
        Button confirm = activity.findViewById(R.id.btn_confirm);
        // The confirm click reports 10000, which reaches authtermCodes only after the looper runs,
        // and also finishes the screen.
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(10000), authtermCodes.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authTermResultShowsAFailureWithItsReasonAndReportsIt() {
        Intent intent = new Intent(app, AuthTermResultActivity.class)
                .putExtra("data", false).putExtra("data_2", "人像比对不通过").putExtra("data_3", "tok");
        AuthTermResultActivity activity = Robolectric.buildActivity(AuthTermResultActivity.class, intent).setup().get();
        assertEquals("开通失败", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_result_content)).getText().toString()
                .contains("提示：人像比对不通过。"));
        // Pressing back also reports the result, here 10001 for the failure.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(10001), authtermCodes.get(0));
    }

    /**
     * Builds a request with token cert-1, a fixed name and the given mode, ID number and validity
     * dates; each rejected case below changes a single field from an accepted request.
     */
    private static AuthRequestContent request(int mode, String idNum, String start, String end) {
        AuthRequestContent content = new AuthRequestContent();
        content.setCertToken("cert-1");
        content.setFullName("张三");
        content.setMode(mode);
        content.setIdNum(idNum);
        content.setIdStartDate(start);
        content.setIdEndDate(end);
        return content;
    }

    @Test
    public void theEntryAcceptsOnlyACompleteRequest() {
        // The entry screen checks the caller's request with these rules before any request.
        assertTrue(AuthUtils.isRequestValid(request(66, "11010519491231002X", null, null)));
        // A lowercase x as the final character is accepted as well.
        assertTrue(AuthUtils.isRequestValid(request(79, "11010519491231002x", null, null)));
        // Modes 18, 22 and 31 need at least one date of the card's validity.
        assertFalse(AuthUtils.isRequestValid(request(22, "11010519491231002X", null, "")));
        assertTrue(AuthUtils.isRequestValid(request(22, "11010519491231002X", null, "20300101")));
        // A wrong check digit, a short number, an unknown mode, or no token.
        assertFalse(AuthUtils.isRequestValid(request(66, "110105194912310021", null, null)));
        // Sixteen characters instead of the eighteen used above.
        assertFalse(AuthUtils.isRequestValid(request(66, "1101051949123100", null, null)));
        // 65 is none of the modes accepted above.
        assertFalse(AuthUtils.isRequestValid(request(65, "11010519491231002X", null, null)));
        AuthRequestContent noToken = request(66, "11010519491231002X", null, null);
        // Only the token is emptied, so this case fails on the token alone.
        noToken.setCertToken("");
        assertFalse(AuthUtils.isRequestValid(noToken));
        // A null request yields false rather than an exception.
        assertFalse(AuthUtils.isRequestValid(null));
    }

    @Test
    public void noCodeIsEncryptedWithoutAKeyAndDistancesAreInMetres() {
        // An empty key gives null instead of a ciphertext.
        assertEquals(null, AuthUtils.encryptWithKey("", "MTIzNDU2Nzg="));
        // The scope limit compares metres: 0.001 degree of latitude is about 111 m.
        double d = GeoDistance.distance(118.8, 32.0, 118.8, 32.001);
        assertTrue(d > 105 && d < 118);
        // Identical points must give exactly zero, since the delta is 0.0.
        assertEquals(0.0, GeoDistance.distance(118.8, 32.0, 118.8, 32.0), 0.0);
    }
}
