/*
 * Starts the transition screen and polls the main looper, up to 100 rounds of 20 ms (about two
 * seconds), until the activity finishes itself with no input.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherActvityTest {

    @Test
    public void transitionPageClosesItself() throws Exception {
        OtherActvity a = Robolectric.buildActivity(OtherActvity.class).setup().get();
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }
}
