/*
 * Builds the sports screen from two independent POST requests: a first-level catalog list, each
 * entry of which triggers its own sub-catalog request, and an activity list shown below it.
 * getFirstList maps each entry's key/value properties into a FirstDetailBean, then getList fills
 * each bean's second-level list by its index and counts responses in requestNum. The sports
 * adapter is attached and the scroll view shown only once that count reaches the number of
 * entries. getActivity maps its items into ActivityDetailBean rows, whose clicks open a web view
 * with that row's title and url. A failed catalog request swaps the content for a no-data message
 * chosen by network availability.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.sports.ActivityAdapter;
import com.talrolia.intelligenceportal.adapter.sports.SportsAdapter;
import com.talrolia.intelligenceportal.model.sports.ActivityDetailBean;
import com.talrolia.intelligenceportal.model.sports.FirstDetailBean;
import com.talrolia.intelligenceportal.model.sports.SportActivityBean;
import com.talrolia.intelligenceportal.model.sports.SportFirstListBean;
import com.talrolia.intelligenceportal.net.Utf8StringRequest;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.view.MyListView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体育
 */
public class SportsActivity extends BaseActivity implements View.OnClickListener {

    private MyListView sportListView;
    private MyListView lv_activity;
    private TextView textTitle;
    private RelativeLayout btn_left;
    /**
     * Raw first-level entries as parsed by Gson; its size is the number of sub-catalog responses
     * getList waits for.
     */
    private List<SportFirstListBean.DetailBean> listData;
    private List<SportActivityBean.ActivityBean> data;
    private List<SportFirstListBean.SecondBean> secondBean;
    /**
     * One bean per first-level entry, in response order; getList writes into it by index, so
     * entries must not be reordered or removed while requests are pending.
     */
    private List<FirstDetailBean> firstBean;
    private FirstDetailBean firstDetailBean;
    private ActivityDetailBean activityDetail;
    /**
     * Rows backing lv_activity; the item click listener reads title and url from it by list
     * position.
     */
    private List<ActivityDetailBean> detail;
    private ScrollView scrollview;
    /**
     * Counts successful sub-catalog responses; compared against listData.size() to detect that the
     * last one has arrived.
     */
    private int requestNum;
    private LinearLayout lin_more;
    /**
     * Footer view inflated from more_layout; it is attached to lv_activity only when there are
     * more than five activities.
     */
    private View view;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);
        initRes();
    }

    private void initRes(){
        listData=new ArrayList<>();
        secondBean=new ArrayList<>();
        activityDetail=new ActivityDetailBean();
        firstBean=new ArrayList<>();
        firstDetailBean=new FirstDetailBean();
        detail=new ArrayList<>();
        textTitle=(TextView)findViewById(R.id.text_title);
        sportListView=(MyListView) findViewById(R.id.sportListView);
        lv_activity=(MyListView)findViewById(R.id.lv_activity);
        btn_left=(RelativeLayout)findViewById(R.id.btn_left);
        // Sets the list's scroll cache colour hint to white.
        sportListView.setCacheColorHint(Color.parseColor("#ffffff"));
        // Inflated with no parent because it is later handed to addFooterView rather than placed
        // in this screen's layout.
        view = LayoutInflater.from(this).inflate(R.layout.more_layout, null);
        lin_more=(LinearLayout) view.findViewById(R.id.lin_more);
        tv_no_data=(TextView)findViewById(R.id.tv_no_data);
        lin_no_data=(LinearLayout)findViewById(R.id.lin_no_data);
        scrollview=(ScrollView)findViewById(R.id.scroll);

        btn_left.setOnClickListener(this);
        lin_more.setOnClickListener(this);
        setTitle();
        // Both requests are queued at once and complete independently; only the first-level one
        // shows the loading dialog.
        getFirstList();
        getActivity();
        lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes straight into detail, so the adapter's rows must stay in the
                // same order as that list.
                Intent intent=new Intent(SportsActivity.this,SportsWebViewActivity.class);
                intent.putExtra("title",detail.get(position).getTitle());
                intent.putExtra("url",detail.get(position).getUrl());
                startActivity(intent);

            }
        });
    }

    private void setTitle(){
        textTitle.setText("体育");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.lin_more:
                startActivity(new Intent(this,MoreActivity.class));
                break;
        }
    }

/***********************体育首列表******************************/
    private void getFirstList() {
        // mPopupDialog comes from BaseActivity and is shown only if it exists and is not already
        // visible.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // Query body: catalog 21, first page, up to 100 entries, source type 01.
        map.put("catalogId", "21");
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        map.put("sourceType","01");
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://192.168.0.34:8000/web-editor-web//public/source/props/query.do", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws JSONException when "result" is absent; that case goes to
                    // showParseError.
                    String result=response.getString("result");
                    if("1".equals(result)){
                        JSONArray object=response.getJSONArray("data");
                        listData=gson.fromJson(object.toString(),new TypeToken<List<SportFirstListBean.DetailBean>>() {}.getType());
                        int length=listData.size();
                        if(length!=0){
                            for(int i=0;i<length;i++){
                                // A fresh bean per entry, so each list element is a separate
                                // object rather than the shared field instance.
                                firstDetailBean=new FirstDetailBean();
                                firstDetailBean.setTitle(listData.get(i).getSourceLabel());
                                // Properties are a flat key/value list. Unknown keys are ignored.
                                // Both "icon_url" and "url" write the same url field, so whichever
                                // comes later in the list wins; for example icon_url then url
                                // leaves the url value.
                                for(int j=0;j<listData.get(i).getProperties().size();j++){
                                    if("id".equals(listData.get(i).getProperties().get(j).getRowKey())){
                                        firstDetailBean.setCatalogId(listData.get(i).getProperties().get(j).getRowValue());
                                    }else if("icon_url".equals(listData.get(i).getProperties().get(j).getRowKey())){
                                        firstDetailBean.setUrl(listData.get(i).getProperties().get(j).getRowValue());
                                    }else if("backgroudColor".equals(listData.get(i).getProperties().get(j).getRowKey())){
                                        firstDetailBean.setColor(listData.get(i).getProperties().get(j).getRowValue());
                                    }else if("url".equals(listData.get(i).getProperties().get(j).getRowKey())){
                                        firstDetailBean.setUrl(listData.get(i).getProperties().get(j).getRowValue());
                                    }
                                }
                                // Added even when no "id" property was found, in which case
                                // getList is sent a null catalogId.
                                firstBean.add(firstDetailBean);
                            }
                        }

                        // One sub-catalog request is sent per entry. The index m lets each
                        // response fill the right entry whatever order they arrive in. With empty
                        // data no request is sent, so the dialog is dismissed here.
                        for(int m=0;m<firstBean.size();m++){
                            getList(firstBean.get(m).getCatalogId(),m);
                        }
                        if(firstBean.size()==0){
                            dismissDialog();
                        }

                    }else{
                        // A result other than "1" shows a toast and closes the dialog.
                        dismissDialog();
                        ToastUtils.makeText(SportsActivity.this,"暂无数据，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showParseError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the dialog the same way dismissDialog does, then replaces the content
                // with the no-data panel.
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
                boolean network = NetworkUtils.isNetworkAvailable(SportsActivity.this);
                scrollview.setVisibility(View.GONE);
                lin_no_data.setVisibility(View.VISIBLE);
                // The message only separates a failed request on a working connection from having
                // no connection at all.
                if (network) {
                    tv_no_data.setText("请求失败，请稍后再试");

                } else {
                    tv_no_data.setText("网络异常，请稍后再试");

                }
            }
        });
        jsonObjectRequest.setTag("FistListTag");
        IpApplication.getHttpQueues().add(jsonObjectRequest);
    }

    /**
     * Guarded so that calling it when no dialog exists, or when it is already hidden, does
     * nothing.
     */
    private void dismissDialog() {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    /**
     * Shared by the first-level and sub-catalog parsers: closes the dialog and shows the generic
     * failure text in place of the content.
     */
    private void showParseError() {
        dismissDialog();
        scrollview.setVisibility(View.GONE);
        lin_no_data.setVisibility(View.VISIBLE);
        tv_no_data.setText("请求失败，请稍后再试");
    }

    /***********************体育二列表******************************/
    private void getList(final String type, final int request) {
        // type is the catalogId taken from the first-level entry; request is that entry's index in
        // firstBean.
        final Gson gson=new Gson();
        Utf8StringRequest utf8StringRequest = new Utf8StringRequest(Request.Method.POST, "http://192.168.0.34:8000/web-editor-web//public/catalog/querySubCatalog.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String o) {
                try {
                    JSONObject object=new JSONObject(o);
                    JSONArray array=object.getJSONArray("data");
                    // Reuses the secondBean field, but each response parses into a new list, so
                    // the list stored on an entry is not changed by later responses.
                    secondBean=gson.fromJson(array.toString(),new TypeToken<List<SportFirstListBean.SecondBean>>(){}.getType());
                    firstBean.get(request).setSecondBean(secondBean);
                    requestNum++;
                    // For example, with three entries the counter reaches 1, 2 and then 3, and the
                    // adapter is built on the third arrival whatever its order. A failed or
                    // unparsable sub-request never increments the count, so the list is not shown.
                    if(requestNum==listData.size()){
                        // The adapter gets firstBean only after every entry has its second-level
                        // list set.
                        SportsAdapter sportsAdapter=new SportsAdapter(SportsActivity.this, firstBean);
                        sportListView.setAdapter(sportsAdapter);

                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        scrollview.setVisibility(View.VISIBLE);
                        lin_no_data.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showParseError();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
                boolean network = NetworkUtils.isNetworkAvailable(SportsActivity.this);
                // Any single failed sub-catalog request hides the whole content, including entries
                // that already loaded.
                scrollview.setVisibility(View.GONE);
                lin_no_data.setVisibility(View.VISIBLE);
                if (network) {
                    tv_no_data.setText("请求失败，请稍后再试");

                } else {
                    tv_no_data.setText("网络异常，请稍后再试");

                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put("catalogId",type);
                return map;
            }
        };
        utf8StringRequest.setTag("SecondListTag");
        IpApplication.getHttpQueues().add(utf8StringRequest);
    }


    /*************活动*********************/

    private void getActivity() {
        final Gson gson = new Gson();
        final Map<String, String> map = new HashMap<>();
        // Query body: catalog 22, first page, up to 10 activities, source type 01.
        map.put("catalogId", "22");
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("sourceType", "01");
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://192.168.0.34:8000/web-editor-web//public/source/props/query.do", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    data = gson.fromJson(array.toString(), new TypeToken<List<SportActivityBean.ActivityBean>>() {
                    }.getType());
                    int num = data.size();
                    if (num != 0) {
                        for (int i = 0; i < num; i++) {
                            // A new bean per activity; properties other than address, time, title
                            // and url are ignored.
                            activityDetail = new ActivityDetailBean();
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
                    // The adapter is set even when no activities came back, giving an empty list.
                    ActivityAdapter activityAdapter = new ActivityAdapter(SportsActivity.this, detail);
                    lv_activity.setAdapter(activityAdapter);
                    if (detail.size() > 5) {
                        // More than five rows adds the "more" footer; its lin_more click opens
                        // MoreActivity through onClick.
                        lv_activity.addFooterView(view);
                    }

                } catch (JSONException e) {
                    // A parse failure here is only logged; the screen state and dialog are left as
                    // they are.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure this request only closes the dialog; the activity section keeps
                // whatever it showed before.
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
            }
        });
        jsonObjectRequest.setTag("ActivityListTag");
        IpApplication.getHttpQueues().add(jsonObjectRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued requests whose tag is this activity instance.
        IpApplication.getHttpQueues().cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each tag cancels every pending request carrying it, so all sub-catalog requests go at
        // once through the shared "SecondListTag".
        IpApplication.getHttpQueues().cancelAll("FistListTag");
        IpApplication.getHttpQueues().cancelAll("SecondListTag");
        IpApplication.getHttpQueues().cancelAll("ActivityListTag");
    }
}
