/*
 * Shows a paged list of schools fetched with request 2313, fifteen per page, and opens a detail
 * screen for a tapped row. onCreate starts in the refreshing state and loads page 1;
 * pull-to-refresh resets pageNo to 1, and load-more asks for the current pageNo. onPostHandle
 * appends each page to schoolInfoListNew, which the adapter holds, clearing it first during a
 * refresh, and advances pageNo only after a page parses. setData then shows either the list or the
 * no-data panel, depending on whether that list is empty.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.adapter.education.SchoolInfoAdapter;
import com.talrolia.intelligenceportal.model.education.SchoolInfo;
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

public class SchoolInfoActivity extends BaseActivity implements  View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshView.OnLoadMoreListener{
    private TextView text_title;
    private RelativeLayout btn_left;
    private HttpManger httpManger;
    private LinearLayout lin_no_data;
    private SwipeRefreshView mSwipeRefreshView;
    private ListView lv_schoolinfo;
    private SchoolInfoAdapter schoolInfoAdapter;
    /**
     * Holds only the page parsed last; Gson replaces it on each response.
     */
    private List<SchoolInfo> schoolInfoList;
    private TextView tv_no_data;
    /**
     * Rows gathered across all pages. The adapter is built on this same instance, so it must be
     * changed in place, not reassigned.
     */
    private List<SchoolInfo> schoolInfoListNew;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolinfo);
        httpManger=new HttpManger(this, mHandler);
        initView();
        setListener();
        getSchoolInfo();

    }

    private void initView() {
        schoolInfoList=new ArrayList<>();
        schoolInfoListNew=new ArrayList<>();
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left=(RelativeLayout) findViewById(R.id.btn_left);
        lv_schoolinfo=(ListView) findViewById(R.id.lv_schoolinfo);
        lin_no_data=(LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data=(TextView) findViewById(R.id.tv_no_data);
        mSwipeRefreshView= (SwipeRefreshView) findViewById(R.id.swipe_layout);
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(com.weltenix.wdjn.R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red,
                android.R.color.holo_blue_bright,
                R.color.color_blue,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(10);
        mSwipeRefreshView.measure(0, 0);
        // Starting in the refreshing state sends the first response down the clear-then-fill path,
        // and the spinner shows until that response arrives.
        mSwipeRefreshView.setRefreshing(true);

    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lv_schoolinfo.setOnItemClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);
    }
    /**
     * Next page to request, starting at 1. It is incremented only after a page parses, so a page
     * that failed is requested again on the next load-more.
     */
    private int pageNo=1;
    private void getSchoolInfo(){
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageNum",""+pageNo);
        // Page size 15 must match the check for fewer than 15 in onPostHandle, which sets the
        // setLoading flag.
        param.put("pageSize",""+15);
        httpManger.httpRequest(2313, param);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void setData(){
        if(schoolInfoListNew!=null&&schoolInfoListNew.size()>0){
            // The adapter is created once over schoolInfoListNew; later pages change that list and
            // only need notifyDataSetChanged.
            if(schoolInfoAdapter==null){
                schoolInfoAdapter=new SchoolInfoAdapter(this,schoolInfoListNew);
                lv_schoolinfo.setAdapter(schoolInfoAdapter);
            }else{
                schoolInfoAdapter.notifyDataSetChanged();
            }
            mSwipeRefreshView.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        }else{
            mSwipeRefreshView.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }



    }
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        if (id == R.id.btn_left) {
            this.finish();

        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object result, boolean isSuccedd, int ret, String msg) {
        super.onPostHandle(requestCode, result, isSuccedd, ret, msg);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        if (isSuccedd) {
            switch (requestCode) {
                case 2313:
                    // A refresh replaces the rows, so the old ones are cleared before the new page
                    // is appended. During load-more the view is not refreshing, so rows go after
                    // the existing ones.
                    if(mSwipeRefreshView.isRefreshing()){
                        schoolInfoListNew.clear();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(((JSONObject) result).optString("schoolList"));
                        schoolInfoList=gson.fromJson(jsonArray.toString(), new TypeToken<List<SchoolInfo>>() {}.getType());
                        for(int i=0;i<schoolInfoList.size();i++){
                            schoolInfoListNew.add(schoolInfoList.get(i));
                        }
                        setData();
                        if(mSwipeRefreshView.isRefreshing()){
                            mSwipeRefreshView.setRefreshing(false);
                        }
                        pageNo++;
                        lv_schoolinfo.setEnabled(true);
                        // Example: a page of 15 rows passes false to setLoading, and a page of 7
                        // rows passes true.
                        if(jsonArray.length()<15){
                            mSwipeRefreshView.setLoading(true);
                        }else{
                            mSwipeRefreshView.setLoading(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setData();
                        if(mSwipeRefreshView.isRefreshing()){
                            mSwipeRefreshView.setRefreshing(false);
                        }
                        lv_schoolinfo.setEnabled(true);
                    }

                    break;
                default:
                    break;
            }

        } else {
            switch (requestCode) {
                case 2313:
                    if(mSwipeRefreshView.isRefreshing()){
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    lv_schoolinfo.setEnabled(true);
                    // The no-data text depends on connectivity, but it shows only if setData finds
                    // no rows; otherwise the list shown so far stays.
                    if(NetworkUtils.isNetworkAvailable(this)){
                        tv_no_data.setText("请求失败，请稍后再试");
                    }else{
                        tv_no_data.setText("网络异常，请稍后再试");
                    }
                    setData();
                    break;
                default:
                    NetworkUtils.showNetWorkError(this);
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes schoolInfoListNew directly. The school name becomes the next screen's
        // title, and the whole SchoolInfo goes along as a Serializable extra.
        Intent intent=new Intent(this,SchoolInfoDetailActivity.class);
        Bundle bundle=new Bundle();
        intent.putExtra("title", schoolInfoListNew.get(position).getSchoolName());
        bundle.putSerializable("SchoolInfo", schoolInfoListNew.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Row taps are disabled during a refresh; every 2313 response path, whether parsed,
        // unparseable or failed, enables the list again.
        lv_schoolinfo.setEnabled(false);
        pageNo=1;
        getSchoolInfo();
    }

    @Override
    public void onLoadMore() {
        // setLoading(false) is called before the request, and the response sets it again from the
        // page size.
        mSwipeRefreshView.setLoading(false);
        getSchoolInfo();
    }
}
