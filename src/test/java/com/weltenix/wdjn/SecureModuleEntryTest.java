package com.weltenix.wdjn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.PortalServer;

/** The home screen's quantum-security module opens the secure module's page, on the module's native stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SecureModuleEntryTest {

    @BeforeClass
    public static void backEnd() throws Exception {
        PortalServer.start();
    }

    @Test
    public void quantumModuleOpensTheSecureModulePage() throws Exception {
        // a phone has an Android id, which the module's USB handle reads
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        DataDictionary dictionary = DataDictionary.newInstance(main);
        for (int i = 0; i < 100 && TextUtils.isEmpty(dictionary.getDataDictionaryUser("menu")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertNotNull(IpApplication.getInstance().getModule("jn_quantum"));

        IntentActivityUtil.getInstance(main).intentToActivity("jn_quantum", null, null, null, null);
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !SecurityModuleManager.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(started);
        // no secure module in this machine: the page is told that no card exists
        assertEquals(0, started.getIntExtra(SecurityModuleManager.EXTRA_CARD_EXIST_ID, -1));
        assertEquals("", started.getStringExtra(GenSecurityModuleActivity.EXTRA_PHONE_NUM_ID));
    }
}
