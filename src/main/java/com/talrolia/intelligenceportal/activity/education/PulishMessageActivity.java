/*
 * Collects a message with a title, body, sender name and phone, plus an identity and a letter type
 * picked from fixed lists in a bottom sheet, and submits it as request 2316. Clicking publish
 * validates the text fields, then sendSuggest builds the parameter map and shows the progress
 * dialog. onPostHandle dismisses that dialog and, on ret_code "0", opens a success dialog whose
 * button returns result code 200 and closes the screen. Both pickers share one bottom-sheet
 * builder, and tv_mark records which picker is open so the adapter's setposition callback and the
 * confirm button update the right stored index.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.education.PublishSelectAdapter;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.education.PublishSelectInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.view.BottomView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PulishMessageActivity extends BaseActivity implements View.OnClickListener, PublishSelectAdapter.ImpPostion {
    private Button btn_publish;
    private HttpManger httpManger;
    private RelativeLayout btn_left;
    private EditText et_title;
    private EditText et_content;
    private EditText et_userName;
    private EditText et_userTel;
    private TextView tv_figure;
    private TextView tv_mailType;
    private TextView text_title;
    private BottomView bottomView;
    private ListView lv_list;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private TextView tv_publish_title;
    /**
     * Result code handed back to the caller when the success dialog is confirmed; the Intent sent
     * with it carries no extras.
     */
    private static final int RESULTCODE = 200;
    /**
     * Points at whichever picker, tv_figure or tv_mailType, was opened last; setposition and the
     * confirm handler compare it by reference to decide which index to read or write.
     */
    private TextView tv_mark;
    /**
     * Last index reported for the identity list and for the letter-type list; both start at 0, so
     * a picker first opens on its first entry.
     */
    private int figureposition=0;
    private int mailposition=0;
   private int cposition=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Created before initView and setListener, so no click can reach sendSuggest before it
        // exists.
        httpManger = new HttpManger(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        btn_publish = (Button)findViewById(R.id.btn_publish);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_userTel = (EditText) findViewById(R.id.et_userTel);
        tv_figure = (TextView) findViewById(R.id.tv_figure);
        tv_mailType = (TextView) findViewById(R.id.tv_mailType);
        // Name and phone are prefilled from the application state only when the login flag equals
        // 3; otherwise both fields start empty and must be typed.
        if(IpApplication.getInstance().getLoginUserFlag()==3){
            et_userName.setText(IpApplication.getInstance().getUserName());
            et_userTel.setText(IpApplication.getInstance().getTelPhone());
        }
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        tv_figure.setOnClickListener(this);
        tv_mailType.setOnClickListener(this);
    }

    /**
     * Sends every field as entered, including the two picker labels, with the stored ID number as
     * card. The progress dialog is shown after httpRequest is called and is dismissed in
     * onPostHandle on both success and failure.
     */
    private void sendSuggest() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("card", IpApplication.getInstance().getIdNumber());
        param.put("content", et_content.getText().toString());
        param.put("figure", tv_figure.getText().toString());
        param.put("mailType", tv_mailType.getText().toString());
        param.put("title", et_title.getText().toString());
        param.put("userName", et_userName.getText().toString());
        param.put("userTel", et_userTel.getText().toString());
        httpManger.httpRequest(2316, param);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.btn_publish:
                // Checks run in the order title, content, name, phone; only the first one that
                // fails shows its toast, and nothing is sent.
                if (et_title.getText().toString() != null && !"".equals(et_title.getText().toString())) {
                    if (et_content.getText().toString() != null && !"".equals(et_content.getText().toString())) {
                        if (et_userName.getText().toString() != null && !"".equals(et_userName.getText().toString())) {
                            if (CheckRule.checkTel(et_userTel.getText().toString())) {
                                sendSuggest();
                            } else {
                                ToastUtils.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            ToastUtils.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        ToastUtils.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ToastUtils.makeText(this, "标题不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_figure:
                // tv_mark must be set before setPop, because setposition and the confirm handler
                // both read it to choose the field.
                tv_mark=tv_figure;
                setPop(figureposition,tv_figure,"身份",getListFigure());
                break;
            case R.id.tv_mailType:
                tv_mark=tv_mailType;
                setPop(mailposition,tv_mailType,"信件类型",getListType());

        }
    }



    /**
     * Builds a fresh list of four items on each call; this order defines the positions stored in
     * figureposition.
     */
    public ArrayList<PublishSelectInfo> getListFigure(){
        ArrayList<String> list=new ArrayList<>();
        ArrayList<PublishSelectInfo> infos=new ArrayList<>();
        PublishSelectInfo info;
        list.add("教师");
        list.add("学生");
        list.add("家长");
        list.add("公众");
        for(int i=0;i<list.size();i++){
            info=new PublishSelectInfo();
            info.setTitle(list.get(i));
            infos.add(info);
        }
        return infos;
    }

    public ArrayList<String> getListFiguret(){
        ArrayList<String> list=new ArrayList<>();
        list.add("教师");
        list.add("学生");
        list.add("家长");
        list.add("公众");


        return list;
    }

    /**
     * Five entries; mailposition indexes into this order, so mailposition 2 gives 举报.
     */
    public ArrayList<PublishSelectInfo> getListType(){
        ArrayList<String> list=new ArrayList<>();
        ArrayList<PublishSelectInfo> infos=new ArrayList<>();
        PublishSelectInfo info;
        list.add("咨询");
        list.add("投诉");
        list.add("举报");
        list.add("建议");
        list.add("感想");
        for(int i=0;i<list.size();i++){
            info=new PublishSelectInfo();
            info.setTitle(list.get(i));
            infos.add(info);

        }


        return infos;
    }

    /**
     * Builds a new BottomView on each call. The adapter gets the starting position and this
     * activity as its ImpPostion callback, so selections come back through setposition; confirm
     * then copies the title at the stored index into tv.
     */
    private void setPop(int position, final TextView tv, String title, final ArrayList<PublishSelectInfo> publishSelectInfoList) {
        bottomView = new BottomView(PulishMessageActivity.this, R.style.BottomViewTheme_Defalut, R.layout.publish_bottom_view);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        lv_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
        tv_cancel = (TextView) bottomView.getView().findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel);
        tv_confirm = (TextView) bottomView.getView().findViewById(R.id.tv_confirm);
        tv_publish_title = (TextView) bottomView.getView().findViewById(R.id.tv_publish_title);
        tv_publish_title.setText(title);

        final PublishSelectAdapter adapter = new PublishSelectAdapter(this, publishSelectInfoList,lv_list,position);
        lv_list.setAdapter(adapter);
        lv_list.setSelection(position);
        adapter.setPostion(PulishMessageActivity.this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only closes the sheet; an index already reported through setposition
                // stays stored and becomes the next opening position.
                bottomView.dismissBottomView();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after the letter-type picker opens, tv_mark is tv_mailType, so
                // cposition takes mailposition; if the adapter reported 1, tv shows 投诉.
                if(tv_mark==tv_figure){
                    cposition= figureposition;
                }else{
                    cposition=mailposition;
                }
                // The index is read from the same list the adapter displayed for this picker, so
                // the position and the title match.
                tv.setText(publishSelectInfoList.get(cposition).getTitle());
                bottomView.dismissBottomView();

            }
        });
    }


    /**
     * 发表成功
     */
    private void publishSccess() {
        // The OK listener is attached after show(); setResult and finish run only when the user
        // presses the button.
        PublishDialog dialog = PublishDialog.newInstance("提交成功!", "确 定");
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                Intent i = new Intent();
                setResult(RESULTCODE, i);
                finish();
            }
        });
    }

    @Override
    protected void onPostHandle(int requestCode, Object result, boolean isSuccedd, int ret, String msg) {
        super.onPostHandle(requestCode, result, isSuccedd, ret, msg);
        // The progress dialog is dismissed before any branch, so it closes on success, on a server
        // error and on failure alike.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccedd) {
            switch (requestCode) {
                case 2316:
                    try {
                        // suggestList holds a JSON string that is parsed a second time. Only
                        // ret_code "0" counts as success; any other or missing value shows the
                        // failure toast. A malformed suggestList is logged and also shows the
                        // failure toast.
                        JSONObject jsonObj = new JSONObject(((JSONObject) result).optString("suggestList"));
                        if ("0".equals(jsonObj.optString("ret_code"))) {
                            publishSccess();
                        } else {
                            ToastUtils.makeText(this, "提交失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.makeText(this, "提交失败!", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }

        } else {
            // A failed 2316 shows the submit-failure toast; any other request code falls through
            // to the generic network error.
            switch (requestCode) {
                case 2316:
                    ToastUtils.makeText(this, "提交失败!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    NetworkUtils.showNetWorkError(this);
                    break;
            }
        }
        
    }

    @Override
    public void setposition(int kposition) {
        // Called back by PublishSelectAdapter. The value goes to the index of the picker that is
        // open, and any tv_mark other than tv_figure, including null, writes mailposition.
        if(tv_mark==tv_figure){
            this.figureposition=kposition;
        }else{
            this.mailposition=kposition;
        }
        
    }
}
