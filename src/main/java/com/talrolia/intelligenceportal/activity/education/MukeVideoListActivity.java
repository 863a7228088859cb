/*
 * Shows the videos of one course chapter with an embedded GiraffePlayer above the list. onCreate
 * builds the views and player and then requests the chapter's video list under request id 2321.
 * onPostHandle parses the reply into mukevideoInfoList and hands it to setData. The first
 * non-empty load selects item 0. Every selection goes through isPlayer, which asks once for
 * confirmation when the network type is not "0", then reaches setClickData. setClickData updates
 * the highlight and details and posts message 0 so that the handler plays the video at curposition
 * on the main thread.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.education.MukeVideoAdapter;
import com.talrolia.intelligenceportal.model.education.MukeVideoInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkState;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class MukeVideoListActivity extends BaseActivity implements View.OnClickListener ,ListView.OnItemClickListener ,GiraffePlayer.ImpFullScreen{

    private TextView text_title;
    private RelativeLayout btn_left;
    private LinearLayout lin_no_data;
    private LinearLayout lin_base;
    private ListView lv_mukevideo;
    private MukeVideoAdapter mukevideoAdapter;
    private HttpManger httpManger;
    private TextView tv_no_data;
    private List<MukeVideoInfo> mukevideoInfoList;
    private GiraffePlayer player;
    private TextView tv_videospecial,tv_videochapter,tv_videotitle,tv_videoauthor,tv_videounit;
    private Handler handler;
    private TextView tv_all;
    private RelativeLayout app_video_box;
    /**
     * Index of the playing video; it starts at -1 so that the first setClickData(0) differs from
     * it and plays item 0.
     */
    private int curposition= -1;
    /**
     * Set once the user confirms the connection warning; after that, no selection asks again for
     * as long as the activity lives.
     */
    private boolean cannowifi = false;
    private RelativeLayout top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mukevideolist);
        httpManger = new HttpManger(this, mHandler);
        // Message 0 is sent from a worker thread in setClickData; handling it here runs playVideo
        // on the main thread for whatever curposition holds when the message arrives.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case 0:
                        playVideo(mukevideoInfoList.get(curposition).getVideoURL() ,mukevideoInfoList.get(curposition).getVideoTitle());
                        break;
                }
            }
        };
        initView();
        // setVideo must run before setListener, because setListener registers this activity for
        // full-screen callbacks on the player it creates.
        setVideo();
        setListener();
        getMukeVideoList();
    }

    private void setVideo() {
        player = new GiraffePlayer(this);
        // The complete and info callbacks do nothing; only a playback error produces a visible
        // result, a short toast.
        player.onComplete(new Runnable() {
            @Override
            public void run() {
            }
        }).onInfo(new GiraffePlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).onError(new GiraffePlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                ToastUtils.makeText(MukeVideoListActivity.this,"播放失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        mukevideoInfoList = new ArrayList<>();
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lv_mukevideo = (ListView) findViewById(R.id.lv_mukevideo);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_videospecial = (TextView) findViewById(R.id.tv_videospecial);
        tv_videochapter = (TextView) findViewById(R.id.tv_videochapter);
        tv_videotitle = (TextView) findViewById(R.id.tv_videotitle);
        tv_videoauthor = (TextView) findViewById(R.id.tv_videoauthor);
        tv_videounit = (TextView) findViewById(R.id.tv_videounit);
        lin_base = (LinearLayout) findViewById(R.id.lin_base);
        tv_all = (TextView) findViewById(R.id.tv_all);
        top = (RelativeLayout) findViewById(R.id.top);

        // The subject and chapter labels come straight from the launching intent; a missing extra
        // shows the text "null" after the prefix.
        tv_videospecial.setText("专题 : "+getIntent().getStringExtra("special"));
        tv_videochapter.setText("章节 : "+getIntent().getStringExtra("chapter"));
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lv_mukevideo.setOnItemClickListener(this);
        player.setFullScreen(this);
    }



    /**
     * Request id 2321 is the key that onPostHandle matches to route this reply; the loading dialog
     * shown here is dismissed there.
     */
    private void getMukeVideoList() {
        Map<String, String> maps = new HashMap<>();
        maps.put("chapterId", getIntent().getStringExtra("chapterId"));
        httpManger.httpRequest(2321, maps);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }


    /**
     * On the first non-empty result, this creates the adapter, reveals the detail area and starts
     * item 0 through the same network check a tap uses. A later non-empty result only notifies the
     * adapter. An empty or null list hides the list and shows the empty-state text.
     */
    private void setData() {
        if(mukevideoInfoList!=null && mukevideoInfoList.size()>0) {
            if(mukevideoAdapter==null) {
                mukevideoAdapter = new MukeVideoAdapter(this, mukevideoInfoList);
                lv_mukevideo.setAdapter(mukevideoAdapter);
                lin_base.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                isPlayer( 0);
            } else {
                mukevideoAdapter.notifyDataSetChanged();
            }
            lv_mukevideo.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setText("暂无数据");
            lv_mukevideo.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index i must be within mukevideoInfoList. The callers pass curposition, which was just set
     * from the list position or from 0 on a non-empty list.
     */
    private void setBase(int i) {
        tv_videotitle.setText("标题 : " + mukevideoInfoList.get(i).getVideoTitle());
        tv_videoauthor.setText("作者 : " + mukevideoInfoList.get(i).getVideoAuthor());
        tv_videounit.setText("单位 : " + mukevideoInfoList.get(i).getVideoUnit());
    }

    private void playVideo(String videoURL , String title) {
        if(player != null) {
            // Releases the current playback before the player opens the new URL.
            player.onDestroy();
            player.play(videoURL);
            player.setTitle(title);
            player.setShowNavIcon(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
        }
    }

    /**
     * Network type "0" plays at once. Any other type plays only if cannowifi is already true;
     * otherwise the confirmation dialog is shown, and cancelling it leaves the selection
     * unchanged.
     */
    private void isPlayer(int i) {
        if ("0".equals(NetworkState.getNetworkType(this))) {
            setClickData(i);
        } else {
            if(cannowifi) {
                setClickData(i);
            }else {
                setWarning(i);
            }
        }
    }

    private void setWarning(final int i) {
        final CustomDialog dialog = new CustomDialog(this, "提示",
                "你当前处于非WIFI状态，是否继续？", "确定", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // Confirming also records consent, so later selections of other items skip this
                // dialog.
                cannowifi = true;
                setClickData(i);
            }

            @Override
            public void doCancel() {

            }
        });
    }

    @Override
    protected void onPostHandle(int requestId, Object result,
                                boolean IsSuccess, int totalPages, String msg) {
        super.onPostHandle(requestId, result, IsSuccess, totalPages, msg);
        // The loading dialog is closed for every reply, whether it succeeds or fails.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        if (IsSuccess) {
            if(requestId == 2321) {
                try {
                    JSONObject jsonObject = (JSONObject) result;
                    // The videosList field is read as a string and parsed into an array. A
                    // JSONException only prints the trace, so the list and views stay as they
                    // were.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("videosList"));
                    // This replaces the list reference, so mukevideoInfoList points at the newly
                    // parsed objects after each successful reply.
                    mukevideoInfoList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<MukeVideoInfo>>(){}.getType());
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if(requestId == 2321) {
                // setData runs first, so on an empty list its "no data" text is then overwritten
                // by the failure message chosen below.
                setData();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
            } else {
                NetworkUtils.showNetWorkError(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps go through the same network check as the automatic first play.
        isPlayer( position);
    }

    private void setClickData(final int i) {
        // Selecting the item that is already playing does nothing, so a repeated tap does not
        // restart the video.
        if(curposition != i) {
            curposition = i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mukevideoAdapter.setSelectItem(curposition);
                    setBase(curposition);
                }
            });
            // The message is sent from a new thread but handled on the main thread, after the
            // highlight and details update posted just above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; the activity closes only when the player reports
        // that it did not handle it.
        if(player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Called by the player: a screen value of 0 hides the title bar and shows the player's
     * navigation icon, and any other value restores the bar and hides the icon.
     */
    @Override
    public void setFullScreen(int screen) {
        if(screen == 0) {
            top.setVisibility(View.GONE);
            if(player != null) {
                player.setShowNavIcon(true);
            }
        } else {
            top.setVisibility(View.VISIBLE);
            if(player != null) {
                player.setShowNavIcon(false);
            }
        }
    }

    /**
     * 隐藏底部虚拟栏
     *
     * @param context
     */
    public static void hideNavKey(Context context) {
        // On API levels 12 to 18 only the hide-navigation flag is set; from API 19 sticky
        // immersive mode is added so the bar stays hidden after brief swipes. Levels 11 and below
        // are left unchanged.
        if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) { // lower api
            View v = ((Activity) context).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * mExtraBarHeight is passed directly as the system UI visibility flags, replacing whatever
     * flags were set before.
     */
    public static void showNavKey(Context context, int mExtraBarHeight) {
        View decorView = ((Activity) context).getWindow().getDecorView();
        decorView.setSystemUiVisibility(mExtraBarHeight);
    }

}
