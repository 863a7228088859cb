package com.talrolia.intelligenceportal.activity.filechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileChooseScreensTest {

    private static void opensAndGoesBack(Class<? extends Activity> cls) throws Exception {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        assertEquals("选择文件", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        ListView list = a.findViewById(R.id.lv_file);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cls.getSimpleName() + " lists what the media store has", list.getAdapter());
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void choosersOpenListAndGoBack() throws Exception {
        opensAndGoesBack(FileChooseActivity.class);
        opensAndGoesBack(CompressChooseActivity.class);
        opensAndGoesBack(AudioChooseActivity.class);
        opensAndGoesBack(VideoChooseActivity.class);
    }
}
