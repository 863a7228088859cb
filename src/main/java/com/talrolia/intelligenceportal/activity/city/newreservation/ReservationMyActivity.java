/*
 * Shows one reservation member's details and three tabs of records: pending visits, history and
 * automatic reservations. The member comes from the launching intent, or is the first entry of the
 * bound-account query after the add-member screen returns. Without a member, the tabs only show a
 * tip. Each tab click or resume resets state and sends a request through the shared HttpManger.
 * onPostHandle routes each response by request code to loadData or loadAutoData, which fill and
 * size the list. Pending and history share one paged list, where curIndex picks the page and
 * isNewLoad decides whether results replace or extend it.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationAutoAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationRecordAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationAutoItem;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationAutoList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYue;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYueList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener types so that the back button, member panel, tab rows and footer hint
 * go to onClick, and list rows go to onItemClick.
 */
public class ReservationMyActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {



    /**
     * One request helper serves all three queries; its responses come back through mHandler into
     * onPostHandle.
     */
    private HttpManger http;

    //标题
    private TextView textTitle;
    private RelativeLayout btnLeft;
    //有就诊者布局
    private RelativeLayout linearSomething;
    private TextView textname;
    private TextView textMoren;
    private TextView textuser;
    private TextView textmoblie;
    //没有就诊者布局
    private RelativeLayout relateNothing;
    private RelativeLayout relate_waitTreat;
    private TextView textwaitTreat;
    private ImageView img_waitTreat_line;
    private RelativeLayout relate_record;
    private TextView textRecord;
    private ImageView img_record_line;
    private RelativeLayout relate_autoTreat;
    private TextView textautoTreat;
    private ImageView img_autoTreat_line;
    private ListView listView;
    private RelativeLayout linearNothing;
    private TextView textTip;
    private ImageView imgDot;



    private PopupWindow window;
    private PopupWindow popAccoutConfirm;

    public static final String MemberEntity = "MemberEntity";
    /**
     * Extra key that, with the value below, tells the add-member screen it was opened from this
     * screen.
     */
    public static final String Manage_Mem_Oper = "Manage_Mem_Oper";
    public static final String Manage_Mem_Oper_ReservationMy = "Manage_Mem_Oper_ReservationMy";

    /**
     * Number of pending or history records already loaded. It is the scroll target for the next
     * page and, divided by the page size of 30, picks the page to request.
     */
    private int curIndex;
    private ReservationRecordAdapter recordAdapter;
    private ReservationMemberEntity memberEntity;
    private Resources rs;
    //0待就诊 1历史 2自动预约
    private int selectType;
    /**
     * True when the next record response should replace the list rather than append to it; only
     * the load-more path sets it false.
     */
    private boolean isNewLoad;
    /**
     * Footer holding a load-more hint. It is added only under a full page of results and removed
     * before each new request, so it is never attached twice.
     */
    private View moreView;
    private TextView textFooterHint;
    private ReservationAutoAdapter autoAdapter;

    /**
     * Accumulated pending or history records. Both the record adapter and item clicks read it, so
     * it is cleared only when a new load starts.
     */
    private List<ReservationYuYue>listYuYue;
    /**
     * Automatic reservation items; replaced whole on each response because that query is not
     * paged.
     */
    private List<ReservationAutoItem> listAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_my);
        rs=getResources();
        // Starts on the pending tab with a fresh load; the first query is sent by onResume, which
        // runs right after onCreate.
        selectType=0;
        isNewLoad=true;
        listYuYue=new ArrayList<>();
        listAuto=new ArrayList<>();
        http=new HttpManger(this, mHandler, this);
        // May be null when launched without a member. Then only the add-member prompt is shown,
        // and the tab handlers show a tip instead of querying.
        memberEntity= (ReservationMemberEntity) getIntent().getSerializableExtra("member");
        initRes();
    }

    /**
     * Binds the views and click listeners, and shows the member panel only when a member was
     * passed in.
     */
    private void initRes() {
        //标题
        btnLeft= (RelativeLayout) findViewById(R.id.btn_left);
        textTitle= (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        //有就诊者布局
        linearSomething= (RelativeLayout) findViewById(R.id.linearSomething);
        textname= (TextView) findViewById(R.id.textname);
        textMoren= (TextView) findViewById(R.id.textMoren);
        textuser= (TextView) findViewById(R.id.textuser);
        textmoblie= (TextView) findViewById(R.id.textmoblie);
        //没有就诊者布局
        relateNothing= (RelativeLayout) findViewById(R.id.relateNothing);
        relate_waitTreat= (RelativeLayout) findViewById(R.id.relate_waitTreat);
        textwaitTreat= (TextView) findViewById(R.id.textwaitTreat);
        img_waitTreat_line= (ImageView) findViewById(R.id.img_waitTreat_line);
        relate_record= (RelativeLayout) findViewById(R.id.relate_record);
        textRecord= (TextView) findViewById(R.id.textRecord);
        img_record_line= (ImageView) findViewById(R.id.img_record_line);
        listView= (ListView) findViewById(R.id.listView);
        relate_autoTreat= (RelativeLayout) findViewById(R.id.relate_autoTreat);
        textautoTreat= (TextView) findViewById(R.id.textautoTreat);
        img_autoTreat_line= (ImageView) findViewById(R.id.img_autoTreat_line);
        imgDot= (ImageView) findViewById(R.id.imgDot);
        linearNothing= (RelativeLayout) findViewById(R.id.linearNothing);
        textTip= (TextView) findViewById(R.id.textTip);
        textTitle.setText("就诊信息");

        btnLeft.setOnClickListener(this);
        linearSomething.setOnClickListener(this);
        relateNothing.setOnClickListener(this);
        relate_waitTreat.setOnClickListener(this);
        relate_record.setOnClickListener(this);
        relate_autoTreat.setOnClickListener(this);
        listView.setOnItemClickListener(this);


        // Inflated once and reused as the list footer; a click on its hint text is handled in
        // onClick.
        moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        textFooterHint=(TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        textFooterHint.setTextColor(getResources().getColor(R.color.mecolor));
        textFooterHint.setOnClickListener(this);


        curIndex=0;
        if (memberEntity!=null){
            linearSomething.setVisibility(View.VISIBLE);
            relateNothing.setVisibility(View.GONE);
            loadMemberInfo(memberEntity);
        }

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            // Request code 1 comes back in onActivityResult, which then re-queries the bound
            // accounts to pick up the new member.
            case R.id.relateNothing:
                intent = new Intent(this, ReservationAddMemberActivity.class);
                intent.putExtra(Manage_Mem_Oper, Manage_Mem_Oper_ReservationMy);
                startActivityForResult(intent, 1);
                break;

            // Load more keeps the current rows and requests the next page, since curIndex already
            // points past the loaded records. The footer is removed so loadData can add it again
            // only if the new page is also full.
            case R.id.xlistview_footer_hint_textview:
                isNewLoad = false;
                listView.removeFooterView(moreView);
                sendCallReservationForYuYueRecord();
                break;

            // Each tab resets paging and the footer, highlights its own title and underline, then
            // queries. The pending and history tabs share the paged record request and differ only
            // in selectType.
            case R.id.relate_waitTreat://待就诊
                if (memberEntity!=null) {
                    listView.removeFooterView(moreView);
                    isNewLoad = true;
                    selectType = 0;
                    curIndex = 0;

                    textwaitTreat.setTextColor(rs.getColor(R.color.reservation_lightblue));
                    textRecord.setTextColor(rs.getColor(R.color.color_6));
                    textautoTreat.setTextColor(rs.getColor(R.color.color_6));
                    img_waitTreat_line.setVisibility(View.VISIBLE);
                    img_record_line.setVisibility(View.GONE);
                    img_autoTreat_line.setVisibility(View.GONE);
                    sendCallReservationForYuYueRecord();
                }else {
                    showTip("请先添加就诊者");
                }
                break;

            case R.id.relate_record://历史
                if (memberEntity!=null) {
                    listView.removeFooterView(moreView);
                    isNewLoad = true;
                    selectType = 1;
                    curIndex = 0;
                    textwaitTreat.setTextColor(rs.getColor(R.color.color_6));
                    textRecord.setTextColor(rs.getColor(R.color.reservation_lightblue));
                    textautoTreat.setTextColor(rs.getColor(R.color.color_6));
                    img_waitTreat_line.setVisibility(View.GONE);
                    img_record_line.setVisibility(View.VISIBLE);
                    img_autoTreat_line.setVisibility(View.GONE);
                    sendCallReservationForYuYueRecord();
                }else {
                    showTip("请先添加就诊者");
                }
                break;

            case R.id.relate_autoTreat://自动预约

                if (memberEntity!=null) {
                    listView.removeFooterView(moreView);
                    isNewLoad = true;
                    selectType = 2;
                    curIndex = 0;
                    textwaitTreat.setTextColor(rs.getColor(R.color.color_6));
                    textRecord.setTextColor(rs.getColor(R.color.color_6));
                    textautoTreat.setTextColor(rs.getColor(R.color.reservation_lightblue));
                    img_waitTreat_line.setVisibility(View.GONE);
                    img_record_line.setVisibility(View.GONE);
                    img_autoTreat_line.setVisibility(View.VISIBLE);
                    sendQueryAutoList();
                }else {
                    showTip("请先添加就诊者");
                }

                break;


        }
    }

    /**
     * 查询是否有预约账号
     */
    private void sendQueryAllReservationBind() {
        // Shows the shared progress dialog only if it is not already up; onPostHandle dismisses it
        // after any response, success or failure.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        // Request 2811 sends no parameters; in onPostHandle its response makes the first bound
        // account the current member.
        http.httpRequest(2811, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab each time the screen comes to the foreground, including the
        // first time. The record tabs restart at page one, so the list is replaced rather than
        // extended.
        if (memberEntity!=null){
            if (2==selectType){
                sendQueryAutoList();
            }else {
                listView.removeFooterView(moreView);
                isNewLoad = true;
                curIndex = 0;
                sendCallReservationForYuYueRecord();
            }
        }
    }

    /**
     * 预约查询接口
     */
    private void sendCallReservationForYuYueRecord() {

        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        // Requires memberEntity to be non-null; every caller checks it or has just set it.
        map.put("checkId", memberEntity.getYuyueAccount());
        map.put("password",  memberEntity.getPassword());
        // Only the pending tab sends a state filter; history sends an empty state.
        map.put("state", selectType == 0 ? "2" : "");
        map.put("startDate","");
        map.put("endDate","");
        // The page number comes from the records already loaded. With curIndex 0 page 1 is
        // requested; after one full page curIndex is 30 and page 2 is requested.
        map.put("index", String.valueOf(curIndex / 30 + 1));
        map.put("pageSize", String.valueOf(30));
        map.put("resPath","0");
        http.httpRequest(2813, map);
    }

    @Override
    protected void onPostHandle(int msgFlag, Object msg, boolean isSuccess, int state, String toast) {
        // The toast text is not passed to the base handler; it is used below when the request
        // fails.
        super.onPostHandle(msgFlag, msg, isSuccess, state);
        if (isSuccess) {
            switch (msgFlag) {
                case 2811://预约账号查询接口
                    List<ReservationMemberEntity> entities=((ReservationMemberList)msg).getReservationList();
                    if (entities!=null&&entities.size()!=0){
                        linearSomething.setVisibility(View.VISIBLE);
                        relateNothing.setVisibility(View.GONE);
                        // Only the first returned account becomes the member; the others are
                        // ignored.
                        memberEntity=entities.get(0);
                        loadMemberInfo(memberEntity);
                        sendCallReservationForYuYueRecord();
                    }else {
                        linearSomething.setVisibility(View.GONE);
                        relateNothing.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2813:
                    loadData(msg);
                    break;

                case 2955:
                    loadAutoData(msg);
                    break;

                default:
                    break;
            }

        } else {
            // A non-empty server message is shown as a long toast; an empty one falls back to the
            // generic network error.
            if (!"".equals(toast)) {
                ToastUtils.makeText(this, toast, Toast.LENGTH_LONG).show();
            } else {
                NetworkUtils.showNetWorkError(this);
            }
        }
        // Runs whether the request succeeded or failed, which balances the show call in each
        // request method.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    /**
     * Fills the member panel from the given entity, which must be non-null; textMoren is visible
     * only when iscurr equals "0".
     */
    private void loadMemberInfo(ReservationMemberEntity memberEntity) {
        textname.setText(memberEntity.getName());
        if ("0".equals(memberEntity.getIscurr()))
            textMoren.setVisibility(View.VISIBLE);
        else textMoren.setVisibility(View.GONE);
        textuser.setText(memberEntity.getIdnumber());
        textmoblie.setText(memberEntity.getPhone());
    }

    /**
     * 页面加载数据
     */
    private void loadData(Object msg) {
        ReservationYuYueList list = (ReservationYuYueList) msg;
        // With a return flag of "2" no records are shown. A two-button popup offers the account
        // check screen instead, and that screen returns with request code 2.
        if("2".equals(list.getReturnFlag())){
            popAccoutConfirm =TipPopuWindow.getInstance().TipTwoPopuWindow(this,
                    "你关联的12320账号不正确，请重新关联", "去关联", "取消",
                    new View.OnClickListener() {//确定
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ReservationMyActivity.this, ReservationCheckAccountActivity.class);
                            intent.putExtra("member", memberEntity);
                            startActivityForResult(intent, 2);
                            popAccoutConfirm.dismiss();

                        }
                    }, new View.OnClickListener() {//取消
                        @Override
                        public void onClick(View v) {
                            popAccoutConfirm.dismiss();

                        }
                    });
            popAccoutConfirm.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
        }else{
            List<ReservationYuYue> list2 = list.getReservationYuYueList();
            // A new load discards the old rows, while a load-more keeps them and appends the new
            // page.
            if (isNewLoad) {
                listYuYue.clear();
            }
            //设置数据
            listYuYue.addAll(list2);
            // The empty state depends on the accumulated list, so an empty later page still leaves
            // the earlier rows visible.
            if (listYuYue.size() == 0) {
                // imgDot is tied to the pending tab only: it is hidden when that tab has no rows
                // and shown when it has some. The history tab leaves it unchanged.
                if (selectType==0)
                imgDot.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                linearNothing.setVisibility(View.VISIBLE);
                if (selectType==0)
                    textTip.setText("没有待就诊信息");
                else
                    textTip.setText("没有历史预约记录");
            } else {
                if (selectType==0)
                    imgDot.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                linearNothing.setVisibility(View.GONE);
                // A full page of 30 means more may exist, so the load-more footer is added; a
                // shorter page ends paging. Once attached, the footer is counted as one extra row
                // by the wrapped adapter that setListViewHeight reads.
                if (list2.size() >= 30) {
                    listView.addFooterView(moreView);
                }
                // A new adapter is built over the whole accumulated list on every response, so
                // rows from earlier pages are bound again.
                recordAdapter = new ReservationRecordAdapter(this,
                        listYuYue, memberEntity, selectType,http);
                listView.setAdapter(recordAdapter);
                setListViewHeight(listView);
                // Scrolls to the first row of the newly loaded page before curIndex moves on.
                // After appending a second page of 30, the selection is row 30 and curIndex
                // becomes 60.
                listView.setSelection(curIndex);
                curIndex = listYuYue.size();
            }

        }
    }

    /**
     * Unlike loadData there is no paging or footer: each response replaces listAuto, and an empty
     * result shows the no-records tip.
     */
    private void loadAutoData(Object msg){
        ReservationAutoList list= (ReservationAutoList) msg;
        listAuto.clear();
        List<ReservationAutoItem> list2=list.getDoctorAutoList();
        listAuto.addAll(list2);
        if (listAuto.size()==0){
            listView.setVisibility(View.GONE);
            linearNothing.setVisibility(View.VISIBLE);
            textTip.setText("没有自动预约记录");
        }else {
            listView.setVisibility(View.VISIBLE);
            linearNothing.setVisibility(View.GONE);

            autoAdapter=new ReservationAutoAdapter(this,listAuto);
            listView.setAdapter(autoAdapter);
            setListViewHeight(listView);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving the current member and list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Takes the member returned in the result, shows its details and reloads page one
                // of the record list.
                case 0:

                    isNewLoad = true;
                    curIndex = 0;
                    listView.removeFooterView(moreView);
                    memberEntity = (ReservationMemberEntity) data.getSerializableExtra("member");
                    loadMemberInfo(memberEntity);
                    sendCallReservationForYuYueRecord();
                    break;

                // After the add-member screen, the result data is not read. The bound accounts are
                // queried again, and the first one becomes current.
                case 1:

                    sendQueryAllReservationBind();
                    break;
                // After the account check screen, the record list reloads from page one using the
                // returned member's credentials.
                case 2:

                    memberEntity = (ReservationMemberEntity) data.getSerializableExtra("member");
                    listView.removeFooterView(moreView);
                    isNewLoad = true;
                    curIndex = 0;
                    sendCallReservationForYuYueRecord();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (parent == moreView) {
            isNewLoad = false;
            listView.removeFooterView(moreView);
            sendCallReservationForYuYueRecord();
        }else if (parent.getId()==R.id.listView){

            // Position indexes the list for the current tab. The bounds checks skip clicks past
            // the data, such as the footer row, whose position equals the list size.
            if (2==selectType){//自动预约item

                if (listAuto==null||listAuto.size()<=position){
                    return;
                }
                intent=new Intent(this,ReservationAutoDetailActivity.class);
                intent.putExtra("patient",memberEntity);
                intent.putExtra("autoyuyue",listAuto.get(position));
                startActivity(intent);
            }else {//待就诊和历史预约item

                if (listYuYue!=null&&listYuYue.size()>position){
                    intent=new Intent(this,ReservationReservationDetailActivity.class);
                    intent.putExtra("type",ReservationReservationDetailActivity.TYPE_RESERVATIONDETAIL);
                    intent.putExtra("patient",memberEntity);
                    intent.putExtra("yuyue",listYuYue.get(position));
                    startActivity(intent);
                }
            }
        }

    }



    /**
     * Shared by every tip popup; it dismisses the latest window, which showTip assigns before
     * showing it.
     */
    View.OnClickListener okClickListent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            window.dismiss();
        }
    };

    /**
     * 显示单按钮提示框
     */
    private void showTip(String msg) {
        // Centred over the root view with id linear, like the account popup in loadData.
        window = TipPopuWindow.getInstance().TipOnePopuWindow(this,
                msg, "确定", okClickListent);
        window.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
    }


    /**
     * 设置listview高度
     */
    private void setListViewHeight(ListView listView) {
        // Height is the row count times a fixed row dimension, plus dividers between rows. For
        // example, 3 rows of height h with divider d give 3h + 2d. Both callers run it only after
        // setting a non-empty adapter, so size - 1 is never negative.
        int totalHeight = 0;
        // 获取到listview的adapter
        ListAdapter adapter = listView.getAdapter();
        // 获取到listview的子view的数量
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            totalHeight += this.getResources().getDimensionPixelSize(
                    R.dimen.reservation_my_item_hight);
        }
        // divider高度, 值为px
        int dividerHeight = listView.getDividerHeight();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listview是由listitem和divider组成的
        params.height = totalHeight + dividerHeight * (size - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 查询自动预约列表
     */
    private void sendQueryAutoList(){
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String,String> map=new HashMap<>();
        // Only the account id is sent. The response, code 2955, goes to loadAutoData, and
        // memberEntity must be non-null, which both callers check.
        map.put("yuyueAccount",memberEntity.getYuyueAccount());
        http.httpRequest(2955,map);
    }
}
