/*
 * Lists the device's videos that FileManager returns and hands the path of the tapped one back to
 * the calling activity. onCreate builds the views and wires the listeners. It then starts a
 * background thread that queries FileManager, and shows the inherited mPopupDialog when it exists
 * and is not already showing. The thread posts the list to handler with what 0; handler stores it
 * in videoList, attaches an AudioChooseAdapter and dismisses the dialog. Tapping a row returns
 * that video's path under the extra key "path" with RESULT_OK, while the back button finishes
 * without setting a result.
 */
package com.talrolia.intelligenceportal.activity.filechoose;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.filemanager.FileManager;
import com.talrolia.intelligenceportal.utils.filemanager.FileUtils;
import com.talrolia.intelligenceportal.utils.filemanager.Video;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class VideoChooseActivity extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener {
    private ListView lv_file;
    private RelativeLayout btn_left;
    private TextView text_title;
    private List<Video> videoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filechoose);

        initView();
        setListener();
        // setData must follow initView because its result is written into lv_file. Showing the
        // dialog after the thread starts still precedes the dismissal, since handler's message is
        // processed on the main thread only after onCreate returns.
        setData();
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void initView() {
        // Starts empty so the field holds a list before the background load replaces it.
        videoList = new ArrayList<Video>();
        text_title = (TextView) findViewById(R.id.text_title);
        lv_file = (ListView) findViewById(R.id.lv_file);
        // The title reads "select file".
        text_title.setText("选择文件");

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);

        lv_file.setOnItemClickListener(this);
    }

    private void setData() {

        // The media query runs off the main thread, and the result travels back through handler
        // because views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoList = FileManager.getInstance(VideoChooseActivity.this).getVideos();
                Message message = new Message();
                message.what = 0;
                message.obj = videoList;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread creating
     * the activity, which is the main thread, so handleMessage may touch lv_file.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0: {
                    // Replaces videoList with the loaded list; onItemClick indexes this same list,
                    // so a row's position matches the adapter's position.
                    videoList = (List<Video>) msg.obj;
                    AudioChooseAdapter audioChooseAdapter = new AudioChooseAdapter(
                            VideoChooseActivity.this, videoList);
                    lv_file.setAdapter(audioChooseAdapter);
                    if (null != mPopupDialog && mPopupDialog.isShowing()) {
                        mPopupDialog.dismiss();
                    }
                }
                break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: {
                this.finish();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent it = new Intent();
        // position indexes videoList directly, and the adapter shows that same list in order, so
        // the tapped row maps to its video.
        it.putExtra("path", videoList.get(position).getPath());
        setResult(RESULT_OK, it);
        this.finish();
    }

    /**
     * Row adapter over a video list; each row shows the file name without extension, the duration,
     * the size and a thumbnail.
     */
    class AudioChooseAdapter extends BaseAdapter {
        private Context mContext;
        private List<Video> videoList;

        public AudioChooseAdapter(Context mContext, List<Video> videoList) {
            super();
            this.mContext = mContext;
            this.videoList = videoList;
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and its tagged HoldView when the ListView recycles a row, so the
            // findViewById lookups run once per inflated row.
            HoldView holdView = null;
            if (null == convertView) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_audio, null);
                holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holdView.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
                holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holdView.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            // Takes the last path segment and cuts at its last dot: "/sdcard/DCIM/clip.mp4" gives
            // "clip.mp4", lastIndexC 4, shown as "clip". With no dot, the name text is not set.
            String[] path = videoList.get(position).getPath().split("/");
            int lastIndexC = path[path.length - 1].lastIndexOf(".");
            if (-1 != lastIndexC) {
                holdView.tv_name.setText(path[path.length - 1].substring(0, lastIndexC));
            }
            holdView.tv_time.setText(FileUtils.millisToStringShort(videoList.get(position).getDuration()));
            holdView.tv_size.setText(FileUtils.getPrintSize(videoList.get(position).getSize()));

            // The thumbnail is fetched by video id on the main thread each time a row is bound; a
            // null result falls back to the mp4 file-type icon.
            Bitmap bitmap = FileManager.getInstance(mContext)
                    .getVideoThumbnail(videoList.get(position).getId());
            if (null != bitmap) {
                holdView.img_bg.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            } else {
                holdView.img_bg.setImageResource(R.drawable.dfileselector_file_type_mp4);
            }
            return convertView;
        }

        /**
         * Caches the four child views of one inflated row.
         */
        class HoldView {
            private TextView tv_name;
            private ImageView img_bg;
            private TextView tv_time;
            private TextView tv_size;
        }
    }
}
