/*
 * Draws each progress view into a 40 by 40 bitmap with native graphics, after setting progress 1
 * of 4. It then checks two pixels: one in the upper right, which the filled quarter must paint
 * white, and one in the lower right, which it must not.
 */
package app.progress;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The progress views on an mdpi screen: a 40 px square, the circle of radius 16 about (20, 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressViewTest {

    private static Bitmap draw(View view) {
        // Both measure specs are 0, which is UNSPECIFIED, so each view picks its own size.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aQuarterFillsThePieFromTwelveToThreeOClock() {
        PieProgressView view = new PieProgressView(RuntimeEnvironment.getApplication());
        view.setMax(4);
        view.setProgress(1);
        Bitmap bitmap = draw(view);
        // (26, 14) lies 6 px right of the centre and 6 px above it, about 8.5 px out: inside the
        // pie and within its first quarter. (26, 26) is the mirror point below the centre.
        assertEquals(Color.WHITE, bitmap.getPixel(26, 14));
        assertNotEquals(Color.WHITE, bitmap.getPixel(26, 26));
    }

    @Test
    public void aQuarterDrawsTheRingWhiteFromTwelveToThreeOClock() {
        RingProgressView view = new RingProgressView(RuntimeEnvironment.getApplication());
        view.setMax(4);
        view.setProgress(1);
        Bitmap bitmap = draw(view);
        // (28, 6) lies 8 px right and 14 px up, about 16.1 px out, so it is on the ring in its
        // first quarter. (28, 33) lies 8 px right and 13 px down, about 15.3 px out, so it is on
        // the ring's undrawn part.
        assertEquals(Color.WHITE, bitmap.getPixel(28, 6));
        assertNotEquals(Color.WHITE, bitmap.getPixel(28, 33));
    }
}
