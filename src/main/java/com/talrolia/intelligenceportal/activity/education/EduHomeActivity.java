/*
 * Builds an education home screen with an auto-advancing banner pager and six tiles that open
 * sub-screens. onCreate binds the views, shows an empty banner through showNews(null), wires the
 * click listeners and queues a POST for the banner images. The response is parsed by Gson into
 * BannerBean objects, turned back into a JSONArray by setNewsPic and passed through showNews
 * again, which refills listNews. While the activity is started, a single-thread scheduler advances
 * currentItem every three seconds and posts to adHandler, which moves the pager on the main
 * thread. The back button and the back key both log a moduleOut record before closing.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.Utf8StringRequest;
import com.talrolia.intelligenceportal.utils.BitmapOper;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_demo.adapter.ViewPageAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewsEntity;
import com.talrolia.intelligenceportal_demo.view.MyViewPage;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * A new executor is created in every onStart and shut down in onStop, so onStop relies on
     * onStart having run first.
     */
    private ScheduledExecutorService scheduledExecutorService;// 广告定时器
    private RelativeLayout btn_left;
    private TextView text_title;
    /**
     * The same list instance is handed to ViewPageAdapter. showNews clears and refills it in place
     * and then notifies the adapter. ScrollTaskEdu reads its size from the scheduler thread.
     */
    private List<NewsEntity> listNews;// 广告数据集合
    private List<BannerBean> bannerBeanList; // 广告图片bean
    private MyViewPage viewPagerAd;
    private RelativeLayout relateAd;

    /**
     * Written on the scheduler thread and read by adHandler on the main thread. It always wraps
     * modulo listNews.size().
     */
    private int currentItem = 0;// 当前广告位index
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so pager changes run on the UI thread.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses currentItem as it stands when the message is handled, which may already be
            // ahead of the value that queued it.
            viewPagerAd.setCurrentItem(currentItem);
        }
    };// 切换广告handler

    private ViewPageAdapter eduviewPageAdapter;// 广告ViewPage适配器

    private LinearLayout lin_schoolinfo;//学校信息
    private LinearLayout lin_edunews;//教育新闻
    private LinearLayout lin_feedback;//服务信箱
    private LinearLayout lin_schoolviedio;//校园视频
    private LinearLayout lin_muke;//慕课
    private LinearLayout lin_xuequ;//学区

    private HttpManger httpManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eduhome);
        httpManger = new HttpManger(this, mHandler);
        initView();
        // Must follow initView, because showNews uses relateAd and listNews. It sizes the banner
        // and installs the adapter with an empty list, so later data takes the
        // notifyDataSetChanged branch.
        showNews(null);
        setListener();
        queryBanner();
    }

    private void initView() {
        listNews = new ArrayList<NewsEntity>();
        bannerBeanList = new ArrayList<BannerBean>();
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        // A missing extra gives null here, and the title then shows blank.
        String title = getIntent().getStringExtra("title");

        text_title.setText(title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        viewPagerAd = (MyViewPage) findViewById(R.id.viewPagerAd);
        viewPagerAd.setId(R.id.viewPagerAd);
        relateAd = (RelativeLayout) findViewById(R.id.relateAd);


        lin_schoolinfo = (LinearLayout) findViewById(R.id.lin_schoolinfo);
        lin_edunews = (LinearLayout) findViewById(R.id.lin_edunews);
        lin_feedback = (LinearLayout) findViewById(R.id.lin_feedback);
        lin_schoolviedio = (LinearLayout) findViewById(R.id.lin_schoolviedio);

        lin_muke = (LinearLayout) findViewById(R.id.lin_muke);
        lin_xuequ = (LinearLayout) findViewById(R.id.lin_xuequ);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lin_schoolinfo.setOnClickListener(this);
        lin_edunews.setOnClickListener(this);
        lin_feedback.setOnClickListener(this);
        lin_schoolviedio.setOnClickListener(this);
        lin_muke.setOnClickListener(this);
        lin_xuequ.setOnClickListener(this);

    }

    /**
     * 设置广告数据
     */
    private void showNews(JSONArray announceArr) {
        // The cast needs relateAd to sit inside a LinearLayout, otherwise it throws
        // ClassCastException. The height is recomputed from BitmapOper on every call.
        LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) relateAd
                .getLayoutParams();
        laParams.height = BitmapOper.getInstance(this).heightCityAd();
        relateAd.setLayoutParams(laParams);
        // Each call replaces the whole banner set. A null array leaves the list empty.
        listNews.clear();
        if (announceArr != null) {
            for (int i = 0; i < announceArr.length(); i++) {
                NewsEntity news = new NewsEntity();
                // Missing keys yield the optString default rather than an exception, so partial
                // entries are still added.
                JSONObject announce = announceArr.optJSONObject(i);
                news.setImgURL(announce.optString("androidImg"));
                news.setKey(announce.optString("key"));
                news.setTitle(announce.optString("title"));
                news.setUrl(announce.optString("url"));
                listNews.add(news);
            }
        }
        if (eduviewPageAdapter == null) {
            eduviewPageAdapter = new ViewPageAdapter(this, listNews);
            viewPagerAd.setAdapter(eduviewPageAdapter);
        } else {
            eduviewPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the listNews field. Each BannerBean becomes a JSON object with only
     * androidImg filled, so banners reuse the parsing path in showNews. For example, three beans
     * give an array of three and listNews of size three. An entry whose put throws is logged and
     * skipped, so the array can be shorter.
     */
    private void setNewsPic(List<BannerBean> listNews) {
        if (listNews == null) {
            return;
        }
        JSONObject object;
        JSONArray announceArr = new JSONArray();
        if(listNews != null){
            for(int i=0; i<listNews.size();i++){
                try {
                    object = new JSONObject();
                    object.put("androidImg", listNews.get(i).getImageUrl());
                    object.put("key", "");
                    object.put("title", "");
                    object.put("url", "");
                    announceArr.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        showNews(announceArr);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Records leaving the module before finishing, the same record onBackPressed
                // writes, so both exits are logged.
                RecordManager
                        .getInstance(this)
                        .addRecordJNBehavior("moduleOut", "jn_bm_edu");
                finish();
                break;
            case R.id.lin_schoolinfo:
                Intent intent_school = new Intent(this, SchoolTabActivity.class);
                intent_school.putExtra("title", "学校信息");
                startActivity(intent_school);
                break;
            case R.id.lin_edunews:
                Intent intent_edu = new Intent(this, EduNewsActivity.class);
                intent_edu.putExtra("title", "教育新闻");
                startActivity(intent_edu);
                break;
            case R.id.lin_feedback:
                Intent intent_feedback = new Intent(this, ServiceInboxActivity.class);
                intent_feedback.putExtra("title", "服务信箱");
                startActivity(intent_feedback);
                break;
            case R.id.lin_schoolviedio:
                Intent intent_schoolvideo = new Intent(this, CategoryListActivity.class);
                intent_schoolvideo.putExtra("title", "校园视频");
                startActivity(intent_schoolvideo);
                break;
            case R.id.lin_muke:
                Intent intent_muke = new Intent(this, MukeListActivity.class);
                intent_muke.putExtra("title", "慕课视频");
                startActivity(intent_muke);
                break;
            case R.id.lin_xuequ:
                // The module is looked up by key. If it is absent, tapping the tile does nothing.
                // Otherwise its url, display value and key are passed to the web screen.
                CityModuleEntity jnSchool = IpApplication.getInstance().getModule("jn_bm_school");
                if (jnSchool != null) {
                    String key = jnSchool.getKEY();
                    String url = jnSchool.getMOUDLEURL();
                    String title = jnSchool.getVALUE();
                    Intent intenet = new Intent(this, MoudleWebActivity.class);
                    intenet.putExtra("url", url);
                    intenet.putExtra("title", title);
                    intenet.putExtra("key", key);
                    startActivity(intenet);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // 当Activity显示出来后，每三秒切换一次图片显示
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTaskEdu(), 3, 3,
                TimeUnit.SECONDS);
        super.onStart();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Only position 0 reacts, starting a new instance of this activity without a title extra.
        if (position == 0) {
            Intent intent = new Intent(this, EduHomeActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onStop() {
        // Stops further ticks while the activity is not visible. shutdown lets a tick already
        // running finish.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * 广告
     */
    private void queryBanner() {
        Gson gson = new Gson();
        // The form fields come from getParams. The response is only parsed if its text contains
        // "data". A body that passes that check but has no "data" array throws JSONException,
        // which is logged, and the banner is left unchanged.
        Utf8StringRequest stringRequest = new Utf8StringRequest(Request.Method.POST, "http://portal.example:8080/web-editor-web//public/catalog/querySource.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("data")) {
                            JSONObject bean;
                            try {
                                bean = new JSONObject(response);
                                JSONArray jsonArray = bean.getJSONArray("data");
                                // Replaces the bannerBeanList field with the newly parsed list.
                                bannerBeanList = gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<BannerBean>>() {
                                        }.getType());
                                setNewsPic(bannerBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown, and the banner keeps whatever it last
                // displayed.
                ToastUtils.makeText(EduHomeActivity.this, "请求失败，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("catalogAliasName", "jnjy_lunbotu");
                map.put("catalogId", "28");
                map.put("sourceType", "02");

                return map;
            }
        };

        // Each attempt may take up to 15 seconds, with Volley's default retry count and backoff
        // multiplier.
        DefaultRetryPolicy retry = new DefaultRetryPolicy(15 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retry);
        // The tag lets the request queue cancel this request by the name "EduHome".
        stringRequest.setTag("EduHome");
        IpApplication.getHttpQueues().add(stringRequest);
    }

    // 图片自动切换

    private class ScrollTaskEdu implements Runnable {

        @Override
        public void run() {
            // Locks on the pager object around the index update.
            synchronized (viewPagerAd) {
                System.out.println("currentItem: " + currentItem);
                // 广告未加载时跳过，避免除零异常终止定时任务
                if (listNews.size() > 0) {
                    // With 3 banners and currentItem 2, (2 + 1) % 3 gives 0, so the pager wraps
                    // back to the first banner.
                    currentItem = (currentItem + 1) % listNews.size();
                    // Sends an empty message; adHandler reads currentItem itself when it runs.
                    adHandler.obtainMessage().sendToTarget();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Writes the same moduleOut record as the title-bar back button, so leaving by the back
        // key is also logged.
        RecordManager
                .getInstance(this)
                .addRecordJNBehavior("moduleOut", "jn_bm_edu");
        super.onBackPressed();
    }
}
