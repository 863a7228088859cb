/*
 * Runs SwipeMainActivity under Robolectric in two NFC states and checks the dialog it opens during
 * setup. Without the NFC feature, its tip mentions NFC and OK ends the prompt. With NFC present
 * but switched off, OK opens the system settings. Once NFC is switched on, a pause and resume is
 * enough to show the card cue.
 */
package com.talrolia.intelligenceportal.activity.tool.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SwipeMainActivityTest {

    @Test
    public void phoneWithoutNfcIsTold() {
        // No NFC feature is declared in this test, so the screen sees none while it is being set
        // up.
        SwipeMainActivity a = Robolectric.buildActivity(SwipeMainActivity.class).setup().get();
        assertEquals("刷一刷", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String tip = ((TextView) dialog.findViewById(R.id.textTips)).getText().toString();
        assertTrue(tip, tip.contains("NFC"));
        dialog.findViewById(R.id.btnOk).performClick();
        // Either outcome passes: the OK tap may finish the activity or only close the dialog.
        assertTrue(a.isFinishing() || !dialog.isShowing());
    }

    @Test
    public void nfcSwitchedOffSendsToTheSettingsAndOnShowsTheCue() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Declared before the adapter is fetched and before the activity is built, so both see NFC
        // hardware; after this, only the adapter's enabled state changes.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        android.nfc.NfcAdapter nfc = android.nfc.NfcAdapter.getDefaultAdapter(app);
        org.robolectric.Shadows.shadowOf(nfc).setEnabled(false);
        org.robolectric.android.controller.ActivityController<SwipeMainActivity> controller = Robolectric.buildActivity(SwipeMainActivity.class).setup();
        SwipeMainActivity a = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有开启NFC功能，请先到“设置”中设置", ((TextView) dialog.findViewById(R.id.textTips)).getText().toString());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.textOpen).getVisibility());
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getAction());
        // Back from the settings with NFC on: the cue to hold the card shows.
        org.robolectric.Shadows.shadowOf(nfc).setEnabled(true);
        // Pausing and resuming the same controller stands for the return from settings. The cue
        // appears without rebuilding the activity, so the screen reads the NFC state again when it
        // resumes.
        controller.pause().resume();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.textOpen).getVisibility());
    }
}
