/*
 * Lists course columns, each with its chapters, in an expandable list whose top group header stays
 * pinned. On creation it sends one request under flag 2320; onPostHandle parses the returned JSON
 * array with Gson into mukeInfoList and calls setData, which builds the adapter, expands every
 * group and wires the click listeners. Tapping a chapter opens MukeVideoListActivity with the
 * group name, chapter name and chapter id. The pinned header is redrawn from the first visible
 * group's name and expanded state. Leaving by the title-bar button or the back key records the
 * same module-exit event before finishing.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.education.MukeGroupAdapter;
import com.talrolia.intelligenceportal.model.education.MukeInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.view.expandablelistview.PinnedHeaderExpandableListView;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MukeListActivity extends BaseActivity implements View.OnClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    private RelativeLayout btn_left;
    private TextView text_title;
    private PinnedHeaderExpandableListView lv_muke;
    private MukeGroupAdapter mukeGroupAdapter;
    /**
     * Replaced wholesale by the Gson result in onPostHandle; setData, the child click listener and
     * the header callback read groups and chapters from it by position.
     */
    private List<MukeInfo> mukeInfoList;
    private HttpManger httpManger;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mukelist);
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
        getFirstColumns();
    }

    private void initView() {
        mukeInfoList = new ArrayList<MukeInfo>();
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lv_muke = (PinnedHeaderExpandableListView) findViewById(R.id.lv_muke);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
    }

    /**
     * Sends an empty parameter map and shows the progress dialog until onPostHandle dismisses it.
     */
    private void getFirstColumns() {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        httpManger.httpRequest(2320,
                requestParams);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void setData() {
        if (mukeInfoList != null && mukeInfoList.size() > 0) {
            // The adapter is created only on the first non-empty result; every group is then
            // expanded so all chapters show at once.
            if (mukeGroupAdapter == null) {
                mukeGroupAdapter = new MukeGroupAdapter(this, mukeInfoList);
                lv_muke.setAdapter(mukeGroupAdapter);
                int size = mukeInfoList.size();
                for (int i = 0; i < size; i++) {
                    lv_muke.expandGroup(i);
                }
            }
            lv_muke.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
        } else {
            // A null or empty list hides the list and shows the no-data panel instead.
            lv_muke.setVisibility(View.GONE);
            lin_no_data.setVisibility(View.VISIBLE);

        }
        // Removing the indicator drops the default group arrow; the listeners below are attached
        // on every call, including the empty case.
        lv_muke.setGroupIndicator(null);
        lv_muke.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id) {
                // Returning false leaves the click unhandled, so ExpandableListView still expands
                // or collapses the group.
                return false;
            }
        });
        lv_muke.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(MukeListActivity.this,
                        MukeVideoListActivity.class);
                intent.putExtra("title", "慕课视频");
                // special carries the group name and chapter the child name, both looked up by the
                // clicked positions.
                intent.putExtra("special", mukeInfoList.get(groupPosition)
                        .getName());
                intent.putExtra("chapter", mukeInfoList.get(groupPosition)
                        .getChildren().get(childPosition).getName());
                // Appending an empty string turns the id into text, e.g. 12 becomes "12".
                intent.putExtra("chapterId", mukeInfoList.get(groupPosition)
                        .getChildren().get(childPosition).getId() + "");
                startActivity(intent);
                return false;
            }
        });
        lv_muke.setOnHeaderUpdateListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            // The same exit record is written in onBackPressed, so both ways of leaving are
            // logged.
            RecordManager.getInstance(this).addRecordJNBehavior(
                    "moduleOut", "jn_bm_mksp");
            finish();
        }
    }

    @Override
    protected void onPostHandle(int flag, Object result, boolean isSuccess,
            int statusCode, String desc) {
        super.onPostHandle(flag, result, isSuccess, statusCode, desc);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        if (isSuccess) {
            if (flag == 2320) {
                try {
                    // The field holds a JSON array as a string; a missing field yields an empty
                    // string that makes JSONArray throw, so setData is skipped and the screen is
                    // left as it was after the dialog closes.
                    JSONArray jsonArray = new JSONArray(
                            ((JSONObject) result)
                                    .optString("firstColumnsAndChaptersList"));
                    // The TypeToken subclass keeps the generic List<MukeInfo> type that erasure
                    // would otherwise lose, so Gson builds MukeInfo elements.
                    mukeInfoList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<MukeInfo>>() {
                            }.getType());
                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (flag == 2320) {
                // The failure text depends on connectivity: with a network it reports a failed
                // request, without one it reports a network problem.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
                lv_muke.setVisibility(View.GONE);
                lin_no_data.setVisibility(View.VISIBLE);
            } else {
                // Failures for any other flag fall back to the shared network error.
                NetworkUtils.showNetWorkError(MukeListActivity.this);
            }
        }
    }

    @Override
    public View getPinnedHeader() {
        ViewGroup mLayout = null;
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the layout params are set explicitly: full width, with
        // height wrapping the content.
        mLayout = (ViewGroup) inflater.inflate(R.layout.item_muke_group, null);
        mLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return mLayout;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Relies on mukeGroupAdapter, which setData creates only when the list has data.
        MukeInfo mukeGroup = (MukeInfo) mukeGroupAdapter
                .getGroup(firstVisibleGroupPos);
        TextView groupTitle = (TextView) headerView
                .findViewById(R.id.group_title);
        ImageView groupIco = (ImageView) headerView
                .findViewById(R.id.group_ico);
        groupTitle.setText(mukeGroup.getName());
        // The arrow points down for an expanded group and right otherwise, and the state is copied
        // into mukeInfoList at the same index.
        if (mukeGroup.getIsExpanded()) {
            groupIco.setImageResource(R.drawable.arrow_bottom);
            mukeInfoList.get(firstVisibleGroupPos).setIsExpanded(true);
        } else {
            groupIco.setImageResource(R.drawable.arrow_right);
            mukeInfoList.get(firstVisibleGroupPos).setIsExpanded(false);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Records the module exit before the default back handling finishes the activity.
        RecordManager.getInstance(this).addRecordJNBehavior(
                "moduleOut", "jn_bm_mksp");
        super.onBackPressed();
    }
    
}
