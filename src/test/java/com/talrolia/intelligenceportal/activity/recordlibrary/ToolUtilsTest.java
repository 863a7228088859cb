package com.talrolia.intelligenceportal.activity.recordlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The recorder's preview size: the camera's size nearest the portrait screen, width against the
 * screen's height and height against its width, chosen as one supported pair.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ToolUtilsTest {

    @Test
    public void takesTheNearestWidthAndHeightOnTheirOwn() {
        Camera camera = Camera.open();
        ShadowCamera.ShadowParameters sizes = shadowOf(camera.getParameters());
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(1280, 720);
        sizes.addSupportedPreviewSize(640, 480);
        sizes.addSupportedPreviewSize(600, 320);
        // Screen 360 x 640 px: 600 x 320 is 40 + 40 off, nearer than 640 x 480 (0 + 120 off).
        assertArrayEquals(new int[]{600, 320}, ToolUtils.getVideoSize(RuntimeEnvironment.getApplication(), camera));
    }
}
