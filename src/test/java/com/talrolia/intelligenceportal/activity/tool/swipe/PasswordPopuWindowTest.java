/*
 * Checks the password pop-up that PasswordPopuWindow's singleton builds on a bare activity. OK
 * starts disabled, stays disabled at four digits and turns on at six. The typed text can be read
 * back through the singleton, and a tap on the enabled OK reaches the listener passed in.
 */
package com.talrolia.intelligenceportal.activity.tool.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordPopuWindowTest {

    @Test
    public void okWorksOnlyWithASixDigitPassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean clicked = new AtomicBoolean();
        PopupWindow popup = PasswordPopuWindow.getInstance().PasPopuWindow(activity, v -> clicked.set(true));
        View content = popup.getContentView();
        EditText password = content.findViewById(R.id.editPassword);
        Button ok = content.findViewById(R.id.btnOk);
        assertFalse(ok.isEnabled());

        password.setText("1234");
        assertFalse(ok.isEnabled());
        password.setText("123456");
        assertTrue(ok.isEnabled());
        // Read through getInstance, not through the popup, so this relies on getInstance returning
        // the same instance that built this popup.
        assertEquals("123456", PasswordPopuWindow.getInstance().getPassword());

        ok.performClick();
        assertTrue(clicked.get());
    }
}
