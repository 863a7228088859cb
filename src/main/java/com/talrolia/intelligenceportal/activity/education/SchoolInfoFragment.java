/*
 * Lists the schools for one serial number and opens the detail screen for a tapped row. The view
 * is built in onCreateView. loadData, the lazy-load hook, then sends request 2324 with the
 * serialNumber argument through HttpManger. onPostHandle parses the reply's schoolList array with
 * Gson into SchoolInfo objects, and setData switches between the list and the no-data panel. Row
 * taps pass the chosen SchoolInfo to SchoolInfoDetailActivity.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.adapter.education.SchoolInfoAdapter;
import com.talrolia.intelligenceportal.model.education.SchoolInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.zmxy.LazyBaseFragment;
import com.talrolia.intelligenceportal_jiangning.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校信息
 */
public class SchoolInfoFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener {
    private ListView lv_schoolinfo;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;
    private FrameLayout framelayout;
    private ProgressBar progressbar;//进度条
    /**
     * Read from the "SerialNumber" argument, and it is the only request parameter.
     */
    private String serialNumber;//编号
    private List<SchoolInfo> schoolInfoList;
    private SchoolInfoAdapter schoolInfoAdapter;
    private HttpManger httpManger;
    private Dialog popupDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_schoolinfo, null);
        // Built with the inherited mHandler, and it must exist before loadData sends a request.
        httpManger = new HttpManger(getActivity(), mHandler);
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        // Starts empty, so setData shows the no-data panel if the first request fails.
        schoolInfoList = new ArrayList<SchoolInfo>();
        popupDialog = new LoadingDiaolog(getActivity());
        serialNumber = (String) getArguments().get("SerialNumber");

        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        lv_schoolinfo = (ListView) view.findViewById(R.id.lv_schoolinfo);
        lin_no_data = (LinearLayout) view.findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        framelayout = (FrameLayout) view.findViewById(R.id.framelayout);
    }

    //设置监听事件
    private void setListener() {
        lv_schoolinfo.setOnItemClickListener(this);
    }

    /**
     * 获取学校信息
     */
    private void getSchoolInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("serialNumber", serialNumber);
        httpManger.httpRequest(2324, map);
    }

    private void setData() {
        // The list is shown only when it holds at least one school. A null or empty list shows the
        // no-data panel instead.
        if (schoolInfoList != null && schoolInfoList.size() > 0) {
            if (schoolInfoAdapter == null) {
                schoolInfoAdapter = new SchoolInfoAdapter(getActivity(), schoolInfoList);
                lv_schoolinfo.setAdapter(schoolInfoAdapter);
            } else {
                schoolInfoAdapter.notifyDataSetChanged();
            }
            framelayout.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            framelayout.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPostHandle(int requestCode, Object object, boolean success, int truecount, String errorCode) {
        super.onPostHandle(requestCode, object, success, truecount, errorCode);
        // The loading dialog and progress bar are cleared on every result, whether it succeeded or
        // not.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        progressbar.setVisibility(View.GONE);
        Gson gson = new Gson();
        if (success) {
            if (requestCode == 2324) {
                try {
                    JSONObject msgData = (JSONObject) object;
                    // A missing schoolList key gives an empty string, which JSONArray rejects with
                    // a JSONException. In that case the list and the views stay as they were.
                    JSONArray schInfo = new JSONArray(msgData.optString("schoolList"));
                    String json = schInfo.toString();
                    Type type = new TypeToken<List<SchoolInfo>>() {
                    }.getType();
                    schoolInfoList = gson.fromJson(json, type);
                    // Gson returns a new list object. Dropping the adapter makes setData build one
                    // around that list, instead of notifying the adapter built on the old list.
                    schoolInfoAdapter = null;
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (requestCode == 2324) {

                // The failure message separates a lost connection from a failed request. setData
                // then keeps showing any earlier non-empty list, or shows the no-data panel with
                // this text.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
                setData();
            } else {
                // Any other request code only gets the generic network error.
                NetworkUtils.showNetWorkError(getActivity());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keys "title" and "SchoolInfo" are the ones SchoolInfoDetailActivity reads, and the
        // title is the school name.
        Intent it = new Intent(getActivity(), SchoolInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        it.putExtra("title", schoolInfoList.get(position).getSchoolName());
        bundle.putSerializable("SchoolInfo", schoolInfoList.get(position));
        it.putExtras(bundle);
        startActivity(it);
    }

    @Override
    protected void loadData() {
        //加载数据
        getSchoolInfo();
    }
}
