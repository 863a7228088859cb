package com.dormenix.livebodylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The face liveness screen that registration opens with the account's name and password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DormeNixLivebodyActivityTest {

    @Test
    public void countsDownThenWaitsForAFace() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, DormeNixLivebodyActivity.class)
                .putExtra("username", "张三").putExtra("password", "secret");
        DormeNixLivebodyActivity activity = Robolectric.buildActivity(DormeNixLivebodyActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("人脸识别", title.getText().toString());
        TextView countdown = activity.findViewById(R.id.tv_counttime);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(countdown.getText().toString().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAccountItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(app, DormeNixLivebodyActivity.class);
        DormeNixLivebodyActivity activity = Robolectric.buildActivity(DormeNixLivebodyActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
