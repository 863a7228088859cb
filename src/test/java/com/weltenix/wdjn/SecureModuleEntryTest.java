/*
 * Walks the host app into the secure module in one ordered test. NewMainActivity loads its menu
 * from PortalServer, IntentActivityUtil opens module "jn_quantum", and
 * WDJNServiceManager.WDJN_StartQuSecService starts the VPN through GenSecurityModuleActivity and
 * VpnProfileControlActivity, with the user's consent answered by the test. A listener appends each
 * outcome to a list in order; the test then tries to create a secure card, which fails, and stops
 * the service. VpnStateService is built by Robolectric and registered as the bound service for its
 * component, so the module's binding reaches the instance whose state the last assertion reads.
 */
package com.weltenix.wdjn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.weltenix.wdjn.ui.GenSecurityModuleActivity;
import com.weltenix.wdjn.ui.SecurityModuleManager;
import com.weltenix.wdjn.ui.VpnProfileControlActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

/** The home screen's quantum-security module opens the secure module's page, on the module's native stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SecureModuleEntryTest {

    /**
     * Started once for the class; the menu, sign-in and profile all come from this server.
     */
    @BeforeClass
    public static void backEnd() throws Exception {
        PortalServer.start();
    }

    /** The next activity of that class that the app started, waiting for the stand-in's answers. */
    private static Intent nextStarted(Class<?> type) throws InterruptedException {
        // Up to 100 rounds: idle the main looper, drain every started intent, then sleep 50 ms,
        // about 5 s in all before the AssertionError. Intents of other classes are consumed and
        // dropped, so a later call cannot find them.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getName() + " was not started");
    }

    /** The app's ways into the secure module: its module on the home screen, then the start of its service by the host. */
    @Test
    public void quantumModuleOpensItsPageAndTheServiceConnectsTheVpn() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.weltenix.wdjn.logic.VpnStateService service = Robolectric.setupService(com.weltenix.wdjn.logic.VpnStateService.class);
        // Any bindService to VpnStateService now gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.weltenix.wdjn.logic.VpnStateService.class), service.onBind(new Intent()));
        // a phone has an Android id, which the module's USB handle reads
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        DataDictionary dictionary = DataDictionary.newInstance(main);
        // Waits up to about 10 s for the "menu" entry to be stored. One more idle afterwards lets
        // the work queued after it register the modules.
        for (int i = 0; i < 100 && TextUtils.isEmpty(dictionary.getDataDictionaryUser("menu")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertNotNull(IpApplication.getInstance().getModule("jn_quantum"));

        IntentActivityUtil.getInstance(main).intentToActivity("jn_quantum", null, null, null, null);
        Intent page = nextStarted(SecurityModuleManager.class);
        // no secure module in this machine: the page is told that no card exists
        assertEquals(0, page.getIntExtra(SecurityModuleManager.EXTRA_CARD_EXIST_ID, -1));
        assertEquals("", page.getStringExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID));

        // Index 0 must hold the VPN outcome and index 1 the card outcome, in the order the
        // callbacks fire.
        final java.util.List<String> results = new java.util.ArrayList<>();
        WDJNServiceManager.QuSecServiceStateListener callback = new WDJNServiceManager.QuSecServiceStateListener() {
            public void isConnected() { results.add("connected"); }
            public void isConnectFail(int errCode) { results.add("fail " + errCode); }
            public void isCreateCardSucc() { results.add("card"); }
        };
        WDJNServiceManager manager = WDJNServiceManager.getInstance();
        // the host's mistakes: no callback, no phone number
        assertEquals(-1, manager.WDJN_StartQuSecService(app, "app", "张三", "13800000000", "secret", null));
        assertEquals(-2, manager.WDJN_StartQuSecService(app, "app", "张三", "", "secret", callback));

        assertEquals(0, manager.WDJN_StartQuSecService(app, "app", "张三", "13800000000", "secret", callback));
        Intent started = nextStarted(GenSecurityModuleActivity.class);
        assertEquals(GenSecurityModuleActivity.ACTION_START_VPN_ID, started.getAction());
        assertEquals("13800000000", started.getStringExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID));
        // the profile from the identity server, signed in with the phone number and the session
        com.weltenix.wdjn.data.VpnProfile profile = VpnServiceManager.getInstance().getProfileList().get(0);
        // The VPN user name is the phone number and its password is the session id PortalServer
        // issued at sign-in.
        assertEquals("13800000000", profile.getUsername());
        assertEquals("ids-session-13800000000", profile.getPassword());

        Robolectric.buildActivity(GenSecurityModuleActivity.class, started).setup();
        // it starts the VPN's control screen; the user allows the VPN
        Intent control = nextStarted(VpnProfileControlActivity.class);
        VpnProfileControlActivity controlActivity = Robolectric.buildActivity(VpnProfileControlActivity.class, control).setup().get();
        ShadowLooper.idleMainLooper();
        // The system consent request is captured and answered with RESULT_OK, as if the user
        // allowed the VPN.
        Intent consent = shadowOf(controlActivity).getNextStartedActivityForResult().intent;
        shadowOf(controlActivity).receiveResult(consent, android.app.Activity.RESULT_OK, null);
        // Waits up to about 2 s for the first callback.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A single-element list checks both that the VPN connected and that no other callback came
        // first.
        assertEquals(java.util.Collections.singletonList("connected"), results);

        // creating the secure card: the page knows no phone yet, and no module is in place
        SecurityModuleManager pageActivity = Robolectric.buildActivity(SecurityModuleManager.class, page).setup().get();
        // Create is clicked with no phone number known, so confirming the dialog in the started
        // screen only shows the toast.
        pageActivity.findViewById(R.id.bt_module_create).performClick();
        Robolectric.buildActivity(GenSecurityModuleActivity.class, nextStarted(GenSecurityModuleActivity.class)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        // A second attempt passes the phone number in the intent, and the dialog shows it
        // prefilled.
        Intent create = new Intent(app, GenSecurityModuleActivity.class).setAction(GenSecurityModuleActivity.ACTION_GEN_MODULE_ID)
                .putExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID, "13800000000");
        GenSecurityModuleActivity gen = Robolectric.buildActivity(GenSecurityModuleActivity.class, create).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000000", ((android.widget.EditText) dialog.findViewById(R.id.telphone)).getText().toString());
        dialog.findViewById(R.id.getVerificationCode).performClick();
        // Getting a code fails here, but a code is typed and confirmed anyway to reach the
        // card-creation failure.
        assertEquals("验证码获取失败，请重新获取", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) dialog.findViewById(R.id.verificationCode)).setText("123456");
        dialog.findViewById(R.id.confirm).performClick();
        // Waits up to about 2 s for the second callback.
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("fail " + WDJNServiceManager.QUSERVICE_START_CODE_CREATE_CARD_FAIL, results.get(1));
        assertTrue(gen.isFinishing());
        manager.WDJN_StopQuSecService();
        ShadowLooper.idleMainLooper();
        // Stopping the service leaves the bound VpnStateService disabled.
        assertEquals(com.weltenix.wdjn.logic.VpnStateService.State.DISABLED, service.getState());
    }
}
