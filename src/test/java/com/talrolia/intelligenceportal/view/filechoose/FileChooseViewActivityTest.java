/*
 * Drives FileChooseViewActivity under Robolectric with a plain Application. Picking a file hands
 * its absolute path back as the path extra with RESULT_OK and finishes the activity; going up from
 * the starting folder finishes it with RESULT_CANCELED. A third test checks the size, duration and
 * keyword helpers on fixed inputs.
 */
package com.talrolia.intelligenceportal.view.filechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.videocall.ui.VideoChatViewActivity;
import com.talrolia.intelligenceportal.utils.KeywordUtil;
import com.talrolia.intelligenceportal.utils.filemanager.FileUtils;
import com.talrolia.intelligenceportal.view.filechoose.FileChooseViewActivity;
import com.talrolia.intelligenceportal.view.filechoose.helper.FileSelector;
import com.talrolia.intelligenceportal.view.filechoose.widget.FileSelectorLayout;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileChooseViewActivityTest {
    @Test
    public void fileChooserReturnsThePickedFile() throws Exception {
        // The file is written before the activity is set up, because the layout's entries are read
        // right after setup.
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        File doc = new File(root, "report.pdf");
        try (FileWriter w = new FileWriter(doc)) {
            w.write("pdf");
        }
        FileChooseViewActivity activity = Robolectric.buildActivity(FileChooseViewActivity.class).setup().get();
        FileSelectorLayout layout = activity.findViewById(R.id.file_select_layout);
        // indexOf needs an entry equal to this File; a negative index means the root listing did
        // not include it.
        int index = layout.getEntries().indexOf(doc);
        assertTrue(index >= 0);
        // The list is taken as the layout's second child; performItemClick gets no row view and
        // uses index as both position and id.
        ListView list = (ListView) layout.getChildAt(1);
        list.performItemClick(null, index, index);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(doc.getAbsolutePath(), shadow.getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserClosesWhenGoingAboveTheTopFolder() {
        FileChooseViewActivity activity = Robolectric.buildActivity(FileChooseViewActivity.class).setup().get();
        FileSelectorLayout layout = activity.findViewById(R.id.file_select_layout);
        // The starting folder has no parent to go to, so goUp ends the activity with a cancelled
        // result.
        layout.goUp();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("/已经到根目录了_MYJN", FileSelector.ROOT_REACHED);
    }

    @Test
    public void helpersFormatSizesDurationsAndKeywords() {
        // 1536 bytes is 1536 / 1024 = 1.5 KB, shown with two decimals; 125000 ms is 125 s, that is
        // 2 minutes 5 seconds.
        assertEquals("1.50KB", FileUtils.getPrintSize(1536));
        assertEquals("2:05", FileUtils.millisToStringShort(125000));
        // The keyword occurs once in the title, so exactly one span of any type is expected over
        // the whole text; the colour is opaque red in ARGB.
        CharSequence s = KeywordUtil.matcherSearchTitle(0xffff0000, "社保查询", "社保");
        assertEquals(1, ((android.text.Spanned) s).getSpans(0, s.length(), Object.class).length);
    }
}
