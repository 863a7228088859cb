/*
 * Shows school categories as a horizontally scrolling row of radio tabs above a ViewPager, with
 * one SchoolInfoFragment per category. onCreate binds views and listeners, runs setData once while
 * the category list is still empty, then sends request 2323. onPostHandle parses "schoolTypeList"
 * into schoolTabInfoLsit and calls setData again to build the tabs and pages. Each tab's view id
 * is _id plus its index, which lets a checked tab select its page and a swiped page click its tab.
 * An underline image slides under the checked tab while the scroll view centres that tab.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.education.SchoolTabInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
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
 * 学校分类界面
 */
public class SchoolTabActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;
    private LinearLayout titleLayout;
    HorizontalScrollView hvChannel;
    private LinearLayout lin_search;//搜索
    private LinearLayout lin_no_data;//暂无数据布局
    private TextView tv_no_data;//暂无数据提示
    private TextView text_title;  //标题
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * One fragment per category, in the same order as schoolTabInfoLsit.
     */
    private ArrayList<SchoolInfoFragment> mTabs;
    /**
     * Screen width in pixels, set in setBaseInfo and used to centre the checked tab.
     */
    private int width;

    private LinearLayout layout; // 顶部标签容器
    private ImageView mImageView; // 动画图片
    private RadioButton radio;
    /**
     * One map per category under the key "title". initDatas only appends to this list.
     */
    private List<Map<String, String>> titleList = new ArrayList<Map<String, String>>();
    private Intent it;
    private Bundle bundle;
    private String categoryId = "";
    /**
     * Base id for the tab buttons: tab i gets id 1000 + i. For example, id 1002 maps to page 2.
     */
    private int _id = 1000;
    RadioGroup myRadioGroup;
    /**
     * Starting x for the next underline slide. It is 0 until a tab is first checked.
     */
    private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
    private HttpManger http;
    private List<SchoolTabInfo> schoolTabInfoLsit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schooltab);
        // Responses to this activity's requests are delivered to onPostHandle.
        http = new HttpManger(this, mHandler);
        initView();

        setListener();
        // At this point schoolTabInfoLsit is empty, so this call builds no tabs or pages.
        setData();
        // The request is sent first, then the inherited loading dialog is shown if it is not
        // already visible.
        getSchoolType();
    }

    private void initView() {
        setBaseInfo();
        schoolTabInfoLsit = new ArrayList<SchoolTabInfo>();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        hvChannel = (HorizontalScrollView) findViewById(R.id.hvChannel);
        lin_search = (LinearLayout) findViewById(R.id.lin_search);


    }

    private void setBaseInfo() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
    }

    private void setData() {
        initDatas();
        titleLayout = (LinearLayout) findViewById(R.id.title_lay);
        layout = (LinearLayout) findViewById(R.id.lay);
        mImageView = (ImageView) findViewById(R.id.img1);
        // Looks up the same pager id again that initView already bound.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        myRadioGroup = new RadioGroup(this);
        myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        for (int count = 0; count < titleList.size(); count++) {
            Map<String, String> titleMap = titleList.get(count);
            // 横向填充radiobutton
            radio = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.item_schooltab, null);
            // 去掉默认点
            radio.setButtonDrawable(android.R.color.white);
            // 设置RadioButton的宽和高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
            radio.setLayoutParams(params);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 20, 20, 20);
            // This id links the tab to its page index, both here and in onPageSelected.
            radio.setId(_id + count);
            radio.setText(titleMap.get("title"));
            radio.setTag(titleMap);
            // Only the first tab is checked up front. Because the listener is attached after this
            // loop, checking it plays no animation. The underline is sized to the text width plus
            // 20px padding on each side, so 100px of text gives a bar 140px wide and 4px tall.
            if (count == 0) {
                radio.setChecked(true);
                int textWidth = (int) radio.getPaint().measureText(titleMap.get("title"));
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        textWidth + radio.getPaddingLeft() + radio.getPaddingRight(), 4));
            }
            myRadioGroup.addView(radio);
        }

        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                // 设置动画效果
                RadioButton radioButton = (RadioButton) findViewById(checkedRadioButtonId);
                AnimationSet animationSet = new AnimationSet(true);
                // Slides the underline from the previous tab's left x to this tab's left x.
                // Fill-after keeps it at the end position.
                TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, radioButton.getLeft(), 0f, 0f);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(300);

                mImageView.startAnimation(animationSet);
                //为ViewPager设置相应的页面
                mViewPager.setCurrentItem(checkedRadioButtonId - _id, false);

                mCurrentCheckedRadioLeft = radioButton.getLeft();

                // Scrolls so the tab sits in the centre of the screen: left minus (half the screen
                // width minus half the tab width). For example, 1080px wide, left 600, tab 200:
                // 600 − (540 − 100) = 160.
                hvChannel.smoothScrollTo((int) mCurrentCheckedRadioLeft - (width / 2 - (radioButton.getRight() - radioButton.getLeft()) / 2), 0);
                // After the first change, the underline takes the full tab width, padding
                // included.
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(radioButton.getRight() - radioButton.getLeft(), 4));

            }
        });
        iniVariable();
        mViewPager.setCurrentItem(0);
    }

    private void initDatas() {
        Map<String, String> typeMap = new HashMap<String, String>();
        // Titles keep the server's order, so tab i, page i and schoolTabInfoLsit entry i all refer
        // to the same category.
        for (int i = 0; i < schoolTabInfoLsit.size(); i++) {
            typeMap = new HashMap<String, String>();
            typeMap.put("title", schoolTabInfoLsit.get(i).getSchoolTypeName());
            titleList.add(typeMap);
        }

    }

    //设置监听事件
    private void setListener() {
        btn_left.setOnClickListener(this);
        lin_search.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.lin_search:
                it = new Intent(this, SearchSchoolActivity.class);
                // Opens the search screen with an empty title extra.
                it.putExtra("title", "");
                startActivity(it);
                break;
        }
    }

    /**
     * 获取学校分类
     */
    private void getSchoolType() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        http.httpRequest(2323, hashMap);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object object, boolean success, int truecount,
                                String errorCode) {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        // The base handler runs only after the loading dialog has been dismissed.
        super.onPostHandle(requestCode, object, success, truecount, errorCode);
        if (success) {
            if (requestCode == 2323) {
                JSONArray schtabInfo;
                try {
                    JSONObject msgData = (JSONObject) object;
                    schtabInfo = new JSONArray(msgData.optString("schoolTypeList"));
                    // An empty array shows the no-data layout. A missing key makes the JSONArray
                    // parse throw, which is caught below without changing that layout.
                    if (schtabInfo.length() > 0) {
                        String json = schtabInfo.toString();
                        Type type = new TypeToken<List<SchoolTabInfo>>() {
                        }.getType();
                        schoolTabInfoLsit = gson.fromJson(json, type);
                        if (schoolTabInfoLsit.size() > 0) {
                            lin_no_data.setVisibility(View.GONE);
                            // Tabs and pages are built only once categories have arrived.
                            setData();
                        } else {
                            lin_no_data.setVisibility(View.VISIBLE);
                        }

                    } else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (requestCode == 2323) {
                // The failure message depends on connectivity, and the no-data layout is then
                // shown.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
                lin_no_data.setVisibility(View.VISIBLE);

            }
        }
    }

    private void iniVariable() {
        mTabs = new ArrayList<SchoolInfoFragment>();
        for (int count = 0; count < titleList.size(); count++) {
            SchoolInfoFragment tabf = new SchoolInfoFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its category's serial number, which SchoolInfoFragment reads
            // in initView and sends with its request.
            bundle.putString("SerialNumber", schoolTabInfoLsit.get(count).getSerialNumber());
            tabf.setArguments(bundle);
            mTabs.add(tabf);
        }
        // Returns the held fragment instances by position, so page i is always mTabs entry i.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        // The offscreen limit is set to the category count, so the pager keeps every page alive
        // once it has been created.
        mViewPager.setOffscreenPageLimit(titleList.size());
    }


    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int page) {
            ((RadioButton) findViewById(_id + page)).performClick();
        }
    }
}
