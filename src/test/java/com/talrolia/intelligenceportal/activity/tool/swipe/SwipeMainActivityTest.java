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
        SwipeMainActivity a = Robolectric.buildActivity(SwipeMainActivity.class).setup().get();
        assertEquals("刷一刷", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String tip = ((TextView) dialog.findViewById(R.id.textTips)).getText().toString();
        assertTrue(tip, tip.contains("NFC"));
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(a.isFinishing() || !dialog.isShowing());
    }
}
