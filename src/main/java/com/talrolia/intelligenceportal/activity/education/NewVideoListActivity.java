/*
 * Shows a paged video list for one category with pull-to-refresh and load-more, sized for an
 * inline video area. Each request asks for page pageNo with 15 items under request id 2319.
 * onPostHandle appends the parsed videos to videoInfoListNew, which backs the adapter, clearing it
 * first when a refresh is in progress. pageNo advances after each successful page, and onRefresh
 * resets it to 1. The first non-empty result and each tap route a video's mobile URL to playVideo,
 * which only adjusts the video area's size.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.adapter.education.VideoAdapter;
import com.talrolia.intelligenceportal.model.education.VideoInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoListActivity extends BaseActivity implements View.OnClickListener ,ListView.OnItemClickListener ,
        SwipeRefreshLayout.OnRefreshListener,SwipeRefreshView.OnLoadMoreListener{

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    private TextView text_title;
    private RelativeLayout btn_left;
    private LinearLayout lin_no_data;
    private ListView lv_video;
    private VideoAdapter videoAdapter;
    private HttpManger httpManger;
    private TextView tv_no_data;
    /**
     * Holds only the most recently parsed page; videoInfoListNew holds every page accumulated
     * since the last refresh.
     */
    private List<VideoInfo> videoInfoList;
    private List<VideoInfo> videoInfoListNew;
    /**
     * The next page to request; it is 1-based, reset by onRefresh and incremented only after a
     * page parses successfully.
     */
    private int pageNo=1;
    private SwipeRefreshView mSwipeRefreshView;
    //视频
    private static final String TAG = "MainActivity";
    View mVideoLayout;
    private int cachedHeight;
    private boolean isFullscreen;
    private int mSeekPosition;
    private RelativeLayout top;
    private FrameLayout video_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolistnew);
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
        getVideoList();
    }

    private void initView() {
        videoInfoList = new ArrayList<>();
        videoInfoListNew = new ArrayList<>();
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lv_video = (ListView) findViewById(R.id.lv_video);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        top = (RelativeLayout) findViewById(R.id.top);
        video_layout = (FrameLayout) findViewById(R.id.video_layout);

        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright,
                R.color.color_blue, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        // Matches the PageSize of 15 sent in getVideoList.
        mSwipeRefreshView.setItemCount(15);
        mSwipeRefreshView.measure(0, 0);
        // The view starts in the refreshing state, so the first reply takes the clear-then-append
        // path in onPostHandle, just like a pull-to-refresh.
        mSwipeRefreshView.setRefreshing(true);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lv_video.setOnItemClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
    }

    /**
     * Sends CategoryId from the intent, with child categories included, for the page at pageNo;
     * for example, a third load-more after a refresh sends PageIndex 4.
     */
    private void getVideoList() {
        Map<String, String> maps = new HashMap<>();
        maps.put("CategoryId", getIntent().getStringExtra("categoryId"));
        maps.put("IsIncludeChild", "1");
        maps.put("PageIndex", "" + pageNo);
        maps.put("PageSize", "15");
        httpManger.httpRequest(2319, maps);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * When the adapter is first created, the first video's first path is played. Later pages only
     * notify the adapter, which shares videoInfoListNew, so appended items appear without a new
     * adapter.
     */
    private void setData() {
        if(videoInfoListNew!=null && videoInfoListNew.size()>0) {
            if(videoAdapter==null) {
                videoAdapter = new VideoAdapter(this, videoInfoListNew);
                lv_video.setAdapter(videoAdapter);
                video_layout.setVisibility(View.VISIBLE);
                playVideo(videoInfoListNew.get(0).getVideoPaths().get(0).getMobileURL(), videoInfoList.get(0).getTitle());
            } else {
                videoAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshView.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            mSwipeRefreshView.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void playVideo(final String videoURL , String title) {
        setVideoAreaSize(videoURL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
        }
    }

    @Override
    protected void onPostHandle(int requestId, Object result,
                                boolean IsSuccess, int totalPages, String msg) {
        super.onPostHandle(requestId, result, IsSuccess, totalPages, msg);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        if (IsSuccess) {
            if(requestId == 2319) {
                // A refresh discards the accumulated items here, before the new first page is
                // appended.
                if(mSwipeRefreshView.isRefreshing()) {
                    videoInfoListNew.clear();
                }
                try {
                    JSONObject jsonObject = (JSONObject) result;
                    JSONObject jsonObject2 = new JSONObject(jsonObject.optString("VideoListByCategoryID"));
                    JSONArray jsonArray = jsonObject2.getJSONArray("VideoList");
                    videoInfoList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<VideoInfo>>(){}.getType());
                    for(int i = 0; i<videoInfoList.size();i++) {
                        videoInfoListNew.add(videoInfoList.get(i));
                    }
                    setData();
                    if(mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    pageNo++;
                    lv_video.setEnabled(true);
                    mSwipeRefreshView.setLoading(false);
                    // A page shorter than 15 items leaves setLoading(true) in place and returns; a
                    // full page resets it to false. For example, pages of 15, 15 and 7 items leave
                    // pageNo at 4 with loading set to true.
                    if(jsonArray.length()<15) {
                        mSwipeRefreshView.setLoading(true);
                        return;
                    }
                    mSwipeRefreshView.setLoading(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    lv_video.setEnabled(true);
                    tv_no_data.setText("请求失败，请稍后再试");
                    setData();
                }
            }
        } else {
            if(requestId == 2319) {
                if(mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                }
                lv_video.setEnabled(true);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
                // The failure text is set before setData, so it shows if the accumulated list is
                // empty; otherwise the list stays visible.
                setData();
            } else {
                NetworkUtils.showNetWorkError(this);
            }
        }
    }

    private void setVideoAreaSize(final String videoURL) {
        // mVideoLayout is never assigned in this activity
        if (mVideoLayout == null) {
            return;
        }
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // The height keeps a 720:405 (16:9) ratio to the measured width; for example,
                // width 1080 gives 1080 * 405 / 720 = 607.5, which is truncated to 607. Posting
                // the work defers it until the layout has a width.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
                        .getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, so the position defaults to the start.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Plays the first path's mobile URL of the tapped item; each item is expected to have at
        // least one path.
        videoAdapter.setSelectItem(position);
        playVideo(videoInfoListNew.get(position).getVideoPaths().get(0).getMobileURL(),videoInfoListNew.get(position).getTitle());
    }

    @Override
    public void onRefresh() {
        // The list is disabled until the reply arrives; every branch of onPostHandle for request
        // 2319 enables it again.
        lv_video.setEnabled(false);
        pageNo = 1;
        getVideoList();
    }

    @Override
    public void onLoadMore() {
        // Clears the loading flag before requesting the page at the current pageNo.
        mSwipeRefreshView.setLoading(false);
        getVideoList();
    }
}
