package com.talrolia.intelligenceportal.activity.my.mobile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mobile bill, opened from the home screen's bill entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileBillActivityTest {

    @Test
    public void billPageOpens() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MobileBillActivity.class);
        MobileBillActivity a = Robolectric.buildActivity(MobileBillActivity.class, i).setup().get();
        assertEquals("手机帐单", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
    }
}
