/*
 * Shows a paged list of sports activities fetched from a server and opens the tapped one in
 * SportsWebViewActivity. onCreate builds the views and starts the first page. onRefresh and
 * onLoadMore set pageNo, and getMore posts it as a Volley JSON request. The response listener
 * turns each returned item's key/value properties into an ActivityDetailBean and appends it to the
 * list that the adapter also holds. mRequestPending, the request tag, onStop and onRestart
 * together make a request cancelled while the screen is stopped be sent again when it returns.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.sports.ActivityDetailBean;
import com.talrolia.intelligenceportal.model.sports.SportActivityBean;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshView.OnLoadMoreListener {
    private RelativeLayout btn_left;
    private TextView text_title;
    private SwipeRefreshView mSwipeRefreshView;
    private MoreActivityAdapter moreActiviytAdapter;
    private ListView lv_more;
    /**
     * Page index sent as pageNo, starting at 1. onRefresh resets it to 1 and onLoadMore increments
     * it before each request.
     */
    private int pageNo = 1;
    /**
     * This one list is shared with the adapter and the item click handler, so adapter positions
     * index it directly.
     */
    private List<ActivityDetailBean> detail;
    private List<SportActivityBean.ActivityBean> data;
    private ActivityDetailBean activityDetail;
    /**
     * True from enqueue until either listener runs. A request cancelled in onStop leaves it true,
     * so onRestart can resend it.
     */
    private boolean mRequestPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initView();
    }

    private void initView() {
        activityDetail = new ActivityDetailBean();
        detail = new ArrayList<>();
        text_title = findViewById(R.id.text_title);
        btn_left = findViewById(R.id.btn_left);
        lv_more = findViewById(R.id.lv_more);
        mSwipeRefreshView = findViewById(R.id.swipe_layout);
        moreActiviytAdapter = new MoreActivityAdapter(MoreActivity.this, detail);
        lv_more.setAdapter(moreActiviytAdapter);
        text_title.setText("体育活动");
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red,
                android.R.color.holo_blue_bright, R.color.color_blue,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        // This matches the pageSize of 10 that getMore asks for.
        mSwipeRefreshView.setItemCount(10);//自定义的加载的项数
        mSwipeRefreshView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Marking the view as refreshing before the first getMore makes the first response take
        // the refresh path in onResponse. That path clears the list and hides the spinner.
        mSwipeRefreshView.setRefreshing(true);
        initEvent();
        getMore();
        lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreActivity.this, SportsWebViewActivity.class);
                // The ListView has no header rows, so position maps one-to-one onto detail.
                intent.putExtra("title", detail.get(position).getTitle());
                intent.putExtra("url", detail.get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    private void initEvent() {
        btn_left.setOnClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Builds a POST body from a map of string values. catalogId, pageSize and sourceType are
     * fixed, and pageNo is the current page, so after one onLoadMore the body holds pageNo "2" and
     * pageSize "10". Results are delivered asynchronously to the listeners below.
     */
    private void getMore() {
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("catalogId", "22");
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        map.put("sourceType", "01");
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://192.168.0.34:8000/web-editor-web//public/source/props/query.do"
                , jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mRequestPending = false;
                        // Old rows are cleared only when the response arrives, so they stay
                        // visible during a pull-to-refresh. A load-more response appends instead.
                        if (mSwipeRefreshView.isRefreshing()) {
                            detail.clear();
                        }
                        JSONArray jsonArray;
                        try {
                            // A response whose text has no "data" anywhere adds no rows and ends the
                            // refresh and load-more states.
                            if (!response.toString().contains("data")){
                                moreActiviytAdapter.notifyDataSetChanged();
                                mSwipeRefreshView.setRefreshing(false);
                                lv_more.setEnabled(true);
                                mSwipeRefreshView.setLoading(false);
                                return;
                            }
                            // A body that contains the text "data" only inside some other value
                            // reaches this line without a "data" array. getJSONArray then throws,
                            // and the catch block ends the loading states.
                            jsonArray = response.getJSONArray("data");
                            data = gson.fromJson(jsonArray.toString(), new TypeToken<List<SportActivityBean.ActivityBean>>() {
                            }.getType());
                            // Each returned item becomes one ActivityDetailBean, added in server
                            // order. An empty array adds nothing but still ends the loading states
                            // below.
                            int size = data.size();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    activityDetail = new ActivityDetailBean();
                                    // Properties are matched by rowKey to the four fields. Unknown
                                    // keys are ignored, a repeated key overwrites the earlier
                                    // value, and a missing key leaves that field unset.
                                    for (int j = 0; j < data.get(i).getProperties().size(); j++) {
                                        if ("address".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                            activityDetail.setAddress(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("time".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                            activityDetail.setTime(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("title".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                            activityDetail.setTitle(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("url".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                            activityDetail.setUrl(data.get(i).getProperties().get(j).getRowValue());
                                        }
                                    }
                                    detail.add(activityDetail);
                                }
                            }
                            moreActiviytAdapter.notifyDataSetChanged();
                            if (mSwipeRefreshView.isRefreshing()) {
                                mSwipeRefreshView.setRefreshing(false);
                            }
                            // Re-enables the list after onRefresh disabled it. This runs on every
                            // completion path, success, no data or parse error alike.
                            lv_more.setEnabled(true);
                            mSwipeRefreshView.setLoading(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            moreActiviytAdapter.notifyDataSetChanged();
                            mSwipeRefreshView.setRefreshing(false);
                            lv_more.setEnabled(true);
                            mSwipeRefreshView.setLoading(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestPending = false;
                // On failure the current rows stay; the refresh, load-more and page state and the
                // list's enabled state are restored.
                if (mSwipeRefreshView.isRefreshing()) {
                    mSwipeRefreshView.setRefreshing(false);
                } else if (pageNo > 1) {
                    pageNo--;
                }
                lv_more.setEnabled(true);
                mSwipeRefreshView.setLoading(false);
                ToastUtils.makeText(MoreActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets onStop cancel all of this screen's requests with one cancelAll(this).
        jsonObjectRequest.setTag(this);
        // The flag is set before the request is queued, and each listener clears it first thing
        // when it runs.
        mRequestPending = true;
        IpApplication.getHttpQueues().add(jsonObjectRequest);

    }

    @Override
    public void onRefresh() {
        // Disables item clicks while the rows may be replaced. The response and error listeners
        // enable the list again.
        lv_more.setEnabled(false);
        pageNo = 1;
        getMore();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. The error listener decrements it if the load
        // fails.
        pageNo++;
        getMore();
    }

    /**
     * The adapter keeps a reference to the activity's detail list rather than its own copy.
     * Appending to or clearing that list followed by notifyDataSetChanged is what updates the
     * rows.
     */
    class MoreActivityAdapter extends BaseAdapter {
        private List<ActivityDetailBean> detail;
        private Context mContext;

        public MoreActivityAdapter(Context mContext, List<ActivityDetailBean> detail) {
            this.mContext = mContext;
            this.detail = detail;
        }

        @Override
        public int getCount() {
            return detail.size();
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
            HoldView holdView;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity, null);
                holdView.tv_title = convertView.findViewById(R.id.tv_title);
                holdView.tv_time = convertView.findViewById(R.id.tv_time);
                holdView.tv_address = convertView.findViewById(R.id.tv_address);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.tv_title.setText(detail.get(position).getTitle());
            holdView.tv_time.setText(detail.get(position).getTime());
            holdView.tv_address.setText(detail.get(position).getAddress());
            return convertView;
        }

        /**
         * Holds the title, time and address TextViews of one row layout.
         */
        class HoldView {
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_address;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The request cancelled in onStop never reached a listener, so the flag is still set. The
        // same pageNo is requested again.
        if (mRequestPending) {
            getMore();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volley does not deliver cancelled requests to their listeners, so none of them run while
        // the screen is stopped.
        IpApplication.getHttpQueues().cancelAll(this);
    }
}
