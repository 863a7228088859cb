/*
 * Sets up a page-navigation layout together with a sector-shaped progress view. onCreate binds
 * those views, sets the title from the "title" extra, and passes a remote PDF address plus a local
 * file name to displayFromFile1. The handler field turns messages with what == 0 into percentage
 * updates on the sector view.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.FileUtils;
import com.talrolia.intelligenceportal.view.SectorProgressView;
import com.talrolia.intelligenceportal_jiangning.R;

public class TestVideoActivity extends BaseActivity {

    private TextView tv_left, tv_right, tv_jump;
    private EditText et_page;
    private ProgressBar progressbar;

    private TextView text_title, tv_now_page, tv_total_page;
    private RelativeLayout btn_left;
    /**
     * currentpage is a 1-based page number starting at the first page, and count is the page
     * total, which defaults to 0.
     */
    private int currentpage = 1;
    private int count;
    private FileUtils fileUtils;
    private SectorProgressView spv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testvideo);
        fileUtils = new FileUtils();
        // spv must be bound here, because the handler writes progress to it.
        spv = (SectorProgressView) findViewById(R.id.spv);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        et_page = (EditText) findViewById(R.id.et_page);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        tv_now_page = (TextView) findViewById(R.id.tv_now_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        // The screen title comes from the "title" intent extra.
        text_title.setText(getIntent().getStringExtra("title"));

        displayFromFile1("http://file.example/colligate/file/00100000224821.pdf", "12224821.pdf");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Updates the sector progress view with the percentage carried in a what==0 message
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 0 are handled, and all others are ignored.
            if (msg.what == 0) {
                // msg.obj must be an Integer, or this cast throws. For example, obj = 45 sets the
                // sector to 45.
                final int percent = (Integer) msg.obj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The update is posted to the UI thread, because view changes are only
                        // allowed there.
                        spv.setPercent(percent);
                    }
                });

            }

        }

    };

    private void displayFromFile1(final String pdfUrl, final String fileName) {
    }
}
