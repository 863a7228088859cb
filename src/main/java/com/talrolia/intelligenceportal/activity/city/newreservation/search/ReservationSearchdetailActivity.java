/*
 * Runs a keyword search over three kinds of result and shows them in one ListView with paged
 * loading. The kinds are doctors (type "2", the default), hospitals ("0") and departments ("1").
 * The launching intent's "Key_Input" extra fills the edit box, and initRes sends the first request
 * at once. The search button, the Enter or Search key, and the three tabs all send further
 * requests, and the "more" footer asks for the next page. Requests go out through HttpManger with
 * code 2818, and onPostHandle passes successful JSON to loadData. searchType, isNewLoad, curIndex
 * and the three lists are the state these paths share to decide whether a reply replaces or
 * extends the list on screen.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationDoctorDetailActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationManageMemberActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationSelectActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationSearcHospitalAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationSearchDoctorAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationSearchUntilsAdapter;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 科室---医院---专家---搜索结果
 */
public class ReservationSearchdetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    private RelativeLayout btn_left;// 返回

    private ImageView imgMy;// 我的
    private EditText editInput;// 输入框
    private ImageView imgClear;// 编辑框清空
    private TextView textSearch;// 搜索

    private LinearLayout linearNothing;// 无结果
    private LinearLayout linearSomething;// 有结果

    private LinearLayout linear_expert;// 专家
    private ImageView img_expert_line;// 专家标识图片
    private LinearLayout linear_hospital;// 医院
    private ImageView img_hospital_line;// 医院标识图片
    private LinearLayout linear_units;// 科室
    private ImageView img_units_line;// 科室标识图片

    private TextView textExpert;//专家
    private TextView textHospital;//医院
    private TextView textUnits;//科室

    /**
     * One ListView serves all three result kinds. Each load gives it a new adapter for the current
     * searchType.
     */
    private ListView listView;// 列表
    private TextView footerHintText;// 查看更多
    private View moreView; // 查看更多的view

    /**
     * These adapters are rebuilt inside loadData after every successful reply, over the same
     * backing list. No adapter is kept across tab changes.
     */
    private ReservationSearchUntilsAdapter departAdapter;//科室
    private ReservationSearchDoctorAdapter doctorAdapter;//医生
    private ReservationSearcHospitalAdapter hospitalAdapter;//医院


    /**
     * Created in onCreate with mHandler and this activity. Every search goes through it with
     * request code 2818, the code onPostHandle checks.
     */
    private HttpManger http;


    /**
     * Read only in initRes, to seed the edit box. Every later request takes its keyword from
     * editInput's current text instead.
     */
    private String keySearch;//用户搜索
    /**
     * Holds "0" for hospitals, "1" for departments or "2" for doctors. It is sent as the "type"
     * parameter, and loadData and onItemClick parse it with Integer.parseInt to pick which list to
     * fill or read.
     */
    private String searchType;//搜索类型
    private int colorBlue;
    private int colorBlack;

    /**
     * When true, the next successful reply clears the list for the current type before adding
     * rows. When false, rows are appended as the next page. Only the two "more" footer paths set
     * it to false.
     */
    private boolean isNewLoad;// 是否重新加载数据
    /**
     * Counts the rows already loaded for the current type. It gives both the page number to
     * request and the row to scroll to. For example, after a first page of 30 rows it is 30, so
     * the next request asks for page 30 / 30 + 1 = 2.
     */
    private int curIndex;//当前索引

    /**
     * One list per result kind. Only the list matching searchType is filled by loadData or read by
     * onItemClick, and the other two keep their last contents.
     */
    private List<ReservationDepart> listDepart;
    private List<ReservationDoctor> listDoctor;
    private List<ReservationHospital> listHospital;


    /**
     * Sets searchType, isNewLoad and the three lists before initRes because initRes ends by
     * sending the first search, which relies on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_search_detail);
        http = new HttpManger(this, mHandler, this);
        searchType = "2";
        isNewLoad = true;
        colorBlue = getResources().getColor(R.color.reservation_lightblue);
        colorBlack = getResources().getColor(R.color.color_3);
        keySearch = getIntent().getStringExtra("Key_Input");
        listDepart = new ArrayList<>();
        listDoctor = new ArrayList<>();
        listHospital = new ArrayList<>();
        initRes();
    }

    /**
     * Binds the views and routes every clickable view, including the footer's hint text, to
     * onClick. It wires the edit box's clear icon and keyboard search, then starts the first
     * search using the intent's keyword.
     */
    private void initRes() {

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);

        imgMy = (ImageView) findViewById(R.id.imgMy);
        editInput = (EditText) findViewById(R.id.editInput);
        imgClear = (ImageView) findViewById(R.id.imgClear);
        textSearch = (TextView) findViewById(R.id.textSearch);

        linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
        linearSomething = (LinearLayout) findViewById(R.id.linearSomething);


        linear_expert = (LinearLayout) findViewById(R.id.linear_expert);
        img_expert_line = (ImageView) findViewById(R.id.img_expert_line);
        linear_hospital = (LinearLayout) findViewById(R.id.linear_hospital);
        img_hospital_line = (ImageView) findViewById(R.id.img_hospital_line);
        linear_units = (LinearLayout) findViewById(R.id.linear_units);
        img_units_line = (ImageView) findViewById(R.id.img_units_line);

        textExpert = (TextView) findViewById(R.id.textExpert);
        textHospital = (TextView) findViewById(R.id.textHospital);
        textUnits = (TextView) findViewById(R.id.textUnits);

        listView = (ListView) findViewById(R.id.listView);
        btn_left.setOnClickListener(this);

        imgMy.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        textSearch.setOnClickListener(this);

        linear_expert.setOnClickListener(this);
        linear_hospital.setOnClickListener(this);
        linear_units.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        // The footer view is inflated once and then added to or removed from the ListView as
        // paging requires. onItemClick recognises a footer tap by comparing against this same
        // instance.
        moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        footerHintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);

        footerHintText.setTextColor(getResources().getColor(R.color.mecolor));
        footerHintText.setOnClickListener(this);

        curIndex = 0;

        // Places the incoming keyword in the box with the cursor at its end, so the first search
        // uses it and further typing appends to it.
        editInput.setText(keySearch);
        editInput.setSelection(keySearch.length());
        // The clear icon is shown only while the box holds text. Clearing it through imgClear
        // makes this listener hide the icon again.
        editInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editInput.getText().toString() != null && !"".equals(editInput.getText().toString())) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Reacts only to ACTION_UP, so one press of Enter or Search sends one request rather than
        // one per down and up event. Returning true consumes the key so the EditText does not also
        // handle it.
        editInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) && event.getAction() == KeyEvent.ACTION_UP) {
                    sendQueryHosByName();
                    return true;
                }
                return false;
            }
        });

        // Sends the initial search as soon as the screen is set up. It goes through the same
        // validation, so too short a keyword shows a toast and sends nothing.
        sendQueryHosByName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                UtilSoftKeyBoard.hideSoftKeyBoard(this);
                finish();
                break;
            case R.id.imgMy:
                Intent i_yuYue = new Intent(this, ReservationManageMemberActivity.class);
                i_yuYue.putExtra("IntentMyOper", "IntentMy");
                startActivity(i_yuYue);
                break;
            case R.id.imgClear:
                editInput.setText(null);
                break;
            // A new search from the button starts again from page 1 and replaces the current list.
            case R.id.textSearch:
                UtilSoftKeyBoard.hideSoftKeyBoard(this);
                isNewLoad = true;
                curIndex = 0;
                sendQueryHosByName();
                break;
            // Each tab sets its searchType and highlights its own label and underline while
            // dimming the other two. It resets paging and searches again, so switching kinds
            // always reloads from page 1 with the current text.
            case R.id.linear_expert:
                searchType = "2";
                textExpert.setTextColor(colorBlue);
                textHospital.setTextColor(colorBlack);
                textUnits.setTextColor(colorBlack);
                img_expert_line.setVisibility(View.VISIBLE);
                img_hospital_line.setVisibility(View.GONE);
                img_units_line.setVisibility(View.GONE);
                isNewLoad = true;
                curIndex = 0;
                sendQueryHosByName();
                break;
            case R.id.linear_hospital:
                searchType = "0";
                textExpert.setTextColor(colorBlack);
                textHospital.setTextColor(colorBlue);
                textUnits.setTextColor(colorBlack);
                img_expert_line.setVisibility(View.GONE);
                img_hospital_line.setVisibility(View.VISIBLE);
                img_units_line.setVisibility(View.GONE);
                isNewLoad = true;
                curIndex = 0;
                sendQueryHosByName();
                break;
            case R.id.linear_units:
                searchType = "1";
                textExpert.setTextColor(colorBlack);
                textHospital.setTextColor(colorBlack);
                textUnits.setTextColor(colorBlue);
                img_expert_line.setVisibility(View.GONE);
                img_hospital_line.setVisibility(View.GONE);
                img_units_line.setVisibility(View.VISIBLE);
                isNewLoad = true;
                curIndex = 0;
                sendQueryHosByName();
                break;
            // Asks for the next page, appending to the list. The footer is removed before the
            // request so loadData can add it back only when the new page is full. On failure,
            // onPostHandle adds it back.
            case R.id.xlistview_footer_hint_textview:
                //查看更多
                isNewLoad = false;
                listView.removeFooterView(moreView);
                sendQueryHosByName();
                break;
        }
    }

    /**
     * Sends one page request only after checkInput passes, so an invalid keyword leaves the list
     * and paging state unchanged. It first stores the trimmed keyword through SpinnerData and
     * shows the progress dialog if it is not already visible.
     */
    private void sendQueryHosByName() {
        if (checkInput()) {
            SpinnerData.getInstance(ReservationSearchdetailActivity.this).putSpName("ReservationSearch",
                    "ReservationSearchNum", editInput.getText().toString().trim());
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("yuyueAccount", "");
            map.put("keyword", editInput.getText().toString().trim());
            map.put("type", searchType);
            // Converts the loaded row count to a 1-based page number at 30 rows per page. For
            // example, curIndex 0 gives page 1 and curIndex 60 gives page 3.
            map.put("index", String.valueOf(curIndex / 30 + 1));
            // The page size of 30 matches the threshold in loadData. A reply with 30 or more rows
            // is taken to mean another page may exist.
            map.put("pageSize", String.valueOf(30));
            http.httpRequest(2818, map);
        }
    }

    /**
     * Rejects an empty box first, then any trimmed text under 2 bytes in the platform's default
     * encoding, which is UTF-8 on Android. For example, "a" is 1 byte and is rejected, while "ab"
     * and a single Chinese character (3 bytes) pass.
     */
    private Boolean checkInput() {
        Boolean valid = true;
        if (!CheckRule.checkEditNull(editInput)) {
            valid = false;
            ToastUtils.makeText(this, "请输入查询内容", Toast.LENGTH_LONG).show();
        } else if (editInput.getText().toString().trim().getBytes().length < 2) {
            valid = false;
            ToastUtils.makeText(this, "请至少输入一个中文或者两个英文", Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    @Override
    protected void onPostHandle(int what, Object result, boolean isSuccess, int resultCode, String errorMsg) {
        // The base class gets the request code, result, success flag and result code, but not
        // errorMsg, which is used only below.
        super.onPostHandle(what, result, isSuccess, resultCode);
        if (!isSuccess) {
            // A failed new search shows the empty-result view instead of a toast, and a failed next
            // page restores the "more" footer. Other request codes
            // report the server message, or a network error when that message is empty.
            if (what == 2818 && !isNewLoad) {
                listView.addFooterView(moreView);
            } else if (what == 2818) {
                listView.setVisibility(View.GONE);
                linearNothing.setVisibility(View.VISIBLE);
            } else {
                if (!"".equals(errorMsg)) {
                    ToastUtils.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                } else {
                    NetworkUtils.showNetWorkError(this);
                }
            }
        } else {
            // Only request code 2818 is parsed on success. Any other code falls through and only
            // the dialog is dismissed.
            switch (what) {
                case 2818:
                    JSONObject json = (JSONObject) (result);
                    loadData(json);
                    break;
            }
        }

        // The progress dialog is dismissed on success and on failure alike, once the result has
        // been handled.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    /**
     * Each branch follows the same steps. It clears the list on a new load and parses "searchList"
     * into model objects, where optString gives an empty string for missing keys. It then shows
     * the list or the empty view and attaches the footer when the reply was a full page. Last it
     * rebuilds the adapter, scrolls to the first new row, and advances curIndex to the list size.
     */
    private void loadData(Object result) {
        // Removing the footer up front means each branch can add it back at most once, so the
        // footer never appears twice.
        listView.removeFooterView(moreView);
        switch (Integer.parseInt(searchType)) {
            case 0:
                if (isNewLoad) {
                    listHospital.clear();
                }
                JSONObject jsonObject = (JSONObject) result;
                JSONArray array_hosjcsj = jsonObject.optJSONArray("searchList");
                for (int i = 0; i < array_hosjcsj.length(); i++) {
                    JSONObject json = array_hosjcsj.optJSONObject(i);
                    ReservationHospital hos = new ReservationHospital();
                    hos.setCancelTime(json.optString("cancelTime"));
                    hos.setFetchTime(json.optString("fetchTime"));
                    hos.setForcePay(json.optString("forcepay"));
                    hos.setHosCode(json.optString("hosCode"));
                    hos.setHosFlag(json.optString("hosFlag"));
                    hos.setHosIntro(json.optString("hosIntro"));
                    hos.setHosName(json.optString("hosName"));
                    hos.setHosTraffic(json.optString("hosTraffic"));
                    hos.setHosType(json.optString("hosType"));
                    hos.setImgUrl(json.optString("imgUrl"));
                    hos.setLatitude(json.optString("latitude"));
                    hos.setLongitude(json.optString("longitude"));
                    hos.setResCycle(json.optString("resCycle"));
                    hos.setStopTime(json.optString("stopTime"));
                    hos.setSupplyTime(json.optString("supplyTime"));
                    listHospital.add(hos);
                }
                if (listHospital.size() == 0) {
                    listView.setVisibility(View.GONE);
                    linearNothing.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    linearNothing.setVisibility(View.GONE);
                    if (array_hosjcsj.length() >= 30) {
                        // Added before setAdapter, which ListView needs on older Android releases
                        // for a footer to show.
                        listView.addFooterView(moreView);
                    }
                    hospitalAdapter = new ReservationSearcHospitalAdapter(this, listHospital);
                    listView.setAdapter(hospitalAdapter);
                    // curIndex still holds the previous row count here, so the view jumps to the
                    // first row of the new page. For example, with 30 old rows and 12 new ones, it
                    // scrolls to row 30 and curIndex becomes 42. That page held fewer than 30
                    // rows, so no footer is added.
                    listView.setSelection(curIndex);
                    curIndex = listHospital.size();
                }
                break;
            case 1:
                if (isNewLoad) {
                    listDepart.clear();
                }
                JSONObject jsonObject_unit = (JSONObject) result;
                JSONArray array_unit = jsonObject_unit.optJSONArray("searchList");
                for (int i = 0; i < array_unit.length(); i++) {
                    JSONObject json = array_unit.optJSONObject(i);
                    ReservationDepart unit = new ReservationDepart();
                    unit.setDepId(json.optString("depId"));
                    unit.setDepIntro(json.optString("depIntro"));
                    unit.setDepName(json.optString("depName"));
                    unit.setDepType(json.optString("depType"));
                    unit.setDepTypeName(json.optString("depTypeName"));
                    unit.setHosCode(json.optString("hosCode"));
                    unit.setHosFlag(json.optString("hosFlag"));
                    unit.setHosName(json.optString("hosName"));
                    unit.setIsZj(json.optString("isZj"));
                    unit.setIsZk(json.optString("isZk"));
                    listDepart.add(unit);
                }
                if (listDepart.size() == 0) {
                    listView.setVisibility(View.GONE);
                    linearNothing.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    linearNothing.setVisibility(View.GONE);
                    if (array_unit.length() >= 30) {
                        listView.addFooterView(moreView);
                    }
                    departAdapter = new ReservationSearchUntilsAdapter(this, listDepart);
                    listView.setAdapter(departAdapter);
                    listView.setSelection(curIndex);
                    curIndex = listDepart.size();
                }
                break;
            case 2:
                // On the doctor tab a new load clears only listDoctor, leaving the other two lists
                // as they were.
                if (isNewLoad) {
                    listDoctor.clear();
                }
                JSONObject jsonObject_expert = (JSONObject) result;
                JSONArray array_expert = jsonObject_expert.optJSONArray("searchList");
                for (int i = 0; i < array_expert.length(); i++) {
                    JSONObject json = array_expert.optJSONObject(i);
                    ReservationDoctor expert = new ReservationDoctor();
                    expert.setDepId(json.optString("depId"));
                    expert.setDepName(json.optString("depName"));
                    expert.setDocId(json.optString("docId"));
                    expert.setDocIntro(json.optString("docIntro"));
                    expert.setDocName(json.optString("docName"));
                    expert.setDocState(json.optString("docState"));
                    expert.setHosCode(json.optString("hosCode"));
                    expert.setHosFlag(json.optString("hosFlag"));
                    expert.setHosName(json.optString("hosName"));
                    expert.setImgUrl(json.optString("imgUrl"));
                    expert.setIsAuto(json.optString("isAuto"));
                    expert.setIsYuYue(json.optString("isYuYue"));
                    expert.setPrincipalship(json.optString("principalship"));
                    listDoctor.add(expert);
                }
                // When a "more" request returns zero rows, the list is not empty, so it stays
                // visible without a footer rather than switching to the empty view.
                if (listDoctor.size() == 0) {
                    listView.setVisibility(View.GONE);
                    linearNothing.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    linearNothing.setVisibility(View.GONE);
                    if (array_expert.length() >= 30) {
                        listView.addFooterView(moreView);
                    }
                    doctorAdapter = new ReservationSearchDoctorAdapter(this, listDoctor);
                    listView.setAdapter(doctorAdapter);
                    listView.setSelection(curIndex);
                    curIndex = listDoctor.size();
                }
                break;
        }
    }

    /**
     * The footer row is compared by instance first, because its position lies past the end of the
     * backing list. Any other position indexes straight into the list for the current searchType.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the "more" footer row is also delivered here
        if (view == moreView) {
            isNewLoad = false;
            listView.removeFooterView(moreView);
            sendQueryHosByName();
            return;
        } else {
            switch (parent.getId()) {
                case R.id.listView:
                    switch (Integer.parseInt(searchType)) {
                        case 0:
                            ReservationHospital curHos = listHospital.get(position);
                            Intent it_hos = new Intent(this, ReservationSelectActivity.class);
                            it_hos.putExtra("hospital", curHos);
                            startActivity(it_hos);
                            break;
                        case 1:
                            // Hospitals and departments travel to ReservationSelectActivity as
                            // intent extras, under the keys "hospital" and "depart".
                            ReservationDepart cur_depart = listDepart.get(position);
                            Intent it_depart = new Intent(this, ReservationSelectActivity.class);
                            it_depart.putExtra("depart", cur_depart);
                            startActivity(it_depart);
                            break;
                        case 2:
                            // The chosen doctor is not put in the intent. It is handed over
                            // through ReservationUtil.setCurDoctor before
                            // ReservationDoctorDetailActivity starts.
                            ReservationUtil.setCurDoctor(listDoctor.get(position));
                            Intent it_doctor = new Intent(this, ReservationDoctorDetailActivity.class);
                            startActivity(it_doctor);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard after the default back handling, matching what the back button in
     * the title bar does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UtilSoftKeyBoard.hideSoftKeyBoard(this);
        finish();
    }
}
