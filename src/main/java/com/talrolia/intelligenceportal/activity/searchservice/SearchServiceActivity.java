/*
 * Runs the module search screen: each edit of the search box, or the keyboard search action, sends
 * a keyword search, and the response is parsed into TemplateInfo entries shown through
 * ModuleSearchResultAdapter. A second request at start loads popular entries, which the
 * ModuleSearchManager singleton stores and draws next to the search history. Each state change
 * sets all four panels together (initial history/popular panel, results, not-found, failure
 * notice). Only one search request is in flight at a time: isSendingRequest gates sending, a
 * keyword typed meanwhile is held in newKeyWord, and the response handler in onPostHandle sends it
 * afterwards. Clicking a result or popular entry routes on login state and module flags to login,
 * the real-info screen or SwitchFunctionManager.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模块搜索功能
 */
public class SearchServiceActivity extends BaseActivity {

    private RelativeLayout modulesearch_titlebar;// 模块搜索搜索框容器
    private LinearLayout modulesearch_recentuselayout;// 热门应用容器
    private RelativeLayout modulesearch_initinfo;// 初始搜索容器 
    private LinearLayout lin_wg;//请求失败提示容器
    private RelativeLayout modulesearch_searchresult;// 搜索结果容器
    private RelativeLayout modulesearch_notfound;// 未查找到结果容器
    private EditText modulesearch_input; // 模块搜索搜索框

    private RelativeLayout modulesearch_delinput;// 清除输入
    private RelativeLayout modulesearch_clearkeyword;// 清除搜索历史容器
    private ListView modulesearch_resultlist;// 结果列表容器
    private TextView modulesearch_notfoundtip;// 未找到提示
    private TextView modulesearch_operate;

    /**
     * Holds the entries of the latest search response; it is replaced in setData, and result
     * clicks index it by row position, so it must be the same list the adapter was built with.
     */
    private List<TemplateInfo> zjsyCityModuleEntityList;
    private List<TemplateInfo> popularEntityList;
    private Gson gson;

    /**
     * True from sendSearchRequest until the search response or failure reaches onPostHandle.
     */
    private boolean isSendingRequest = false;// 是否正在发起搜索请求
    /**
     * Latest keyword entered while a request was in flight; empty or null when nothing is waiting.
     */
    private String newKeyWord;// 新的搜索关键字
    /**
     * Keyword of the request last sent; used for the not-found text, highlighting and the history
     * entry saved on click.
     */
    private String currentKeyWord;// 当前搜索关键字

    private HttpManger http;
    /**
     * Raw "searchList" array from the last search response.
     */
    private JSONArray mJsonArrayoudleList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modulesearch_main);
        // Network results are delivered through mHandler to onPostHandle, keyed by request code.
        http = new HttpManger(SearchServiceActivity.this, mHandler);
        init();
        // Popular entries are requested once per creation; init has already drawn whatever the
        // manager held before.
        sendPopularKey();
    }


    /**
     * 初始化控件，显示搜索历史与热门应用并设置点击事件
     */
    private void init() {
        gson = new Gson();
        popularEntityList = new ArrayList<TemplateInfo>();
        zjsyCityModuleEntityList = new ArrayList<TemplateInfo>();

        modulesearch_initinfo = (RelativeLayout) findViewById(R.id.modulesearch_initinfo);
        lin_wg = (LinearLayout) findViewById(R.id.lin_wg);
        modulesearch_searchresult = (RelativeLayout) findViewById(R.id.modulesearch_searchresult);
        modulesearch_notfound = (RelativeLayout) findViewById(R.id.modulesearch_notfound);

        modulesearch_input = (EditText) findViewById(R.id.modulesearch_input);
        modulesearch_resultlist = (ListView) findViewById(R.id.modulesearch_resultlist);
        modulesearch_notfoundtip = (TextView) findViewById(R.id.modulesearch_notfoundtip);

        modulesearch_clearkeyword = (RelativeLayout) findViewById(R.id.modulesearch_clearkeyword);

        modulesearch_delinput = (RelativeLayout) findViewById(R.id.modulesearch_delinput);
        modulesearch_titlebar = (RelativeLayout) findViewById(R.id.modulesearch_titlebar);
        modulesearch_recentuselayout = (LinearLayout) findViewById(R.id.modulesearch_recentuselayout);

        // 删除输入关键字
        modulesearch_delinput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which resets the panels the same
                // way.
                modulesearch_input.setText("");
                ModuleSearchManager manager = ModuleSearchManager.getInstance();
                manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
                modulesearch_initinfo.setVisibility(View.VISIBLE);
                modulesearch_searchresult.setVisibility(View.INVISIBLE);
                modulesearch_notfound.setVisibility(View.INVISIBLE);
                lin_wg.setVisibility(View.INVISIBLE);
            }
        });
        // 删除搜索历史
        modulesearch_clearkeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog ctd =
                        new CustomDialog(SearchServiceActivity.this, "提示", "确认删除搜索历史？", "确定", "取消");
                ctd.show();
                ctd.setClicklistener(new CustomDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        ModuleSearchManager manager = ModuleSearchManager.getInstance();
                        manager.clearSearchKeys();
                        manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
                        // After the history is cleared the screen restarts itself with no
                        // animation, so every panel is rebuilt from the emptied store.
                        Intent intent = new Intent(SearchServiceActivity.this, SearchServiceActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void doCancel() {

                    }
                });

            }
        });
        // 搜索结果列表项点击事件
        modulesearch_resultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModuleSearchManager manager = ModuleSearchManager.getInstance();
                manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
                // A keyword joins the history only when one of its results is opened, not when it
                // is typed.
                manager.addSearchKey(currentKeyWord);

                String key = zjsyCityModuleEntityList.get(position).getKey();

                CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(key);

                // Enters the block when the login flag is not 3 and either the module is unknown,
                // or it needs guard and also needs edu or has a flag outside 0, 1 and -1. For
                // example, flag 0 with a module needing guard but not edu goes to the else branch;
                // flag 2 with the same module enters and opens RealInfoActivity.
                if (IpApplication.getInstance().getLoginUserFlag() != 3
                        && (cityModuleEntity == null || cityModuleEntity.isNeedGuard())
                        && (cityModuleEntity == null || !cityModuleEntity.isNeedGuard() || cityModuleEntity.isNeedEdu()
                        || (IpApplication.getInstance().getLoginUserFlag() != 0
                        && IpApplication.getInstance().getLoginUserFlag() != 1
                        && IpApplication.getInstance().getLoginUserFlag() != -1))) {
                    // A flag of -1 sends the user to login, closes other activities and this one.
                    if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                        Intent intent = new Intent(SearchServiceActivity.this, LoginActivity.class);
                        startActivity(intent);
                        IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                        finish();
                    } else if (cityModuleEntity != null) {
                        Intent intent = new Intent(SearchServiceActivity.this, RealInfoActivity.class);
                        startActivity(intent);
                    } else {
                        // Unknown modules are handed on with the clicked row's view id.
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(SearchServiceActivity.this, key, view.getId());
                    }
                } else {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(SearchServiceActivity.this, key, view.getId());
                }
            }
        });

        // 发送搜索关键字请求
        modulesearch_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentKeyWord = modulesearch_input.getText().toString();
                    // An empty box shows the initial panel instead of searching.
                    if (currentKeyWord != null && !currentKeyWord.equals("")) {
                        startSendSearchRequest("" + currentKeyWord);
                    } else {
                        modulesearch_initinfo.setVisibility(View.VISIBLE);
                        modulesearch_searchresult.setVisibility(View.INVISIBLE);
                        modulesearch_notfound.setVisibility(View.INVISIBLE);
                        lin_wg.setVisibility(View.INVISIBLE);
                    }
                }
                return false;
            }
        });
        modulesearch_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit that leaves text starts or queues a search, so fast typing ends with
                // only the latest keyword waiting.
                String key = editable.toString();
                if (key != null && !key.equals("")) {
                    modulesearch_delinput.setVisibility(View.VISIBLE);
                    startSendSearchRequest("" + key);
                } else {
                    modulesearch_delinput.setVisibility(View.INVISIBLE);
                    modulesearch_initinfo.setVisibility(View.VISIBLE);
                    modulesearch_searchresult.setVisibility(View.INVISIBLE);
                    modulesearch_notfound.setVisibility(View.INVISIBLE);
                    lin_wg.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 取消
        modulesearch_operate = (TextView) findViewById(R.id.modulesearch_operate);
        modulesearch_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //setOnSearchItemClickListener搜索历史数据
        ModuleSearchManager manager1 = ModuleSearchManager.getInstance();
        manager1.showSearchKeyView(this, modulesearch_initinfo);
        // Clicking a history entry fills the box with it and searches for it.
        manager1.setOnSearchItemClickListener(new ModuleSearchManager.OnSearchItemClickListener() {
            @Override
            public void onClick(String text) {
                // setText fires afterTextChanged, which already starts a search for this text; the
                // call below then finds the request in flight and stores the same keyword in
                // newKeyWord.
                modulesearch_input.setText(text);
                // Puts the cursor at the end of the filled-in text.
                modulesearch_input.setSelection(text.length());
                startSendSearchRequest("" + text);
            }
        });

        //setOnSePopularItemClickListener热门应用数据
        ModuleSearchManager manager = ModuleSearchManager.getInstance();
        manager.showPopularKeyView(this, modulesearch_recentuselayout);
        manager.setOnSePopularItemClickListener(new ModuleSearchManager.OnPopularItemClickListener() {
            @Override
            public void onPopularClick(TemplateInfo zjsyCityModuleEntity) {
                String key = zjsyCityModuleEntity.getKey();

                CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(key);

                // Same routing as a result click, except that the fixed id 300 is passed in place
                // of a view id.
                if (IpApplication.getInstance().getLoginUserFlag() != 3
                        && (cityModuleEntity == null || cityModuleEntity.isNeedGuard())
                        && (cityModuleEntity == null || !cityModuleEntity.isNeedGuard() || cityModuleEntity.isNeedEdu()
                        || (IpApplication.getInstance().getLoginUserFlag() != 0
                        && IpApplication.getInstance().getLoginUserFlag() != 1
                        && IpApplication.getInstance().getLoginUserFlag() != -1))) {
                    if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                        Intent intent = new Intent(SearchServiceActivity.this, LoginActivity.class);
                        startActivity(intent);
                        IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                        finish();
                    } else if (cityModuleEntity != null) {
                        Intent intent = new Intent(SearchServiceActivity.this, RealInfoActivity.class);
                        startActivity(intent);
                    } else {
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(SearchServiceActivity.this, key, 300);
                    }
                } else {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(SearchServiceActivity.this, key, 300);
                }
            }
        });
    }

    /**
     * 网络错误时检查新的搜索
     */
    private void checkNewSearchNetworkError() {
        // After a failed search any waiting keyword is sent at once; that new request gets its own
        // response later.
        if (newKeyWord != null && !newKeyWord.equals("")) {
            startSendSearchRequest(newKeyWord);
        }
        String content = modulesearch_input.getText().toString();
        // With text still in the box, the not-found panel shows a network message instead of a
        // result message.
        if (content != null && !content.equals("")) {
            modulesearch_initinfo.setVisibility(View.INVISIBLE);
            modulesearch_searchresult.setVisibility(View.INVISIBLE);
            modulesearch_notfound.setVisibility(View.VISIBLE);
            lin_wg.setVisibility(View.INVISIBLE);
            modulesearch_notfoundtip.setText("网络开小差了，请检查网络。");
        }
    }

    /**
     * 检查新的搜索
     */
    private void checkNewSearch() {
        // After a successful search a waiting keyword is sent next; with none waiting and an empty
        // box, the initial panel returns, covering a response for an old keyword arriving after
        // the box was cleared.
        if (newKeyWord != null && !newKeyWord.equals("")) {
            startSendSearchRequest(newKeyWord);
        } else {
            String content = modulesearch_input.getText().toString();
            if (content == null || content.equals("")) {
                modulesearch_initinfo.setVisibility(View.VISIBLE);
                modulesearch_searchresult.setVisibility(View.INVISIBLE);
                modulesearch_notfound.setVisibility(View.INVISIBLE);
                lin_wg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 返回键的处理
     */
    @Override
    public void onBackPressed() {
        // Back first leaves the results, not-found or failure panel for the initial one; only from
        // the initial panel does it close the screen.
        if (modulesearch_searchresult.getVisibility() == View.VISIBLE
                || modulesearch_notfound.getVisibility() == View.VISIBLE
                || lin_wg.getVisibility() == View.VISIBLE) {
            ModuleSearchManager manager = ModuleSearchManager.getInstance();
            manager.showSearchKeyView(this, modulesearch_initinfo);

            modulesearch_input.setText("");
            modulesearch_initinfo.setVisibility(View.VISIBLE);
            modulesearch_searchresult.setVisibility(View.INVISIBLE);
            modulesearch_notfound.setVisibility(View.INVISIBLE);
            lin_wg.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 发起搜索要求，正在请求时先记下新的关键字
     */
    private void startSendSearchRequest(String keyword) {
        // While a request is in flight only the newest keyword is kept. For example, typing "a",
        // "ab", "abc" during the "a" request leaves "abc" in newKeyWord, and "abc" is sent after
        // the "a" response.
        if (isSendingRequest) {
            newKeyWord = keyword;
        } else {
            sendSearchRequest(keyword);
            // Nothing waits once the keyword has been sent directly.
            newKeyWord = "";
        }
    }

    /**
     * 发送网络请求
     */
    private void sendSearchRequest(String keyword) {
        isSendingRequest = true;
        currentKeyWord = keyword;

        ModuleSearchManager manager = ModuleSearchManager.getInstance();
        // The history panel is redrawn on each request.
        manager.showSearchKeyView(this, modulesearch_initinfo);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("searchKey", currentKeyWord);
        // Request code 100104 is the keyword search, matched in onPostHandle; 100105 below is the
        // popular list.
        http.httpRequest(100104, params);
    }

    /**
     * 发送热门应用请求
     */
    private void sendPopularKey() {
        HashMap<String, String> params = new HashMap<String, String>();
        http.httpRequest(100105, params);
    }

    /**
     * 设置数据
     */
    private void setData(Object json) {
        try {
            // optJSONArray returns null when "searchList" is absent. That is treated as an empty
            // list, so the not-found view is shown.
            mJsonArrayoudleList = ((JSONObject) json).optJSONArray("searchList");
            // A missing array parses as "[]", which gives an empty list and so the not-found
            // branch.
            zjsyCityModuleEntityList = gson.fromJson(mJsonArrayoudleList == null ? "[]" : mJsonArrayoudleList.toString(),
                    new TypeToken<List<TemplateInfo>>() {
                    }.getType());
            if (zjsyCityModuleEntityList == null || zjsyCityModuleEntityList.size() == 0) {
                // The message names the keyword of the request this response answers.
                modulesearch_notfoundtip.setText("抱歉没有找到“" + currentKeyWord + "”的相关结果");
                modulesearch_searchresult.setVisibility(View.INVISIBLE);
                modulesearch_notfound.setVisibility(View.VISIBLE);
                modulesearch_initinfo.setVisibility(View.INVISIBLE);
                lin_wg.setVisibility(View.INVISIBLE);
            } else {
                // A new adapter is built per response, over the same list that result clicks
                // index.
                ModuleSearchResultAdapter adapter = new ModuleSearchResultAdapter(this, zjsyCityModuleEntityList);
                // Highlighting uses the keyword of the request this response answers.
                adapter.setKeyWord(currentKeyWord);
                modulesearch_resultlist.setAdapter(adapter);
                modulesearch_searchresult.setVisibility(View.VISIBLE);
                modulesearch_notfound.setVisibility(View.INVISIBLE);
                modulesearch_initinfo.setVisibility(View.INVISIBLE);
                lin_wg.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // A response that cannot be parsed is logged and the panels stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object obj, boolean isSuccess, int resultCode,
                                String msg) {
        super.onPostHandle(requestCode, obj, isSuccess, resultCode, msg);
        // The inherited popup dialog is closed for every response, successful or not.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (requestCode) {
                case 100104:
                    JSONObject searchBykeyWordjson = (JSONObject) obj;
                    // The flag is cleared before checkNewSearch so that a waiting keyword is sent
                    // at once instead of being queued again.
                    isSendingRequest = false;
                    System.out.println("------searchBykeyWord-success---" + obj);
                    setData(searchBykeyWordjson);
                    checkNewSearch();

                    break;
                case 100105:
                    JSONObject popularJson = (JSONObject) obj;
                    JSONArray mJsonArray = popularJson.optJSONArray("popularMenus");
                    popularEntityList = gson.fromJson(mJsonArray.toString(),
                            new TypeToken<List<TemplateInfo>>() {
                            }.getType());

                    // The popular panel is updated only when the response holds at least one
                    // entry.
                    if (popularEntityList != null && popularEntityList.size() != 0) {
                        ModuleSearchManager manager = ModuleSearchManager.getInstance();
                        manager.addPopularMenu(popularEntityList);
                        manager.showPopularKeyView(this, modulesearch_recentuselayout);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only search failures change the screen; a failed popular request leaves it
            // untouched.
            if (requestCode == 100104) {
                isSendingRequest = false;
                // Result code 2 shows the failure container; any other failure goes through
                // checkNewSearchNetworkError.
                if (resultCode == 2) {
                    modulesearch_initinfo.setVisibility(View.INVISIBLE);
                    modulesearch_searchresult.setVisibility(View.INVISIBLE);
                    modulesearch_notfound.setVisibility(View.INVISIBLE);
                    lin_wg.setVisibility(View.VISIBLE);
                } else {
                    checkNewSearchNetworkError();
                }
            }
        }
    }

    @Override
    protected void setStatusBar() {
        MyStatusBarUtil.setColor(this, Color.parseColor("#F6F6F6"), 0);
        setMiuiStatusBar(Color.parseColor("#F6F6F6"));
    }

    protected void setMiuiStatusBar(int color){
        // 状态栏设为浅色模式，并兼容 MIUI 与 Flyme
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MyStatusBarUtil.setColor(this, color, 0);
        MyStatusBarUtil.MIUISetStatusBarLightMode(SearchServiceActivity.this.getWindow(), true);
        MyStatusBarUtil.FlymeSetStatusBarLightMode(SearchServiceActivity.this.getWindow(), true);
    }
}
