/*
 * Shows a paged list of videos for the category named in the launching intent and plays the chosen
 * one in an embedded GiraffePlayer. onCreate builds views, player and listeners, then requests
 * page 1 through HttpManger. The reply arrives in onPostHandle, which appends the parsed VideoInfo
 * items to videoInfoListNew, the list the adapter shows, and advances pageNo. Pull-to-refresh
 * restarts at page 1 and clears the list, while load-more asks for the next page. A row tap, or
 * the first successful load, passes a network-type check and possibly a confirmation dialog, then
 * marks the row and plays its first video path through a main-thread Handler.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.adapter.education.VideoAdapter;
import com.talrolia.intelligenceportal.model.education.VideoInfo;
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

public class VideoListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener, View.OnClickListener,
		AdapterView.OnItemClickListener ,GiraffePlayer.ImpFullScreen{

	private RelativeLayout btn_left;
	private TextView text_title;
	private GiraffePlayer player;
	private ListView lv_video;
	/**
	 * Holds only the items parsed from the latest response and is replaced on every successful
	 * reply.
	 */
	private List<VideoInfo> videoInfoList;
	/**
	 * Accumulated list across pages; the adapter is built on this same list, so appending here and
	 * calling notifyDataSetChanged updates the rows.
	 */
	private List<VideoInfo> videoInfoListNew;
	private LinearLayout lin_no_data, lin_player;
	private TextView tv_no_data;
	/**
	 * Page index sent as PageIndex; it starts at 1, rises by one after each parsed reply and
	 * returns to 1 on refresh.
	 */
	private int pageNo = 1;
	private SwipeRefreshView mSwipeRefreshView;
	/**
	 * Selected row, or -1 before any selection, so the first automatic selection of row 0 always
	 * counts as a change.
	 */
	private int curposition = -1;
	private Handler handler;
	private VideoAdapter videoAdapter;
	/**
	 * Once the user confirms the warning dialog this stays true for the rest of the activity, so
	 * later taps play without asking.
	 */
	private boolean cannowifi = false;
	private RelativeLayout top;
	private HttpManger httpManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);
		httpManger = new HttpManger(this, mHandler);
		// Created on the main thread, so messages sent from the worker thread in setClickData are
		// handled on the UI thread. A message with what 0 plays the first video path of the item
		// at curposition.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					VideoInfo videoInfo=videoInfoListNew.get(curposition);
					playVideo(videoInfo.getVideoPaths().get(0)
							.getMobileURL(), videoInfoListNew.get(curposition)
							.getTitle());			
				}
			}
		};

		// Order matters: setListener needs the views from initView and the player from setVideo,
		// and getVideoList runs last.
		initView();
		setVideo();
		setListener();
		getVideoList();
	}

	private void initView() {
		videoInfoList = new ArrayList<VideoInfo>();
		videoInfoListNew = new ArrayList<VideoInfo>();
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		top=(RelativeLayout) findViewById(R.id.top);
		lv_video = (ListView) findViewById(R.id.lv_video);
		lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		lin_player = (LinearLayout) findViewById(R.id.lin_player);
		mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
		mSwipeRefreshView
				.setProgressBackgroundColorSchemeResource(R.color.white);
		mSwipeRefreshView.setColorSchemeResources(R.color.color_red,
				android.R.color.holo_blue_bright, R.color.color_blue,
				android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
				android.R.color.holo_purple);
		mSwipeRefreshView.setItemCount(10);
		mSwipeRefreshView.measure(0, 0);
		// Starting in the refreshing state makes the first reply take the clearing branch in
		// onPostHandle.
		mSwipeRefreshView.setRefreshing(true);
	}

	private void setVideo() {
		player = new GiraffePlayer(this);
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
				// Only errors produce feedback; the completion and info callbacks are left empty.
				ToastUtils.makeText(VideoListActivity.this, "播放失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lv_video.setOnItemClickListener(this);
		mSwipeRefreshView.setOnRefreshListener(this);
		mSwipeRefreshView.setOnLoadMoreListener(this);
		player.setFullScreen(this);
	}


	private void getVideoList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("CategoryId", getIntent().getStringExtra("categoryId"));
		params.put("IsIncludeChild", "1");
		params.put("PageIndex", pageNo + "");
		params.put("PageSize", "15");
		// Request code 2319 is the value onPostHandle switches on to recognise this reply.
		httpManger.httpRequest(2319, params);
		// mPopupDialog comes from BaseActivity; it is shown only when it is not already visible
		// and is dismissed at the start of onPostHandle.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void setData() {
		// An empty accumulated list shows the no-data panel and hides the list, whichever page was
		// loaded.
		if (videoInfoListNew == null || videoInfoListNew.size() <= 0) {
			tv_no_data.setText("暂无数据");
			lv_video.setVisibility(View.GONE);
			lin_no_data.setVisibility(View.VISIBLE);
			return;
		}
		// The adapter is created only on the first non-empty load, which is also the only place
		// that selects and plays row 0 on its own.
		if (videoAdapter == null) {
			videoAdapter = new VideoAdapter(VideoListActivity.this,
					videoInfoListNew);
			lv_video.setAdapter(videoAdapter);
			lin_player.setVisibility(View.VISIBLE);
			isPlayer(0);
		} else {
			videoAdapter.notifyDataSetChanged();
		}
		lv_video.setVisibility(View.VISIBLE);
		lin_no_data.setVisibility(View.GONE);
	}

	private void playVideo(String path, String title) {
		if (player != null) {
			// onDestroy is called on the player before each play call, so every selection goes
			// through the same teardown before the new path starts.
			player.onDestroy();
			player.play(path);
			player.setTitle(title);
			player.setShowNavIcon(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean isSuccess, int errorCode, String errorReason) {
		super.onPostHandle(requestCode, result, isSuccess, errorCode,
				errorReason);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson = new Gson();
		if (isSuccess) {
			switch (requestCode) {
			case 2319:
				// A refresh still in progress means this reply is page 1 of a fresh load, so the
				// old items are dropped before appending.
				if (mSwipeRefreshView.isRefreshing()) {
					videoInfoListNew.clear();
				}
				try {
					// The list arrives as a JSON string under VideoListByCategoryID. If the key is
					// missing, optString gives an empty string, the JSONObject constructor throws,
					// and the catch branch runs.
					JSONObject jsonObject = new JSONObject(
							((JSONObject) result).optString("VideoListByCategoryID"));
					JSONArray jArr = jsonObject.getJSONArray("VideoList");
					String json = jArr.toString();
					videoInfoList = gson.fromJson(json,
							new TypeToken<List<VideoInfo>>() {
							}.getType());
					for (int i = 0; i < videoInfoList.size(); i++) {
						videoInfoListNew.add(videoInfoList.get(i));
					}
					setData();

					if (mSwipeRefreshView.isRefreshing()) {
						mSwipeRefreshView.setRefreshing(false);
					}
					pageNo = pageNo +1;
					lv_video.setEnabled(true);
					// Example: with PageSize 15, a reply of 15 rows calls setLoading(false) and
					// moves pageNo from 1 to 2; a reply of 9 rows calls setLoading(true).
					if (jArr.length() < 15) {
						mSwipeRefreshView.setLoading(true);
					} else {
						mSwipeRefreshView.setLoading(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (mSwipeRefreshView.isRefreshing()) {
						mSwipeRefreshView.setRefreshing(false);
					}
					lv_video.setEnabled(true);
					// setData may first write its no-data text, which the failure text below then
					// replaces.
					setData();
					tv_no_data.setText("请求失败，请稍后再试");
					lin_no_data.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

		} else {
			switch (requestCode) {
			case 2319:
				if (mSwipeRefreshView.isRefreshing()) {
					mSwipeRefreshView.setRefreshing(false);
				}
				lv_video.setEnabled(true);
				// The failure text depends on whether NetworkUtils reports a network connection
				// when the error arrives.
				if (NetworkUtils.isNetworkAvailable(VideoListActivity.this)) {
					tv_no_data.setText("请求失败，请稍后再试");
				} else {
					tv_no_data.setText("网络异常，请稍后再试");
				}
				lin_no_data.setVisibility(View.VISIBLE);
				break;
			default:
				NetworkUtils.showNetWorkError(VideoListActivity.this);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		isPlayer(position);
	}

	private void setClickData(final int position) {
		// Tapping the row that is already selected does nothing, so it does not restart playback.
		if (curposition != position) {
			curposition = position;
			//利用Handler进行线程的交互
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					videoAdapter.setSelectItem(curposition);
				}
			});
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The message goes to the main-thread handler, which reads curposition when it
					// runs, not when the message is sent.
					handler.sendEmptyMessage(0x00);
				}
			}).start();
		}
	}

	private void isPlayer(final int position) {
		// A network type equal to "0" plays at once; any other type needs the earlier
		// confirmation, or the dialog is shown.
		if ("0".equals(NetworkState.getNetworkType(VideoListActivity.this))) {
			setClickData(position);
		} else {
			if (cannowifi) {
				setClickData(position);
			} else {
				setWarning(position);
			}
		}
	}

	private void setWarning(final int position) {
		CustomDialog dialog = new CustomDialog(VideoListActivity.this, "提示",
				"你当前处于非WIFI状态，是否继续？", "确定", "取消");
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				cannowifi = true;
				// Confirming sets the flag before playing, so this and every later selection skip
				// the dialog; cancelling leaves the selection unchanged.
				setClickData(position);
			}

			@Override
			public void doCancel() {
			}
		});
	}

	@Override
	public void onRefresh() {
		// The list is disabled until the reply or failure handling in onPostHandle turns it back
		// on.
		lv_video.setEnabled(false);
		pageNo = 1;
		getVideoList();
	}

	@Override
	public void onLoadMore() {
		// pageNo is not reset here, so the request uses the page after the last one parsed.
		mSwipeRefreshView.setLoading(false);
		getVideoList();
	}

	@Override
	public void onBackPressed() {
		// If the player reports that it handled the back press, the activity is not finished.
		if (player != null && player.onBackPressed()) {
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
		if (player != null) {
			player.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void setFullScreen(int A) {
		// When the player passes 0, the top bar is hidden and the player's nav icon shown; any
		// other value restores the bar and hides the icon.
		if (A ==0) {
			top.setVisibility(View.GONE);
			if (player != null) {
				player.setShowNavIcon(true);
			}
		} else {
			top.setVisibility(View.VISIBLE);
			if (player != null) {
				player.setShowNavIcon(false);
			}
		}
	}

	/**
	 * The context must be an Activity or the cast fails. At API level 11 or below, neither branch
	 * runs and nothing changes.
	 */
	public static void hideNavKey(Context context) {
		// API 12 to 18 get the hide-navigation flag. API 19 and above use sticky
		// immersive mode with the navigation bar hidden.
		if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) { // lower api
			View v = ((Activity) context).getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (android.os.Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = ((Activity) context).getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
	/**
	 * showType is applied unchanged as the decor view's system UI flags, replacing any flags set
	 * by hideNavKey.
	 */
	public static void showNavKey(Context context,int showType){
		((Activity) context).getWindow().getDecorView()
				.setSystemUiVisibility(showType);
	}
}
