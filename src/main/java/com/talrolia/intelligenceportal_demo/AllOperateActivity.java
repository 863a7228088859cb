/*
 * Hosts the AllTabOperateFragment declared in its layout and configures it from the launching
 * intent. The "title" extra, when non-empty, is passed on. Otherwise a non-empty "classify" extra
 * is passed instead. It then resizes a spacer view to the status-bar height.
 */
package com.talrolia.intelligenceportal_demo;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 展示全部服务页
 */
public class AllOperateActivity extends BaseActivity{
    private RelativeLayout lc_all_statusbar;
    private String title = "";
    private String classifyid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        classifyid = getIntent().getStringExtra("classify");
        setContentView(R.layout.all_main_activity);
        lc_all_statusbar=(RelativeLayout)findViewById(R.id.lc_all_statusbar);
        // The fragment comes from the layout, so this lookup only works after setContentView.
        AllTabOperateFragment allTabOperateFragment=(AllTabOperateFragment)getSupportFragmentManager().findFragmentById(R.id.lc_all_fragment);
        System.out.println("------AllOperateActivity-----open-----title:"+title+" classify:"+classifyid);
        // Title wins over classify; when both are null or empty, neither setter is called.
        if(title!=null&&!title.equals("")){
            allTabOperateFragment.setTitle(title);
        }else if(classifyid!=null&&!classifyid.equals("")){
            allTabOperateFragment.setClassify(classifyid);
        }

        NewStatusBarUtil.setLightStatusBar(this,false,true);
        // The cast requires the spacer's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams backLayoutParam = (LinearLayout.LayoutParams)lc_all_statusbar.getLayoutParams();
        backLayoutParam.height= NewStatusBarUtil.getStatusBarHeight(this);
        lc_all_statusbar.setLayoutParams(backLayoutParam);

    }
}
