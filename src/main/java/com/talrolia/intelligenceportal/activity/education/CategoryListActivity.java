/*
 * Shows the campus video categories in a grid and opens the video list for a tapped category.
 * onCreate builds the views, wires the listeners and sends request code 2318 with no parameters
 * through HttpManger, showing the base class's popup dialog while it waits. onPostHandle hides the
 * dialog, replaces categoryInfoList with the parsed "categoryList" array and calls setData, which
 * switches between the grid and the empty-state panel. Leaving by the title-bar button or the
 * system back key records the same "moduleOut" behaviour entry before the screen closes.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.education.CategoryAdapter;
import com.talrolia.intelligenceportal.model.education.CategoryInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园视频
 */
public class CategoryListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView text_title;
    private RelativeLayout btn_left;
    private GridView gv_category;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;

    private HttpManger httpManger;
    private List<CategoryInfo> categoryInfoList;
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorylist);
        // Created with the base class's mHandler before any request is sent, since getCategoryList
        // uses it straight away.
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
        getCategoryList();
    }

    private void initView() {
        // Created here so the list is never null when onPostHandle first clears it or onItemClick
        // reads it.
        categoryInfoList = new ArrayList<CategoryInfo>();
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        String title = getIntent().getStringExtra("title");
        text_title.setText(title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        gv_category = (GridView) findViewById(R.id.gv_category);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        gv_category.setOnItemClickListener(this);

    }

    private void getCategoryList() {
        HashMap<String, String> params = new HashMap<String, String>();
        httpManger.httpRequest(2318, params);
        // The dialog is shown only if it exists and is not already up; onPostHandle dismisses it
        // on every reply, success or failure.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void setData() {
        // Chooses between the grid and the empty-state panel: a null or empty list hides the grid
        // and shows lin_no_data. The adapter is built once with the list it is given, and later
        // calls only notify it.
        if (categoryInfoList != null && categoryInfoList.size() > 0) {
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(this,
                        categoryInfoList);
                gv_category.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.notifyDataSetChanged();
            }
            gv_category.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            gv_category.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Records the exit with the same arguments as onBackPressed, so both ways out are
            // logged alike.
            case R.id.btn_left:
                RecordManager
                        .getInstance(this)
                        .addRecordJNBehavior("moduleOut", "jn_bm_xysp");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object result,
                                boolean isSuccess, int errorCode, String errorMsg) {
        super.onPostHandle(requestCode, result, isSuccess, errorCode, errorMsg);
        // Dismissed first so the dialog does not stay up whichever branch follows.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        JSONObject response = null;
        JSONArray categoryArray = null;
        Gson gson = new Gson();
        if (isSuccess) {
            switch (requestCode) {
                case 2318:
                    response = (JSONObject) result;
                    try {
                        // optString returns the array as text. If the key is missing or is not an
                        // array, the JSONArray constructor throws JSONException, which is caught
                        // below and leaves the screen as it was.
                        categoryArray = new JSONArray(response.optString("categoryList"));
                        categoryInfoList.clear();
                        // Gson builds a new list from the array, so categoryInfoList is replaced
                        // rather than filled. An empty array gives an empty list, and setData then
                        // shows the empty-state panel.
                        categoryInfoList = gson.fromJson(categoryArray.toString(),
                                new TypeToken<List<CategoryInfo>>() {
                                }.getType());
                        setData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case 2318:
                    // The error text depends on connectivity when the reply arrives: with a
                    // network the request is reported as failed, without one a network error is
                    // shown.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        tv_no_data.setText("请求失败，请稍后再试");
                    } else {
                        tv_no_data.setText("网络异常，请稍后再试");
                    }
                    gv_category.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.VISIBLE);
                    break;
                // Other request codes fall back to the shared network-error notice.
                default:
                    NetworkUtils.showNetWorkError(this);
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("title", "校园视频");
        // position indexes categoryInfoList, the list the grid was filled from, so the tapped
        // cell's ID is passed on as "categoryId".
        intent.putExtra("categoryId", categoryInfoList.get(position).getID());
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        RecordManager
                .getInstance(this)
                .addRecordJNBehavior("moduleOut", "jn_bm_xysp");
        super.onBackPressed();
    }
}
