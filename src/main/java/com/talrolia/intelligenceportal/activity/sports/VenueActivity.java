/*
 * Lists venues for the catalog id passed in the launching intent, one page of ten at a time, and
 * opens a venue's detail screen when its row is tapped. getVenueList posts the catalog id and
 * current page number, and its response listener flattens each returned record's key/value
 * properties into a VenueDetailBean. Each bean is appended to the shared detail list, which
 * VenueAdapter reads directly. Pull-to-refresh resets pageNo to 1, and the next response clears
 * detail before adding rows. Load-more increments pageNo, and its response appends to detail. Both
 * response paths and the error path re-enable the list and stop the refresh and loading
 * indicators.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.sports.VenueAdapter;
import com.talrolia.intelligenceportal.model.sports.VenueBean;
import com.talrolia.intelligenceportal.model.sports.VenueDetailBean;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {
    /**
     * Raw records from the most recent response, replaced wholesale on each successful parse.
     */
    private List<VenueBean> data;

    /**
     * Reassigned to a fresh bean for every record in the response loop; the instance created in
     * initView is never added to detail.
     */
    private VenueDetailBean venueDetail;
    /**
     * The same list object is handed to VenueAdapter, so it is cleared and appended in place and
     * never reassigned, which keeps the adapter's view of it valid.
     */
    private List<VenueDetailBean> detail;
    private VenueAdapter activityAdapter;
    private SwipeRefreshView mSwipeRefreshView;
    private RelativeLayout btn_left;
    private ListView lv_venue;
    private TextView text_title;
    /**
     * 1-based page index sent as "pageNo"; the page size is fixed at 10 in getVenueList.
     */
    private int pageNo=1;
    private String catalogid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued requests whose tag is this activity object.
        IpApplication.getHttpQueues().cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "VenueTag", the tag every getVenueList request carries.
        IpApplication.getHttpQueues().cancelAll("VenueTag");
    }

    private void initView() {
        detail = new ArrayList<>();
        venueDetail = new VenueDetailBean();
        catalogid = getIntent().getStringExtra("catalogid");
        lv_venue = (ListView) findViewById(R.id.lv_venue);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title.setText(getIntent().getStringExtra("title"));
        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
        activityAdapter = new VenueAdapter(this, detail);
        lv_venue.setAdapter(activityAdapter);
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright, R.color.color_blue, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(10);
        mSwipeRefreshView.measure(0, 0);
        // Marking the view as refreshing before the first request makes the response handler take
        // its clear-then-fill path and shows the spinner during the initial load.
        mSwipeRefreshView.setRefreshing(true);
        initEvent();
        getVenueList(catalogid);// 获取数据
        lv_venue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VenueActivity.this, VenueDetailActivity.class);
                // position indexes detail directly, and the bean travels as a Serializable extra
                // that VenueDetailActivity reads back under the same "venueDetail" key.
                intent.putExtra("venueDetail", (Serializable) detail.get(position));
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
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * Builds an all-string JSON body, for example catalog "abc" on page 2 gives
     * {"catalogId":"abc","pageNo":"2","pageSize":"10","sourceType":"01"}, and queues a POST
     * through the application's Volley queue, whose listeners run on the main thread.
     */
    private void getVenueList(String catalogid) {
        Gson gson = new Gson();
        Map<String,String> parse = new HashMap<String,String>();
        parse.put("catalogId",catalogid);
        parse.put("pageNo",""+pageNo);
        parse.put("pageSize","10");
        parse.put("sourceType","01");
                //要传的参数
        JSONObject json = new JSONObject(parse);
        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.POST, "http://203.0.113.34:8000/web-editor-web//public/source/props/query.do", json,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Only a refresh or the initial load clears the list, so a
                                // load-more response appends to the rows already shown.
                                if (mSwipeRefreshView.isRefreshing()) {
                                    detail.clear();
                                }
                                try {
                                    //拿到接口返回的数据
                                    if(response.toString().contains("data")){
                                        JSONArray dataArray = response.getJSONArray("data");
                                        List<VenueBean> activityTemp = gson.fromJson(dataArray.toString(), new TypeToken<List<VenueBean>>(){}.getType());
                                        data = activityTemp;
                                        int size = data.size();
                                        if(size != 0){
                                            for(int i = 0;i < size; i++){
                                                // A new bean per record keeps rows distinct; reusing
                                                // one object would make every row show the last
                                                // record.
                                                venueDetail =new VenueDetailBean();
                                                // Only the six recognised rowKey values are copied;
                                                // other keys are ignored, a repeated key overwrites
                                                // the earlier value, and a missing key leaves that
                                                // field as the bean's default.
                                                for(int j = 0;j < data.get(i).getProperties().size();j++){
                                                    if("name".equals(data.get(i).getProperties().get(j).getRowKey())){
                                                        venueDetail.setName(data.get(i).getProperties().get(j).getRowValue());
                                                    }else if("tel".equals(data.get(i).getProperties().get(j).getRowKey())){
                                                        venueDetail.setTel(data.get(i).getProperties().get(j).getRowValue());
                                                    }else if("src".equals(data.get(i).getProperties().get(j).getRowKey())){
                                                        venueDetail.setSrc(data.get(i).getProperties().get(j).getRowValue());
                                                    }else if("price".equals(data.get(i).getProperties().get(j).getRowKey())){
                                                        venueDetail.setPrice(data.get(i).getProperties().get(j).getRowValue());
                                                    }else if("info".equals(data.get(i).getProperties().get(j).getRowKey())){
                                                        venueDetail.setInfo(data.get(i).getProperties().get(j).getRowValue());
                                                    }else if("address".equals(data.get(i).getProperties().get(j).getRowKey())){
                                                        venueDetail.setAddress(data.get(i).getProperties().get(j).getRowValue());
                                                    }
                                                }
                                                detail.add(venueDetail);
                                            }

                                        }
                                        activityAdapter.notifyDataSetChanged();
                                        // Clears the refresh spinner and re-enables the list that
                                        // onRefresh disabled, so the next pull or scroll can start
                                        // another request.
                                        if (mSwipeRefreshView.isRefreshing()) {
                                            mSwipeRefreshView.setRefreshing(false);
                                        }
                                        lv_venue.setEnabled(true);
                                        mSwipeRefreshView.setLoading(false);
                                    }else{
                                        // No "data" in the response: if this was a refresh the
                                        // list has already been cleared, so an empty list is
                                        // shown.
                                        activityAdapter.notifyDataSetChanged();
                                        mSwipeRefreshView.setRefreshing(false);
                                        lv_venue.setEnabled(true);
                                        mSwipeRefreshView.setLoading(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A parse failure after some rows were added leaves those rows
                                    // in detail and shows them.
                                    activityAdapter.notifyDataSetChanged();
                                    mSwipeRefreshView.setRefreshing(false);
                                    lv_venue.setEnabled(true);
                                    mSwipeRefreshView.setLoading(false);
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network failure the rows already shown are kept and only
                                // the indicators are reset before the toast.
                                if (mSwipeRefreshView.isRefreshing()) {
                                    mSwipeRefreshView.setRefreshing(false);
                                }
                                lv_venue.setEnabled(true);
                                mSwipeRefreshView.setLoading(false);
                                ToastUtils.makeText(VenueActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
        // Matches the tag onDestroy cancels.
        request.setTag("VenueTag");
        IpApplication.getHttpQueues().add(request);
    }
    @Override
    public void onLoadMore() {
        // 加载数据
        pageNo++;
        getVenueList(catalogid);
    }

    @Override
    public void onRefresh() {
        // 刷新
        lv_venue.setEnabled(false);
        // Back to the first page so the refresh replaces the list from the start.
        pageNo = 1;
        getVenueList(catalogid);
    }
}
