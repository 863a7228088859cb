/*
 * Builds a categorized list of app modules and shows it in a ListView through MoreAdapter, with an
 * edit mode for rearranging them. The categories and their module keys come from the
 * "all_template" JSON saved in app data, and the module details come from ModuleSort. onCreate
 * requests the module list (command 2623) and also builds the adapter at once from cached data; a
 * successful response rebuilds it. Leaving edit mode through the manage text, the edit icon, close
 * or back uploads any changes (command 2308), and the template is saved again only when that
 * upload succeeds. The toolbar views are held in static fields so the static getEdit can switch
 * the layout, and onDestroy clears them.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;
import com.talrolia.more.MoreAdapter;
import com.talrolia.more.MoreViewCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllActivityNew extends BaseActivity implements View.OnClickListener {
    public static final String MODULE_FLAG = "moduelFlag";
    private String moduelFlag;
    private static ImageView imgClose;
    private ListView moreListView;
    public static TextView textManger;
    public static ImageView img_all_edit;
    private static TextView tv_cancel;// 控制按钮
    private HttpManger httpManger;
    private Intent dataIntent;
    private MoreAdapter moreAdapter;
    private ArrayList<String> titlelist;
    private List<NewMoreEntity> listNew;
    /**
     * Position in listNew of the category whose title matches the "title" extra. showAdapter
     * scrolls to it only when it replaces an existing adapter. It is not reset between setData
     * calls, so with no match it keeps its last value.
     */
    private int selectIndex = 0;
    private String title;
    String menuKey = "";
    private List<String> listMyKey;
    /**
     * jsa holds the parsed all_template. ja_s holds the array built by the most recent getParms
     * call, which the 2308 success handler saves.
     */
    private JSONArray jsa = null;
    private JSONArray ja_s = null;
    private JSONObject js_o = null;
    private Map<String, CityMainName> myMap;
    private String moreEdit, left_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all);
        dataIntent = getIntent();
        moduelFlag = dataIntent.getStringExtra(MODULE_FLAG);
        title = dataIntent.getStringExtra("title");

        // Responses to requests sent through httpManger come back to onPostHandle, keyed by
        // command number.
        httpManger = new HttpManger(this, mHandler, this);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        moreListView = (ListView) findViewById(R.id.moreListView);
        textManger = (TextView) findViewById(R.id.textManger);
        img_all_edit = (ImageView) findViewById(R.id.img_all_edit);
        tv_cancel = (TextView) findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel);
        listMyKey = new ArrayList<String>();
        titlelist = new ArrayList<String>();
        moreEdit = getResources().getString(R.string.more_finish);
        imgClose.setOnClickListener(this);
        textManger.setOnClickListener(this);
        img_all_edit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The request is sent first, but showAdapter does not wait for it. The list appears at
        // once from stored data and is rebuilt if the 2623 response arrives.
        sendModuelList();
        showAdapter();
        // A login flag of 3 gets the normal toolbar with the edit icon. Any other value gets the
        // tourist toolbar, which offers no way into edit mode.
        if (IpApplication.getInstance().getLoginUserFlag() != 3) {
            getTourist();
        } else {
            getNormal();
        }

    }

    /**
     * Turns the stored template into one NewMoreEntity per category. Returns an empty list when
     * ModuleSort has no modules, and null when the template is empty, lacks "module" or fails to
     * parse; showAdapter then leaves the current adapter in place.
     */
    private List<NewMoreEntity> setData() {
        titlelist.clear();
        listNew = new ArrayList<NewMoreEntity>();
        List<CityMainName> listAll = ModuleSort.getInstance().getCityModuleList(this);
        if (listAll == null) {
            return listNew;
        }
        int sizeAll = listAll.size();
        String mapList = IpApplication.getInstance().getSPData("all_template");
        if ("".equals(mapList) ||!mapList.contains("module")) {
            return null;
        }
        try {
            jsa = new JSONArray(mapList);
        } catch (JSONException e) {

            e.printStackTrace();
            return null;
        }
        // titlelist is filled in template order, one title per entry that reads without error.
        for (int i = 0; i < jsa.length(); i++) {
            try {
                String classify = jsa.getJSONObject(i).optString("classify");
                titlelist.add(classify);
                Log.d("----------jsa", classify);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int listSize = titlelist.size();
        // 找到固定的tab位置
        if (title != null && !"".equals(title)) {
            for (int i = 0; i < listSize; i++) {
                if (title.equals(titlelist.get(i))) {
                    selectIndex = i;
                }
            }
        }
        for (int i = 0; i < listSize; i++) {
            NewMoreEntity more = new NewMoreEntity();
            List<CityMainName> listMore = new ArrayList<CityMainName>();
            more.setTitle(titlelist.get(i));
            try {
                // A later category with an empty moduleList is skipped. The first category (i ==
                // 0) is always kept, even when empty, so it stays at position 0, which
                // sendUploadUserApp reads as the user's own list.
                if (jsa.getJSONObject(i).optJSONArray("moduleList").length() == 0 && i > 0) {
                    continue;
                }
                for (int j = 0; j < jsa.getJSONObject(i).optJSONArray("moduleList").length(); j++) {
                    // Each template key is matched against the modules from ModuleSort, and the
                    // first match wins. Keys with no match are dropped, and a key listed twice
                    // yields two entries. Categories after the first also require getCityClassid
                    // to equal the category title.
                    for (int k = 0; k < sizeAll; k++) {
                        String key = jsa.getJSONObject(i).optJSONArray("moduleList").getJSONObject(j).optString("key");
                        if (i == 0) {
                            if (listAll.get(k).getKey().equals(key)) {
                                listMore.add(listAll.get(k));
                                break;
                            }
                        } else {
                            if (listAll.get(k).getKey().equals(key) && listAll.get(k).getCityClassid().equals(titlelist.get(i))) {
                                listMore.add(listAll.get(k));
                                break;
                            }
                        }
                    }
                }
                // A later category whose keys all failed to match is dropped, like an empty one.
                if (listMore.size() == 0 && i > 0) {
                    continue;
                }
                more.setListMore(listMore);
                if (title != null && title.equals(titlelist.get(i))) {
                    selectIndex = listNew.size();
                }
                listNew.add(more);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return listNew;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
            case R.id.blank:
                clickBack();
                break;
            // The manage text and the edit icon share the same toggle. If edit mode is on, they
            // restore the normal toolbar and upload changes; if not, they switch to the edit
            // toolbar. Either way the adapter's flag is then flipped and the list redrawn.
            case R.id.textManger:
                if (moreAdapter == null || textManger == null || img_all_edit == null)
                    return;
                boolean b = moreAdapter.getIsSelect();
                if (b) {
                    getNormal();
                    sendUploadUserApp();
                } else {
                    getEdit();
                }
                b = !b;
                moreAdapter.setIsSelect(b);
                moreAdapter.notifyDataSetChanged();
                break;
            case R.id.img_all_edit:
                if (moreAdapter == null || textManger == null || img_all_edit == null)
                    return;
                boolean b1 = moreAdapter.getIsSelect();
                if (b1) {
                    getNormal();
                    sendUploadUserApp();
                } else {
                    getEdit();
                }
                b1 = !b1;
                moreAdapter.setIsSelect(b1);
                moreAdapter.notifyDataSetChanged();
                break;
            // Cancel discards edits without uploading. It rebuilds a fresh adapter from the stored
            // template, so the in-memory changes are lost and the saved layout reappears.
            case com.dravelin.hsfacedetector.R.id.tv_cancel:
                getNormal();
                moreAdapter.setIsSelect(false);
                moreAdapter = new MoreAdapter(this, this, setData(), mHandler);
                moreListView.setAdapter(moreAdapter);
                moreAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * In edit mode, back and close leave edit mode and upload instead of closing. Otherwise they
     * clear MoreViewCache and finish. With no adapter, the default back behaviour runs.
     */
    private void clickBack() {
        if (moreAdapter != null) {
            boolean b = moreAdapter.getIsSelect();
            if (b) {
                getNormal();
                moreAdapter.setIsSelect(!b);
                moreAdapter.notifyDataSetChanged();
                sendUploadUserApp();
            } else {
                MoreViewCache.getInstance().clearCache();
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When the stored version_code differs from the app's, it is updated and the per-user
     * menuVersion is blanked. For example, a stored "12" with an app version of 13 saves "13", and
     * the request then sends menuVersion "".
     */
    private void sendModuelList() {
        Map<String, String> param = new HashMap<String, String>();
        String versionCode = DataDictionary.newInstance(this).getDataDictionary("version_code");
        if (!(IpApplication.getVersionCode() + "").equals(versionCode)) {
            DataDictionary.newInstance(this).saveDataDictionary("version_code", IpApplication.getVersionCode() + "");
            DataDictionary.newInstance(this).saveDataDictionaryUser("menuVersion", "");
        }
        param.put("menuVersion", DataDictionary.newInstance(this).getDataDictionaryUser("menuVersion"));
        // 2623: 查询模块列表
        httpManger.httpRequest(2623, param, 2);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onPostHandle(int curCommand, Object msgObj, boolean success,
                                int errCode, String errMsg) {
        // Any open popup dialog is dismissed whatever the outcome.
        super.onPostHandle(curCommand, msgObj, success, errCode, errMsg);
        if (mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.dismiss();
        if (success) {
            switch (curCommand) {
                case 2623:
                    CityModuleList ml = (CityModuleList) msgObj;
                    // On success the new menuVersion is saved for the next request. Each module
                    // goes into IpApplication.moduleMap under its KEY (a later duplicate
                    // overwrites an earlier one), moduleList is replaced, and the list is rebuilt.
                    if (ml != null && ml.getModuleList() != null) {
                        if (ml.getMenuVersion() != null) {
                            System.out.println("----QueryModuleList-v--" + ml.getMenuVersion());
                            DataDictionary.newInstance(this).saveDataDictionaryUser("menuVersion", ml.getMenuVersion());
                        }
                        List<CityModuleEntity> modules = ml.getModuleList();
                        ml.getAssortment();
                        CityModuleEntity me;
                        for (int i = 0; i < modules.size(); i++) {
                            me = modules.get(i);
                            IpApplication.moduleMap.put(me.getKEY(), me);
                        }
                        IpApplication.moduleList = modules;

                        showAdapter();
                    }
                    break;
                case 2308:
                    // ja_s is the array built by getParms for the upload that just succeeded; the
                    // stored template is only replaced after the server accepts it.
                    IpApplication.getInstance().setSPData("all_template", ja_s.toString());
                    break;
                case 2991:
                    JSONObject obj = (JSONObject) msgObj;
                    String keys = obj.optString("menuKey");
                    // The list is rebuilt only when the returned menuKey differs from the stored
                    // more_my string.
                    if (!keys.equals(IpApplication.getInstance().getSPData("more_my"))) {
                        listMyKey.clear();
                        IpApplication.getInstance().setSPData("more_my", keys);
                        showAdapter();
                    }
                    break;
            }
        } else {
            // A failed 2991 request is silent; failures of the other commands show the network
            // error.
            if (curCommand != 2991) {
                NetworkUtils.showNetWorkError(this);
            }
        }
    }

    private String getModuleTitle(String str) {
        String title = "";
        try {
            switch (Integer.parseInt(str)) {
                case 1:
                    title = "交通";
                    break;
                case 2:
                    title = "文化";
                    break;
                case 3:
                    title = "财富";
                    break;
                case 4:
                    title = "健康";
                    break;

                case 5:
                    title = "公益";
                    break;

                case 6:
                    title = "政务";
                    break;

                default:
                    break;
            }
        } catch (NumberFormatException e) {

        }
        return title;
    }

    private boolean getMy(String str) {
        for (int i = 0; i < listMyKey.size(); i++) {
            if (str.equals(listMyKey.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns listNew and stops if setData returned null. The first call creates the adapter.
     * Later calls replace it, carrying over the edit flag and scrolling to selectIndex. The
     * current adapter is also registered with IpApplication, and onDestroy clears it.
     */
    private void showAdapter() {
        if ((listNew = setData()) == null) {
            return;
        }
        if (moreAdapter == null) {
            moreAdapter = new MoreAdapter(this, this, setData(), mHandler);
            moreListView.setAdapter(moreAdapter);
        } else {
            boolean select = moreAdapter.getIsSelect();
            moreAdapter = new MoreAdapter(this, this, listNew, mHandler);
            moreAdapter.setIsSelect(select);
            moreListView.setAdapter(moreAdapter);
            moreAdapter.notifyDataSetChanged();

            moreListView.setSelection(selectIndex);
        }
        IpApplication.getInstance().setMoreAdapter(moreAdapter);
    }

    @Override
    protected void onDestroy() {
        IpApplication.getInstance().setMoreAdapter(null);
        // The static views are cleared only when they still belong to this activity's layout. A
        // later instance that has already set its own views keeps them.
        if (imgClose != null && imgClose == findViewById(R.id.imgClose)) {
            imgClose = null;
            textManger = null;
            img_all_edit = null;
            tv_cancel = null;
        }
        super.onDestroy();
    }

    private void sendQueryUserApp() {
        HashMap<String, String> param = new HashMap<String, String>();
        httpManger.httpRequest(2991, param);
    }

    /**
     * Uploads only when the login flag is 3 and the adapter reports a change. The first category's
     * keys are joined with commas and saved as more_my: keys a, b, c give "a,b,c", and an empty
     * first category gives "". Then every category is sent as the menuKey JSON.
     */
    private void sendUploadUserApp() {
        if (IpApplication.getInstance().getLoginUserFlag() != 3) {
            return;
        }
        if (moreAdapter != null && moreAdapter.isChange()) {
            List<NewMoreEntity> list = moreAdapter.getListEntity();
            List<CityMainName> listMain = list.get(0).getListMore();
            String keystr = "";
            for (int i = 0; i < listMain.size(); i++) {
                if (i == listMain.size() - 1) {
                    keystr += listMain.get(i).getKey();
                } else {
                    keystr += listMain.get(i).getKey() + ",";
                }
            }
            IpApplication.getInstance().setSPData("more_my", keystr);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("menuKey", getParms(list));
            // 上传全部分类的应用配置
            httpManger.httpRequest(2308, param);
        }
    }

    /**
     * Serializes every category as {"classify": title, "moduleList": [{name, pic, key}, ...]}.
     * Also keeps that array in ja_s for the 2308 success handler.
     */
    private String getParms(List<NewMoreEntity> mListEntity) {
        ja_s = new JSONArray();
        js_o = new JSONObject();
        try {
            // The loop runs from the last category to the first, but put(i, ...) places each one
            // at its own index, so the array keeps list order. org.json pads the gap with nulls
            // that the later steps fill. For example, with three categories, put(2) gives
            // [null,null,C], and then put(1) and put(0) complete it.
            for (int i = mListEntity.size() - 1; i >= 0; i--) {
                JSONObject js = new JSONObject();
                JSONArray ja = new JSONArray();
                List<CityMainName> listMore = mListEntity.get(i).getListMore();

                for (int j = 0; j < listMore.size(); j++) {
                    JSONObject tempObj = new JSONObject();
                    tempObj.put("name", listMore.get(j).getName());
                    tempObj.put("pic", listMore.get(j).getMoudlePicUrl());
                    tempObj.put("key", listMore.get(j).getKey());
                    ja.put(j, tempObj);
                }
                js.put("classify", mListEntity.get(i).getTitle());
                js.put("moduleList", ja);
                ja_s.put(i, js);
                js_o.put("module", ja_s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja_s.toString();
    }

    /**
     * Edit layout: hides the edit icon and close, and shows the manage text and cancel. It is
     * static and works through the static view fields, so it needs onCreate to have run and
     * onDestroy not to have cleared them.
     */
    public static void getEdit() {
        img_all_edit.setVisibility(View.GONE);
        textManger.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.VISIBLE);
        imgClose.setVisibility(View.GONE);
    }

    /**
     * Normal layout: shows the edit icon and close, and hides the manage text and cancel.
     */
    private void getNormal() {
        img_all_edit.setVisibility(View.VISIBLE);
        textManger.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        imgClose.setVisibility(View.VISIBLE);
    }

    /**
     * Tourist layout: only close is shown, so edit mode cannot be entered from the toolbar.
     */
    private void getTourist() {
        img_all_edit.setVisibility(View.GONE);
        textManger.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        imgClose.setVisibility(View.VISIBLE);
    }
}
