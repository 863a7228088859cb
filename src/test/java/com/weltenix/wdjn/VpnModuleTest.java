/*
 * Tests the VPN module under Robolectric: profiles stored through VpnProfileDataSource, and
 * VpnStateService driven directly, from screens, and through the helper and the AIDL manager.
 * setUp registers the binder of one real VpnStateService for that component, so activities that
 * bind to it and the test all share a single service whose state the test reads. A connection goes
 * through VpnProfileControlActivity. The test starts it with START_PROFILE and the profile UUID,
 * answers its consent request with RESULT_OK, then calls waitForEngine until the state leaves
 * CONNECTING. tearDown clears the static ConnectVpnActivity.mService, which one test sets.
 */
package com.weltenix.wdjn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.weltenix.wdjn.ac.ConnectVpnActivity;
import com.weltenix.wdjn.data.VpnProfile;
import com.weltenix.wdjn.data.VpnProfileDataSource;
import com.weltenix.wdjn.data.VpnType;
import com.weltenix.wdjn.logic.VpnStateService;
import com.weltenix.wdjn.logic.imc.ImcState;
import com.weltenix.wdjn.ui.GenSecurityModuleActivity;
import com.weltenix.wdjn.ui.ImcStateFragment;
import com.weltenix.wdjn.ui.QuworkManager;
import com.weltenix.wdjn.ui.RemediationInstructionsActivity;
import com.weltenix.wdjn.ui.SelectedApplicationsActivity;
import com.weltenix.wdjn.ui.VpnProfileImportActivity;
import com.weltenix.wdjn.ac.SplashActivity;
import com.weltenix.wdjn.logic.imc.RemediationInstruction;
import com.weltenix.wdjn.ui.LogActivity;
import com.weltenix.wdjn.ui.SecurityModuleManager;
import com.weltenix.wdjn.ui.VpnDetailActivity;
import com.weltenix.wdjn.ui.VpnDetailForQutunActivity;
import com.weltenix.wdjn.ui.VpnProfileControlActivity;
import com.weltenix.wdjn.ui.vpn_info;
import com.weltenix.wdjn.utils.CryptoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VpnModuleTest {
    private Application app;
    /**
     * The single service instance bound in setUp; tests read its state and error directly.
     */
    private VpnStateService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(VpnStateService.class);
        // Once this binder is registered, every bindService for VpnStateService inside the app
        // gets this same service instead of a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VpnStateService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // mService is static, so without this one test's service would still be there in the next
        // test.
        ConnectVpnActivity.mService = null;
    }

    /**
     * Every test profile is IKEV1_PSK_XAUTH with the same username; the returned profile carries
     * the id and UUID the tests use to look it up again.
     */
    private VpnProfile storeProfile(String name, String gateway) {
        VpnProfile profile = new VpnProfile();
        profile.setName(name);
        profile.setGateway(gateway);
        profile.setVpnType(VpnType.IKEV1_PSK_XAUTH);
        profile.setUsername("13800000000");
        VpnProfileDataSource ds = new VpnProfileDataSource(app);
        ds.open();
        VpnProfile stored = ds.insertProfile(profile);
        ds.close();
        return stored;
    }

    private void waitForEngine() throws InterruptedException {
        // Waits at most 50 rounds of 20 ms (about 1 s) while the state is CONNECTING and no error
        // is set, idling the main looper so posted state changes land; on timeout it simply
        // returns, and the caller's assertion catches it.
        for (int i = 0; i < 50 && service.getState() == VpnStateService.State.CONNECTING
                && service.getErrorState() == VpnStateService.ErrorState.NO_ERROR; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void profileStoreKeepsWhatIsSaved() throws Exception {
        VpnProfile stored = storeProfile("office", "127.0.0.1");
        VpnProfileDataSource ds = new VpnProfileDataSource(app);
        ds.open();
        VpnProfile byId = ds.getVpnProfile(stored.getId());
        assertEquals("office", byId.getName());
        assertEquals(VpnType.IKEV1_PSK_XAUTH, byId.getVpnType());
        // Looking up by numeric id and by UUID must give equal profiles.
        assertEquals(byId, ds.getVpnProfile(stored.getUUID()));
        byId.setPort(4500);
        // updateVpnProfile returns true, and reading the profile again shows port 4500 was written
        // to the store.
        assertTrue(ds.updateVpnProfile(byId));
        assertEquals(Integer.valueOf(4500), ds.getVpnProfile(stored.getId()).getPort());
        ds.close();

        // parseProfile maps the type string "ikev2-eap" to IKEV2_EAP and the JSON number 500 to an
        // Integer port.
        VpnProfile parsed = new VpnProfile().parseProfile("{\"name\":\"n\",\"gateway\":\"g\",\"type\":\"ikev2-eap\",\"port\":500}");
        assertEquals(VpnType.IKEV2_EAP, parsed.getVpnType());
        assertEquals(Integer.valueOf(500), parsed.getPort());
        // Encrypting and then decrypting with the same key gives back the plain text.
        assertEquals("secret", CryptoUtils.decrypt(CryptoUtils.encrypt("secret", "k"), "k"));
    }

    @Test
    public void stateServiceConnectsAndReportsLookupFailure() throws Exception {
        VpnProfile ok = storeProfile("local", "127.0.0.1");
        service.connect(ok);
        // connect sets CONNECTING at once, before the engine has done anything.
        assertEquals(VpnStateService.State.CONNECTING, service.getState());
        waitForEngine();
        assertEquals(VpnStateService.State.CONNECTED, service.getState());
        service.disconnect();
        // disconnect reaches DISABLED without waiting on the looper.
        assertEquals(VpnStateService.State.DISABLED, service.getState());

        // The reserved .invalid top-level domain never resolves, so the engine reports
        // LOOKUP_FAILED, and getErrorText returns the resource id of the matching message.
        service.connect(storeProfile("bad", "no-such-gateway.invalid"));
        waitForEngine();
        assertEquals(VpnStateService.ErrorState.LOOKUP_FAILED, service.getErrorState());
        assertEquals(app.getString(R.string.error_lookup_failed), app.getString(service.getErrorText()));
    }

    @Test
    public void connectScreenConnectsAndDisconnectsLastProfile() throws Exception {
        VpnProfile profile = storeProfile("江宁", "127.0.0.1");
        ConnectVpnActivity activity = Robolectric.buildActivity(ConnectVpnActivity.class).setup().get();
        // Idling lets the screen finish binding to the service, so the state text and the name of
        // the stored profile are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.vpn_state_disabled),
                ((TextView) activity.findViewById(R.id.tv_vpn_state)).getText().toString());
        assertEquals("江宁", ((TextView) activity.findViewById(R.id.tv_vpn_profile)).getText().toString());

        // The connect button does not connect by itself; it starts VpnProfileControlActivity with
        // START_PROFILE and the profile UUID as a string.
        activity.findViewById(R.id.bt_vpn_connect).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnProfileControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(VpnProfileControlActivity.START_PROFILE, started.getAction());
        assertEquals(profile.getUUID().toString(), started.getStringExtra(VpnProfileControlActivity.EXTRA_VPN_PROFILE_ID));

        // the user allows the VPN, the tunnel comes up; 断开 takes it down again
        VpnProfileControlActivity control = Robolectric.buildActivity(VpnProfileControlActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering the consent intent that the control screen started for a result, with
        // RESULT_OK, lets the tunnel start.
        shadowOf(control).receiveResult(shadowOf(control).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        waitForEngine();
        TextView state = activity.findViewById(R.id.tv_vpn_state);
        TextView button = activity.findViewById(R.id.bt_vpn_connect);
        // The connect screen, still alive, updates its state text and flips its button label in
        // response to the service's state change.
        assertEquals(app.getString(R.string.vpn_state_connected), state.getText().toString());
        assertEquals("断开", button.getText().toString());
        button.performClick();
        // Pressing the button while connected disconnects at once: DISABLED and the new labels are
        // checked without idling.
        assertEquals(VpnStateService.State.DISABLED, service.getState());
        assertEquals(app.getString(R.string.vpn_state_disabled), state.getText().toString());
        assertEquals("连接", button.getText().toString());
    }

    @Test
    public void controlScreenStartsAndStopsTheTunnel() throws Exception {
        VpnProfile profile = storeProfile("local", "127.0.0.1");
        Intent start = new Intent(app, VpnProfileControlActivity.class)
                .setAction(VpnProfileControlActivity.START_PROFILE)
                .putExtra(VpnProfileControlActivity.EXTRA_VPN_PROFILE_ID, profile.getUUID().toString());
        VpnProfileControlActivity control = Robolectric.buildActivity(VpnProfileControlActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the system asks the user to allow the VPN; the user agrees
        Intent consent = shadowOf(control).getNextStartedActivityForResult().intent;
        shadowOf(control).receiveResult(consent, android.app.Activity.RESULT_OK, null);
        // The control screen finishes as soon as consent is given; the connection carries on in
        // the service.
        assertTrue(control.isFinishing());
        waitForEngine();
        assertEquals(VpnStateService.State.CONNECTED, service.getState());
        // The service keeps the profile it connected with, and that profile is equal to the stored
        // one.
        assertEquals(profile, service.getProfile());

        // A DISCONNECT action needs no profile id; the activity built here is not kept, only its
        // effect on the service is checked.
        Intent stop = new Intent(app, VpnProfileControlActivity.class).setAction(VpnProfileControlActivity.DISCONNECT);
        Robolectric.buildActivity(VpnProfileControlActivity.class, stop).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpnStateService.State.DISABLED, service.getState());
    }

    @Test
    public void profileScreenShowsAndSavesTheProfile() {
        VpnProfile profile = storeProfile("office", "10.1.2.3");
        // The detail screen reaches the service through the static mService, which tearDown
        // clears.
        ConnectVpnActivity.mService = service;
        // The "_id" extra carries the numeric database id, not the UUID.
        Intent intent = new Intent(app, VpnDetailActivity.class).putExtra("_id", profile.getId());
        VpnDetailActivity activity = Robolectric.buildActivity(VpnDetailActivity.class, intent).setup().get();
        EditText gateway = activity.findViewById(R.id.edit_profile_gateway);
        assertEquals("10.1.2.3", gateway.getText().toString());
        ((EditText) activity.findViewById(R.id.edit_profile_name)).setText("home");
        ((EditText) activity.findViewById(R.id.edit_profile_presharedkey)).setText("psk");
        // Saving writes to the store and finishes the screen; the pre-shared key is stored
        // encrypted and is read back by decrypting with the key string passed below.
        activity.findViewById(R.id.text_save).performClick();
        assertTrue(activity.isFinishing());

        VpnProfileDataSource ds = new VpnProfileDataSource(app);
        ds.open();
        VpnProfile saved = ds.getVpnProfile(profile.getId());
        ds.close();
        assertEquals("home", saved.getName());
        assertEquals("psk", CryptoUtils.decrypt(saved.getPreSharedKey(), "ENCRYPTION_KEY_PLACEHOLDER"));
    }

    @Test
    public void infoAndQutunScreensShowTheProfile() {
        VpnProfile profile = storeProfile("office", "10.9.8.7");
        Intent info = new Intent(app, vpn_info.class).putExtra("_id", profile.getId());
        // Both screens load the profile named by "_id" into their edit fields when they are set
        // up.
        vpn_info infoActivity = Robolectric.buildActivity(vpn_info.class, info).setup().get();
        assertEquals("10.9.8.7", ((EditText) infoActivity.findViewById(R.id.edit_profile_gateway)).getText().toString());

        Intent qutun = new Intent(app, VpnDetailForQutunActivity.class).putExtra("_id", profile.getId());
        VpnDetailForQutunActivity q = Robolectric.buildActivity(VpnDetailForQutunActivity.class, qutun).setup().get();
        assertEquals("office", ((EditText) q.findViewById(R.id.edit_profile_name)).getText().toString());
    }

    @Test
    public void qutunScreenSavesTheEnteredPin() {
        VpnProfile profile = storeProfile("office", "10.9.8.7");
        // initBind binds the helper to the shared service, and idling completes the binding; free
        // releases it once the save is done.
        VpnServiceHelper.getInstance().initBind(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(app, VpnDetailForQutunActivity.class).putExtra("_id", profile.getId());
        VpnDetailForQutunActivity q = Robolectric.buildActivity(VpnDetailForQutunActivity.class, intent).setup().get();
        ((android.widget.CheckBox) q.findViewById(R.id.checkbox_profile_quantum)).setChecked(true);
        ((EditText) q.findViewById(R.id.edit_profile_pincode)).setText("123456");
        ((EditText) q.findViewById(R.id.edit_profile_presharedkey)).setText("psk");
        // With the quantum box ticked, saving stores the PIN encrypted; decrypting with
        // "PinCodeEncrypted" gives back the entered digits.
        q.findViewById(R.id.text_save).performClick();
        VpnServiceHelper.getInstance().free();
        assertTrue(q.isFinishing());
        VpnProfileDataSource ds = new VpnProfileDataSource(app);
        ds.open();
        VpnProfile saved = ds.getVpnProfile(profile.getId());
        ds.close();
        assertEquals("123456", CryptoUtils.decrypt(saved.getPinCode(), "PinCodeEncrypted"));
    }

    @Test
    public void securityModulePageOpensModuleCreation() {
        Intent intent = new Intent(app, SecurityModuleManager.class)
                .putExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID, "13900000000")
                .putExtra(SecurityModuleManager.EXTRA_CARD_EXIST_ID, 0);
        SecurityModuleManager activity = Robolectric.buildActivity(SecurityModuleManager.class, intent).setup().get();
        assertEquals("13900000000", ((TextView) activity.findViewById(R.id.tv_module_phone)).getText().toString());
        assertEquals(app.getString(R.string.security_module_missing),
                ((TextView) activity.findViewById(R.id.tv_module_state)).getText().toString());
        // The create button starts an intent with ACTION_GEN_MODULE_ID that carries the same phone
        // number.
        activity.findViewById(R.id.bt_module_create).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GenSecurityModuleActivity.ACTION_GEN_MODULE_ID, started.getAction());
        assertEquals("13900000000", started.getStringExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID));
    }

    @Test
    public void logScreenSendsTheDaemonsLog() throws Exception {
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        // With no charon.log in the files directory, sending shows the empty_log toast and starts
        // no activity.
        activity.findViewById(R.id.send_log).performClick();
        assertEquals(app.getString(R.string.empty_log), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // with the daemon's log written, it is offered to a mail or chat app
        java.io.FileWriter log = new java.io.FileWriter(new java.io.File(app.getFilesDir(), "charon.log"));
        log.write("00[DMN] Starting IKE charon daemon\n");
        log.close();
        activity.findViewById(R.id.send_log).performClick();
        // The share is wrapped in a chooser; the inner ACTION_SEND intent's stream points at a
        // file named charon.log.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("charon.log"));
        // the copy it shares is kept in the app's own storage, not on the shared one
        assertTrue(new java.io.File(app.getCacheDir(), "gnx/download/charon.log").exists());
        assertTrue(!new java.io.File(android.os.Environment.getExternalStorageDirectory(), "gnx/download/charon.log").exists());
    }

    @Test
    public void imcFragmentShowsTheAssessment() {
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ImcStateFragment fragment = new ImcStateFragment();
        // commitNow attaches the fragment synchronously; it starts hidden while no IMC state has
        // been set.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isHidden());

        // Setting BLOCK on the shared service shows the fragment after idling, with the block text
        // and the show-log action; its button opens LogActivity.
        service.setImcState(ImcState.BLOCK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!fragment.isHidden());
        assertEquals(app.getString(R.string.imc_state_block),
                ((TextView) fragment.getView().findViewById(R.id.imc_state)).getText().toString());
        assertEquals(app.getString(R.string.show_log),
                ((TextView) fragment.getView().findViewById(R.id.action)).getText().toString());
        fragment.getView().findViewById(R.id.imc_state_button).performClick();
        assertEquals(LogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeadsToTheConnectScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by 2 seconds runs the splash's delayed step, which starts the
        // connect screen and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(ConnectVpnActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void importScreenStoresTheProfileFile() throws Exception {
        java.io.File file = new java.io.File(app.getCacheDir(), "office.json");
        try (java.io.FileWriter w = new java.io.FileWriter(file)) {
            w.write("{\"name\":\"分部\",\"gateway\":\"10.0.0.9\",\"type\":\"ikev2-eap\"}");
        }
        Intent intent = new Intent(app, VpnProfileImportActivity.class).setData(android.net.Uri.fromFile(file));
        VpnProfileImportActivity a = Robolectric.buildActivity(VpnProfileImportActivity.class, intent).setup().get();
        assertEquals("分部", ((TextView) a.findViewById(R.id.import_name)).getText().toString());
        assertEquals("10.0.0.9", ((TextView) a.findViewById(R.id.import_gateway)).getText().toString());
        a.findViewById(R.id.import_confirm).performClick();
        // Confirming stores the profile and sets RESULT_OK; it is then the first profile the store
        // lists.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        VpnProfileDataSource ds = new VpnProfileDataSource(app);
        ds.open();
        assertEquals("分部", ds.getAllVpnProfiles().get(0).getName());
        ds.close();
    }

    @Test
    public void appSelectionReturnsTheTickedApps() {
        java.util.ArrayList<String> selected = new java.util.ArrayList<>();
        selected.add(app.getPackageName());
        // The app's own package is preselected; the done button returns the same list under the
        // same extra key.
        Intent intent = new Intent(app, SelectedApplicationsActivity.class).putExtra("selected_apps_list", selected);
        SelectedApplicationsActivity a = Robolectric.buildActivity(SelectedApplicationsActivity.class, intent).setup().get();
        a.findViewById(R.id.app_list_done).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(selected, shadowOf(a).getResultIntent().getStringArrayListExtra("selected_apps_list"));
    }

    @Test
    public void remediationScreenListsTheInstructions() {
        java.util.ArrayList<RemediationInstruction> list = new java.util.ArrayList<>();
        list.add(new RemediationInstruction("更新系统", "系统补丁过旧", null, java.util.Arrays.asList("打开设置", "安装更新")));
        Intent intent = new Intent(app, RemediationInstructionsActivity.class).putParcelableArrayListExtra("instructions", list);
        RemediationInstructionsActivity a = Robolectric.buildActivity(RemediationInstructionsActivity.class, intent).setup().get();
        android.widget.ListView lv = a.findViewById(R.id.remediation_list);
        assertEquals(1, lv.getAdapter().getCount());
        // The single instruction becomes one list item whose text includes its steps.
        assertTrue(lv.getAdapter().getItem(0).toString().contains("安装更新"));
    }

    @Test
    public void introPageLoadsTheGivenUrl() {
        Intent intent = new Intent(app, QuworkManager.class).putExtra("url", "http://intro.example/android/intro.html");
        QuworkManager a = Robolectric.buildActivity(QuworkManager.class, intent).setup().get();
        android.webkit.WebView web = a.findViewById(R.id.qu_work_web);
        // The "url" extra is loaded into the web view as given.
        assertEquals("http://intro.example/android/intro.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helperValidatesAndSavesProfiles() {
        VpnServiceHelper helper = VpnServiceHelper.getInstance();
        // mContext is set directly because this test never calls initBind.
        VpnServiceHelper.mContext = app;
        EditText subnets = new EditText(app);
        subnets.setText("10.0.0.0/8 192.168.1.0/24");
        assertTrue(helper.validateSubnets(subnets));
        // An IPv4 prefix above 32 makes validateSubnets reject the entry, while space-separated
        // valid subnets pass.
        subnets.setText("10.0.0.0/40");
        assertTrue(!helper.validateSubnets(subnets));
        EditText proposal = new EditText(app);
        proposal.setText("aes256-sha256-modp2048");
        assertTrue(helper.validateProposal(proposal, true));
        // With true as the second argument, the proposal without the modp2048 part is rejected.
        proposal.setText("aes256-sha256");
        assertTrue(!helper.validateProposal(proposal, true));
        // The bounds include the upper end: 65535 passes and 70000 fails.
        assertTrue(helper.validateInteger("65535", 1, 65535));
        assertTrue(!helper.validateInteger("70000", 1, 65535));

        VpnProfile source = new VpnProfile();
        source.setGateway("10.2.3.4");
        source.setUsername("13800000000");
        source.setPassword("pw");
        // saveProfile fills in defaults: the name taken from the gateway, the type IKEV1_PSK_XAUTH
        // and a NAT keep-alive of 20.
        VpnProfile saved = helper.saveProfile(source);
        assertEquals("10.2.3.4", saved.getName());
        assertEquals(VpnType.IKEV1_PSK_XAUTH, saved.getVpnType());
        assertEquals(Integer.valueOf(20), saved.getNATKeepAlive());
        assertEquals("13800000000", helper.getProfile(saved.getId()).getUsername());
        assertEquals(1, helper.getProfileList().size());
        assertTrue(helper.deleteProfile(saved.getId()));
        // With no connection made, the helper reports the UNKOWN state name.
        assertEquals(VpnStateService.State.UNKOWN.name(), helper.getConnectStatue());
    }

    @Test
    public void hostOpensTheSecureAppAndDrivesTheVpnThroughTheAidlManager() throws Exception {
        // a phone has an Android id, which the secure module's USB handle reads
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // the secure app isn't installed: its intro page opens
        assertEquals(0, WDJNServiceManager.getInstance().WDJN_OpenQuSecAPP(host));
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(QuworkManager.class.getName(), intro.getComponent().getClassName());
        assertEquals("http://intro.example/android/intro.html", intro.getStringExtra("url"));

        VpnServiceManagerForAIDL aidl = VpnServiceManagerForAIDL.getInstance();
        // addProfile takes a JSON profile; connectVpnEx then stores username@"jn" as the local id
        // and starts the control screen through the application context, which is why the intent
        // is read from the app's shadow.
        assertTrue(aidl.addProfile(host, "{\"name\":\"江宁\",\"gateway\":\"127.0.0.1\",\"type\":\"ikev1-psk-xauth\"}"));
        aidl.connectVpnEx(host, "13800000000", "pw", "jn");
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnProfileControlActivity.START_PROFILE, start.getAction());
        VpnProfileDataSource ds = new VpnProfileDataSource(app);
        ds.open();
        assertEquals("13800000000@jn", ds.getAllVpnProfiles().get(0).getLocalId());
        ds.close();

        VpnProfileControlActivity control = Robolectric.buildActivity(VpnProfileControlActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent consent = shadowOf(control).getNextStartedActivityForResult().intent;
        shadowOf(control).receiveResult(consent, android.app.Activity.RESULT_OK, null);
        waitForEngine();
        // The AIDL manager reports the state by name: CONNECTED while up, and UNKOWN once
        // disconnectVpn has brought the service to DISABLED.
        assertEquals(VpnStateService.State.CONNECTED.name(), aidl.getVpnState());
        aidl.disconnectVpn();
        assertEquals(VpnStateService.State.DISABLED, service.getState());
        assertEquals(VpnStateService.State.UNKOWN.name(), aidl.getVpnState());

        // a second USB handle of the host: its listener hears of a detached device, and it stops
        final java.util.List<Integer> usbEvents = new java.util.ArrayList<>();
        com.synelix.qt_skf.UsbHostHandle usb = new com.synelix.qt_skf.UsbHostHandle(host);
        usb.devInsertListenerStart(usbEvents::add);
        usb.UsbHostHandleStart();
        app.sendBroadcast(new Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED));
        shadowOf(Looper.getMainLooper()).idle();
        // The detach broadcast, delivered once the looper is idled, reaches the listener as a
        // single event with value 0.
        assertEquals(java.util.Collections.singletonList(0), usbEvents);
        usb.devInsertListenerStop();
    }
}
