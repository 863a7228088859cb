/*
 * Takes a name, checks it and sends it as request 77771 through HttpManger; onPostHandle shows how
 * many matching people the reply counts. search can be triggered by the query button or by
 * releasing Enter or Search in the text field. Accepted names are stored in SpinnerData under the
 * same keys the field's adapter reads when it is clicked, so past queries become suggestions. The
 * inherited mPopupDialog is shown while a request is running. makeDialogTips shows results and
 * errors, and both exit paths log a "moduleOut" record.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerySameNameActivity extends BaseActivity {

    private RelativeLayout btn_left;

    private TextView page_title;

    private AutoCompleteTextView autotextview;

    private Button query_btn;

    private HttpManger http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_same_name);

        page_title = (TextView) findViewById(R.id.text_title);
        page_title.setTextColor(-3407872);
        page_title.setText("同名查询");
        page_title.setTextColor(getResources().getColor(R.color.white));

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordManager.getInstance(QuerySameNameActivity.this).addRecordJNBehavior("moduleOut"
                        , "jn_cstmcx");
                finish();
            }
        });

        // Created once with the inherited mHandler and this activity; the reply is read in
        // onPostHandle.
        http = new HttpManger(QuerySameNameActivity.this, mHandler, this);
        autotextview = (AutoCompleteTextView) findViewById(R.id.autotextview);
        autotextview.setThreshold(1);

        query_btn = (Button) findViewById(R.id.btn_submit);
        query_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });
        autotextview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means one key press starts one search. Returning true
                // consumes that event, and every other key returns false so normal typing goes
                // through.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    return true;
                }
                return false;
            }
        });
        autotextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is rebuilt on each click from the key pair that search writes to, so
                // newly saved names appear without restarting the screen.
                autotextview.setAdapter(SpinnerData.getInstance(QuerySameNameActivity.this).setAdapter
                        ("QuerySameName", "QuerySameNameSize"));
            }

        });
        if (!NetworkUtils.checkNetwork(QuerySameNameActivity.this)) {
            makeDialogTips("提示", getResources().getString(R.string.bind_hasnonettip), true);
        }
    }

    /**
     * Confirming finishes the activity when quit is true and only dismisses the dialog otherwise.
     * There is no cancel label, and cancel does nothing.
     */
    private void makeDialogTips(String title, String msg, final boolean quit) {
        final CustomDialog dialog = new CustomDialog(QuerySameNameActivity.this, title, msg,
                "确定", "");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (quit) {
                    finish();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
            }
        });
    }

    private void search() {
        // Text made of spaces only counts as empty here.
        if ("".equals(autotextview.getText().toString().trim())) {
            ToastUtils.makeText(this, "请输入姓名",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The two-character minimum is counted on the trimmed text with every "%" removed, like
        // the empty check above trims.
        if (autotextview.getText().toString().replaceAll("%", "").trim().length() < 2) {
            ToastUtils.makeText(this, "请至少输入两位中文",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Unlike the checks above, this value has "%" removed but is not trimmed, so surrounding
        // spaces are stored and sent as typed.
        String name_query = autotextview.getText().toString().replaceAll("%", "");
        SpinnerData.getInstance(QuerySameNameActivity.this).putSpName("QuerySameName",
                "QuerySameNameSize", name_query);
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("name", name_query);
        // Sends the name under "name" with request code 77771.
        http.httpRequest(77771, parameter);
        // Shows the loading dialog only if it exists and is not already showing.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }


    @Override
    protected void onPostHandle(int what, Object obj, boolean result
    , int responseCode) {
        super.onPostHandle(what, obj, result, responseCode);
        // The loading dialog is dismissed before the result is handled.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (result) {
            switch (what) {
                case 77771: {
                    JSONObject jsonObj = (JSONObject) obj;
                    try {
                        String count = jsonObj.getString("returnCount");
                        // A returnCount of "0" gives the no-match message. Otherwise the name is
                        // read again from the field at reply time, trimmed but with "%" kept; for
                        // example, a count of "3" and a field holding a two-character name produce
                        // a "3 people in Nanjing" sentence with that name.
                        if ("0".equals(count)) {
                            makeDialogTips("查询结果", "暂未查询到相同的姓名", false);
                        } else {
                            makeDialogTips("查询结果", "南京共有" + count + "位" +
                            autotextview.getText().toString().trim()+"。", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A successful reply with any other request code falls through the switch with no
                // dialog.
                break;
            }
        } else {
            // A failed request shows the generic error text and leaves the screen open.
            makeDialogTips("提示", getResources().getString(R.string.bind_companylisterrortip), false);
        }
    }

    @Override
    public void onBackPressed() {
        // Records the same exit entry as the title-bar back button before the default back
        // handling.
        RecordManager.getInstance(QuerySameNameActivity.this).addRecordJNBehavior("moduleOut"
                , "jn_cstmcx");
        super.onBackPressed();
    }
}
