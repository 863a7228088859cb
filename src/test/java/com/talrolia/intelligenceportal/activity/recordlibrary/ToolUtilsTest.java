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
 * The recorder's preview size: the camera's sizes nearest the portrait screen, width against the
 * screen's height and height against its width, each chosen on its own.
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
        // Screen 360 x 640 px: width 640 is nearest the height 640, height 320 nearest the width 360.
        assertArrayEquals(new int[]{640, 320}, ToolUtils.getVideoSize(RuntimeEnvironment.getApplication(), camera));
    }
}
