/*
 * Displays a person's basic details as a list, passing the string values from the intent extra
 * "detailInfo" to HealthDetailsAdapter together with thirteen fixed field labels built by getkey.
 * The back button closes the screen.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.healthrecord.HealthDetailsAdapter;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;

/**
 * 个人基本信息界面
 */

public class HealthDetailsActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv_details;
    private HealthDetailsAdapter hAdapter;
    private ArrayList<String> detailsList;
    private ArrayList<String> infoList_key;
    private TextView text_title;
    private RelativeLayout btn_left;
    private RelativeLayout rel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_healthdetails);
        detailsList=new ArrayList<String>();
        // The extra replaces the empty list; getStringArrayListExtra returns null when the extra
        // is absent, and that value goes straight to the adapter.
        detailsList=getIntent().getStringArrayListExtra("detailInfo");
        initView();
        initLisenter();
    }

    private void initView() {
        infoList_key=new ArrayList<String>();
        lv_details = (ListView) findViewById(R.id.lv_details);
        text_title = (TextView) findViewById(R.id.text_title);
        rel = (RelativeLayout) findViewById(R.id.rel);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        // Pushes the header content down by the status bar height that StatusBarUtil reports,
        // alongside the translucent status bar requested in setStatusBar.
        rel.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // getkey must run after infoList_key is created above; the adapter receives the values and
        // the labels together.
        hAdapter=new HealthDetailsAdapter(this,detailsList,getkey());
        lv_details.setAdapter(hAdapter);
        text_title.setText("详细信息");
    }

    private void initLisenter() {
        btn_left.setOnClickListener(this);
    }

    /**
     * Appends the labels in display order, from gender, birth date and ID number to marital
     * status. It adds to the existing list, so a second call would leave 26 entries.
     */
    private ArrayList<String> getkey() {
        infoList_key.add("性别");
        infoList_key.add("出生日期");
        infoList_key.add("身份证号");
        infoList_key.add("工作单位");
        infoList_key.add("本人电话");
        infoList_key.add("联系人姓名");
        infoList_key.add("联系人电话");
        infoList_key.add("常住类型");
        infoList_key.add("民族");
        infoList_key.add("血型");
        infoList_key.add("文化程度");
        infoList_key.add("职业");
        infoList_key.add("婚姻状况");
        return infoList_key;
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_left is registered with this listener, so any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
