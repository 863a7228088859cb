/*
 * Shows a two-pane app directory: a left menu of group names and a right list of groups, each with
 * a banner and a grid of module tiles, plus a pinned "常用应用" (common apps) group whose tiles the
 * user can edit. bindData reads the cached template ("all_temp") and module list ("menu") from the
 * user data dictionary, refills IpApplication.moduleMap, builds AllInfo groups and titleList, and
 * seeds mMyModule from the first group's keys. mMyModule is the ordered key list that parseAllInfo
 * turns into the grid of the shared mAllInfo object. startEdit, the add/remove/drag handlers and
 * finishEdit change that list; the finish button sends request 2308, and onPostHandle persists the
 * result only on success. selectPostion ties the two panes together: menu taps and user scrolling
 * both set it, and bindMenuData redraws the menu from it.
 */
package com.talrolia.intelligenceportal_demo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal.activity.sports.DragGridView;
import com.talrolia.intelligenceportal.activity.sports.MyGridView;
import com.talrolia.intelligenceportal.adapter.AllGridAdapter;
import com.talrolia.intelligenceportal.model.city.AllBean;
import com.talrolia.intelligenceportal.model.city.AllInfo;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.view.marqueen.util.Util;
import com.talrolia.intelligenceportal_demo.entity.AllBannerInfo;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.util.ImageUtils;
import com.talrolia.intelligenceportal_demo.view.recycleview.AutoFitItem;
import com.talrolia.intelligenceportal_demo.view.recycleview.AutoFitRecycleViewAdapter;
import com.talrolia.intelligenceportal_jiangning.R;

import io.dcloud.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部界面的fragment布局
 */
public class AllTabOperateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById in initViews goes through it.
     */
    private View v;
    private LayoutInflater mInflater;
    /**
     * Built with mHandler, so replies to httpRequest come back through onPostHandle; it also
     * serves as the "view created" check in setUserVisibleHint.
     */
    private HttpManger http;
    /**
     * Loading dialog shown while the save request runs; closed in onPostHandle or in the save
     * method's catch block.
     */
    private Dialog homeDialog;
    private XBanner xBanner1;
    /**
     * Last scroll state other than settling; onScrolled ignores movement while it is idle, so
     * programmatic jumps made by menu taps do not override the tapped selection.
     */
    private int currentScrollState; //上一次的滑动状态

    /**
     * Groups in template order, rebuilt by parseGridAll; the common-apps slot holds the shared
     * mAllInfo instance rather than a fresh object.
     */
    private List<AllInfo> allInfoList = new ArrayList<>();
    /**
     * Left menu list and right group list; initViews gives both a vertical LinearLayoutManager,
     * which the scroll helpers later cast to.
     */
    private RecyclerView lc_all_tab_menu_recyclerview, lc_all_tab_recyclerview;
    private LinearLayout lc_all_tab_edit_content;
    /**
     * Edit entry button; it is only made visible when the login flag is 3, and hidden again while
     * editing.
     */
    private RelativeLayout layoutEdit;
    private RelativeLayout lc_all_main_top;
    private RelativeLayout lc_all_main_top_edit;
    private RelativeLayout lc_all_main_top_edit_cancel, lc_all_main_top_edit_finish;
    /**
     * Edit mode flag; grid adapters read it through setEdit when a row is bound, so rows must be
     * rebound after it changes.
     */
    private boolean isEdit = false;
    private RelativeLayout lc_all_tab_top_search, lc_all_tab_top_back;
    private RelativeLayout lc_all_tab_statusbar;
    /**
     * Classify string of each group in template order; a menu row's index is its index here, and
     * selectPostion is an index into this list.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Last values passed to setTitle and setClassify; title is also sent as the page title when a
     * banner opens a web page.
     */
    private String title;
    private String classify;
    private boolean isTab;

    // *********常用应用**********

    private AllInfo mAllInfo = new AllInfo();
    /**
     * Row view of the common-apps group, captured in onBindView so bindViewMy can redraw it
     * outside adapter binding.
     */
    View vMy;
    View vMyOperate;
    private RelativeLayout lc_all_tab_edit_content1;
    private Gson gson;
    AllInfo infoMy;
    /**
     * Ordered module keys of the common apps; it must stay index-aligned with mAllInfo's grid
     * because drag sorting swaps both lists with the same indexes. mMyModuleBak is the snapshot
     * taken on entering edit mode.
     */
    private List<String> mMyModule = new ArrayList<>();
    private List<String> mMyModuleBak = new ArrayList<>();
    /**
     * Template JSON string: after getCityTemp it holds the cached value, during a save it holds
     * the new candidate, and after a failed save it is reread from the cache. setUserVisibleHint
     * compares it with the stored value to decide whether to rebind.
     */
    String all_temp;
    /**
     * Menu version last read from the dictionary; compared with the stored one on each visibility
     * change.
     */
    private String menuVersion = "";
    /**
     * mAdpter is replaced on every bindData call, while mMenuAdapter is created once and then has
     * its item list swapped.
     */
    AutoFitRecycleViewAdapter mAdpter, mMenuAdapter;
    /**
     * Index of the highlighted menu row; parseGridAll resets it to 0.
     */
    private int selectPostion = 0;

    public static AllTabOperateFragment newInstance() {
        // No arguments are set, so isTab stays false for instances made here.
        AllTabOperateFragment allTabFragment = new AllTabOperateFragment();
        return allTabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because group items inflate their layout later, inside AutoFitItem.onCreateView.
        mInflater = inflater;
        homeDialog = new LoadingDiaolog(getActivity());
        // http is assigned before bindData, and from then on setUserVisibleHint treats the
        // fragment as ready.
        http = new HttpManger(getActivity(), mHandler);

        // Inflated with a null parent, so the layout's root params are not resolved against any
        // container.
        v = mInflater.inflate(R.layout.lc_all_tab, null);
        // initViews must run first: bindData uses the recycler views, layoutEdit and the banner it
        // looks up.
        initViews();
        bindData();
        return v;
    }

    /**
     * 设置透明状态栏下的view的高度为系统状态栏高度
     */
    private void updateStatusBar() {
        // The cast requires the status-bar spacer's parent to be a LinearLayout; a different
        // parent type would throw here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lc_all_tab_statusbar.getLayoutParams();
        layoutParams.height = NewStatusBarUtil.getStatusBarHeight(getActivity());
        lc_all_tab_statusbar.setLayoutParams(layoutParams);
    }

    private void initViews() {
        gson = new Gson();
        xBanner1 = v.findViewById(R.id.all_banner1);
        RelativeLayout.LayoutParams aparams = (RelativeLayout.LayoutParams) xBanner1.getLayoutParams();
        // Banner height is (window width - 107dp in px) * 96 / 280 with integer division; for a
        // 1080px-wide window where 107dp is 321px, (1080 - 321) * 96 / 280 = 72864 / 280 = 260px.
        aparams.height = (Util.getWindowWidth(getActivity()) - DensityUtils.dip2px(getActivity(), 107)) * 96 / 280;
        xBanner1.setLayoutParams(aparams);
        lc_all_main_top = v.findViewById(R.id.lc_all_main_top);
        lc_all_tab_top_search = v.findViewById(R.id.lc_all_tab_top_search);
        lc_all_main_top_edit = v.findViewById(R.id.lc_all_main_top_edit);
        lc_all_tab_top_back = v.findViewById(R.id.lc_all_tab_top_back);
        lc_all_main_top_edit_cancel = v.findViewById(R.id.lc_all_main_top_edit_cancel);
        lc_all_main_top_edit_finish = v.findViewById(R.id.lc_all_main_top_edit_finish);
        layoutEdit = v.findViewById(R.id.lc_all_tab_edit);
        // isEdit starts false, so on first creation the else branch runs: normal top bar shown,
        // edit bar hidden.
        if (isEdit == true) {
            lc_all_main_top.setVisibility(View.GONE);
            lc_all_main_top_edit.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.INVISIBLE);

        } else {
            lc_all_main_top.setVisibility(View.VISIBLE);
            lc_all_main_top_edit.setVisibility(View.GONE);
            // Edit button shown only for login flag 3; for any other flag it stays invisible and
            // unclickable.
            if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                layoutEdit.setVisibility(View.INVISIBLE);
                layoutEdit.setClickable(false);
            } else {
                layoutEdit.setVisibility(View.VISIBLE);
            }

        }
        lc_all_main_top_edit_cancel.setOnClickListener(this);
        lc_all_main_top_edit_finish.setOnClickListener(this);

        lc_all_tab_top_search.setOnClickListener(this);
        lc_all_tab_top_back.setOnClickListener(this);
        layoutEdit.setOnClickListener(this);

        // Looked up here because updateStatusBar resizes it later, from setUserVisibleHint.
        lc_all_tab_statusbar = v.findViewById(R.id.lc_all_tab_statusbar);
        lc_all_tab_menu_recyclerview = v.findViewById(R.id.lc_all_tab_menu_recyclerview);
        lc_all_tab_recyclerview = v.findViewById(R.id.lc_all_tab_recyclerview);
        lc_all_tab_edit_content = v.findViewById(R.id.lc_all_tab_edit_content);
        lc_all_tab_edit_content1 = v.findViewById(R.id.lc_all_tab_edit_content1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lc_all_tab_recyclerview.setLayoutManager(mLayoutManager);
        LinearLayoutManager mLayoutMenuManager = new LinearLayoutManager(getActivity());
        mLayoutMenuManager.setOrientation(LinearLayoutManager.VERTICAL);
        lc_all_tab_menu_recyclerview.setLayoutManager(mLayoutMenuManager);
        // Keeps the left menu in step with the group that the user scrolls to the top of the right
        // list.
        lc_all_tab_recyclerview.setOnScrollListener(new AllTabScorllListener());
        Bundle bd = getArguments();
        // isTab is read only when arguments exist; otherwise it keeps its default false.
        if (bd != null) {
            isTab = bd.getBoolean("isTab");
        }
    }

    private void recoverMyModule() {
        // Refills the same list object from the snapshot rather than reassigning it, so any holder
        // of mMyModule sees the restored keys.
        mMyModule.clear();
        for (int j = 0; j < mMyModuleBak.size(); j++) {
            mMyModule.add(mMyModuleBak.get(j));
        }
    }

    private void requestUpdateCommonMenus() {
        // Dialog goes up first; it is closed in onPostHandle once the request answers, or in the
        // catch block below.
        showHomeDialog(true);
        String template = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("jn_template");
        try {
            JSONObject object = null;
            // An empty or missing template leaves object null, so the next line throws and the
            // catch block shows the "保存失败" toast.
            if (template != null && !template.equals("")) {
                object = new JSONObject(template);
            }
            JSONArray jsonArray = object.optJSONArray("all");
            List<AllBean> beanList = null;
            // Gson parses the template's "all" array into AllBean groups; index 0 is treated as
            // the common-apps group.
            beanList = (List<AllBean>) gson.fromJson(jsonArray.toString(), new TypeToken<List<AllBean>>() {
            }.getType()); //用Gson将字符串转换成对象
            if (beanList != null && beanList.size() > 0) {

                // New first group keeps the old first group's classify and banner and takes its
                // module list from mMyModule, in the user's order.
                AllBean infoMy = new AllBean();
                infoMy.setClassify(beanList.get(0).getClassify());
                infoMy.setBanner(beanList.get(0).getBanner());
                List<AllBean.ModuleListBean> moduleListArray = new ArrayList<>();
                for (int i = 0; i < mMyModule.size(); i++) {
                    String module = mMyModule.get(i);
                    // Each key's name and picture come from the module cache, so every key in
                    // mMyModule is expected to be present there.
                    CityModuleEntity entity = IpApplication.getInstance().getModule(module);
                    AllBean.ModuleListBean listBean = new AllBean.ModuleListBean();
                    listBean.setKey(module);
                    listBean.setName(entity.getVALUE());
                    listBean.setPic(entity.getMOUDLEPIC());
                    moduleListArray.add(listBean);
                }
                infoMy.setModuleList(moduleListArray);
                beanList.set(0, infoMy);//用常用应用替换第一组
                // fastjson serializes the edited groups; the string is kept in all_temp so
                // onPostHandle can cache it once the server accepts it.
                com.alibaba.fastjson.JSONArray dataArray = com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(beanList));
                all_temp = dataArray.toJSONString();
                Map<String, String> map = new HashMap<>();
                map.put("menuKey", all_temp);
                // Request 2308 carries the whole template under "menuKey"; its reply is handled in
                // onPostHandle.
                http.httpRequest(2308, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissHomeDialog();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    public String getClassify() {
        return classify;
    }

    public String getTitle() {
        // Prints and returns the last title stored by setTitleDelayed; null until setTitle has
        // run.
        System.out.println("----title-----getTitle-----" + title);
        return title;
    }


    public void setTitle(final String title) {
        // Defers the work by 20ms through mHandler; the call returns at once and setTitleDelayed
        // runs later on the handler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTitleDelayed(title);
            }
        }, 20);
    }

    public void setClassify(final String classify) {
        // Same 20ms deferral as setTitle, handing off to setClassifyDelayed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setClassifyDelayed(classify);
            }
        }, 20);
    }

    private void setClassifyDelayed(String classify) {
        // Scrolls the right list so the group with this classify is at the top, then makes its
        // index the menu selection; this relies on adapter order matching titleList order, both
        // built from the same template. Any exception, such as views not created yet, is printed
        // and ignored.
        try {
            System.out.println("----title-----setClassifyDelayed-----" + classify);
            this.classify = classify;
            int position = findPositionByClassify(classify);
            System.out.println("------setClassifyDelayed-----" + classify + "|" + position);
            if (position != -1) {
                LinearLayoutManager manager = (LinearLayoutManager) lc_all_tab_recyclerview.getLayoutManager();
                manager.scrollToPositionWithOffset(position, 0);
                this.selectPostion = position;

                bindMenuData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitleDelayed(String title) {
        System.out.println("----title-----setTitle-----" + title);

        // Stored before lookup so getTitle and banner web pages see the new title even when no
        // group matches.
        this.title = title;
        // Unlike the classify path, this lookup is not in a try block; it returns -1 when no group
        // has this title.
        int position = findPositionByTitle(title);

        System.out.println("------findPositionByTitle-----" + title + "|" + position);
        if (position != -1) {
            LinearLayoutManager manager = (LinearLayoutManager) lc_all_tab_recyclerview.getLayoutManager();
            manager.scrollToPositionWithOffset(position, 0);
            bindMenuData();
        }
        // Second pass sets the menu selection by title; e.g. title at index 3 with selectPostion
        // 0: the first redraw still highlights row 0, then this loop sets 3 and redraws again.
        for (int i = 0; i < titleList.size(); i++) {
            if (titleList.get(i).equals(this.title) && i != selectPostion) {
                this.selectPostion = i;
                bindMenuData();
                break;
            }
        }
    }

    private void backUpMyModule() {
        // Snapshot copied element by element so later edits to mMyModule do not change it.
        mMyModuleBak.clear();
        for (int j = 0; j < mMyModule.size(); j++) {
            mMyModuleBak.add(mMyModule.get(j));
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel: restores the snapshot, rebuilds the common grid from it, then leaves edit mode.
        if (view.getId() == R.id.lc_all_main_top_edit_cancel) {
            System.out.println("----onClick---cancel--" + mMyModule.size() + "|" + mMyModuleBak.size());
            recoverMyModule();
            parseAllInfo();
            finishEdit();
        } else if (view.getId() == R.id.lc_all_main_top_edit_finish) {
            System.out.println("----onClick---finish--" + mMyModule.size() + "|" + mMyModuleBak.size());
            requestUpdateCommonMenus();
        } else if (view.getId() == R.id.lc_all_tab_top_search) {
            Intent intent = new Intent(getActivity(), SearchServiceActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.lc_all_tab_top_back) {
            // Closes the host activity; setUserVisibleHint hides this button once the fragment
            // becomes visible.
            getActivity().finish();
        } else if (view.getId() == R.id.lc_all_tab_edit) {
            // Snapshot is taken before edit mode starts so cancel can undo every add, remove and
            // drag made while editing.
            backUpMyModule();
            startEdit();
            layoutEdit.setVisibility(View.INVISIBLE);
        }
    }

    public String findTitleByPosition(int position) {
        // Reads the tag of the right-list item; returns null past the end of the list or when the
        // tag is not an AllInfo.
        List<AutoFitItem> allInfoList = mAdpter.getmItemList();
        if (position < allInfoList.size()) {
            AutoFitItem allInfo = allInfoList.get(position);
            if (allInfo.getTag() instanceof AllInfo) {
                return ((AllInfo) allInfo.getTag()).getTitle();
            }
        }
        return null;
    }

    /**
     * 读取本地缓存的全部应用模板，并刷新模块缓存
     */
    private JSONArray getCityTemp() {
        // Returns null when the cached template is empty or does not parse; the module cache is
        // refreshed independently from the "menu" entry.
        JSONArray jsonArray = null;
        all_temp = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("all_temp");
        Gson gson = new Gson();
        try {
            if (all_temp != null && !all_temp.equals("")) {
                jsonArray = new JSONArray(all_temp);
            }

            String citymenu = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menu");
            if (citymenu != null && !citymenu.equals("")) {
                CityModuleList moudleList = gson.fromJson(citymenu.toString(), CityModuleList.class); //用Gson将字符串转换成对象
                // Version is saved and then read back, so the field always matches what
                // setUserVisibleHint later compares against.
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", moudleList.getMenuVersion());
                menuVersion = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion");
                List<CityModuleEntity> moduleList = moudleList.getModuleList(); //获取到模块数据
                int size = moduleList.size();
                if (size > 0) {
                    // Map is cleared only when the new list has modules, so an empty list leaves
                    // the previous cache in place; keys are replaced wholesale rather than merged.
                    IpApplication.moduleMap.clear();
                    for (int i = 0; i < size; i++) {
                        IpApplication.moduleMap.put(moduleList.get(i).getKEY(), moduleList.get(i));  //将模块数据放入缓存
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public void parseGridAll(JSONArray cityArray) {
        // Selection and group list reset before the null check, so null input leaves no groups;
        // titleList is only cleared inside the try block.
        selectPostion = 0;
        allInfoList.clear();
        if (cityArray == null) {
            return;
        }
        try {
            Gson gson = new Gson();

            titleList.clear();
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject object = cityArray.optJSONObject(i);

                JSONArray moduleArray = object.optJSONArray("moduleList"); //获取moduleList数据(具体模块数据)
                JSONArray bannerArray = object.optJSONArray("banner");
                List<AllBannerInfo> bannerInfoList = new ArrayList<>();
                // A missing or malformed banner array is caught here and the group keeps an empty
                // banner list.
                try {
                    bannerInfoList = (List<AllBannerInfo>) gson.fromJson(bannerArray.toString(), new TypeToken<List<AllBannerInfo>>() {
                    }.getType()); //用Gson将字符串转换成对象
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The classify string serves as menu title, group title and classify alike.
                titleList.add(object.optString("classify"));
                String title = object.optString("classify");
                String classify = object.optString("classify");

                AllInfo groupInfo = new AllInfo();
                groupInfo.setTitle(title);
                groupInfo.setClassify(classify);


                List<CityMainName> moduleList = new ArrayList<CityMainName>();

                for (int j = 0; j < moduleArray.length(); j++) {
                    String moudles = moduleArray.optJSONObject(j).optString("key");
                    // Keys missing from the module cache are skipped, so a group can show fewer
                    // tiles than its template lists.
                    CityModuleEntity entity = IpApplication.getInstance().getModule(moudles);
                    if (entity != null) {
                        CityMainName binfo = new CityMainName(entity.getKEY(), R.drawable.city_webdefault, entity.getVALUE());
                        binfo.setMoudleUrl(entity.getMOUDLEURL());
                        binfo.setMoudlePicUrl(entity.getMOUDLEPIC());
                        binfo.setMoudleType(entity.getMOUDLETYPE());
                        moduleList.add(binfo);
                    }
                }


                groupInfo.setGridModuleList(moduleList);
                groupInfo.setAllBannerInfoList(bannerInfoList);

                // For the common group the shared mAllInfo takes title, classify and banners; its
                // tiles come from parseAllInfo, not from this loop.
                if ("常用应用".equals(groupInfo.getTitle())) {
                    mAllInfo.setTitle(groupInfo.getTitle());
                    mAllInfo.setClassify(groupInfo.getClassify());
                    mAllInfo.setAllBannerInfoList(groupInfo.getAllBannerInfoList());

                    allInfoList.add(mAllInfo);
                } else {
                    allInfoList.add(groupInfo);
                }
            }

            System.out.println("--------------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData() {
        // getCityTemp also refreshes the module cache, which parseGridAll and parseAllInfo look
        // keys up in.
        JSONArray cityArray = getCityTemp();
        System.out.println("-----bindData------" + cityArray);
        // When no template is cached yet, a retry is queued every 500ms, rereading the cache each
        // time until it returns data.
        if (cityArray == null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindData();
                }
            }, 500);
        }
        // Runs even with null input, clearing the group list until a retry succeeds.
        parseGridAll(cityArray);

        if (cityArray != null && cityArray.length() > 0) {
            // Common keys are always taken from the first template element, whatever its title; an
            // empty list leaves mMyModule as it was.
            JSONObject myObject = cityArray.optJSONObject(0);
            JSONArray moduleArray = myObject.optJSONArray("moduleList");
            if (moduleArray != null && moduleArray.length() > 0) {
                mMyModule.clear();
                for (int j = 0; j < moduleArray.length(); j++) {
                    String moudles = moduleArray.optJSONObject(j).optString("key");
                    mMyModule.add(moudles);
                    System.out.println("------app_menu_queryCommenMenus------" + moudles);
                }
                // Persists the keys as "commenmenus" and rebuilds mAllInfo's grid from them.
                saveMyModule();// 保存到数据字典
                parseAllInfo();
            }

            List<AutoFitItem> mItemList = new ArrayList<>();

            // Replaces mAllInfo's grid with a new list holding the same entries.
            mAllInfo.setGridModuleList(getMyGridModule(mAllInfo));

            for (int i = 0; i < allInfoList.size(); i++) {
                final AllInfo info = allInfoList.get(i);
                final int index = i;
                // Each item captures its group and index; the group also becomes the item's tag,
                // which the find-position helpers read.
                AutoFitItem item = new AutoFitItem(getActivity()) {
                    @Override
                    public View onCreateView() {
                        System.out.println("---tab---onCreateView----i:" + index);
                        View v = AllTabOperateFragment.this.mInflater.inflate(R.layout.lc_all_tab_group, null);
                        return v;
                    }

                    @Override
                    public void bindData(Object data) {
                        super.bindData(data);
                    }

                    @Override
                    public void onBindView(int position, View view, Object item) {
                        System.out.println("---tab---bindViewGroup---start--");
                        // The common row is remembered as vMy so later edits can redraw it
                        // directly; its banners go to the fragment-level banner xBanner1.
                        if ("常用应用".equals(info.getTitle())) {
                            vMy = view;
                            bindViewMy();
                            List<AllBannerInfo> bannerInfoList = info.getAllBannerInfoList();
                            setBanner1(bannerInfoList, xBanner1);
                        }

                        // Binds title, banner and grid for every row, the common row included.
                        bindViewGroup(view, info, false);

                        System.out.println("---tab---bindViewGroup---finish--");
                        super.onBindView(position, view, item);
                    }
                };
                item.setTag(info);
                mItemList.add(item);
            }
            // A fresh adapter replaces the old one on each bind, so rows are recreated from
            // allInfoList.
            mAdpter = new AutoFitRecycleViewAdapter(getActivity(), mItemList);
            lc_all_tab_recyclerview.setAdapter(mAdpter);

            bindMenuData();
        }
    }

    private void bindMenuData() {
        // One menu row per titleList entry; the same list is rebuilt in full on every selection
        // change.
        List<AutoFitItem> mItemList = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            final String title = titleList.get(i);
            System.out.println("-----bindMenuData---" + title);
            final int position = i;
            AutoFitItem item = new AutoFitItem(getActivity(), R.layout.lc_all_tab_menu_my_griditem) {
                @Override
                public void onBindView(int itemPosition, View view, Object item) {
                    System.out.println("-----onBindView---" + position + "|" + selectPostion);
                    TextView title1 = (TextView) view.findViewById(R.id.lc_all_tab_menu_title);
                    RelativeLayout layout = view.findViewById(R.id.lc_all_tab_menu_layout);
                    ImageView imgView = (ImageView) view.findViewById(R.id.lc_all_tab_menu_img);
                    // Selected row gets the visible indicator, blue bold text and a white
                    // background; the others get grey text on a light background.
                    if (position == selectPostion) {
                        imgView.setVisibility(View.VISIBLE);

                        title1.setTextColor(Color.parseColor("#0056FF"));
                        title1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        layout.setBackgroundColor(Color.parseColor("#ffffff"));

                    } else {
                        imgView.setVisibility(View.INVISIBLE);
                        title1.setTextColor(Color.parseColor("#333333"));
                        title1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        layout.setBackgroundColor(Color.parseColor("#F6F7F8"));
                    }
                    title1.setText(title);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Selection is set before the lookup, so the tapped row is highlighted
                            // even when no group carries that title.
                            selectPostion = position;

                            int groupPosition = findPositionByTitle(title);
                            System.out.println("------findPositionByTitle-----" + title + "|" + groupPosition);
                            if (groupPosition != -1) {
                                LinearLayoutManager manager = (LinearLayoutManager) lc_all_tab_recyclerview.getLayoutManager();
                                manager.scrollToPositionWithOffset(groupPosition, 0);
                            }
                            bindMenuData();
                        }
                    });
                    super.onBindView(itemPosition, view, item);
                }
            };

            mItemList.add(item);
        }
        // Adapter is created once; later calls swap the items and notify, keeping the existing
        // menu adapter.
        if (mMenuAdapter == null) {
            mMenuAdapter = new AutoFitRecycleViewAdapter(getActivity(), mItemList);
            lc_all_tab_menu_recyclerview.setAdapter(mMenuAdapter);
        } else {
            mMenuAdapter.setmItemList(mItemList);
            mMenuAdapter.notifyDataSetChanged();
        }

        // 滑动菜单
        LinearLayoutManager manager = (LinearLayoutManager) lc_all_tab_menu_recyclerview.getLayoutManager();
        // Both are -1 when no menu row is laid out yet, in which case no scroll adjustment is
        // made.
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first == -1 || last == -1) {
            return;
        }
        // Selection above the visible range scrolls it to the top; below the range targets the
        // next row, or the last row when the selection is last. E.g. rows 0-5 visible, selection
        // 8, 9 rows: position 9 >= 9, so row 8 is scrolled to with offset 0.
        if (selectPostion < first) {
            manager.scrollToPositionWithOffset(selectPostion, 0);
        } else if (selectPostion > last) {
            int position = selectPostion + 1;
            if (position >= manager.getItemCount()) {
                manager.scrollToPositionWithOffset(manager.getItemCount() - 1, 0);
            } else {
                // Offset here is the menu list's width, passed as the pixel offset from the list's
                // top.
                manager.scrollToPositionWithOffset(position, lc_all_tab_menu_recyclerview.getWidth());
            }
        }
    }

    public int findPositionByClassify(String classify) {
        // Linear scan of the right-list items; any exception, such as no adapter yet or a group
        // with null classify, ends in -1.
        try {
            List<AutoFitItem> allInfoList = mAdpter.getmItemList();
            for (int i = 0; i < allInfoList.size(); i++) {
                AutoFitItem allInfo = allInfoList.get(i);
                if (allInfo.getTag() != null && ((AllInfo) allInfo.getTag()).getClassify().equals(classify)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int findPositionByTitle(String title) {
        // Same scan by title; returns -1 when nothing matches and, unlike the classify version,
        // has no try block.
        List<AutoFitItem> allInfoList = mAdpter.getmItemList();
        for (int i = 0; i < allInfoList.size(); i++) {
            AutoFitItem allInfo = allInfoList.get(i);
            if (allInfo.getTag() != null && ((AllInfo) allInfo.getTag()).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    private void bindViewMy() {
        // Redraws the remembered common row as the editable grid, and the top edit panel too while
        // editing.
        bindViewGroup(vMy, mAllInfo, true);
        if (isEdit) {
            //显示组
            bindViewOperateMy();
        }
    }

    private void bindViewOperateMy() {
        // Panel visibility follows isEdit; the drag grid inside it is rebound either way.
        if (isEdit) {
            lc_all_tab_edit_content.setVisibility(View.VISIBLE);
        } else {
            lc_all_tab_edit_content.setVisibility(View.GONE);
        }
        bindViewTopGroup(lc_all_tab_edit_content1, mAllInfo, true);
    }

    private List<CityMainName> getMyGridModule(AllInfo allInfo) {
        // Returns a new list with the same entries; a null info or an empty grid yields an empty
        // list.
        List<CityMainName> moduleList = new ArrayList<CityMainName>();
        if (allInfo != null && allInfo.getGridModuleList().size() > 0) {
            for (int i = 0; i < allInfo.getGridModuleList().size(); i++) {
                CityMainName entity = allInfo.getGridModuleList().get(i);
                moduleList.add(entity);
            }
        }

        return moduleList;
    }

    /*
     * 结束编辑
     */
    private void finishEdit() {
        // Flag changes first so the rebinds below build grid adapters with editing off.
        isEdit = false;
        // Condition is constant false, so the else branch always runs: edit panel hidden, normal
        // top bar shown.
        if (0 != 0) {
            lc_all_tab_edit_content.setVisibility(View.VISIBLE);
            lc_all_main_top.setVisibility(View.GONE);
            lc_all_main_top_edit.setVisibility(View.VISIBLE);
        } else {
            lc_all_tab_edit_content.setVisibility(View.GONE);
            lc_all_main_top.setVisibility(View.VISIBLE);
            lc_all_main_top_edit.setVisibility(View.GONE);
        }

        // Notifying the group adapter rebinds every row with editing off; the panel and common row
        // are then redrawn directly.
        mAdpter.notifyDataSetChanged();
        bindViewOperateMy();
        bindViewMy();
    }

    /*
     * 开始编辑
     */
    private void startEdit() {
        isEdit = true;
        // Condition is constant true, so the edit panel and edit bar are shown and the normal top
        // bar hidden.
        if (1 != 0) {
            lc_all_tab_edit_content.setVisibility(View.VISIBLE);
            lc_all_main_top_edit.setVisibility(View.VISIBLE);
            lc_all_main_top.setVisibility(View.GONE);
        } else {
            lc_all_tab_edit_content.setVisibility(View.GONE);
            lc_all_main_top_edit.setVisibility(View.GONE);
            lc_all_main_top.setVisibility(View.VISIBLE);
        }
        // Panel is bound before notifying, so the drag grid already reflects edit mode when the
        // rows rebind.
        bindViewOperateMy();
        mAdpter.notifyDataSetChanged();
    }

    /**
     * 常用应用顶部编辑
     */
    private void bindViewTopGroup(final View view, final AllInfo info, final boolean isMy) {
        // Binds the drag-sortable grid in the edit panel; drag events reorder this list and
        // mMyModule with the same indexes, so both must have the same length and order.
        final List<CityMainName> moduleList = info.getGridModuleList();
        System.out.println("------bindViewGroup------11" + info.getTitle() + " " + moduleList.size());
        String title = info.getTitle();
        DragGridView gridView = (DragGridView) view.findViewById(R.id.lc_all_tab_item_grid);
        TextView title1 = (TextView) view.findViewById(R.id.lc_all_tab_item_text);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rel_title);
        TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        if (title.equals("常用应用")) {
            title1.setText("" + title);
            tv_mark.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            title1.setText("" + title);
            tv_mark.setVisibility(View.INVISIBLE);
            layout.setBackgroundColor(Color.parseColor("#F1F4F9"));
        }

        // Grid adapter built over moduleList itself, so reordering the list and notifying updates
        // the tiles.
        final AllGridAdapter adapter = new AllGridAdapter(getActivity(), moduleList, isMy);
        adapter.setEdit(this.isEdit); //获取是否编辑状态
        adapter.setmAllInfo(mAllInfo);
        gridView.setAdapter(adapter);
        // 拖动排序时同步调整常用应用顺序
        gridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the dragged entry to its new slot by adjacent swaps, then writes it there;
                // e.g. [A,B,C,D] from 3 to 1: swaps give [A,D,B,C], then D is set at 1. Other
                // entries shift one step toward the old slot.
                CityMainName temp = moduleList.get(from);
                String text = mMyModule.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(moduleList, i, i + 1);
                        Collections.swap(mMyModule, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(moduleList, i, i - 1);
                        Collections.swap(mMyModule, i, i - 1);
                    }
                }
                moduleList.set(to, temp);
                mMyModule.set(to, text);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Same edit-button rule as initViews, reapplied because binding happens after edit mode
        // changes.
        if (isEdit) {
            layoutEdit.setVisibility(View.INVISIBLE);
        } else {
            if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                layoutEdit.setVisibility(View.INVISIBLE);
                layoutEdit.setClickable(false);
            } else {
                layoutEdit.setVisibility(View.VISIBLE);
            }
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                final CityMainName itemCityMainNameInfo = moduleList.get(position);
                // Tiles whose key is no longer in the module cache ignore taps.
                CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(itemCityMainNameInfo.getKey());
                if (moduleEntity != null) {
                    if (AllTabOperateFragment.this.isEdit) {

                        // Tapping inside the common grid removes that entry; entries with an empty
                        // name are skipped, as the existing comment marks them as the add tile.
                        if (info.equals(mAllInfo)) { //当前info与mAllInfo对象为同一个对象
                            // 删除
                            List<CityMainName> moduleList = mAllInfo.getGridModuleList();
                            if (position >= moduleList.size()) {
                                return;
                            }
                            CityMainName info = moduleList.get(position);
                            if (info.getName() == null || info.getName().equals("")) {
                                // 点击＋
                            } else {
                                mMyModule.remove(info.getKey());
                                // Rebuilds the grid from the shrunken key list, then redraws the
                                // panel and all rows.
                                parseAllInfo();
                                bindViewOperateMy();
                                if (mAdpter != null) {
                                    mAdpter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            List<CityMainName> moduleList = mAllInfo.getGridModuleList();
                            if (moduleList == null) {
                                moduleList = new ArrayList<>();
                            }
                            // Common apps are capped at 7; the toast is shown and nothing changes
                            // once 7 are present.
                            if (moduleList.size() >= 7) {
                                ToastUtils.makeText(getActivity(), "最多添加7个应用", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Duplicate check by key; a module already among the common apps is
                            // not added again.
                            boolean isAdd = false;
                            for (int i = 0; i < moduleList.size(); i++) {
                                CityMainName module = moduleList.get(i);
                                if (itemCityMainNameInfo.getKey().equals(module.getKey())) {
                                    isAdd = true;
                                    break;
                                }
                            }

                            if (!isAdd) {
                                CityMainName binfo = new CityMainName(moduleEntity.getKEY(), R.drawable.city_webdefault, moduleEntity.getVALUE());
                                binfo.setMoudleUrl(moduleEntity.getMOUDLEURL());
                                binfo.setMoudlePicUrl(moduleEntity.getMOUDLEPIC());
                                binfo.setMoudleType(moduleEntity.getMOUDLETYPE());
                                moduleList.add(binfo);
                                mMyModule.add(binfo.getKey());
                            } else {
                                if (info.equals(mAllInfo)) {
                                    mMyModule.remove(itemCityMainNameInfo.getKey());
                                }
                            }

                            // Both lists grow together so drag sorting stays aligned; then the
                            // common row, edit panel and rows are redrawn.
                            mAllInfo.setGridModuleList(moduleList);
                            bindViewMy();
                            bindViewOperateMy();
                            if (mAdpter != null) {
                                mAdpter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // 根据登录状态和认证要求决定跳转
                        if (IpApplication.getInstance().getLoginUserFlag() != 3
                                && (moduleEntity == null || moduleEntity.isNeedGuard())
                                && (moduleEntity == null || !moduleEntity.isNeedGuard() || moduleEntity.isNeedEdu()
                                || IpApplication.getInstance().getLoginUserFlag() != 0
                                && IpApplication.getInstance().getLoginUserFlag() != 1
                                && IpApplication.getInstance().getLoginUserFlag() != -1)) {
                            // Flag -1 goes to login and closes the current activity; any other
                            // gated flag opens RealInfoActivity.
                            if (IpApplication.getInstance().getLoginUserFlag() == -1)//-1 用户未登录——进行登录操作
                            {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                getActivity().finish();
                            } else if (moduleEntity != null) {
                                Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                                startActivity(intent);
                            } else {
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moduleEntity.getKEY(), v.getId());
                            }
                        } else {
                            // Ungated case: SwitchFunctionManager opens the module by key, passing
                            // the tapped view's id.
                            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moduleEntity.getKEY(), v.getId());
                        }
                    }
                }
            }

        });
    }

    /**
     * 分组应用
     */
    private void bindViewGroup(final View view, final AllInfo info, final boolean isMy) {
        // Binds one row of the right list: banner, title styling and a non-draggable grid, with
        // the same edit and launch rules as the top grid.
        final List<CityMainName> moduleList = info.getGridModuleList();
        final List<AllBannerInfo> bannerInfoList = info.getAllBannerInfoList();
        System.out.println("------bindViewGroup------" + info.getTitle() + " " + moduleList.size());
        String title = info.getTitle();
        MyGridView gridView = (MyGridView) view.findViewById(R.id.lc_all_tab_item_grid);
        XBanner xBanner = view.findViewById(R.id.all_banner);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) xBanner.getLayoutParams();
        // Same banner height rule as the fragment-level banner: (window width - 107dp) * 96 / 280.
        params.height = (Util.getWindowWidth(getActivity()) - DensityUtils.dip2px(getActivity(), 107)) * 96 / 280;
        xBanner.setLayoutParams(params);
        setBanner(bannerInfoList, xBanner);

        TextView title1 = (TextView) view.findViewById(R.id.lc_all_tab_item_text);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rel_title);
        TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        // Only the common-apps title shows the mark view and gets a white title bar; other groups
        // get a tinted one.
        if (title.equals("常用应用")) {
            title1.setText("" + title);
            tv_mark.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            title1.setText("" + title);
            tv_mark.setVisibility(View.INVISIBLE);
            layout.setBackgroundColor(Color.parseColor("#F1F4F9"));
        }

        // Each bind creates a new adapter, picking up the current isEdit value.
        final AllGridAdapter adapter = new AllGridAdapter(getActivity(), moduleList, isMy);
        adapter.setEdit(this.isEdit); //获取是否编辑状态
        adapter.setmAllInfo(mAllInfo);
        gridView.setAdapter(adapter);

        if (isEdit) {
            layoutEdit.setVisibility(View.INVISIBLE);
        } else {
            if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                layoutEdit.setVisibility(View.INVISIBLE);
                layoutEdit.setClickable(false);
            } else {
                layoutEdit.setVisibility(View.VISIBLE);
            }

        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                final CityMainName itemCityMainNameInfo = moduleList.get(position);
                CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(itemCityMainNameInfo.getKey());
                if (moduleEntity != null) {
                    if (AllTabOperateFragment.this.isEdit) {

                        // Equality with mAllInfo marks the common row; taps there remove, taps in
                        // any other row add to the common apps.
                        if (info.equals(mAllInfo)) { //当前info与mAllInfo对象为同一个对象
                            // 删除
                            List<CityMainName> moduleList = mAllInfo.getGridModuleList();
                            if (position >= moduleList.size()) {
                                return;
                            }
                            CityMainName info = moduleList.get(position);
                            if (info.getName() == null || info.getName().equals("")) {
                                // 点击＋
                            } else {
                                mMyModule.remove(info.getKey());
                                parseAllInfo();
                                bindViewOperateMy();
                                if (mAdpter != null) {
                                    mAdpter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            List<CityMainName> moduleList = mAllInfo.getGridModuleList();
                            if (moduleList == null) {
                                moduleList = new ArrayList<>();
                            }
                            // Same 7-entry cap as the top grid.
                            if (moduleList.size() >= 7) {
                                ToastUtils.makeText(getActivity(), "最多添加7个应用", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            boolean isAdd = false;
                            for (int i = 0; i < moduleList.size(); i++) {
                                CityMainName module = moduleList.get(i);
                                if (itemCityMainNameInfo.getKey().equals(module.getKey())) {
                                    isAdd = true;
                                    break;
                                }
                            }

                            if (!isAdd) {
                                CityMainName binfo = new CityMainName(moduleEntity.getKEY(), R.drawable.city_webdefault, moduleEntity.getVALUE());
                                binfo.setMoudleUrl(moduleEntity.getMOUDLEURL());
                                binfo.setMoudlePicUrl(moduleEntity.getMOUDLEPIC());
                                binfo.setMoudleType(moduleEntity.getMOUDLETYPE());
                                moduleList.add(binfo);
                                mMyModule.add(binfo.getKey());
                            } else {
                                if (info.equals(mAllInfo)) {
                                    mMyModule.remove(itemCityMainNameInfo.getKey());
                                }
                            }

                            // After adding, the common row and edit panel are redrawn and every
                            // row rebinds.
                            mAllInfo.setGridModuleList(moduleList);
                            bindViewMy();
                            bindViewOperateMy();
                            if (mAdpter != null) {
                                mAdpter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // 根据登录状态和认证要求决定跳转
                        if (IpApplication.getInstance().getLoginUserFlag() != 3
                                && (moduleEntity == null || moduleEntity.isNeedGuard())
                                && (moduleEntity == null || !moduleEntity.isNeedGuard() || moduleEntity.isNeedEdu()
                                || IpApplication.getInstance().getLoginUserFlag() != 0
                                && IpApplication.getInstance().getLoginUserFlag() != 1
                                && IpApplication.getInstance().getLoginUserFlag() != -1)) {
                            if (IpApplication.getInstance().getLoginUserFlag() == -1)//-1 用户未登录——进行登录操作
                            {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                getActivity().finish();
                            } else if (moduleEntity != null) {
                                Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                                startActivity(intent);
                            } else {
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moduleEntity.getKEY(), v.getId());
                            }
                        } else {
                            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moduleEntity.getKEY(), v.getId());
                        }
                    }
                }
            }

        });
    }

    // 缓存常用应用
    private void saveMyModule() {
        String myStr = "";
        // Joins keys with commas and no trailing comma; e.g. [a, b, c] gives "a,b,c", and an empty
        // list stores "".
        for (int j = 0; j < mMyModule.size(); j++) {
            myStr += mMyModule.get(j);
            if (j < mMyModule.size() - 1) {
                myStr += ",";
            }
        }
        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("commenmenus", myStr);
        System.out.println("--------onResume---1-----" + myStr);
    }

    /**
     * Rebuilds mAllInfo's grid from mMyModule in order and drops keys missing from the module
     * cache.
     */
    private void parseAllInfo() {
        try {
            List<CityMainName> moduleList = new ArrayList<>();

            for (int j = 0; j < mMyModule.size(); j++) {
                String moudle = mMyModule.get(j);
                CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(moudle);
                if (moduleEntity == null) {
                    // Removing in place shifts later keys down, so j steps back; e.g. [a, x, b]
                    // with x unknown becomes [a, b] and b is read at index 1.
                    mMyModule.remove(j);
                    j--;
                } else {
                    CityMainName info = new CityMainName(moduleEntity.getKEY(), R.drawable.city_webdefault, moduleEntity.getVALUE());
                    info.setMoudleUrl(moduleEntity.getMOUDLEURL());
                    info.setMoudlePicUrl(moduleEntity.getMOUDLEPIC());
                    info.setMoudleType(moduleEntity.getMOUDLETYPE());
                    moduleList.add(info);
                }
            }
            mAllInfo.setGridModuleList(moduleList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostHandle(int msgType, Object object, boolean requestSuccess, int resultCode, String resultMessage) {
        super.onPostHandle(msgType, object, requestSuccess, resultCode, resultMessage);
        // Dialog is closed for every reply, whatever its type or outcome.
        dismissHomeDialog();
        if (requestSuccess) {
            if (msgType == 2308) {
                // On a successful save the keys are persisted, the common grid rebuilt and edit
                // mode left; caching all_temp last means the next visibility check sees no change.
                saveMyModule();// 保存到数据字典
                parseAllInfo();
                bindViewMy();
                finishEdit();
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("all_temp", all_temp);
            }
        } else {
            if (msgType == 2308) {
                // A failed save restores all_temp from the cache and leaves edit mode on so the
                // user can retry or cancel.
                all_temp = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("all_temp");
                if (resultMessage != null && !resultMessage.equals("")) {
                    Toast.makeText(getActivity(), resultMessage + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing before onCreateView has created http; afterwards rebinds only when the
        // cached template or menu version differ from what was last read.
        if (isVisibleToUser && http != null) {
            String citymenu = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("all_temp");
            String menuVerson = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion");
            if (!TextUtils.equals(all_temp, citymenu) || !TextUtils.equals(menuVersion, menuVerson)) {
                bindData();
            }
            updateStatusBar();
            // Back button hidden and disabled each time the fragment becomes visible.
            lc_all_tab_top_back.setVisibility(View.INVISIBLE);
            lc_all_tab_top_back.setClickable(false);
            if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                layoutEdit.setVisibility(View.INVISIBLE);
                layoutEdit.setClickable(false);
            } else {
                layoutEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the fragment-level banner above the list; hidden when the list is null or empty.
     */
    private void setBanner1(final List<AllBannerInfo> data, XBanner xBanner) {
        if (data != null && data.size() > 0) {
            xBanner.setVisibility(View.VISIBLE);
            xBanner.setPageTransformer(Transformer.Default);
            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    AllBannerInfo entity = (AllBannerInfo) model;
                    if (entity != null) {
                        String key = entity.getKey();
                        String url = entity.getUrl();
                        // When OnClickUtil.isMostPosts returns true the tap is ignored.
                        if (OnClickUtil.isMostPosts()) {
                            return;
                        }
                        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(key);

                        // A non-empty key routes through the same login gate as tiles; here the
                        // module may be unknown, e.g. flag 0 with an unknown key passes the gate
                        // and reaches switchFunctionWithVerify with that key.
                        if ((key != null && !key.equals(""))) {
                            // 根据登录状态和认证要求决定跳转
                            if (IpApplication.getInstance().getLoginUserFlag() != 3
                                    && (moduleEntity == null || moduleEntity.isNeedGuard())
                                    && (moduleEntity == null || !moduleEntity.isNeedGuard() || moduleEntity.isNeedEdu()
                                    || IpApplication.getInstance().getLoginUserFlag() != 0
                                    && IpApplication.getInstance().getLoginUserFlag() != 1
                                    && IpApplication.getInstance().getLoginUserFlag() != -1)) {
                                if (IpApplication.getInstance().getLoginUserFlag() == -1)//-1 用户未登录——进行登录操作
                                {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                    getActivity().finish();
                                } else if (moduleEntity != null) {
                                    Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                                    startActivity(intent);
                                } else {
                                    SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, view.getId());
                                }
                            } else {
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, view.getId());
                            }

                        } else if (!"".equals(url) && url != null) {
                            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                            intent.putExtra("url", entity.getUrl());
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    }
                }
            });
            xBanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    AllBannerInfo entity = (AllBannerInfo) model;
                    ImageView imageView = view.findViewById(R.id.img_banner);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Each page image is stretched to fill the view; ad_default is passed as the
                    // default drawable.
                    ImageUtils.loadImageSrc(imageView, entity.getPic(), R.drawable.ad_default);
                }
            });
            // Auto-play and indicator dots are on only when there is more than one banner.
            xBanner.setAutoPlayAble(data.size() > 1);
            xBanner.setPointsIsVisible(data.size() > 1);
            xBanner.setBannerData(data);
        } else {
            xBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Same banner setup as setBanner1, applied to the banner inside each group row.
     */
    private void setBanner(final List<AllBannerInfo> data, XBanner xBanner) {
        if (data != null && data.size() > 0) {
            xBanner.setVisibility(View.VISIBLE);
            xBanner.setPageTransformer(Transformer.Default);
            xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {
                    AllBannerInfo entity = (AllBannerInfo) model;
                    if (entity != null) {
                        String key = entity.getKey();
                        String url = entity.getUrl();
                        if (OnClickUtil.isMostPosts()) {
                            return;
                        }
                        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(key);

                        if ((key != null && !key.equals(""))) {
                            // 根据登录状态和认证要求决定跳转
                            if (IpApplication.getInstance().getLoginUserFlag() != 3
                                    && (moduleEntity == null || moduleEntity.isNeedGuard())
                                    && (moduleEntity == null || !moduleEntity.isNeedGuard() || moduleEntity.isNeedEdu()
                                    || IpApplication.getInstance().getLoginUserFlag() != 0
                                    && IpApplication.getInstance().getLoginUserFlag() != 1
                                    && IpApplication.getInstance().getLoginUserFlag() != -1)) {
                                if (IpApplication.getInstance().getLoginUserFlag() == -1)//-1 用户未登录——进行登录操作
                                {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                    getActivity().finish();
                                } else if (moduleEntity != null) {
                                    Intent intent = new Intent(getActivity(), RealInfoActivity.class);
                                    startActivity(intent);
                                } else {
                                    SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, view.getId());
                                }
                            } else {
                                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, view.getId());
                            }

                        } else if (!"".equals(url) && url != null) {
                            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                            intent.putExtra("url", entity.getUrl());
                            intent.putExtra("title", title);
                            startActivity(intent);
                        }
                    }
                }
            });
            xBanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    AllBannerInfo entity = (AllBannerInfo) model;
                    ImageView imageView = view.findViewById(R.id.img_banner);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageUtils.loadImageSrc(imageView, entity.getPic(), R.drawable.ad_default);
                }
            });
            xBanner.setAutoPlayAble(data.size() > 1);
            xBanner.setPointsIsVisible(data.size() > 1);
            xBanner.setBannerData(data);
        } else {
            xBanner.setVisibility(View.GONE);
        }
    }

    private void showHomeDialog(boolean isCancelable) {
        // Shows only when not already visible; outside touches never cancel it, while back-cancel
        // follows the argument.
        if (homeDialog != null && !homeDialog.isShowing()) {
            homeDialog.setCancelable(isCancelable);
            homeDialog.setCanceledOnTouchOutside(false);
            homeDialog.show();
        }
    }

    private void dismissHomeDialog() {
        // Dismisses only when showing, so an extra call is harmless.
        if (homeDialog.isShowing()) {
            homeDialog.dismiss();
        }

    }

    private void requestQueryCommonMenus() {}

    /**
     * Syncs the left menu to the first visible group while the user drags or flings the right
     * list.
     */
    class AllTabScorllListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 惯性滑动状态不记录
            if (newState != 2) {
                // State 2 is SCROLL_STATE_SETTLING; skipping it keeps the dragging state recorded
                // through a fling until the list becomes idle.
                currentScrollState = newState;
                System.out.println("---scroll----onScrollStateChanged-----" + newState);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * 用户滑动内容列表时，同步选中左侧菜单中对应的分组
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int first = ((LinearLayoutManager) (lc_all_tab_recyclerview.getLayoutManager()))
                    .findFirstVisibleItemPosition();
            // While idle the menu is left alone, so jumps made by scrollToPositionWithOffset do
            // not reselect a row.
            if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            System.out.println("---scroll----onScrolled---a---" + first + "|" + currentScrollState);
            int position = first;
            if (position != -1) {
                // Maps the top group to its title, then to its menu index; the menu is redrawn
                // only when that index differs from the current selection.
                String title = findTitleByPosition(position);
                for (int i = 0; i < titleList.size(); i++) {
                    if (titleList.get(i).equals(title) && i != selectPostion) {
                        System.out.println("------selectPostion----" + i + "|" + position);
                        selectPostion = i;
                        bindMenuData();
                        break;
                    }
                }
            }
        }
    }
}
