/*
 * Shows every module grouped by category in two linked lists: category titles on the left and
 * grouped modules on the right. Creating the view sends the module-list request with the stored
 * menu version. onPostHandle then saves the new version, publishes the modules to IpApplication's
 * shared map and list, and rebuilds both adapters from the comma-separated category string in the
 * response. The lists stay in step by position: tapping a title jumps the right list to that
 * group, and a user scroll highlights the group at the top. Each time the fragment becomes
 * visible, it reads a preselected category from NewMainActivity and requests the list again.
 */
package com.talrolia.intelligenceportal_demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal_demo.adapter.NewCityMoreAdapter;
import com.talrolia.intelligenceportal_demo.adapter.NewLeftTitleAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: NewAllFragment
 * Description: 全部Fragment
 */
public class NewAllFragment extends BaseFragment implements OnClickListener {
    private Activity mActivity;
    public static final String MODULE_FLAG = "moduelFlag";
    /**
     * Category titles in response order. Null until the first successful response, which is why
     * setUserVisibleHint checks it before searching.
     */
    private ArrayList<String> titlelist;
    /**
     * Passed unchanged to NewCityMoreAdapter on every rebuild.
     */
    private boolean isNeedTitle = true;
    private RelativeLayout blank;
    private ImageView imgClose;
    private ListView moreListView, leftListView;
    private NewCityMoreAdapter moreAdapter;
    private TextView textTitle;
    private NewLeftTitleAdapter titleAdapter;
    /**
     * selectIndex is the group to restore in "more" mode and keeps its last value when moreTitle
     * matches no title. currentItem records the top visible group during user scrolls.
     */
    private int currentItem, selectIndex = 0;
    /**
     * Comma-separated category titles from the last response. setAllData splits it, so it must be
     * set before setAllData runs.
     */
    private String left_list;
    private HttpManger httpManger;
    /**
     * Copied from NewMainActivity when the fragment becomes visible; when it is true, selectIndex
     * is applied to both lists.
     */
    private boolean isMore = false;
    private String moreTitle;
    private BaseActivity baseActivity;

    public static NewAllFragment newInstance() {
        NewAllFragment fragment = new NewAllFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root element of new_city_more
        // are not applied.
        View rootView = inflater.inflate(R.layout.new_city_more, null);

        initRes(rootView);
        setTitle();
        // The request goes out as soon as the view exists; the lists stay empty until onPostHandle
        // handles code 2623.
        sendModuelList();
        return rootView;
    }

    private void initRes(View rootView) {
        blank = (RelativeLayout) rootView.findViewById(R.id.blank);
        textTitle = (TextView) rootView.findViewById(R.id.textTitle);
        imgClose = (ImageView) rootView.findViewById(R.id.imgClose);
        moreListView = (ListView) rootView.findViewById(R.id.moreListView);
        leftListView = (ListView) rootView.findViewById(R.id.leftListView);
        moreListView.setCacheColorHint(Color.parseColor("#ffffff"));
        mActivity = getActivity();
        baseActivity = (BaseActivity) mActivity;
        // Created here, so initRes must run before sendModuelList, which is the order onCreateView
        // uses.
        httpManger = new HttpManger(mActivity.getApplicationContext(), mHandler, baseActivity);
        imgClose.setOnClickListener(this);
        blank.setOnClickListener(this);
        leftListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both adapters are built from setData in the same order, so a title's index is
                // also its group's index in the right list.
                titleAdapter.changeSelected(position);
                moreListView.setSelection(position);
            }
        });

        moreListView.setOnScrollListener(new OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int _scrollState) {
                this.scrollState = _scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 0 is the idle state. onScroll also fires on layout and on setSelection while
                // idle, so skipping it keeps programmatic jumps from overriding the chosen title.
                if (this.scrollState == 0) {
                    return;
                }
                currentItem = firstVisibleItem;
                titleAdapter.changeSelected(currentItem);
            }
        });

    }

    private void setTitle() {
        textTitle.setText("全部");
    }

    /**
     * Builds one group per title in left_list, in that order, each holding the modules from
     * ModuleSort whose class id equals the title, in their original order. Example: titles "A,B"
     * and modules with class ids A, B, A give group A with two modules and group B with one.
     * Modules whose class id is not listed appear in no group, and titlelist is replaced on every
     * call.
     */
    private List<NewMoreEntity> setAllData() {
        List<NewMoreEntity> data = new ArrayList<NewMoreEntity>();
        List<CityMainName> list = ModuleSort.getInstance().getCityModuleList(mActivity);
        titlelist = new ArrayList<String>();
        int n = list.size();
        String[] temps = left_list.split(",");
        for (int i = 0; i < temps.length; i++) {
            titlelist.add(temps[i]);
        }

        int m = titlelist.size();
        for (int i = 0; i < m; i++) {
            NewMoreEntity entity = new NewMoreEntity();
            List<CityMainName> lis = new ArrayList<CityMainName>();
            entity.setTitle(titlelist.get(i));
            for (int j = 0; j < n; j++) {
                // getCityClassid must be non-null for every module, since equals is called on it.
                if (list.get(j).getCityClassid().equals(titlelist.get(i))) {
                    lis.add(list.get(j));
                }
            }
            entity.setListMore(lis);
            data.add(entity);
        }
        return data;
    }

    private List<NewMoreEntity> setData() {
        List<NewMoreEntity> result = setAllData();

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blank:
            case R.id.imgClose:
                // overridePendingTransition right after finish sets this close's exit animation,
                // with no enter animation.
                mActivity.finish();
                mActivity.overridePendingTransition(0, R.anim.new_base_slide_right_out);
                break;
        }
    }

    /**
     * 请求模块列表
     */
    private void sendModuelList() {
        Map<String, String> map = new HashMap<String, String>();
        String versionCode = DataDictionary.newInstance(mActivity).getDataDictionary("version_code");
        // On the first run after an app version change, the stored menu version is cleared, so
        // this request goes out with an empty menuVersion.
        if (!("" + IpApplication.getVersionCode()).equals(versionCode)) {
            DataDictionary.newInstance(getActivity()).saveDataDictionary("version_code", "" + IpApplication.getVersionCode());
            // APP更新后，删除模块列表版本
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", "");
        }

        // 发送模块列表版本号送后台处理
        map.put("menuVersion", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menuVersion"));
        httpManger.httpRequest(2623, map, 2);
    }


    @Override
    protected void onPostHandle(int what, Object obj, boolean netResultState, int state, String msg) {
        super.onPostHandle(what, obj, netResultState, state, msg);
        // Any loading dialog from the base class is closed on every response, success or failure.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (netResultState) {
            switch (what) {

                case 2623:
                    CityModuleList cityModuleList = (CityModuleList) obj;
                    // A response without a module list leaves the existing adapters and the stored
                    // version untouched.
                    if (cityModuleList == null || cityModuleList.getModuleList() == null) {
                        break;
                    }
                    // 设置当前的版本号为服务器版本号
                    if (cityModuleList.getMenuVersion() != null) {
                        System.out.println("----QueryModuleList-v--" + cityModuleList.getMenuVersion());
                        // Only a non-null version replaces the stored one, and the next request
                        // sends it.
                        DataDictionary.newInstance(mActivity).saveDataDictionaryUser("menuVersion", cityModuleList.getMenuVersion());
                    }


                    List<CityModuleEntity> moduleList = cityModuleList.getModuleList();


                    // Must be read before setData below, which splits it.
                    left_list = cityModuleList.getAssortment();

                    for (int i = 0; i < moduleList.size(); i++) {
                        // Entries are keyed by getKEY. A later module with the same key replaces
                        // an earlier one, and keys from older responses stay in the map.
                        IpApplication.moduleMap.put(moduleList.get(i).getKEY(), moduleList.get(i));
                    }

                    IpApplication.moduleList = moduleList;
                    // Every response builds the adapters from the new data.
                    moreAdapter = new NewCityMoreAdapter(baseActivity, mActivity, setData(), mHandler, isNeedTitle);
                    moreListView.setAdapter(moreAdapter);

                    // A second setData call builds a separate but equally ordered list for the
                    // titles, which keeps both lists' positions aligned.
                    titleAdapter = new NewLeftTitleAdapter(mActivity, setData());
                    leftListView.setAdapter(titleAdapter);

                    // Reapplies the preselected group, since the new adapters start at the top.
                    if (isMore) {
                        moreListView.setSelection(selectIndex);
                        titleAdapter.changeSelected(selectIndex);
                    }
                    break;
            }
        } else {
            NetworkUtils.showNetWorkError(mActivity);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, when the list views do not exist yet;
        // the request then comes from onCreateView instead.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            moreTitle = NewMainActivity.getInstance().moreTitle;
            isMore = NewMainActivity.getInstance().isMore;

            // The loop does not break, so with duplicate titles the last match wins.
            if (moreTitle != null && !"".equals(moreTitle) && titlelist != null) {
                int n = titlelist.size();
                for (int i = 0; i < n; i++) {
                    if (moreTitle.equals(titlelist.get(i))) {
                        selectIndex = i;
                    }
                }
            }

            // titleAdapter is null until the first response arrives; in that case onPostHandle
            // applies the selection once the adapters exist.
            if (isMore && titleAdapter != null) {
                moreListView.setSelection(selectIndex);
                titleAdapter.changeSelected(selectIndex);
            }

            // 重新请求模块列表并刷新页面
            sendModuelList();
        }
    }


}
