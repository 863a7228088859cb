/*
 * Drives the four file choosers under Robolectric: each must show its title, fill its list once
 * its query has finished, and finish when the back button is clicked. A second test registers a
 * content provider under the media store authority that answers with one .docx path. It opens the
 * upload bottom sheet on a bare FragmentActivity and follows the document button's
 * start-for-result intent into FileChooseActivity. Picking the one listed row must finish the
 * chooser with RESULT_OK and the file's full path in the "path" extra.
 */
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

    /**
     * Shared check for one chooser class; it declares Exception only because of the sleep while
     * waiting.
     */
    private static void opensAndGoesBack(Class<? extends Activity> cls) throws Exception {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        assertEquals("选择文件", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        ListView list = a.findViewById(R.id.lv_file);
        // The adapter is not set during setup, so the loop polls up to 100 times, sleeping 20 ms
        // and then running the main looper's queued tasks, about two seconds at most; the assert
        // below names the class that never got an adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cls.getSimpleName() + " lists what the media store has", list.getAdapter());
        // btn_left is the title bar's back button, and isFinishing turns true once its click has
        // called finish.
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

    /** The phone's media store, holding one document. */
    public static class MediaStoreWithADocument extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the DATA column, so each row gives the chooser just a path.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Files.FileColumns.DATA});
            // A row is added only when the selection arguments contain the "%.docx" LIKE pattern,
            // so null arguments or queries for other extensions get an empty cursor.
            if (args != null && java.util.Arrays.asList(args).contains("%.docx")) {
                c.addRow(new Object[]{"/sdcard/Download/报名表.docx"});
            }
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // The remaining operations do nothing: no type, no inserted Uri, zero rows deleted or
            // updated.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theUploadSheetsDocumentChooserHandsBackThePickedFile() throws Exception {
        // Registering under MediaStore.AUTHORITY makes media store URIs queried in this test
        // resolve to the provider above.
        Robolectric.setupContentProvider(MediaStoreWithADocument.class, android.provider.MediaStore.AUTHORITY);
        // A web page's upload opens the bottom sheet; "文档" starts the document chooser.
        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.talrolia.intelligenceportal.utils.filemanager.FileBottomView sheet = new com.talrolia.intelligenceportal.utils.filemanager.FileBottomView(
                page, cn.jpush.client.android.R.style.MyDialogStyle, R.layout.file_bottomview);
        sheet.showPickPhotoWindowNew(false, page, null);
        sheet.findViewById(R.id.file_document).performClick();
        // The document button starts the chooser for a result from page, so the intent is read
        // from page's shadow and must carry REQUEST_DOCUMENT.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.talrolia.intelligenceportal.utils.filemanager.FileBottomView.REQUEST_DOCUMENT, pick.requestCode);
        // Built from that same intent, so the chooser sees whatever extras the sheet put in it.
        FileChooseActivity a = Robolectric.buildActivity(FileChooseActivity.class, pick.intent).setup().get();
        ListView list = a.findViewById(R.id.lv_file);
        // Unlike the shared check, this also waits for a non-empty adapter, since an adapter may
        // be set before the row arrives.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row shows the file name without its ".docx" extension.
        assertEquals("报名表", ((TextView) row.findViewById(com.hoge.hoosdk.R.id.tv_name)).getText().toString());
        // performItemClick with position 0 and id 0 runs the list's item click listener as a tap
        // would.
        list.performItemClick(row, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("/sdcard/Download/报名表.docx", shadowOf(a).getResultIntent().getStringExtra("path"));
    }
}
